/*
 * Stand-in for Huawei AppGallery Connect's config reader
 * (com.huawei.agconnect.config.AGConnectServicesConfig): reads a key from the app's
 * agconnect-services.json asset when there is one, else returns null.
 */
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AGConnectServicesConfig {

    private final JSONObject json;

    private AGConnectServicesConfig(JSONObject json) {
        this.json = json;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        JSONObject json = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            json = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception ignored) {
        }
        return new AGConnectServicesConfig(json);
    }

    /** A path such as "client/app_id". */
    public String getString(String path) {
        JSONObject node = json;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1 && node != null; i++) {
            node = node.optJSONObject(parts[i]);
        }
        return node == null ? null : node.optString(parts[parts.length - 1], null);
    }
}
