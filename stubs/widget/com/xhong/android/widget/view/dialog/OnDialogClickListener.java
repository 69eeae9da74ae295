// A small stand-in for the com.xhong.android.widget library, written for this project.
package com.xhong.android.widget.view.dialog;

public interface OnDialogClickListener {
    void onClick(CustomDialog dialog);
}
