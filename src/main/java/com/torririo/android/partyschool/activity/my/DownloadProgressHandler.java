/*
 * Handler that switches the owning activity's cover view: what 0 and what 1 call hideProgress with
 * different arguments, while other codes, a null message or a null view do nothing.
 */
package com.torririo.android.partyschool.activity.my;

import android.os.Handler;
import android.os.Message;

    class DownloadProgressHandler extends Handler {
        final DownLoadCourseActivity activity;

        DownloadProgressHandler(DownLoadCourseActivity activity){
            this.activity=activity;
        }
        @Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 0:
					if (activity.keepOutView != null) {
						activity.keepOutView.hideProgress(false, 0);
					}
					break;
				case 1:
					if (activity.keepOutView != null) {
						// Same call the list handler makes when the download list is empty.
						activity.keepOutView.hideProgress(true, 2, false);
					}
					break;
				}
			}
		}
    }
