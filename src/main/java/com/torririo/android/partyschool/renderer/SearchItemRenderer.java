/*
 * Shows a Course as a search-result row with cover, title, unit count and creation date.
 */
package com.torririo.android.partyschool.renderer;

import android.content.Context;
import android.text.format.DateFormat;

import com.torririo.android.partyschool.adapter.ListItemHolder;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.utils.DisplayImageUtils;

import java.util.List;

/**
 * 类名 : SearchItemRenderer<br/>
 * 说明 : 搜索结果(课程): 封面、标题、单元数、创建日期<br/>
 */
public class SearchItemRenderer extends DefaultItemRenderer {

    public SearchItemRenderer(Context context) {
    }

    @Override
    public void bindView(ListItemHolder holder, List<?> listData, int position) {
        Course course = (Course) listData.get(position);
        // Goes through the global ImageLoader, so DisplayImageUtils.initImageLoader must have run
        // first. ic_cover stays visible while loading, for an empty uri and on failure.
        DisplayImageUtils.displayImageRec(course.getCourseIcover(), holder.iconView);
        holder.titleView.setText(course.getCourseTitle());
        holder.countView.setText("共" + course.getChapterCount() + "个单元");
        // Only the date part of the epoch-millisecond createTime is shown.
        holder.dateView.setText(DateFormat.format("yyyy-MM-dd", course.getCreateTime()));
    }
}
