/*
 * Holds one course unit, mapped from JSON and stored as an ORMLite row. Units link into a tree
 * through parentUnit, which holds another unit's id. UnitTree's constructor takes the same id,
 * parentUnit, hasBox and boxText values.
 */
package com.torririo.android.partyschool.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程单元(课程包 units.json 的一项), parentUnit 为 "0" 的是章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class CourseUnit {

    /**
     * String primary key taken from the data, not generated, so two units with one id map to the
     * same row.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Compared as a string: a chapter needs exactly "0", not a number.
     */
    @DatabaseField
    private String parentUnit;
    @DatabaseField
    private String unitName;
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String videoFile;
    /**
     * May be null here; UnitTree's constructor turns a null boxText into an empty string.
     */
    @DatabaseField
    private String boxText;
    @DatabaseField
    private boolean hasBox;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentUnit() {
        return parentUnit;
    }

    public void setParentUnit(String parentUnit) {
        this.parentUnit = parentUnit;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getBoxText() {
        return boxText;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    public boolean isHasBox() {
        return hasBox;
    }

    public void setHasBox(boolean hasBox) {
        this.hasBox = hasBox;
    }
}
