/*
 * Handles results for the course-selection fragment on the handler's thread. PubData.OK from
 * ChooseCoursesTask leaves select mode, updates the progress view, refreshes MessageCache and
 * shows a success toast. Message 1 only toggles select mode, and any other value, including the 0
 * posted after an exception, shows a failure toast. Unless the fragment was already destroyed, the
 * current progressDialog is then cancelled.
 */
package com.torririo.android.partyschool.courseselect;

import android.os.Handler;
import android.os.Message;

import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.utils.T;

class CourseSelectHandler extends Handler {
    final CourseSelectFragment fragment;

    CourseSelectHandler(final CourseSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message == null) {//避免空指针
            return;
        }
        if (fragment.courses == null) {// the fragment was destroyed while the request ran
            return;
        }
        switch (message.what) {
            case PubData.OK:
                // Leaving select mode installs a new adapter over the list the task already
                // trimmed, which redraws the grid.
                fragment.toggleSelectMode();

                if (fragment.courses.size() > 0) {
                    fragment.keepOutView.hideProgress(
                            false, fragment.loadState);
                } else {
                    // With no courses left, the view gets the same hideProgress call that
                    // onPostExecute makes for an empty list.
                    fragment.keepOutView.showProgress();
                    fragment.keepOutView.hideProgress(true, 2);
                }

                // The refresh runs only while a MessageCache instance is set.
                if (MessageCache.instance != null) {
                    MessageCache.instance.refresh();
                }

                T.showShort(fragment.getActivity(), "添加课程成功");
                break;
            case 1:
                fragment.toggleSelectMode();
                break;
            default:
                T.showShort(fragment.getActivity(), "添加课程失败");
                break;
        }
        // Runs after each message type, so the loading dialog closes on failure as well as on
        // success.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.cancel();
        }
    }
}
