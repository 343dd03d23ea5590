package com.zenvivo.hxcbas.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zenvivo.hxcbas.database.dao.CbasDataDao;
import com.zenvivo.hxcbas.database.entity.CbasDataEntity;

/**
 * The event store. Its implementation is the hand-written HxCbasRoomDatabase_Impl (no Room
 * processor runs).
 */
@Database(entities = {CbasDataEntity.class}, version = 1, exportSchema = false)
public abstract class HxCbasRoomDatabase extends RoomDatabase {

    public abstract CbasDataDao cbasDataDao();
}
