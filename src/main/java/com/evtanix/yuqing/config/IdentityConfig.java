package com.evtanix.yuqing.config;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The identity the user picked on the identity screen ("skip" when skipped), and whether the
 * screen has been answered.
 */
public final class IdentityConfig {
    public static final IdentityConfig INSTANCE = new IdentityConfig();
    private static final String SP = "yq_sp_info";

    private IdentityConfig() {
    }

    /** Keeps the keys (comma-separated) and, when asked and signed in, saves them on the server. */
    public void saveIdentity(String keys, boolean upload) {
        SpUtils.putString(SP, "identity_keys", keys);
        if (upload && LoginHelper.isLoggedIn()) {
            Map<String, Object> params = new HashMap<>();
            params.put("identity", keys);
            RequestApi.getInstance().postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/user/identity/save", params,
                    new SingleDataCallback<Object>() {
                        @Override
                        protected void onDataParsed(JSONObject json, Object data) {
                        }
                    });
        }
    }

    public void setSelected(boolean selected) {
        SpUtils.putBoolean(SP, "identity_selected", selected);
    }
}
