// A small stand-in for the com.xhong.android.widget library's TreeListViewAdapter, written for this project.
package com.xhong.android.widget.view.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torririo.android.partyschool.model.UnitTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a tree from the units (a unit whose parentUnit is no unit's id is a root), expands the
 * nodes above defaultExpandLevel and lists the visible ones depth first; a row tap expands or
 * collapses its node.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    public Context mContext;
    private final List<UnitTree> allNodes;
    private final List<UnitTree> visibleNodes = new ArrayList<UnitTree>();

    public TreeListViewAdapter(ListView tree, Context context, List<UnitTree> datas, int defaultExpandLevel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        allNodes = datas;
        for (UnitTree node : datas) {
            node.getChildren().clear();
            node.setParent(null);
        }
        for (UnitTree node : datas) {
            for (UnitTree child : datas) {
                if (child != node && node.getId().equals(child.getParentUnit())) {
                    node.getChildren().add(child);
                    child.setParent(node);
                }
            }
        }
        for (UnitTree node : datas) {
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        showVisible();
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnitTree node = visibleNodes.get(position);
                if (!node.getLeaf()) {
                    node.setExpand(!node.isExpand());
                    showVisible();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void showVisible() {
        visibleNodes.clear();
        for (UnitTree node : allNodes) {
            if (node.isRoot()) {
                addVisible(node);
            }
        }
    }

    private void addVisible(UnitTree node) {
        visibleNodes.add(node);
        node.setIcon(node.getLeaf() ? -1
                : node.isExpand() ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        if (node.isExpand()) {
            for (UnitTree child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitTree node = visibleNodes.get(position);
        View row = getConvertView(node, position, convertView, parent);
        row.setPadding(node.getLevel() * 30, row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        return row;
    }

    public abstract View getConvertView(UnitTree node, int position, View convertView, ViewGroup parent);
}
