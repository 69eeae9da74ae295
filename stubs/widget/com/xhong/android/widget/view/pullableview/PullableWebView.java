// A small stand-in for the com.xhong.android.widget library's PullableWebView, written for this project.
package com.xhong.android.widget.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullableWebView extends WebView implements Pullable {

    private boolean pullDown = true;
    private boolean pullUp = true;

    public PullableWebView(Context context, AttributeSet attrs) {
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
        return pullDown && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        return pullUp && getScrollY() >= contentHeight - getHeight();
    }
}
