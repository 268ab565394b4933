/*
 * Checks StrictHostnameVerifier against certificates from test resources and against pattern
 * matching alone. IP hosts are matched to IP SANs, DNS names to DNS SANs with a restricted
 * wildcard, and the subject CN is used only when there are no DNS SANs; verify takes the peer
 * certificate from a session.
 */
package com.ralmero.hostname;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

public class StrictHostnameVerifierTest {

    private final StrictHostnameVerifier verifier = StrictHostnameVerifier.INSTANCE;

    /**
     * Loads a PEM file from the /certs resource folder and parses it as X.509; try-with-resources
     * closes the stream.
     */
    private static X509Certificate cert(String name) throws Exception {
        try (InputStream in = StrictHostnameVerifierTest.class.getResourceAsStream("/certs/" + name)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    /**
     * A dynamic proxy stands in for SSLSession. Every method returns the one certificate, or
     * throws SSLPeerUnverifiedException when cert is null, so whichever method verify calls sees
     * either that peer or the unverified failure.
     */
    private static SSLSession session(Certificate cert) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(),
                new Class<?>[] {SSLSession.class}, (proxy, method, args) -> {
                    if (cert == null) {
                        throw new SSLPeerUnverifiedException("no peer");
                    }
                    return new Certificate[] {cert};
                });
    }

    @Test
    public void ipHostMatchesOnlyIpSans() throws Exception {
        X509Certificate san = cert("san.pem");
        // Only the exact address held in the certificate passes; the neighbouring address fails.
        assertTrue(verifier.verifyCertificate("10.1.2.3", san));
        assertFalse(verifier.verifyCertificate("10.1.2.4", san));
    }

    @Test
    public void dnsSansMatchExactlyOrByWildcardAndHideTheCn() throws Exception {
        X509Certificate san = cert("san.pem");
        // Case is ignored. mail.example.com passing while example.com and a.b.example.com fail
        // shows that a wildcard covers exactly one label, and cn.example.net failing shows the CN
        // is hidden once DNS SANs exist.
        assertTrue(verifier.verifyCertificate("WWW.Test.org", san));
        assertTrue(verifier.verifyCertificate("mail.example.com", san));
        assertFalse(verifier.verifyCertificate("example.com", san));
        assertFalse(verifier.verifyCertificate("a.b.example.com", san));
        assertFalse(verifier.verifyCertificate("cn.example.net", san));
    }

    @Test
    public void wildcardOnlyInFirstLabelWithTwoLabelsAfter() {
        // The wildcard may end a prefix inside the first label and matches without case. It needs
        // at least two labels after it and may not appear in a later label, and an empty host
        // never matches.
        assertTrue(verifier.matchesHostname("foo.example.com", "F*.Example.com"));
        assertFalse(verifier.matchesHostname("bar.example.com", "f*.example.com"));
        assertFalse(verifier.matchesHostname("example.com", "*.com"));
        assertFalse(verifier.matchesHostname("www.foo.com", "www.*.com"));
        assertFalse(verifier.matchesHostname("", "*.example.com"));
    }

    @Test
    public void cnWithEscapedCommaIsUsedWithoutDnsSans() throws Exception {
        X509Certificate cn = cert("cn.pem");
        // The CN holds an escaped comma that DistinguishedNameParser undoes, so the host must
        // contain the comma and space; another value from the subject does not match.
        assertTrue(verifier.verifyCertificate("a, b.example.org", cn));
        assertFalse(verifier.verifyCertificate("Acme", cn));
    }

    @Test
    public void verifyReadsPeerCertificateAndFailsWhenUnverified() throws Exception {
        // verify returns false rather than throwing when the session has no verified peer.
        assertTrue(verifier.verify("www.test.org", session(cert("san.pem"))));
        assertFalse(verifier.verify("www.test.org", session(null)));
    }
}
