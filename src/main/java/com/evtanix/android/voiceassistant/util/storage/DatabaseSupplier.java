/*
 * Creates va_storage.db at schema version 1 with its one table and keeps a single connection. get
 * opens that connection on first use and reopens it after it has been closed, while ensureDatabase
 * reports whether opening worked.
 */
package com.evtanix.android.voiceassistant.util.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the key-value table catalystLocalStorage that the pages' nativeStorage reads and writes.
 */
public class DatabaseSupplier extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public DatabaseSupplier(Context context) {
        super(context, "va_storage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so a key has at most one row; value may not be null.
        db.execSQL("CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** False when the database cannot be opened. */
    synchronized boolean ensureDatabase() {
        if (database != null && database.isOpen()) {
            return true;
        }
        try {
            database = getWritableDatabase();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }

    /**
     * When opening fails, this returns what was held before: null if no open ever succeeded,
     * otherwise the closed connection.
     */
    synchronized SQLiteDatabase get() {
        ensureDatabase();
        return database;
    }
}
