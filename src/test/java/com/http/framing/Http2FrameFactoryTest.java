/*
 * Checks that the HTTP/2 frame factory hands back reader and writer implementations bound to
 * exactly the buffer and side flag they were given, and that it reports a maximum frame size of
 * 16383.
 */
package com.http.framing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import okio.Buffer;

import org.junit.Test;

public class Http2FrameFactoryTest {

    @Test
    public void handsOutReaderAndWriterBoundToStreamAndSide() {
        Http2FrameFactory factory = new Http2FrameFactory();
        Buffer buffer = new Buffer();
        // One buffer serves as both source and sink, and the two side flags differ, so each object
        // is shown to keep its own flag.
        FrameReaderImpl reader = (FrameReaderImpl) factory.newReader(buffer, true);
        FrameWriterImpl writer = (FrameWriterImpl) factory.newWriter(buffer, false);
        assertSame(buffer, reader.source);
        assertTrue(reader.client);
        assertSame(buffer, writer.sink);
        assertFalse(writer.client);
        assertEquals(16383, factory.maxFrameSize());
    }
}
