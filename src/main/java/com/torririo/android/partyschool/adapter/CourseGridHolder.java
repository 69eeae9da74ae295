/*
 * Caches the four views of one course grid cell so a recycled cell skips findViewById lookups.
 */
package com.torririo.android.partyschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类名 : CourseGridHolder.java<br/>
 * 说明 : 课程适配holder<br/>
 */
public class CourseGridHolder {

    public ImageView courseImage;

    public ImageView selectIcon;

    public TextView titleView;

    public TextView numberView;

}
