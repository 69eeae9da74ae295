/*
 * Click listener for a confirmation dialog: it cancels that dialog, puts a cancelable "connecting
 * to server" loading dialog into the activity's dialog field, the same field DownloadDialogHandler
 * updates and cancels, then starts a ServerConnectThread with itself and the stored name.
 */
package com.torririo.android.partyschool.activity.my;

import com.xhong.android.widget.view.dialog.CustomDialog;
import com.xhong.android.widget.view.dialog.DialogFactory;
import com.xhong.android.widget.view.dialog.OnDialogClickListener;

class ServerConnectDialogListener implements OnDialogClickListener {
        private final String name;
        final DownLoadCourseActivity activity;

        ServerConnectDialogListener(DownLoadCourseActivity activity, String name){
            this.activity=activity;
            this.name = name;
        }



        @Override
		public void onClick(CustomDialog dialog) {
			dialog.cancel();
			activity.dialog = DialogFactory.createLoadingDialog(activity, "正在连接服务器...");
			activity.dialog.setCancelable(true);
			activity.dialog.show();
			new ServerConnectThread(this, name).start();
		}
	}
