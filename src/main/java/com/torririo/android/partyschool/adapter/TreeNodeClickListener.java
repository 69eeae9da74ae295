/*
 * Opens ChapterPointActivity for one tree node, passing its id and parentUnit as extras and
 * starting it from the adapter's context.
 */
package com.torririo.android.partyschool.adapter;

import android.content.Intent;
import android.view.View;

import com.torririo.android.partyschool.activity.mycourse.ChapterPointActivity;
import com.torririo.android.partyschool.model.UnitTree;

/**
 * 类名 : TreeNodeClickListener<br/>
 * 说明 : tree事件点击<br/>
 */
class TreeNodeClickListener implements View.OnClickListener {

    /**
     * The node is fixed when the listener is made; each getConvertView call for a non-leaf node
     * makes a new one.
     */
    private final UnitTree tree;
    final SimpleTreeAdapter adapter;

    TreeNodeClickListener(SimpleTreeAdapter adapter, UnitTree node) {
        this.adapter = adapter;
        this.tree = node;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, ChapterPointActivity.class);
        intent.putExtra("id", tree.getId());
        intent.putExtra("parentUnit", tree.getParentUnit());
        adapter.mContext.startActivity(intent);
    }

}
