/*
 * Background job that sends the fragment's selected id string to the server. On PubData.OK it
 * marks each selected course as chosen in the local database and removes it from the fragment's
 * list. It then posts the returned state to the fragment's handler on its own thread.
 */
package com.torririo.android.partyschool.courseselect;

import android.os.Message;

import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.Course;

class ChooseCoursesTask implements Runnable {
    final CourseSelectFragment fragment;

    public ChooseCoursesTask(final CourseSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            int state = JsonClient.chooseCoursesByIds(fragment.selectedIds);

            if (state == PubData.OK) {
                for (Course course : CourseSelectFragment.selectedCourses) {
                    // isSelect 1 is the value the fragment's logged-in queries exclude, so these
                    // courses stop being listed after later reloads too.
                    course.setIsSelect(1);
                    DatabaseHelper.getCourseDao().update(course);
                    // The list changes off the handler's thread; the grid shows it once the
                    // handler's toggleSelectMode installs a new adapter over the same list.
                    fragment.courses.remove(course);
                }
            }

            // Every state is posted, so the dialog closes; an exception posts 0, a failure.
            Message msg = fragment.handler.obtainMessage();
            msg.what = state;
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(0);
        }
    }
}
