// A small stand-in for the com.xhong.android.widget library's PullToRefreshLayout, written for this project.
package com.xhong.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xhong.android.widget.view.pullableview.Pullable;

/**
 * Holds one Pullable child. A drag down past the threshold where the child can pull down calls
 * onRefresh, a drag up past it where the child can pull up calls onLoadMore; until refreshFinish or
 * loadmoreFinish ends that state, further pulls are ignored.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;

    private OnRefreshListener listener;
    private float downY;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // the layout keeps the gesture whatever its child answers, so it sees the MOVE and UP
            super.dispatchTouchEvent(ev);
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy && listener != null) {
            float dy = ev.getY() - downY;
            float threshold = 50 * getResources().getDisplayMetrics().density;
            Pullable child = pullable();
            busy = child != null && (dy > threshold && child.canPullDown() || dy < -threshold && child.canPullUp());
            if (busy) {
                // the child sees a cancel, so a pull is never taken for a tap on a row
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                if (dy > 0) {
                    listener.onRefresh(this);
                } else {
                    listener.onLoadMore(this);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private Pullable pullable() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                return (Pullable) getChildAt(i);
            }
        }
        return null;
    }

    public void refreshFinish(int result) {
        busy = false;
    }

    public void loadmoreFinish(int result) {
        busy = false;
    }
}
