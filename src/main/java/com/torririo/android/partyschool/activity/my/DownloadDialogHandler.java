/*
 * Handler that drives the owning download activity's loading dialog: what 200 cancels the dialog,
 * and what 2000 replaces its message with the String carried in obj.
 */
package com.torririo.android.partyschool.activity.my;

import android.os.Handler;
import android.os.Message;

class DownloadDialogHandler extends Handler {
		final DownLoadCourseActivity activity;

		DownloadDialogHandler(DownLoadCourseActivity activity){
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			String text;
			switch (msg.what) {
			case 200:
				activity.dialog.cancel();
				break;
			case 2000:
				text= (String) msg.obj;
				if(activity.dialog!=null)
					activity.dialog.updateMessage(text);
				break;
			default:
				break;
			}
		}
	}
