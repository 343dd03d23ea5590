package com.evtanix.yuqing.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a city database that CityDatabaseHelper copied from assets (absolute path); the tables ship
 * with the file, so nothing is created or upgraded here.
 */
public class CityOpenHelper extends SQLiteOpenHelper {

    public CityOpenHelper(Context context, String path) {
        super(context, path, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
