/*
 * Cache of the logged-in user's Course rows with isSelect 1, reached through the static instance;
 * refresh reloads it and redraws MyColumnFragment when one exists.
 */
package com.torririo.android.partyschool.courseselect;

import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;
import com.torririo.android.partyschool.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：登录用户已选课程(isSelect 为 1)的缓存，未登录时为空
 */
public class MessageCache {

    /**
     * Set by the constructor; MainActivity creates one.
     */
    public static MessageCache instance;

    /**
     * The same list is cleared and refilled on each refresh, so a list taken from getCourses stays
     * current.
     */
    private List<Course> courses = new ArrayList<>();

    public MessageCache() {
        instance = this;
        refresh();
    }

    /**
     * Reloads the chosen courses from the database and redraws the hub when it exists.
     */
    public void refresh() {
        courses.clear();
        if (UserSession.isLoggedIn()) {
            courses.addAll(DatabaseHelper.getCourseDao().queryForEq("isSelect", 1));
        }
        // Null when the fragment is not created yet, as on MainActivity's first construction, or
        // after the fragment is destroyed.
        if (MyColumnFragment.instance != null) {
            MyColumnFragment.instance.refresh();
        }
    }

    public List<Course> getCourses() {
        return courses;
    }
}
