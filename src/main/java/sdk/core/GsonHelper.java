/*
 * Holds one Gson instance for the SDK and serializes objects to JSON with it.
 */
package sdk.core;

import com.google.gson.Gson;

public final class GsonHelper {
    public static final GsonHelper INSTANCE = new GsonHelper();
    private final Gson gson = new Gson();

    private GsonHelper() {
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
