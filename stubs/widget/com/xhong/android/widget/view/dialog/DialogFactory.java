// A small stand-in for the com.xhong.android.widget library's DialogFactory, written for this project.
package com.xhong.android.widget.view.dialog;

import android.content.Context;

public class DialogFactory {

    /** "确定" and "取消"; "确定" calls the listener set with setOnConfirmListener. */
    public static CommonDialog createConfirmDialog(Context context, String message) {
        return new CommonDialog(context, message, CommonDialog.CONFIRM);
    }

    /** Only "确定", which closes the dialog. */
    public static CommonDialog createMessageDialog(Context context, String message) {
        return new CommonDialog(context, message, CommonDialog.MESSAGE);
    }

    /** A spinner and the message, no buttons. */
    public static CommonDialog createLoadingDialog(Context context, String message) {
        return new CommonDialog(context, message, CommonDialog.LOADING);
    }
}
