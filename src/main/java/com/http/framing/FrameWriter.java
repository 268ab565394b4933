package com.http.framing;

/**
 * Writes frames to a connection.
 */
public interface FrameWriter {
}
