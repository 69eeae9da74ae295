/*
 * Dialog confirm handler that removes every course in the activity's downloadStates list and then
 * signals delayHandler once.
 */
package com.torririo.android.partyschool.activity.my;

import com.torririo.android.partyschool.model.DownLoadState;
import com.xhong.android.widget.view.dialog.CustomDialog;
import com.xhong.android.widget.view.dialog.OnDialogClickListener;

/**
 * Deletes every listed course's files and rows, then delayHandler refreshes the list and closes
 * the dialog.
 */
class ResetAllListener implements OnDialogClickListener {
	final DownLoadCourseActivity activity;

	ResetAllListener(DownLoadCourseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		// With an empty downloadStates list nothing is deleted, but the message below is still
		// sent.
		for (DownLoadState state : activity.downloadStates) {
			activity.deleteCourseData(state.getCourseId());
		}
		activity.delayHandler.sendEmptyMessage(0);
	}
}
