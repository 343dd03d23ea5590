/*
 * Room DAO implementation that runs the CbasDataDao queries against the shared RoomDatabase.
 * Writes reuse compiled statements: insert goes through an insertion adapter and deleteInRange
 * through a pooled shared statement, each inside a transaction so a failure rolls back. Reads bind
 * parameters into pooled RoomSQLiteQuery objects that are released after use, except that
 * countByType keeps its query for the flow's lifetime and re-runs it whenever tb_cbas_data
 * changes. Blocking methods assert they are not called inside a suspending transaction.
 */
package com.zenvivo.hxcbas.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvivo.hxcbas.database.entity.CbasDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

public final class CbasDataDaoImpl implements CbasDataDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CbasDataEntity> __insertionAdapterOfCbasDataEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;
    private final SharedSQLiteStatement __preparedStmtOfDeleteExact;
    private final SharedSQLiteStatement __preparedStmtOfDeleteInRange;

    public CbasDataDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCbasDataEntity = new EntityInsertionAdapter<CbasDataEntity>(roomDatabase) {
            public String createQuery() {
                // INSERT OR ABORT makes a duplicate id fail the insert instead of replacing the
                // existing row.
                return "INSERT OR ABORT INTO `tb_cbas_data` (`id`,`type`,`content`,`time`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, CbasDataEntity cbasDataEntity) {
                // A null id binds NULL, so SQLite assigns the next autoincrement value.
                if (cbasDataEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, cbasDataEntity.getId().longValue());
                }
                supportSQLiteStatement.bindLong(2, (long) cbasDataEntity.getType());
                // content is NOT NULL in the table, so binding NULL here makes the insert fail
                // with a constraint error.
                if (cbasDataEntity.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, cbasDataEntity.getContent());
                }
                supportSQLiteStatement.bindLong(4, cbasDataEntity.getTime());
            }
        };
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time <= ? AND type = ?";
            }
        };
        this.__preparedStmtOfDeleteExact = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time = ?";
            }
        };
        this.__preparedStmtOfDeleteInRange = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM tb_cbas_data WHERE time >= ? AND time <= ? AND type = ?";
            }
        };
    }

    public void insert(CbasDataEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCbasDataEntity.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public Flow<Integer> countByType(int type) {
        // This query is not released after one run; it is reused on every flow re-run and released
        // only when the callable is finalized.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM tb_cbas_data WHERE type = ?", 1);
        acquire.bindLong(1, (long) type);
        // false means the count is not run in a transaction; the flow re-emits whenever
        // tb_cbas_data is invalidated.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"tb_cbas_data"}, new Callable<Integer>() {
            public Integer call() throws Exception {
                Cursor query = DBUtil.query(CbasDataDaoImpl.this.__db, acquire, false, null);
                try {
                    // COUNT returns one row, so the null branch covers only an empty cursor or a
                    // NULL value.
                    return (!query.moveToFirst() || query.isNull(0)) ? null : Integer.valueOf(query.getInt(0));
                } finally {
                    query.close();
                }
            }

            protected void finalize() {
                acquire.release();
            }
        });
    }

    public List<CbasDataEntity> queryRecent(long time, int type, int limit) {
        // Example: time=1000, type=2, limit=10 returns up to ten type-2 rows with time at most
        // 1000, newest first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM tb_cbas_data WHERE time <= ? AND type = ? ORDER BY time DESC LIMIT ?", 3);
        acquire.bindLong(1, time);
        acquire.bindLong(2, (long) type);
        acquire.bindLong(3, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are looked up by name, so the mapping does not depend on the column order of
            // SELECT *.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "time");
            // Pre-sized to the row count; an empty result gives an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new CbasDataEntity(query.isNull(columnIndexOrThrow) ? null : Long.valueOf(query.getLong(columnIndexOrThrow)), query.getInt(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Both bounds are inclusive: startTime=100, endTime=200 deletes rows of that type with time
     * 100 through 200 and returns how many were removed.
     */
    public int deleteInRange(long startTime, long endTime, int type) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteInRange.acquire();
        acquire.bindLong(1, startTime);
        acquire.bindLong(2, endTime);
        acquire.bindLong(3, (long) type);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // The statement goes back to its pool after the transaction ends, so the next call can
            // reuse it.
            this.__preparedStmtOfDeleteInRange.release(acquire);
        }
    }
}
