/*
 * Caches a tree row's icon, label and type views, stored as the row view's tag by
 * SimpleTreeAdapter.
 */
package com.torririo.android.partyschool.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类名 : TreeNodeHolder<br/>
 */
final class TreeNodeHolder {

    ImageView iconView;
    TextView labelView;
    ImageView typeView;
    final SimpleTreeAdapter owner;

    TreeNodeHolder(SimpleTreeAdapter adapter) {
        owner = adapter;
    }
}
