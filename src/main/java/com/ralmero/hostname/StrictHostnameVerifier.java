/*
 * Decides whether a host name is covered by the first certificate the peer presented. Hosts
 * matching the IP pattern are compared, ignoring case, with the certificate's IP-address
 * alternative names; other hosts are lowercased and tried against its DNS alternative names,
 * falling back to the subject's common name only when none are listed. DNS comparisons go through
 * matchesHostname, which handles one wildcard in the first label.
 */
package com.ralmero.hostname;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * A {@link HostnameVerifier} that checks a host name against the names in the peer's
 * X.509 certificate.
 */
public final class StrictHostnameVerifier implements HostnameVerifier {

	public static final StrictHostnameVerifier INSTANCE = new StrictHostnameVerifier();

    /**
     * The whole host must match: either only digits and dots, or hex digits followed by a colon
     * and then only hex digits, colons and dots.
     */
    private final static Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private StrictHostnameVerifier() {
        // Hidden constructor
    }

    /**
     * Each entry is a list holding a type number then a value; short entries, other types and null
     * values are skipped. A missing or unparseable extension gives an empty list, which callers
     * read as no names.
     */
    private List getSubjectAltNames(final X509Certificate cert, final int type) {
        List result = new ArrayList();
        try {
            Collection c = cert.getSubjectAlternativeNames();
            if (c != null) {
                Iterator it = c.iterator();
                while (it.hasNext()) {
                    List list = (List) it.next();
                    if (list != null && list.size() >= 2) {
                        Integer itype = (Integer) list.get(0);
                        if (itype != null && itype == type) {
                            String s = (String) list.get(1);
                            if (s != null)
                                result.add(s);
                        }
                    }
                }
            } else {
                result = Collections.emptyList();
            }
        } catch (CertificateParsingException ignored) {
            result = Collections.emptyList();
        }
        return result;
    }

    static boolean isIpAddress(String host) {
    	return ipAddressPattern.matcher(host).matches();
    }

    private boolean verifyIpAddress(final String host, final X509Certificate cert) {
        boolean ret = false;
        // Type 7 is the X.509 iPAddress name; matching is textual, ignoring only letter case.
        final List subjectAlts = getSubjectAltNames(cert, 7);
        for (Iterator it = subjectAlts.iterator(); it.hasNext();) {
            if (host.equalsIgnoreCase((String) it.next())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private boolean verifyDnsName(final String host, final X509Certificate cert) {
        boolean ret = false;
        String cn = null;

        // Locale.US avoids locale-specific case rules; matchesHostname lowercases only the
        // pattern, so the host is lowercased here.
        String normalizedHost = host.toLowerCase(Locale.US);

        // Type 2 is the X.509 dNSName.
        final List subjectAlts = getSubjectAltNames(cert, 2);
        boolean hasDnsNames = !subjectAlts.isEmpty();
        for (Iterator it = subjectAlts.iterator(); it.hasNext();) {
            cn = (String) it.next();
            if (matchesHostname(normalizedHost, cn)) {
                ret = true;
                break;
            } else {
                hasDnsNames = true;
            }
        }
        // Fall back to the subject's distinguished name only when no DNS alt names exist
        if (!hasDnsNames) {
            X500Principal subjectPrincipal = cert.getSubjectX500Principal();
            DistinguishedNameParser parser = new DistinguishedNameParser(subjectPrincipal);
            // A subject without a cn attribute leaves the result false.
            cn = parser.findAttribute("cn");
            if (cn != null) {
                ret = matchesHostname(normalizedHost, cn);
            }
        }
        return ret;
    }

    /**
     * Matches a host name against a certificate name that may hold a '*' wildcard in its
     * first label. The wildcard does not match the bare domain, and a wildcard name must have
     * at least two labels after its first label.
     *
     * @return false if names do not match
     */
    public boolean matchesHostname(String host, String namePattern) {
        boolean ret = false;

        // A null or empty host or pattern never matches.
        if (host == null || host.length () == 0 || namePattern == null || namePattern.length() == 0) {
            ret = false;
        } else {
            namePattern = namePattern.toLowerCase(Locale.US);

            if (namePattern.contains("*")) {
                int wildcardPos = namePattern.indexOf('*');
                int firstDot = namePattern.indexOf('.');
                // The '*' must come before the first dot and the pattern needs a second dot:
                // "*.com" fails, "*.example.com" goes on; with no dot at all firstDot is -1 and
                // the pattern also fails.
                if (wildcardPos > firstDot || namePattern.indexOf('.', firstDot + 1) == -1) {
                    ret = false;
                } else if (!host.regionMatches(0, namePattern, 0, wildcardPos)) {
                    ret = false;
                } else {
                    int wildcardEnd = wildcardPos+1;
                    int wideEnd = namePattern.length() - wildcardEnd;
                    int wideStart = host.length() - wideEnd;
                    // Rejects hosts too short for the suffix, like the bare "example.com"
                    // (wideStart -1), and hosts where the '*' would span a dot, like
                    // "a.b.example.com" (first dot at 1, wideStart 3).
                    if (wideStart < wildcardPos || host.indexOf('.', wildcardPos) < wideStart){
                        ret = false;
                    } else if (!host.regionMatches(wideStart, namePattern, wildcardEnd, wideEnd)){
                        ret = false;
                    } else {
                    	ret = true;
                    }
                }
            } else {
            	// Without a wildcard the lowercased pattern must equal the host exactly.
            	ret = host.equals(namePattern);
            }
        }
        return ret;
    }

    public boolean verifyCertificate(final String host, final X509Certificate cert) {
        return isIpAddress(host) ? verifyIpAddress(host, cert) : verifyDnsName(host, cert);
    }

    @Override
    public boolean verify(final String host, final SSLSession session) {
        try {
            Certificate[] certs = session.getPeerCertificates();
            // Only the first certificate, the peer's own, is checked; an unverified peer makes
            // getPeerCertificates throw an SSLException subtype, reported as no match.
            X509Certificate x509 = (X509Certificate) certs[0];
            return verifyCertificate(host, x509);
        } catch (SSLException e) {
            return false;
        }
    }
}
