/*
 * Implements ItemRenderer for one list row. createView inflates item_list and stores its five
 * subviews in the caller's ListItemHolder, and bindView then fills them from the item at a
 * position. Subclasses override only bindView and rely on the holder fields set here.
 */
package com.torririo.android.partyschool.renderer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.adapter.ItemRenderer;
import com.torririo.android.partyschool.adapter.ListItemHolder;

import java.util.List;

/**
 * 类名 : DefaultItemRenderer<br/>
 * 说明 : 列表项 item_list, 数据为字符串标题<br/>
 */
public class DefaultItemRenderer implements ItemRenderer {

    @Override
    public View createView(LayoutInflater inflater, ListItemHolder holder,
                           View convertView, List<?> listData, int position) {
        // Inflates a new view on every call with no parent and ignores convertView, so no row view
        // is reused here.
        View view = inflater.inflate(R.layout.item_list, null);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
        holder.dateView = (TextView) view.findViewById(R.id.tv_date);
        holder.countView = (TextView) view.findViewById(R.id.tv_count);
        return view;
    }

    @Override
    public void bindView(ListItemHolder holder, List<?> listData, int position) {
        // The default items must be Strings; any other type throws ClassCastException.
        holder.titleView.setText((String) listData.get(position));
    }
}
