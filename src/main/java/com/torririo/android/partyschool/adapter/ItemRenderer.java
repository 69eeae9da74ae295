package com.torririo.android.partyschool.adapter;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * 类名 : ItemRenderer<br/>
 * 说明 : 视图构造<br/>
 */
public interface ItemRenderer {

	/**
	 * 功能: 获得对应的视图<br/>
	 */
	public View createView(LayoutInflater inflater, ListItemHolder holder,
						   View convertView, List<?> listData, int position);

	/**
	 * 功能: 绑定数据到视图<br/>
	 */
	public void bindView(ListItemHolder holder, List<?> listData, int position);

}
