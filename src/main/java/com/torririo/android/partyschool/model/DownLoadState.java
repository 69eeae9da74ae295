/*
 * Records one downloaded course as an ORMLite row. The id is generated by the database, and
 * DownloadCourseStore lists the title and download time.
 */
package com.torririo.android.partyschool.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已下载的课程
 */
@DatabaseTable
public class DownLoadState {

    /**
     * generatedId means create fills this in, so new rows leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String courseTitle;
    /**
     * Epoch milliseconds, shown as "yyyy-MM-dd HH:mm".
     */
    @DatabaseField
    private long downloadTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
}
