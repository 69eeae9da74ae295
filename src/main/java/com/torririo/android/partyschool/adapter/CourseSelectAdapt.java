/*
 * Feeds a course grid: each cell shows a cover, a title and a unit count, and in edit mode a
 * selection mark driven by selectedCourseId. Tapping a cover in edit mode goes to
 * CourseSelectClickListener, which updates both selectedCourseId and the static
 * CourseSelectFragment.selectedCourses, so the two stay in step. Cell views are reused through the
 * holder stored in the convertView tag.
 */
package com.torririo.android.partyschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.utils.DisplayImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 : CourseSelectAdapt<br/>
 * 说明 : 课程适配器<br/>
 */
public class CourseSelectAdapt extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Course> listCourses;
    private Boolean isEdit;
    /**
     * Ids of checked courses, package-visible so the click listener can change them; the adapter
     * never clears it.
     */
    List<String> selectedCourseId = new ArrayList<>();

    public CourseSelectAdapt(Context context, List<Course> listCourses, Boolean isEdit) {
        this.mInflater = LayoutInflater.from(context);
        this.listCourses = listCourses;
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return (listCourses != null && listCourses.size() > 0) ? listCourses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CourseGridHolder holder;

        if (convertView == null) {
            holder = new CourseGridHolder();
            // Inflated without a parent, so layout params from the item XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_course_grid, null);
            holder.courseImage = (ImageView)convertView.findViewById(R.id.id_item_image);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.id_item_select);
            holder.titleView = (TextView)convertView.findViewById(R.id.tv_book_title);
            holder.numberView = (TextView)convertView.findViewById(R.id.tv_book_number);
            convertView.setTag(holder);
        } else {
            holder = (CourseGridHolder) convertView.getTag();
        }

        final Course course = listCourses.get(position);
        DisplayImageUtils.displayImageRec(course.getCourseIcover(), holder.courseImage);
        holder.titleView.setText(course.getCourseTitle());
        holder.numberView.setText("共"+course.getChapterCount()+"个单元");

        // Each rebound cell is reset to unselected before the check below, so a recycled cell does
        // not keep another course's mark.
        if (isEdit) { // 处于编辑状态
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.picture_unselected);
            holder.courseImage.setColorFilter(null);
            // A new listener per bind captures this course and this holder.
            holder.courseImage.setOnClickListener(new CourseSelectClickListener(this, course, holder));
            if (selectedCourseId.contains(course.getCourseId())) { // 被选中
                holder.selectIcon.setImageResource(R.drawable.pictures_selected);
                // #77000000 is a semi-transparent black overlay that dims the selected cover.
                holder.courseImage.setColorFilter(Color.parseColor("#77000000"));
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
