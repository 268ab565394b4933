package com.http.framing;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Creates the readers and writers of one framing protocol.
 */
public interface FrameFactory {

    FrameReader newReader(BufferedSource source, boolean client);

    FrameWriter newWriter(BufferedSink sink, boolean client);

    int maxFrameSize();
}
