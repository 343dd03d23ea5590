package com.zenvivo.synthesize.library.session;

/**
 * Session for worker 0 that connects to the synthesis host on port 6002.
 */
public class SpeechSession extends SocketSession {

    public SpeechSession(int workerId) {
        super(workerId);
        host = "synthesis-server.example";
        port = 6002;

    }
}
