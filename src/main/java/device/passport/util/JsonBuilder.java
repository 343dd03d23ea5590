/*
 * Wraps one JSONObject that each put method adds to and returns. Callers may chain on the returned
 * object or call toJsonString at the end.
 */
package device.passport.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    private JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * JSONObject.put rejects NaN and infinite doubles with JSONException; here the exception is
     * printed and the key is left unset.
     */
    public JSONObject putDouble(String key, double value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject putInt(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject putLong(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject putString(String key, String value) {
        try {
            // A null string is stored as the empty string, so the key is always present in the
            // output.
            if (value == null) {
                value = "";
            }
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject putBoolean(String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String toJsonString() {
        return json.toString();
    }
}
