package com.zenvivo.synthesize.library.session.engine;

/**
 * Receives each packet a session reads: its 8-byte header and its payload, which lies in
 * data[offset, offset + length) of a buffer the session reuses.
 */
public interface AudioDataSink {
    void feedData(byte[] packHeaderBytes, byte[] data, int offset, int length, int sessionId);
}
