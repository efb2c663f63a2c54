/*
 * Maps a row of the xUtils table BrowseRemindEntity, with the same shape as the goods browse
 * history: a caller-supplied id as primary key and a required time.
 */
package com.dordanor.zgjky.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The index name differs from those of the other tables because SQLite keeps index names in one
 * namespace per database.
 */
@Table(name = "BrowseRemindEntity",
        onCreated = "CREATE UNIQUE INDEX " +
                "realative_unique ON BrowseRemindEntity(HISTORYID, HISTORYTIME)")
public class BrowseRemindEntity {
    /**
     * autoGen is false and the column is NOT NULL, so every saved row needs an id set by the
     * caller.
     */
    @Column(name = "HISTORYID", isId = true, property = "NOT NULL", autoGen = false)
    private String HistoryId; //历史信息id
    @Column(name = "HISTORYTIME", property = "NOT NULL")
    private Date HistoryTime;

    public BrowseRemindEntity() {

    }

    public BrowseRemindEntity(String historyId, Date historyTime) {
        HistoryId = historyId;
        HistoryTime = historyTime;
    }

    @Override
    public String toString() {
        return "BrowseRemindEntity{" +
                "HistoryId='" + HistoryId + '\'' +
                ", HistoryTime=" + HistoryTime +
                '}';
    }

    public String getHistoryId() {
        return HistoryId;
    }

    public void setHistoryId(String historyId) {
        HistoryId = historyId;
    }

    public Date getHistoryTime() {
        return HistoryTime;
    }

    public void setHistoryTime(Date historyTime) {
        HistoryTime = historyTime;
    }
}
