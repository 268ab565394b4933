package com.http.framing;

import okio.BufferedSource;

/**
 * Reads frames from the given source, on the client or the server side.
 */
final class FrameReaderImpl implements FrameReader {

    final BufferedSource source;
    final boolean client;

    FrameReaderImpl(BufferedSource source, boolean client) {
        this.source = source;
        this.client = client;
    }
}
