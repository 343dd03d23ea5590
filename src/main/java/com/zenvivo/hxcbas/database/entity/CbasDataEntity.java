package com.zenvivo.hxcbas.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored event: the processor type it belongs to, its JSON record and when it was stored.
 */
@Entity(tableName = "tb_cbas_data")
public final class CbasDataEntity {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private int type;
    private String content;
    private long time;

    public CbasDataEntity(Long id, int type, String content, long time) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
