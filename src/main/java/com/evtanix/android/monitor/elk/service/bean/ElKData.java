/*
 * Builds a record holding a code, a message and two extra strings, and turns it into a JSONObject.
 * The constructor fills the first extra string with device information, and toJson passes each
 * field through putToJson, which leaves out unset values.
 */
package com.evtanix.android.monitor.elk.service.bean;

import android.text.TextUtils;

import com.evtanix.android.monitor.utils.HXMonitorDeviceUtils;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ： 数据实体
 */
public final class ElKData {

    private static final String TAG = "Monitor.Elk";

    public static final Companion Companion = new Companion();

    /**
     * 信息码，默认为0
     */
    private final int code;

    /**
     * 请求内容
     */
    private final String message;

    /**
     * 携带数据1，默认携带设备信息
     */
    private String str2;

    /**
     * 携带数据2
     */
    private String str3;


    /**
     * @param code 信息码
     * @param message 请求内容
     */
    public ElKData(int code, String message) {
        this.code = code;
        this.message = message;
        this.str2 = "";
        this.str3 = "";
        // Replaces the empty default with device info, so every new record carries it unless
        // setStr2(String) later overwrites it.
        setStr2();
    }

    /**
     * default values for this constructor
     */
    public ElKData() {
        // toJson still writes code 0 here, since only Integer.MIN_VALUE is skipped, but it leaves
        // out the empty message.
        this(0, "");
    }


    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Skips the write for a null object, an empty key, an Integer equal to Integer.MIN_VALUE or an
     * empty String, so such fields are absent from the JSON rather than stored as blanks.
     */
    private final void putToJson(JSONObject jsonObject, String key, Object value) throws JSONException {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (value instanceof Integer) {
            // Integer.MIN_VALUE 表示未设置，不写入
            if (value.equals(Integer.MIN_VALUE)) {
                return;
            }
        }
        if (value instanceof String) {
            if (TextUtils.isEmpty((String) value)) {
                return;
            }
        }
        jsonObject.put(key, value);
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            putToJson(jsonObject, "code", code);
            putToJson(jsonObject, "msg", message);
            putToJson(jsonObject, "str2", str2);
            putToJson(jsonObject, "str3", str3);
        } catch (JSONException e) {
            // On a JSON error the fields put so far stay, and that partly filled object is
            // returned.
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return jsonObject;
    }


    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getStr2() {
        return str2;
    }

    public final void setStr2(String str) {
        this.str2 = str;
    }

    public final String getStr3() {
        return str3;
    }

    public final void setStr3(String str) {
        this.str3 = str;
    }


    private final void setStr2() {
        String aboutPhone = HXMonitorDeviceUtils.getAboutPhone();
        this.str2 = aboutPhone;
    }

}
