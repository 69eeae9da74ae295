/*
 * Binds a DownLoadState row into the shared item_list layout, filling only the title and the
 * download time. createView comes unchanged from DefaultItemRenderer, so the holder's views are
 * already looked up.
 */
package com.torririo.android.partyschool.render;

import android.text.format.DateFormat;

import com.torririo.android.partyschool.adapter.ListItemHolder;
import com.torririo.android.partyschool.model.DownLoadState;
import com.torririo.android.partyschool.renderer.DefaultItemRenderer;

import java.util.List;

/**
 * 类名 : DownloadCourseStore<br/>
 * 说明 : 已下载课程: 标题、下载时间<br/>
 */
public class DownloadCourseStore extends DefaultItemRenderer {

    @Override
    public void bindView(ListItemHolder holder, List<?> listData, int position) {
        // Every item in listData must be a DownLoadState, or this cast throws ClassCastException.
        DownLoadState state = (DownLoadState) listData.get(position);
        holder.titleView.setText(state.getCourseTitle());
        holder.dateView.setText(DateFormat.format("yyyy-MM-dd HH:mm", state.getDownloadTime()));
    }
}
