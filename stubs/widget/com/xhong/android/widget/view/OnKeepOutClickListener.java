// A small stand-in for the com.xhong.android.widget library, written for this project.
package com.xhong.android.widget.view;

public interface OnKeepOutClickListener {
    void reload();
}
