package com.ralmero.hostname;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a principal's RFC 2253 distinguished name, such as the CN of a
 * certificate subject. Quoted values and backslash escapes (\, or \2C) are undone.
 */
public final class DistinguishedNameParser {

    private final String dn;
    private int pos;

    public DistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * @return the value of the first attribute of the given type, matched without case, or null
     * when the name has none
     */
    public String findAttribute(String attributeType) {
        pos = 0;
        while (pos < dn.length()) {
            int eq = dn.indexOf('=', pos);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(pos, eq).trim();
            pos = eq + 1;
            String value = readValue();
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
        }
        return null;
    }

    // Reads one value and moves pos past the ',', '+' or ';' that ends it.
    private String readValue() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int kept = 0;
        boolean quoted = false;
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
        while (pos < dn.length()) {
            char c = dn.charAt(pos++);
            if (c == '"') {
                quoted = !quoted;
                kept = bytes.size();
            } else if (c == '\\' && pos < dn.length()) {
                if (pos + 1 < dn.length() && isHex(dn.charAt(pos)) && isHex(dn.charAt(pos + 1))) {
                    bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
                    pos += 2;
                } else {
                    append(bytes, dn.charAt(pos++));
                }
                kept = bytes.size();
            } else if (!quoted && (c == ',' || c == '+' || c == ';')) {
                break;
            } else {
                append(bytes, c);
                if (c != ' ' || quoted) {
                    kept = bytes.size();
                }
            }
        }
        // Unescaped spaces at the end are not part of the value.
        return new String(bytes.toByteArray(), 0, kept, StandardCharsets.UTF_8);
    }

    private static void append(ByteArrayOutputStream bytes, char c) {
        byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        bytes.write(b, 0, b.length);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
