/*
 * Runs when the add-course confirmation is accepted. It closes the dialog, builds a
 * comma-separated id string from the static selected list and stores it on the fragment. It then
 * shows a cancelable loading dialog and starts ChooseCoursesTask on a new thread, which reads that
 * string.
 */
package com.torririo.android.partyschool.courseselect;

import android.text.TextUtils;

import com.torririo.android.partyschool.model.Course;
import com.xhong.android.widget.view.dialog.CustomDialog;
import com.xhong.android.widget.view.dialog.DialogFactory;
import com.xhong.android.widget.view.dialog.OnDialogClickListener;

class AddConfirmListener implements OnDialogClickListener {
    final CourseSelectFragment fragment;

    AddConfirmListener(final CourseSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final CustomDialog dialog) {

        dialog.cancel();

        // Reset first so ids from an earlier confirmation are not appended to.
        fragment.selectedIds = "";
        for (Course course : CourseSelectFragment.selectedCourses) {
            fragment.selectedIds += (course.getCourseId() + ",");
        }
        if (!TextUtils.isEmpty(fragment.selectedIds)) {

            // Drops the trailing comma: ids 3 and 7 give "3,7," and then "3,7". This happens only
            // when the first comma is not at index 0.
            int commaIndex = fragment.selectedIds.indexOf(",");

            if (commaIndex > 0) {
                fragment.selectedIds = fragment.selectedIds.substring(0, fragment.selectedIds.length() - 1);
            }
        }

        // Replaces the confirm dialog held in progressDialog, so the handler later cancels this
        // loading dialog instead.
        fragment.progressDialog = DialogFactory.createLoadingDialog(fragment.getActivity(), "正在添加课程,请稍候...");
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.show();
        // The task reads fragment.selectedIds, so the string must be complete before the thread
        // starts.
        new Thread(new ChooseCoursesTask(fragment)).start();
    }
}
