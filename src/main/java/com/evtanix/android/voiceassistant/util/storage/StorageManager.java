/*
 * Stores string key/value pairs in the SQLite table catalystLocalStorage through a lazily created
 * singleton. DatabaseSupplier provides the database. Each read or write first calls
 * ensureDatabase, and when that reports false, reads return null and writes do nothing, without
 * any error.
 */
package com.evtanix.android.voiceassistant.util.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class StorageManager {

    private static final String TAG = StorageManager.class.getSimpleName();

    private static StorageManager instance;
    private DatabaseSupplier mDatabaseSupplier = null;

    private StorageManager(Context context) {
        mDatabaseSupplier = new DatabaseSupplier(context);
    }

    private boolean ensureDatabase() {
        return mDatabaseSupplier.ensureDatabase();
    }

    /**
     * Creation is double-checked under the class lock. If the first calls pass a null context, the
     * method returns null and tries again on later calls.
     */
    public static StorageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null && context != null) {
                    instance = new StorageManager(context);
                }
            }

        }
        return instance;
    }

    /**
     * Returns the value column of the first row that matches the key. With no match, moveToFirst
     * leaves the cursor before the first row, so getString throws; the exception is logged as a
     * warning and null is returned.
     */
    public String getValueFromDB(String key) {
        if (!ensureDatabase() || mDatabaseSupplier == null) {
            return null;
        }
        String value = null;
        final String[] columns = {"key", "value"};
        SQLiteDatabase db = mDatabaseSupplier.get();
        String selectQuery = "key=?";
        Cursor c = db.query("catalystLocalStorage",
                columns,
                selectQuery,
                new String[]{key},
                null,
                null,
                null);
        try {
            if (c != null) {
                c.moveToFirst();
                value = c.getString(c.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return value;
    }

    /**
     * Under CONFLICT_REPLACE, a row that breaks a uniqueness constraint on the table is replaced
     * rather than rejected, so a repeated key overwrites if the schema declares it unique. The
     * insert result is ignored, so a failed write is not reported.
     */
    public void setValueToDB(String key, String value) {
        if (!ensureDatabase() || mDatabaseSupplier == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", key);
        contentValues.put("value", value);
        mDatabaseSupplier.get().insertWithOnConflict(
                "catalystLocalStorage",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
