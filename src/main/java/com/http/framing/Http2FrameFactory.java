/*
 * Builds frame readers over a buffered source and frame writers over a buffered sink, passing the
 * client flag on unchanged, and reports a fixed maximum frame size through the FrameFactory
 * interface.
 */
package com.http.framing;

import java.io.UnsupportedEncodingException;

import com.http.client.internal.util.TextEncoding;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Creates the frame readers and writers.
 */
public final class Http2FrameFactory implements FrameFactory {
	
    @Override
    public FrameReader newReader(BufferedSource source, boolean client) {
        return new FrameReaderImpl(source, client);
    }

    @Override
    public FrameWriter newWriter(BufferedSink sink, boolean client) {
        return new FrameWriterImpl(sink, client);
    }

    static final byte[] EMPTY_BYTES;
    static {
        try {
            EMPTY_BYTES = "".getBytes(TextEncoding.name());
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding name is treated as impossible; if it occurs, loading the
            // class fails with an error.
            throw new AssertionError();
        }
    }

	@Override
	public int maxFrameSize() {
		return 16383;
	}
}
