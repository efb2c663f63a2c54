/*
 * Maps one row of the xUtils table BrowseGoodsHistory, pairing a browsed item's id with the time
 * it was browsed. The id column is the primary key and is not generated, so the caller supplies it
 * and each id can hold only one row. The onCreated SQL adds a unique index over id and time once
 * the table exists.
 */
package com.dordanor.zgjky.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BrowseGoodsHistory",
        onCreated = "CREATE UNIQUE INDEX " +
                "realative_unique1 ON BrowseGoodsHistory(BROWSEHISTORYID, BROWSEHISTORYTIME)")
public class BrowseHistoryEntity {
    /**
     * Both columns are NOT NULL, so the id and time must be set before the row is saved.
     */
    @Column(name = "BROWSEHISTORYID", isId = true, property = "NOT NULL", autoGen = false)
    private String BrowseHistoryId; //历史信息id
    @Column(name = "BROWSEHISTORYTIME", property = "NOT NULL")
    private Date BrowseHistoryTime;


    public BrowseHistoryEntity() {
    }

    public BrowseHistoryEntity(String browseHistoryId, Date browseHistoryTime) {
        BrowseHistoryId = browseHistoryId;
        BrowseHistoryTime = browseHistoryTime;
    }

    public String getBrowseHistoryId() {
        return BrowseHistoryId;
    }

    public void setBrowseHistoryId(String browseHistoryId) {
        BrowseHistoryId = browseHistoryId;
    }

    public Date getBrowseHistoryTime() {
        return BrowseHistoryTime;
    }

    public void setBrowseHistoryTime(Date browseHistoryTime) {
        BrowseHistoryTime = browseHistoryTime;
    }

    @Override
    public String toString() {
        // Used for log output: the id is printed in quotes, and the time through Date's own
        // toString.
        return "BrowseHistoryEntity{" +
                "BrowseHistoryId='" + BrowseHistoryId + '\'' +
                ", BrowseHistoryTime=" + BrowseHistoryTime +
                '}';
    }
}
