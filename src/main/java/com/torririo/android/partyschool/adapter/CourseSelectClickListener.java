/*
 * Toggles one course's selection when its cover is tapped, updating the adapter's id list, the
 * holder's icon and tint, and the static CourseSelectFragment.selectedCourses together.
 */
package com.torririo.android.partyschool.adapter;

import android.graphics.Color;
import android.view.View;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 : CourseSelectClickListener<br/>
 * 说明 : 课程选择  多选框点击事件<br/>
 */
class CourseSelectClickListener implements View.OnClickListener {

    final CourseSelectAdapt courseAdapter;
    private final Course course;
    private final CourseGridHolder holder;

    CourseSelectClickListener(CourseSelectAdapt adapt, Course course, CourseGridHolder holder) {
        this.courseAdapter = adapt;
        this.course = course;
        this.holder = holder;
    }

	@Override
    public void onClick(View v) {
        // Selection is keyed by course id rather than by object, so any entry with the same id
        // counts as selected.
        if (courseAdapter.selectedCourseId.contains(course.getCourseId())) { // 已经选择
            courseAdapter.selectedCourseId.remove(course.getCourseId());
            holder.selectIcon.setImageResource(R.drawable.picture_unselected);
            holder.courseImage.setColorFilter(null);
            // Matches are gathered first and removed afterwards, since removing inside the
            // for-each loop would throw ConcurrentModificationException; every entry with this id
            // is removed, so duplicates go too.
            List<Course> deleteCourses = new ArrayList<>();
            for (Course c : CourseSelectFragment.selectedCourses){
                if (c.getCourseId().equals(course.getCourseId())){
                    deleteCourses.add(c);
                }
            }
            CourseSelectFragment.selectedCourses.removeAll(deleteCourses); // 从选择列表中删除
        } else {
            courseAdapter.selectedCourseId.add(course.getCourseId());
            holder.selectIcon.setImageResource(R.drawable.pictures_selected);
            holder.courseImage.setColorFilter(Color.parseColor("#77000000"));
            // Adds the instance bound to this cell; a later deselect removes it by id.
            CourseSelectFragment.selectedCourses.add(course);// 添加到选择列表中
        }
    }

}
