/*
 * General list adapter over any list that leaves view creation and binding to an ItemRenderer.
 * Each row view carries a ListItemHolder in its tag. The holder is created once with the view and
 * reused whenever the ListView recycles that view.
 */
package com.torririo.android.partyschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 类名 : IAdapter<br/>
 * 说明 : 通用列表适配器, 视图由 ItemRenderer 构造和绑定<br/>
 */
public class IAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ItemRenderer renderer;
    /**
     * Stored by reference, so changes to the caller's list appear here once the list is redrawn.
     */
    private final List<?> listData;

    public IAdapter(Context context, ItemRenderer renderer, List<?> listData) {
        this.inflater = LayoutInflater.from(context);
        this.renderer = renderer;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, not values taken from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder();
            convertView = renderer.createView(inflater, holder, null, listData, position);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        renderer.bindView(holder, listData, position);
        return convertView;
    }
}
