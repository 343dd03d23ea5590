package com.zenvivo.hxcbas.net.model.resp;

public final class TrackConfigRespModel extends BaseRespModel {
    private TrackConfigData data;

    public TrackConfigData getData() {
        return data;
    }

    /**
     * batchSize: events a batch holds; bufferS: seconds between uploads; ak: the upload key,
     * Base64 with a filler character after each one.
     */
    public static final class TrackConfigData {
        private String configVersion;
        private int batchSize;
        private int bufferS;
        private String ak;

        public String getConfigVersion() {
            return configVersion;
        }

        public int getBatchSize() {
            return batchSize;
        }

        public int getBufferS() {
            return bufferS;
        }

        public String getAk() {
            return ak;
        }
    }
}
