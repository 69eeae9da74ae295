// A small stand-in for the com.xhong.android.widget library's CustomDialog, written for this project.
package com.xhong.android.widget.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog without a title bar. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
