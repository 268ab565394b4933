package com.http.framing;

/**
 * Reads frames from a connection.
 */
public interface FrameReader {
}
