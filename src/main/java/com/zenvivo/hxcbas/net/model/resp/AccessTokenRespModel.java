/*
 * Response to an access token request: BaseRespModel's code plus a data block with the access
 * token, device id and config version. There are no setters, so fields are filled only by
 * reflection.
 */
package com.zenvivo.hxcbas.net.model.resp;

public final class AccessTokenRespModel extends BaseRespModel {
    private AccessTokenData data;

    public AccessTokenData getData() {
        return data;
    }

    public static final class AccessTokenData {
        private String accessToken;
        private String deviceId;
        private String configVersion;

        public String getAccessToken() {
            return accessToken;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getConfigVersion() {
            return configVersion;
        }
    }
}
