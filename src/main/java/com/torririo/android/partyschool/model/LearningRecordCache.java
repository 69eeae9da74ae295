/*
 * Plain holder for one learning record: which user studied which course unit, between what start
 * and end times, with counts of correct and wrong answers. Unlike the other model classes it has
 * no ORMLite annotations, so nothing in it marks it as a database table. It has no logic of its
 * own.
 */
package com.torririo.android.partyschool.model;

/**
 * 学习记录
 */
public class LearningRecordCache {

    private String userId;
    private String courseId;
    private String courseName;
    /**
     * unitId and unitName name the unit inside courseId; nothing here checks that they belong
     * together.
     */
    private String unitId;
    private String unitName;
    private long startTime;
    private long endTime;
    /**
     * Kept apart from errorNum; any total or ratio has to be computed by the caller from the two
     * counts.
     */
    private int correntNum;
    private int errorNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCorrentNum() {
        return correntNum;
    }

    public void setCorrentNum(int correntNum) {
        this.correntNum = correntNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }
}
