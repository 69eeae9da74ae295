// A small stand-in for the com.xhong.android.widget library's PullableListView, written for this project.
package com.xhong.android.widget.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {

    private boolean pullDown = true;
    private boolean pullUp = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    public void setPullUp(boolean pullUp) {
        this.pullUp = pullUp;
    }

    @Override
    public boolean canPullDown() {
        return pullDown && Pullable.atTop(this);
    }

    @Override
    public boolean canPullUp() {
        return pullUp && Pullable.atBottom(this);
    }
}
