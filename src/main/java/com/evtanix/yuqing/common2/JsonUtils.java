/*
 * Gson-based JSON conversion, plus plain-text readers and background file writers for the app's
 * assets and private storage. All parsing and serialising go through one shared Gson. The from
 * methods turn a syntax error into a null result and record it both in logcat and through
 * RouterLogger. The save methods serialise with toJson and write on AsyncTask's thread pool, so
 * they return before the file exists.
 */
package com.evtanix.yuqing.common2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.common.ResponseUtils;
import com.evtanix.yuqing.log.RouterLogger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setLenient()
            .create();

    private static final Map<String, String> emptyMap = Collections.unmodifiableMap(new HashMap<>());

    @Nullable
    public static <T> T fromElement(JsonElement element, Class<T> classOfT) {
        T t = null;
        // Only JsonSyntaxException is caught here. In that case the result stays null, so callers
        // must null-check.
        try {
            t = gson.fromJson(element, classOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "parseJson: ", e);
            RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG, "parseJson: " + e));
        }
        return t;
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "parseJson: ", e);
            RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG, "parseJson: " + e));
        }
        return t;
    }

    @Nullable
    public static <T> T fromJsonType(String json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "parseJson: ", e);
            RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry(TAG, "parseJson: " + e));
        }
        return t;
    }

    private static final Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();

    public static Map<String, Object> toMap(String json) {
        Map map = new HashMap<>();
        try {
            // Gson is given the raw HashMap class, so values come back as Gson's default types:
            // for {"a":1} the map holds "a" → 1.0 as a Double. A syntax error makes fromJson
            // return null, which replaces the empty map. Any other exception leaves the empty map
            // in place.
            map = fromJson(json, map.getClass());
        } catch (Exception ignore) {
        }
        return map;
    }

    public static String readAsset(Context context, String fileName) {
        // Lines are appended without separators, so an asset holding "a" and "b" on two lines
        // reads back as "ab". An empty name or a null context gives "". A failure partway through
        // keeps the lines read so far.
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(fileName) || context == null) {
            return stringBuilder.toString();
        }
        AssetManager mAssetManager = context.getAssets();
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(mAssetManager.open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = null;

            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputReader.close();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (Exception ignore) {
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String readFile(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(fileName) || context == null) {
            return stringBuilder.toString();
        }
        FileInputStream instream = null;
        try {
            // Opens the name inside the app's private files directory. As in readAsset, line
            // breaks are dropped and an error keeps whatever was already read.
            instream = context.openFileInput(fileName);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            while ((line = buffreader.readLine()) != null)
                stringBuilder.append(line);
            buffreader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResponseUtils.close(instream);
        }
        return stringBuilder.toString();
    }

    public static @Nullable
    String toJson(Object src) {
        String json = null;
        try {
            // Any exception, not only a syntax error, yields null here; saveAsync relies on that
            // to skip writing.
            json = gson.toJson(src);
        } catch (Exception e) {
            Log.e(TAG, "toJson: ", e);
        }
        return json;
    }

    public static <T> void saveListAsync(final Context context, final List<T> dataList, final String fileName) {
        // A null or empty list is a no-op, so passing an empty list never clears an existing file.
        if (dataList == null || dataList.isEmpty() || TextUtils.isEmpty(fileName) || context == null) {
            return;
        }
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                FileOutputStream os = null;
                try {
                    JSONArray array = new JSONArray();
                    // Each element is turned into JSON text and reparsed as a JSONObject, so every
                    // element must serialise to a JSON object. An element that serialises to a
                    // string, a number or null throws. Because the file is opened only after this
                    // loop, nothing is written in that case.
                    for (T data : dataList) {
                        String json = JsonUtils.toJson(data);
                        JSONObject jsonObject = new JSONObject(json);
                        array.put(jsonObject);
                    }
                    // MODE_PRIVATE replaces any earlier contents rather than appending to them.
                    os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    os.write(array.toString().getBytes());
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    ResponseUtils.close(os);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T> void saveAsync(final Context context, final T data, final String fileName) {
        if (data == null || TextUtils.isEmpty(fileName) || context == null) {
            return;
        }
        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                FileOutputStream os = null;
                try {
                    // The object is serialised on the pool thread, so changes made to it after
                    // saveAsync returns can still end up in the file.
                    String json = JsonUtils.toJson(data);
                    if (json == null) {
                        return;
                    }
                    os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    os.write(json.getBytes());
                    os.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    ResponseUtils.close(os);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // The names callers use for fromJson / fromJsonType / toJson / saveAsync.
    public static <T> T parseJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public static <T> T parseJson(String json, Type type) {
        return fromJsonType(json, type);
    }

    public static String toJsonString(Object src) {
        return toJson(src);
    }

    public static <T> void saveToFile(Context context, T data, String fileName) {
        saveAsync(context, data, fileName);
    }

    public static <T> void saveListToFile(Context context, List<T> dataList, String fileName) {
        saveListAsync(context, dataList, fileName);
    }
}
