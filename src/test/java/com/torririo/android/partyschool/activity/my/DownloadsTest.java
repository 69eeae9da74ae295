/*
 * Tests the downloaded-course list screen and how DownloadCourse handles failures. The first test
 * downloads two courses, opens DownLoadCourseActivity, drives each row's swipe menu with synthetic
 * touches through menu, answers dialogs with confirm and reads the visible rows with titles. The
 * second test makes fetches fail and checks that the earlier package, its database rows and its
 * files stay intact. Each helper idles the main looper first, so pending UI work is laid out
 * before rows are read or touched.
 */
package com.torririo.android.partyschool.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadsTest extends AppTestBase {

    @Test
    public void downloadAgainGoesOnTopDeleteAndRemoveAllEmptyTheList() throws Exception {
        assertTrue(DownloadCourse.download("c01", "党章导读", null));
        // The short pause gives c02 a later download time, so the newest-first list puts it on
        // top.
        Thread.sleep(5);
        assertTrue(DownloadCourse.download("c02", "党史要览", null));
        DownLoadCourseActivity screen = Robolectric.setupActivity(DownLoadCourseActivity.class);
        ListView list = screen.findViewById(R.id.smlv_listView);
        assertEquals(Arrays.asList("党史要览", "党章导读"), titles(list));

        // Row 1 is c01; menu item 0 downloads it again, after which it moves to the top.
        menu(list, 1, 0); // 重新下载
        confirm();
        waitFor(() -> titles(list).get(0).equals("党章导读"));
        // The progress dialog reaches 100% and is then dismissed.
        assertEquals("正在下载 100%", message(screen.dialog));
        assertFalse(screen.dialog.isShowing());

        // Item 1 on the top row deletes c01, along with its directory and its unit rows.
        menu(list, 0, 1); // 删除
        confirm();
        assertEquals(Collections.singletonList("党史要览"), titles(list));
        assertFalse(DownloadCourse.getCourseDir("c01").exists());
        assertTrue(DatabaseHelper.getCourseUnitDao().queryForEq("courseId", "c01").isEmpty());

        // With no active network, the re-download item shows a dialog instead of starting a
        // download.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu(list, 0, 0);
        assertEquals("未连接网络", message(ShadowDialog.getLatestDialog()));

        // Removing all empties the list, shows the empty message, clears both tables and leaves
        // the download root empty.
        screen.findViewById(R.id.btn_remove_all).performClick();
        confirm();
        assertTrue(titles(list).isEmpty());
        ArrayList<View> empty = new ArrayList<>();
        screen.keepOutView.findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(empty.size() == 1 && empty.get(0).isShown());
        assertEquals(0, DatabaseHelper.getDlstateDao().countOf() + DatabaseHelper.getCourseUnitDao().countOf());
        assertEquals(0, DownloadCourse.getDownloadRoot().list().length);
    }

    @Test
    public void noUrlOrAFailedFetchStoresNothingAndKeepsTheOldPackage() throws Exception {
        assertTrue(DownloadCourse.download("c01", "党章导读", null));
        long time = DatabaseHelper.getDlstateDao().queryForAll().get(0).getDownloadTime();
        // A course with no package URL returns false and stores nothing.
        assertFalse(DownloadCourse.download("c99", "无此课程", null));

        // the school server answers, its package host fails
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to this server gets status 500 with no body.
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        ProxySelector proxies = ProxySelector.getDefault();
        // All HTTP traffic goes through a proxy: paths under /package/ go to the failing server
        // and everything else goes to the usual server's port, so only the package fetch fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                int port = uri.getPath().startsWith("/package/") ? failing.getAddress().getPort() : server.port();
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // The finally block restores the default selector and stops the server even if an assert
        // fails, so later tests are not routed here.
        try {
            assertFalse(DownloadCourse.download("c02", "党史要览", null));
            // Downloading c01 again also fails, and it must leave its earlier package alone.
            assertFalse(DownloadCourse.download("c01", "党章导读", null));
        } finally {
            ProxySelector.setDefault(proxies);
            failing.stop(0);
        }
        // An unchanged download time, one state row, six unit rows, the c01 folder and its video
        // file together show that the old package survived.
        assertEquals(time, DatabaseHelper.getDlstateDao().queryForAll().get(0).getDownloadTime());
        assertEquals(1, DatabaseHelper.getDlstateDao().countOf());
        assertEquals(6, DatabaseHelper.getCourseUnitDao().queryForEq("courseId", "c01").size());
        assertEquals(6, DatabaseHelper.getCourseUnitDao().countOf());
        assertEquals(Collections.singletonList("c01"), Arrays.asList(DownloadCourse.getDownloadRoot().list()));
        assertTrue(new File(DownloadCourse.getCourseDir("c01"), "video/c01-1-1.mp4").isFile());
    }

    /** The titles of the rows on screen, top first. */
    private static List<String> titles(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Only child views, the rows laid out on screen, are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** Swipes row pos open and taps its menu item index. */
    private static void menu(ListView list, int pos, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(pos);
        // Every event uses the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press at x=300 moves to 170, then to 50, and is released: a 250-pixel swipe to the
        // left that opens the row's menu.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 170},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}};
        for (int[] m : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], m[1], y, 0));
        }
        ((ViewGroup) ((ViewGroup) list.getChildAt(pos)).getChildAt(1)).getChildAt(index).performClick();
    }

    private static void confirm() {
        // button1 is the positive button of the latest dialog; idling afterwards lets its effects
        // reach the list.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
