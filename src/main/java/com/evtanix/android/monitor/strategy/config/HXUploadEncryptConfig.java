/*
 * Process-wide holder for the public key and key id used by uploads, starting from built-in
 * defaults until setPubicKey replaces them. The single instance is created on the first
 * getInstance call through the nested holder class, which the JVM initializes lazily.
 */
package com.evtanix.android.monitor.strategy.config;

public class HXUploadEncryptConfig {

    protected String pubicKey = DEFAULT_KEY;

    protected String pubicKeyId = DEFAULT_KEY_ID;

    private static class SingletonHolder {
        private static final HXUploadEncryptConfig INSTANCE = new HXUploadEncryptConfig();
    }

    public static HXUploadEncryptConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getPubicKey() {
        return pubicKey;
    }

    public String getPubicKeyId() {
        return pubicKeyId;
    }

    /**
     * Sets both values together so the key and its id stay paired; nothing checks them for null.
     */
    public void setPubicKey(String pubicKey, String pubicKeyId) {
        this.pubicKey = pubicKey;
        this.pubicKeyId = pubicKeyId;
    }

    private static final String DEFAULT_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxkDvhBKosVWNm+gNtunoffKmUHgZM/Kw5FbHTgdhKwrrYCwW3vqrWBDLIsZnF7a7bt1WvrR5PTy8Cx7hU+/Fa9o91or7wQckvHoGCFVitQcKyzN6nUWoozhGkEticKNk/y9+RR7IE1sGxLZSgERKhFpY9ztQt+61tE2CSkp9bxwIDAQAB";
    private static final String DEFAULT_KEY_ID = "3dacdc9ba10fdaac5eadd8f72d894725";
}
