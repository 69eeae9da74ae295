/*
 * Handler that, on any message, reloads the activity's download records from the database newest
 * first, refreshes the adapter and cancels the loading dialog, then shows the cover view's empty
 * state when no records remain.
 */
package com.torririo.android.partyschool.activity.my;

import android.os.Handler;
import android.os.Message;

import java.sql.SQLException;

class DownloadListHandler extends Handler {
		final DownLoadCourseActivity activity;

		DownloadListHandler(DownLoadCourseActivity activity){
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			activity.downloadStates.clear();
			try {
				activity.downloadStates.addAll(activity.dlstateDao.queryBuilder().orderBy("downloadTime", false).query());
			} catch (SQLException e) {
				// A failed query is only logged; the list stays cleared, so the empty-state branch
				// below still runs.
				e.printStackTrace();
			}
			activity.adapter.notifyDataSetChanged();
			activity.dialog.cancel();
			if (activity.downloadStates.size() <= 0) {
				activity.keepOutView.showProgress();
				activity.keepOutView.hideProgress(true, 2, false);
			}
		}
	}
