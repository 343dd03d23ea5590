/*
 * Lazily builds and caches one encrypted Room database for the process. getDatabase is
 * synchronized, so concurrent first calls create it only once, and the Application passed on later
 * calls is ignored. createDatabase opens the file through WCDB's helper factory with a passphrase,
 * 4096-byte pages, 64000 KDF iterations, asynchronous checkpoints and TRUNCATE journal mode.
 */
package com.zenvivo.hxcbas.database;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

import kotlin.text.Charsets;

public final class DatabaseProvider {
    private static HxCbasRoomDatabase instance;
    public static final DatabaseProvider INSTANCE = new DatabaseProvider();

    private DatabaseProvider() {

    }

    private final HxCbasRoomDatabase createDatabase(Application application) {
        SQLiteCipherSpec cipherSpec = new SQLiteCipherSpec().setPageSize(4096).setKDFIteration(64000);
        byte[] bytes = "DB_PASSPHRASE_PLACEHOLDER".getBytes(Charsets.UTF_8);
        // The database name fixes the file name; changing it makes Room open a different, empty
        // database.
        RoomDatabase build = Room.databaseBuilder(application, HxCbasRoomDatabase.class, "hx-cabs-capture-db").openHelperFactory(new WCDBOpenHelperFactory().passphrase(bytes).cipherSpec(cipherSpec).asyncCheckpointEnabled(true)).setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
        return (HxCbasRoomDatabase) build;
    }

    public final synchronized HxCbasRoomDatabase getDatabase(Application application) {
        if (instance == null) {
            instance = createDatabase(application);
        }
        HxCbasRoomDatabase hxCbasRoomDatabase = instance;
        return hxCbasRoomDatabase;
    }
}
