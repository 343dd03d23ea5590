/*
 * Room DAO for tb_cbas_data: insert a row, delete rows of one type in an inclusive time range,
 * observe a per-type row count as a Flow, and read the newest rows of a type at or before a given
 * time.
 */
package com.zenvivo.hxcbas.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zenvivo.hxcbas.database.entity.CbasDataEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface CbasDataDao {
    @Query("DELETE FROM tb_cbas_data WHERE time >= :startTime AND time <= :endTime AND type = :type")
    int deleteInRange(long startTime, long endTime, int type);

    @Insert
    void insert(CbasDataEntity entity);

    @Query("SELECT COUNT(id) FROM tb_cbas_data WHERE type = :type")
    Flow<Integer> countByType(int type);

    @Query("SELECT * FROM tb_cbas_data WHERE time <= :time AND type = :type ORDER BY time DESC LIMIT :limit")
    List<CbasDataEntity> queryRecent(long time, int type, int limit);
}
