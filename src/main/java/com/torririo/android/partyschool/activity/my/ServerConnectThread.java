/*
 * Background thread that repeats one course's download, using the title stored in its download
 * row, and reports the outcome to the activity's two handlers.
 */
package com.torririo.android.partyschool.activity.my;

import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.model.DownLoadState;

import java.util.Collections;
import java.util.List;

/**
 * Downloads the course again. Progress and the end go to the activity's updateHandler, then
 * delayHandler refreshes the list; a failure stays readable in the dialog for a second first.
 */
class ServerConnectThread extends Thread {
	final ServerConnectDialogListener listener;
	private final String courseId;

	ServerConnectThread(ServerConnectDialogListener listener, String courseId){
		this.listener = listener;
		this.courseId = courseId;
	}

	@Override
	public void run() {
		DownLoadCourseActivity activity = listener.activity;
		List<DownLoadState> states = activity.dlstateDao.queryForFieldValuesArgs(
				Collections.<String, Object>singletonMap("courseId", courseId));
		// With no stored row the title is null, and DownloadCourse.download then saves null as the
		// course title.
		String title = states.size() > 0 ? states.get(0).getCourseTitle() : null;
		if (DownloadCourse.download(courseId, title, activity.updateHandler)) {
			activity.updateHandler.sendEmptyMessage(200);
			activity.delayHandler.sendEmptyMessage(0);
		} else {
			// Uses code 2000, the same code DownloadCourse sends progress text with, so the
			// failure text arrives like a progress message.
			activity.updateHandler.obtainMessage(2000, "下载失败").sendToTarget();
			activity.delayHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
