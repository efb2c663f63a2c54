/*
 * Maps one saved search term to the xUtils table BrowseSearchHistory, with a database-generated
 * id, the search time and the title text. content is a plain field, and setContent copies its
 * value into the stored title, so either setter fills that column. A unique index over id and time
 * is created with the table.
 */
package com.dordanor.zgjky.entity;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BrowseSearchHistory",
        onCreated = "CREATE UNIQUE INDEX " +
                "realative_unique2 ON BrowseSearchHistory(BROWSEHISTORYID, BROWSEHISTORYTIME)")
public class SearchEntity {
    /**
     * autoGen is true, so the id is left at 0 on insert and the database assigns it.
     */
    @Column(name = "BROWSEHISTORYID", isId = true, property = "NOT NULL", autoGen = true)
    private int BrowseHistoryId; //历史信息id
    @Column(name = "BROWSEHISTORYTIME", property = "NOT NULL")
    private Date BrowseHistoryTime;
    @Column(name = "BROWSEHISTORYTITLE")
    private String BrowseHistoryTitle;//历史信息内容

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        setBrowseHistoryTitle(content);
        this.content = content;
    }

    public SearchEntity() {
    }

    /**
     * Leaves the id at its default 0 for the database to fill, and leaves content null.
     */
    public SearchEntity(String browseHistoryTitle, Date browseHistoryTime) {
        BrowseHistoryTitle = browseHistoryTitle;
        BrowseHistoryTime = browseHistoryTime;
    }

    public int getBrowseHistoryId() {
        return BrowseHistoryId;
    }

    public void setBrowseHistoryId(int browseHistoryId) {
        BrowseHistoryId = browseHistoryId;
    }

    public Date getBrowseHistoryTime() {
        return BrowseHistoryTime;
    }

    public void setBrowseHistoryTime(Date browseHistoryTime) {
        BrowseHistoryTime = browseHistoryTime;
    }

    public String getBrowseHistoryTitle() {
        return BrowseHistoryTitle;
    }

    public void setBrowseHistoryTitle(String browseHistoryTitle) {
        BrowseHistoryTitle = browseHistoryTitle;
    }

    @Override
    public String toString() {
        return "SearchEntity{" +
                "BrowseHistoryId='" + BrowseHistoryId + '\'' +
                ", BrowseHistoryTime=" + BrowseHistoryTime +
                ", BrowseHistoryTitle='" + BrowseHistoryTitle + '\'' +
                '}';
    }
}
