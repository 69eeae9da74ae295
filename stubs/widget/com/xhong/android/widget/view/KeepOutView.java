// A small stand-in for the com.xhong.android.widget library's KeepOutView, written for this project.
package com.xhong.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** An overlay over a list or a page: a spinner while loading, or a message that may be tapped to reload. */
public class KeepOutView extends FrameLayout implements View.OnClickListener {

    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnKeepOutClickListener listener;
    private boolean tapReloads;

    public KeepOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setOnKeepOutClickListener(OnKeepOutClickListener listener) {
        this.listener = listener;
    }

    public void showProgress() {
        show(true, "", false);
    }

    public void hideProgress(boolean show, int state) {
        hideProgress(show, state, true);
    }

    public void hideProgress(boolean show, int state, boolean clickable) {
        if (!show) {
            setVisibility(GONE);
            return;
        }
        String text = state == -1 ? "加载失败，点击重试" : state == 2 ? "暂无数据" : state == 1 ? "没有更多数据" : "";
        show(false, text, clickable);
    }

    public void showClickHint() {
        show(false, "没有找到相关内容", false);
    }

    public void showClick() {
        show(false, "点击重新加载", true);
    }

    public void hideClick() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String text, boolean clickable) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setVisibility(loading ? GONE : VISIBLE);
        messageView.setText(text);
        tapReloads = clickable;
        setClickable(clickable);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (tapReloads && listener != null) {
            showProgress();
            listener.reload();
        }
    }
}
