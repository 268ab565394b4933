package com.http.client.internal.util;

/**
 * The charset that frame payloads are encoded with.
 */
public final class TextEncoding {

    private TextEncoding() {
    }

    public static String name() {
        return "UTF-8";
    }
}
