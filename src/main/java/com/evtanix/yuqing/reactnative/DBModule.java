/*
 * Serves region and filter data to JavaScript. Region lists come ready-made from the CityDBManager
 * singleton. Filter trees are read from JSON assets, parsed with org.json and rebuilt by readArray
 * into bridge arrays. Every method answers through one Callback whose first argument is a success
 * flag, followed by the array when one was obtained.
 */
package com.evtanix.yuqing.reactnative;

import android.content.res.AssetManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.utils.CityDBManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DBModule";

    public DBModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }


    @ReactMethod
    public void selectProvince(Callback callback) {
        // The database manager is built from the application context, not from the React context.
        CityDBManager dbManager = CityDBManager.getInstance(MainApplication.getApplication().getApplicationContext());
        ReadableArray array = dbManager.selectProvince();
        if (array == null) {
            callback.invoke(false);
            return;
        }
        // A non-null but empty result still sends the array, with false as the flag.
        callback.invoke(array.size() > 0, array);
    }

    @ReactMethod
    public void selectSubArea(String id, Callback callback) {
        CityDBManager dbManager = CityDBManager.getInstance(MainApplication.getApplication().getApplicationContext());
        ReadableArray array = dbManager.selectSubArea(id);
        // Unlike selectProvince, null becomes an empty array, so the callback always gets two
        // arguments and the flag is false.
        if (array == null) {
            array = Arguments.createArray();
        }
        callback.invoke(array != null && array.size() > 0, array);
    }

    @ReactMethod
    public void getIndustryFilter(Callback callback) {
        try {
            // readJson returns an empty string when the asset can't be read. The JSONArray
            // constructor throws on that, so the callback reports false.
            JSONArray array = new JSONArray(readJson("industry_filter.json"));
            // Top-level nodes get null for parent_name and parent_id.
            ReadableArray readableArray = readArray(array, null, null);
            callback.invoke(true, readableArray);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(false);
        }

    }

    @ReactMethod
    public void getMoreFilter(Callback callback) {
        try {
            JSONArray array = new JSONArray(readJson("more_filter.json"));
            ReadableArray readableArray = readArray(array, null, null);
            callback.invoke(true, readableArray);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(false);
        }

    }

    /**
     * Each element must be an object holding a "node" object and a "children" array. Missing
     * fields inside node fall back to an empty string, false or 0. A missing node or children
     * throws NullPointerException, which the callers turn into a false flag.
     */
    private WritableArray readArray(JSONArray array, String parentName, String parentId) {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            JSONObject node = jsonObject.optJSONObject("node");
            String id = node.optString("id");
            String name = node.optString("name");
            String value = node.optString("value");
            boolean multiple = node.optBoolean("multiple", false);
            String displayName = node.optString("display_name");
            int sort = node.optInt("sort", 0);
            WritableMap nodeMap = Arguments.createMap();
            nodeMap.putString("id", id);
            nodeMap.putString("name", name);
            nodeMap.putString("parent_id", parentId);
            nodeMap.putString("parent_name", parentName);
            nodeMap.putString("value", value);
            nodeMap.putBoolean("multiple", multiple);
            nodeMap.putString("display_name", displayName);
            nodeMap.putInt("sort", sort);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putMap("node", nodeMap);

            JSONArray childrenArray = jsonObject.optJSONArray("children");
            // Only non-empty children produce a "children" key. Each child gets this node's name
            // and id as its parent, so a node with id 1 and name A passes A and 1 down.
            if (childrenArray.length() > 0) {
                writableMap.putArray("children", readArray(childrenArray, name, id));
            }
            writableArray.pushMap(writableMap);
        }
        return writableArray;
    }

    private String readJson(String filePath) {
        StringBuilder result = new StringBuilder();
        AssetManager assetManager = getReactApplicationContext().getAssets();
        try {
            InputStreamReader isr = new InputStreamReader(assetManager.open(filePath));
            BufferedReader bfr = new BufferedReader(isr);
            String line;
            // readLine drops line breaks, so lines are joined with nothing between them; JSON
            // structure still parses, since breaks between tokens are whitespace.
            while ((line = bfr.readLine()) != null) {
                result.append(line);
            }
            isr.close();
            bfr.close();
        } catch (IOException e) {
            // An IOException is only logged, and whatever was read before it is returned.
            e.printStackTrace();
        }
        return result.toString();
    }
}
