/*
 * Dialog confirm handler that removes one course through the owning activity and then signals its
 * delayHandler.
 */
package com.torririo.android.partyschool.activity.my;

import com.xhong.android.widget.view.dialog.CustomDialog;
import com.xhong.android.widget.view.dialog.OnDialogClickListener;

/**
 * Deletes one course's files and rows, then delayHandler refreshes the list and closes the
 * dialog. The list is reloaded from the database, so position is not needed.
 */
class DeleteCourseListener implements OnDialogClickListener {
	final DownLoadCourseActivity activity;
	private final String courseId;

	DeleteCourseListener(DownLoadCourseActivity activity, String courseId, int position){
		this.activity = activity;
		this.courseId = courseId;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		activity.deleteCourseData(courseId);
		// The message is queued only after the deletion finishes, so whatever it triggers already
		// sees the course gone.
		activity.delayHandler.sendEmptyMessage(0);
	}
}
