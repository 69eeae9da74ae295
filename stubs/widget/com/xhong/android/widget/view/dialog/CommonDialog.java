// A small stand-in for the com.xhong.android.widget library's CommonDialog, written for this project.
package com.xhong.android.widget.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A message (id android.R.id.message) with, for a confirm dialog, "确定" (android.R.id.button1) and
 * "取消" (android.R.id.button2), for a message dialog only "确定", for a loading dialog a spinner
 * and no buttons. "确定" calls the confirm listener, or cancels the dialog when there is none.
 */
public class CommonDialog extends CustomDialog {

    static final int CONFIRM = 0, MESSAGE = 1, LOADING = 2;

    private final TextView messageView;
    private OnDialogClickListener listener;

    CommonDialog(Context context, String message, int kind) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        if (kind == LOADING) {
            root.addView(new ProgressBar(context));
        }
        messageView = new TextView(context);
        messageView.setId(android.R.id.message);
        messageView.setText(message);
        root.addView(messageView);
        if (kind != LOADING) {
            LinearLayout buttons = new LinearLayout(context);
            addButton(buttons, android.R.id.button1, "确定").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(CommonDialog.this);
                    } else {
                        cancel();
                    }
                }
            });
            if (kind == CONFIRM) {
                addButton(buttons, android.R.id.button2, "取消").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
            root.addView(buttons);
        }
        setContentView(root);
    }

    private static Button addButton(LinearLayout buttons, int id, String text) {
        Button button = new Button(buttons.getContext());
        button.setId(id);
        button.setText(text);
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void updateMessage(String message) {
        messageView.setText(message);
    }

    public CommonDialog setOnConfirmListener(OnDialogClickListener listener) {
        this.listener = listener;
        return this;
    }
}
