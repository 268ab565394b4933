package com.http.framing;

import okio.BufferedSink;

/**
 * Writes frames to the given sink, on the client or the server side.
 */
final class FrameWriterImpl implements FrameWriter {

    final BufferedSink sink;
    final boolean client;

    FrameWriterImpl(BufferedSink sink, boolean client) {
        this.sink = sink;
        this.client = client;
    }
}
