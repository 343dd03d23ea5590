/*
 * Serves province and sub-area lists to the React Native side from a prebuilt SQLite file,
 * yq_city.db, in the app's internal files directory. A shared instance wraps a CityOpenHelper
 * opened on that file. Each query opens a readable database, runs one statement on table yq_area,
 * turns the rows into maps through parseCursor, then closes the cursor and the database. If the
 * file was absent at construction, the helper stays null and every query returns null.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.File;

/**
 * name: 城市数据库
 */

public class CityDBManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CityDBManager cityDBManager;
    /**
     * Null when yq_city.db did not exist at construction; both queries check for this before
     * touching the database.
     */
    private CityOpenHelper mCityDbHelp;


    /**
     * The first context passed creates the shared instance and later contexts are ignored, so the
     * shared instance checks for the file only once.
     */
    public static CityDBManager getInstance(Context context) {
        if (cityDBManager == null) {
            synchronized (CityDBManager.class) {
                if (cityDBManager == null) {
                    cityDBManager = new CityDBManager(context);
                }
            }
        }
        return cityDBManager;
    }

    public CityDBManager(Context context) {
        //获取city数据库的路径
        File file = new File(context.getFilesDir(), "yq_city.db");
        if (file.exists()) {
            mCityDbHelp = new CityOpenHelper(context, file.getAbsolutePath());
        }
    }

    /**
     * 寻找所有的省
     */
    public WritableArray selectProvince() {
        // Provinces are the top-level rows, those whose parent_id is NULL. Returns null if the
        // helper is missing or the query throws, and an empty array when no rows match.
        SQLiteOpenHelper helper = mCityDbHelp;
        if (helper == null) {
            return null;
        }
        WritableArray array = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from yq_area where `parent_id` is null", null);
            array = parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return array;
    }

    public WritableArray selectSubArea(String parentId) {
        SQLiteOpenHelper helper = mCityDbHelp;
        if (helper == null) {
            return null;
        }
        WritableArray array = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Returns only the direct children of parentId; a deeper level needs another call with
            // one of the returned ids.
            cursor = db.rawQuery("select * from yq_area where `parent_id` = ?", new String[]{parentId});
            array = parseCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return array;
    }


    /**
     * Returns a non-null array, which is empty for a null or empty cursor. Each row becomes a map
     * with id, name, parent_id, parent_name, child_count and sort. A new cursor sits before its
     * first row, so moveToNext alone walks every row.
     */
    private WritableArray parseCursor(Cursor cursor){
        WritableArray array = Arguments.createArray();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("seq"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String parent_name = cursor.getString(cursor.getColumnIndex("parent_name"));
                String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
                int child_count = cursor.getInt(cursor.getColumnIndex("child_count"));
                int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                WritableMap map = Arguments.createMap();
                map.putString("id", id);
                map.putString("name", name);
                map.putString("parent_id", parent_id);
                map.putString("parent_name", parent_name);
                map.putInt("child_count", child_count);
                map.putInt("sort", sort);
                array.pushMap(map);
            }
        }
        return array;
    }
}
