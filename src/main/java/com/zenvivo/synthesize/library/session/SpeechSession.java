package com.zenvivo.synthesize.library.session;

/**
 * Session for worker 0 that connects to the synthesis host on port 6002, or to the host and port
 * that the settings speech.synthesis.host and speech.synthesis.port name.
 */
public class SpeechSession extends SocketSession {

    public SpeechSession(int workerId) {
        super(workerId);
        host = System.getProperty("speech.synthesis.host", "synthesis-server.example");
        port = Integer.getInteger("speech.synthesis.port", 6002);

    }
}
