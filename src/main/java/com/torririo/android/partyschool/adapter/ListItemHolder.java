package com.torririo.android.partyschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类名 : ListItemHolder<br/>
 * 说明 : 列表项视图<br/>
 */
public class ListItemHolder {

    /**
     * 图标视图
     */
    public ImageView iconView;

    /**
     * 标题视图
     */
    public TextView titleView;

    /**
     * 副标题视图
     */
    public TextView subtitleView;

    /**
     * 日期视图
     */
    public TextView dateView;

    /**
     * 计数视图
     */
    public TextView countView;

}
