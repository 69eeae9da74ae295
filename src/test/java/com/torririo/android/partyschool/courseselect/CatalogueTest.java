/*
 * Tests the course catalogue grid on MainActivity: the first page, pull-to-refresh, loading more,
 * the keep-out view after a failure, choosing courses, and destroying the screen while work runs
 * in the background. startMain keeps the ActivityController in a field so a test can pause, stop
 * and destroy the screen later, and it waits until the grid holds the expected count. select turns
 * on selection mode, taps cells and presses OK; the caller then confirms in the latest dialog.
 */
package com.torririo.android.partyschool.courseselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.activity.MainActivity;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.utils.CrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

public class CatalogueTest extends AppTestBase {

    /**
     * Kept so that a test can drive teardown by hand.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private GridView grid;

    private void startMain(int expected) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        grid = main.findViewById(R.id.plvMyCourse);
        waitFor(() -> grid.getAdapter().getCount() == expected);
    }

    private Course course(String courseId) {
        // Returns the first matching row, or null when none matches.
        return DatabaseHelper.getCourseDao().queryForEq("courseId", courseId).stream().findFirst().orElse(null);
    }

    @Test
    public void startShowsTheFirstPageAndTheHub() {
        // App startup has installed CrashHandler and initialised ImageLoader.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(ImageLoader.getInstance().isInited());
        // A row for c99 is seeded before start; the server does not list it, so loading the
        // catalogue removes it.
        Course deleted = new Course();
        deleted.setId(99);
        deleted.setCourseId("c99");
        DatabaseHelper.getCourseDao().create(deleted);

        // The first page holds ten courses, with c12 first.
        startMain(10);
        Course first = (Course) grid.getAdapter().getItem(0);
        assertEquals("c12", first.getCourseId());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("共2个单元", ((TextView) cell.findViewById(R.id.tv_book_number)).getText().toString());
        waitForServedCover(cell.findViewById(R.id.id_item_image));
        assertNull("the server's deleted course leaves the database", course("c99"));
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPage() {
        startMain(10);
        View layout = main.findViewById(R.id.refreshCourse);
        // c12 is deleted locally, and pulling down must bring it back.
        DatabaseHelper.getCourseDao().delete(course("c12"));
        drag(layout, 100, 50, 400);
        waitFor(() -> course("c12") != null);

        // Loading more through the static instance adds the next page, twelve courses in all, with
        // c01 last.
        CourseSelectFragment.instance.onLoadMore(null);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        assertEquals("c01", ((Course) grid.getAdapter().getItem(11)).getCourseId());
    }

    @Test
    public void failedLoadShowsTheKeepOutViewAndATapReloads() {
        // With the server down, the keep-out view shows its no-data text.
        serverDown();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View keepOut = main.findViewById(R.id.keepOutView);
        waitFor(() -> "暂无数据".contentEquals(((TextView) ((android.view.ViewGroup) keepOut).getChildAt(1)).getText()));

        // A new server is started and put in the shared field; a tap on the keep-out view reloads
        // the grid and hides the view.
        server = StandInServer.start();
        keepOut.performClick();
        grid = main.findViewById(R.id.plvMyCourse);
        waitFor(() -> grid.getAdapter().getCount() == 10 && keepOut.getVisibility() == View.GONE);
    }

    private void select(int... positions) {
        main.findViewById(R.id.actionBarRightButton).performClick();
        // Selection mode shows the bottom bar, and the cells are tapped through views newly built
        // by the adapter.
        waitFor(() -> main.findViewById(R.id.llyt_bottom).getVisibility() == View.VISIBLE);
        for (int p : positions) {
            grid.getAdapter().getView(p, null, grid).findViewById(R.id.id_item_image).performClick();
        }
        main.findViewById(R.id.llyt_course_ok).performClick();
    }

    @Test
    public void chosenCoursesLeaveTheGridAndShowInTheHub() {
        signIn("13800000001", "123456");
        startMain(10);
        select(0, 1);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "添加课程成功".equals(ShadowToast.getTextOfLatestToast()));

        // The two chosen courses leave the grid (10 to 8), c12 is marked selected, the bottom bar
        // hides and the hub count reads 2.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(1, course("c12").getIsSelect());
        assertEquals(View.GONE, main.findViewById(R.id.llyt_bottom).getVisibility());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_course_count)).getText().toString());
    }

    @Test
    public void leavingWhileCoursesLoadAndAreAddedDoesNotCrash() throws Exception {
        signIn("13800000001", "123456");
        startMain(10);
        select(0, 1);
        List<Thread> working = new ArrayList<>();
        synchronized (server) { // the app's requests wait until the screen is gone
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            drag(main.findViewById(R.id.refreshCourse), 100, 50, 400);
            // Waits until exactly two threads have a frame in CourseSelectFragment or
            // ChooseCoursesTask, meaning the refresh and the add are both in flight.
            waitFor(() -> {
                working.clear();
                Thread.getAllStackTraces().forEach((thread, stack) -> {
                    if (Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("CourseSelectFragment")
                            || f.getClassName().endsWith("ChooseCoursesTask"))) {
                        working.add(thread);
                    }
                });
                return working.size() == 2;
            });
            // The screen is destroyed while the lock is still held, so both threads go on only
            // after it is gone.
            controller.pause().stop().destroy();
        }
        for (Thread thread : working) {
            thread.join();
        }
        waitFor(() -> true);
        // A crash.log in the files directory would mean a crash occurred once the threads' results
        // came back.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.log").exists());
    }

    @Test
    public void choosingNothingHintsAndAFailedRequestSaysSo() throws Exception {
        startMain(10);
        // Pressing OK with nothing chosen only shows a hint.
        select();
        assertEquals("请选择要添加的课程，按确定选课！", ShadowToast.getTextOfLatestToast());

        // With the server down the add fails and c12 stays unselected.
        serverDown();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        main.findViewById(R.id.llyt_course_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "添加课程失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, course("c12").getIsSelect());

        ShadowToast.reset();
        // A reply that is HTML instead of JSON must also be reported as a failure, and the dialog
        // must close.
        serverAnswers("<html>网关</html>");
        main.findViewById(R.id.llyt_course_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "添加课程失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
