/*
 * Room database implementation holding one table, tb_cbas_data, with an autoincrement id and
 * non-null type, content and time columns. createOpenHelper supplies a version-1 delegate that
 * creates the tables, drops them on destructive migration, and on each open checks that the stored
 * schema matches the expected columns. Listeners in mCallbacks are notified on create, open and
 * destructive migration. The helper itself comes from the open-helper factory in the
 * configuration, so the encrypted factory set by DatabaseProvider applies here.
 */
package com.zenvivo.hxcbas.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenvivo.hxcbas.database.dao.CbasDataDao;
import com.zenvivo.hxcbas.database.dao.CbasDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HxCbasRoomDatabase_Impl extends HxCbasRoomDatabase {
    // Written once under the lock in cbasDataDao; volatile so the unlocked first read sees a fully
    // built instance.
    private volatile CbasDataDao _cbasDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1; the two hash strings passed at the end are compared with the one stored in
        // room_master_table to detect a schema change.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_cbas_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `time` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash that later opens compare against the expected
                // one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a49ee831fcc5b5f8a88265d843239dc')");
            }

            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only the data table is dropped; room_master_table stays, and callbacks are told
                // a destructive migration happened.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `tb_cbas_data`");
                if (HxCbasRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = HxCbasRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HxCbasRoomDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (HxCbasRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = HxCbasRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HxCbasRoomDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Saves the open database for later queries, then starts table-change tracking on
                // it before any listener sees the open.
                HxCbasRoomDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                HxCbasRoomDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (HxCbasRoomDatabase_Impl.this.mCallbacks != null) {
                    int size = HxCbasRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HxCbasRoomDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected schema: id is a nullable primary key at position 1; the other three are
                // NOT NULL non-key columns with no default.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("tb_cbas_data", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "tb_cbas_data");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message lists both the expected and found tables for the error Room reports on
                // open.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "tb_cbas_data(com.zenvivo.hxcbas.database.entity.HxCbasDataEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "0a49ee831fcc5b5f8a88265d843239dc", "af1e1a16f76a337b3125e8619fe3fbfb");
        Context context = databaseConfiguration.context;
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Tracks writes to tb_cbas_data so flows such as countByType re-run after each change.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tb_cbas_data");
    }

    public void clearAllTables() {
        // Must run off the main thread because it deletes every row and vacuums the file.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `tb_cbas_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint flushes the log, and VACUUM runs
            // only when no outer transaction is open, since SQLite rejects VACUUM inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public CbasDataDao cbasDataDao() {
        CbasDataDao cbasDataDao;
        // Fast path skips locking once the DAO exists; the recheck under the lock keeps two
        // threads from each building one.
        if (this._cbasDataDao != null) {
            return this._cbasDataDao;
        }
        synchronized (this) {
            if (this._cbasDataDao == null) {
                this._cbasDataDao = new CbasDataDaoImpl(this);
            }
            cbasDataDao = this._cbasDataDao;
        }
        return cbasDataDao;
    }
}
