/*
 * Renders UnitTree rows on top of TreeListViewAdapter: each row gets an optional icon, a label and
 * a type marker chosen from the node's box settings. For non-leaf nodes the marker opens
 * ChapterPointActivity through TreeNodeClickListener. The three-argument constructor uses a
 * default expand level of 5.
 */
package com.torririo.android.partyschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.model.UnitTree;
import com.xhong.android.widget.view.treelist.TreeListViewAdapter;

import java.util.List;

public class SimpleTreeAdapter extends TreeListViewAdapter {

    public SimpleTreeAdapter(Context context, ListView mTree, List<UnitTree> mDatas) {
        super(mTree, context, mDatas, 5);
    }

    public SimpleTreeAdapter(ListView mTree, Context context, List<UnitTree> mDatas, int defaultExpandLevel) {
        super(mTree, context, mDatas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(UnitTree node, int position, View convertView, ViewGroup parent) {

        TreeNodeHolder holder = null;

        // Holders are cached in the row tag; inflating with the parent and false gives the row its
        // parent's layout params without attaching it.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_tree_list, parent, false);

            holder = new TreeNodeHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.id_treenode_label);
            holder.typeView = (ImageView) convertView.findViewById(R.id.id_treenode_type);
            convertView.setTag(holder);
        } else {
            holder = (TreeNodeHolder) convertView.getTag();
        }

        // An icon value of -1 hides the icon but keeps its space.
        if (node.getIcon() == -1) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(node.getIcon());
        }

        holder.labelView.setText(node.getText());

        // Marker choice: box nodes show ic_choice, nodes without a box but with non-blank boxText
        // show ic_book, and all others hide it while keeping its space.
        if (node.isHasBox()) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setImageResource(R.drawable.ic_choice);
        } else if (!node.isHasBox() && node.getBoxText().trim().length() > 0) {
            holder.typeView.setImageResource(R.drawable.ic_book);
            holder.typeView.setVisibility(View.VISIBLE);
        } else {
            holder.typeView.setVisibility(View.INVISIBLE);
        }

        // setOnClickListener also makes the marker clickable, so a recycled row reused for a leaf
        // has to turn clickable off again.
        if (!node.getLeaf()) {
            holder.typeView.setOnClickListener(new TreeNodeClickListener(this, node));
        }else {
            holder.typeView.setClickable(false);
        }

        return convertView;
    }

}
