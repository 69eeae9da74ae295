// A small stand-in for the com.xhong.android.widget library, written for this project.
package com.xhong.android.widget.view.pullableview;

import android.view.View;
import android.widget.AbsListView;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();

    /** An empty list, or one whose first item is shown at the top. */
    static boolean atTop(AbsListView list) {
        View first = list.getChildAt(0);
        return list.getCount() == 0 || first == null
                || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    /** An empty list, or one whose last item is shown at the bottom. */
    static boolean atBottom(AbsListView list) {
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getCount() == 0 || last == null || list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
