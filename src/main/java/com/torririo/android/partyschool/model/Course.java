/*
 * Holds one course both as a Jackson-mapped JSON object and as an ORMLite table row. Unknown JSON
 * properties are ignored, so extra fields in the input do not make parsing fail. The getters and
 * setters only read and write the fields, with no checks.
 */
package com.torririo.android.partyschool.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Course {

    /**
     * The primary key is the caller's own int, not generated, so it must be set before the row is
     * created; UserSessionTest sets id 1 next to courseId "c01".
     */
    @DatabaseField(id = true)
    private int id;
    /**
     * String code kept apart from the numeric id. The test data pairs id 1 with "c01", so the two
     * are not the same value.
     */
    @DatabaseField
    private String courseId;
    @DatabaseField
    private String courseTitle;
    @DatabaseField
    private String courseDesc;
    @DatabaseField
    private String courseIcover;
    /**
     * SearchItemRenderer shows this as the unit count, for example 8 becomes "共8个单元".
     */
    @DatabaseField
    private int chapterCount;
    /**
     * Read as epoch milliseconds: SearchItemRenderer passes it straight to DateFormat.format with
     * "yyyy-MM-dd".
     */
    @DatabaseField
    private long createTime;
    @DatabaseField
    private long modifyTime;
    @DatabaseField
    private int order;
    @DatabaseField
    private int isSelect;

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

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getCourseIcover() {
        return courseIcover;
    }

    public void setCourseIcover(String courseIcover) {
        this.courseIcover = courseIcover;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
