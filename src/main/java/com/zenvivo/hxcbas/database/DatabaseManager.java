package com.zenvivo.hxcbas.database;

import com.zenvivo.hxcbas.database.entity.CbasDataEntity;

import java.util.List;

/**
 * Stores, reads and deletes events of one processor type.
 */
public final class DatabaseManager {
    private final HxCbasRoomDatabase database;

    public DatabaseManager(HxCbasRoomDatabase database) {
        this.database = database;
    }

    public void insertData(CbasDataEntity entity) {
        database.cbasDataDao().insert(entity);
    }

    /**
     * The newest rows of the type stored at or before time, newest first, at most limit.
     */
    public List<CbasDataEntity> queryEntities(long time, int type, int limit) {
        return database.cbasDataDao().queryRecent(time, type, limit);
    }

    /**
     * Deletes the rows of the type stored from startTime to endTime, both included.
     */
    public int removeData(long startTime, long endTime, int type) {
        return database.cbasDataDao().deleteInRange(startTime, endTime, type);
    }
}
