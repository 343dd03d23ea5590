/*
 * Builds the JSON text bodies that ConnectionManager sends as request text. Each method checks its
 * required values with PushUtils.isNullObject and returns null if one is missing or if a
 * JSONException occurs. Callers treat null as "send nothing". Optional string fields are written
 * as "" instead of null, so their keys are always present. buildBindAllRequestText and
 * buildBindRequestText write the same per-client object, which must stay in step.
 */
package com.evtanix.android.common.net;

import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.util.PushUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 功能描述：创建请求正文
 */
public class RequestTextBuilder {

    /**
     * JSON keys shared by all builders; changing one changes the text the server receives.
     */
    public final static String APPID = "APPID";
    public final static String CERT = "CERT";
    public final static String PUSHID = "PUSHID";
    public final static String DEVID = "DEVID";
    public final static String SDKV = "SDKV";
    public final static String EXTR = "EXTR";
    public final static String TAGS = "TAGS";
    public final static String TYPE = "TYPE";
    public final static String UID = "UID";

    /**
     * 方法描述：创建添加标签请求文本
     * 
     * @param appId
     * @param tags
     * @return
     */
    public static String buildAddTagRequestText(String appId, String tags) {
        // tags is passed through as a single string and is not split or checked for format.
        if (PushUtils.isNullObject(appId) || PushUtils.isNullObject(tags)) {
            return null;
        }

        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put(APPID, appId);
            requestObj.put(TAGS, tags);
            String postBody = requestObj.toString();
            return postBody;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建验证请求文本
     * 
     * @param devId
     * @param cert
     * @param sdkVersion
     * @param extra
     * @return
     */
    public static String buildAuthRequestText(String devId, String cert, String sdkVersion, String extra) {
        if (PushUtils.isNullObject(devId) || PushUtils.isNullObject(cert) || PushUtils.isNullObject(sdkVersion)) {
            return null;
        }
        try {
            JSONObject requestObj = new JSONObject();
            requestObj.put(DEVID, devId);
            requestObj.put(CERT, cert);
            requestObj.put(SDKV, sdkVersion);
            // Only extra is optional; a null extra becomes "" so that the EXTR key is still sent.
            requestObj.put(EXTR, extra == null ? "" : extra);
            return requestObj.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建绑定所有后台服务列表请求文本
     * 
     * @param clientManager
     * @return
     */
    public static String buildBindAllRequestText(ClientManager clientManager) {
        // Has no null check of its own; relies on sendBindAllAppRequest having already rejected a
        // null manager or an empty client list.
        try {

            JSONArray requestArray = new JSONArray();
            List<Client> clientList = clientManager.getClients();
            for (Client client : clientList) {
                // Clients without an appId or uid are skipped; if every client is skipped, the
                // result is "[]", which is not null and is still sent.
                if (PushUtils.isNullObject(client.getAppId()) || PushUtils.isNullObject(client.getUid())) {
                    continue;
                }
                JSONObject object = new JSONObject();
                // cert is not checked here; putting a null value into an org.json JSONObject
                // leaves the key out.
                object.put(CERT, client.getCert());
                object.put(APPID, client.getAppId());
                object.put(UID, client.getUid());
                object.put(TAGS, client.getTags() == null ? "" : client.getTags());
                object.put(EXTR, client.getExtra() == null ? "" : client.getExtra());
                requestArray.put(object);
            }
            return requestArray.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建绑定请求文本
     * 
     * @param client
     * @return
     */
    public static String buildBindRequestText(Client client) {
        // The client itself is checked first so that its getters are never called on null.
        if (PushUtils.isNullObject(client) || PushUtils.isNullObject(client.getAppId()) || PushUtils.isNullObject(client.getUid())) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(CERT, client.getCert());
            object.put(APPID, client.getAppId());
            object.put(UID, client.getUid());
            object.put(TAGS, client.getTags() == null ? "" : client.getTags());
            object.put(EXTR, client.getExtra() == null ? "" : client.getExtra());
            return object.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建删除标签请求文本
     * 
     * @param appId
     * @param tags
     * @return
     */
    public static String buildDelTagRequestText(String appId, String tags) {
        if (PushUtils.isNullObject(appId) || PushUtils.isNullObject(tags)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(APPID, appId);
            json.put(TAGS, tags);
            String postBody =json.toString();
            return postBody;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建回馈请求文本
     * 
     * @param appId
     * @param pushId
     * @param uid
     * @param xid
     * @return
     */
    public static String buildFeedBackRequestText(String appId, String pushId, String uid, String xid) {
        // uid is not required, and a null uid leaves the UID key out; the xid value is stored
        // under the TYPE key.
        if (PushUtils.isNullObject(appId) || PushUtils.isNullObject(pushId) || PushUtils.isNullObject(xid)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(APPID, appId);
            json.put(PUSHID, pushId);
            json.put(TYPE, xid);
            json.put(UID, uid);
            String postBody = json.toString();
            return postBody;
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 方法描述：创建解除绑定请求文本
     * 
     * @param appId
     * @return
     */
    public static String buildUNBindRequestText(String appId) {
        if (PushUtils.isNullObject(appId)) {
            return null;
        }
        try {
            JSONObject requestObj = new JSONObject();
            // The body holds only the APPID key; the subtype set by ConnectionManager marks it as
            // an unbind request.
            requestObj.put(APPID, appId);
            return requestObj.toString();
        } catch (JSONException e) {
        }
        return null;
    }

}
