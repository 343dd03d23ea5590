/*
 * Captures the JsonObject type so Gson can parse each stored record's content into a tree.
 */
package app.config.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public final class JsonObjectToken extends TypeToken<JsonObject> {
}
