/*
 * Robolectric tests of MainActivity's "my" tab. Each row must start its screen, and the About and
 * Q&A screens must show their expected content. WebContentActivity must load the school site, show
 * an error overlay, reload on tap, hide the overlay once the page finishes, and accept a
 * pull-to-refresh only when no refresh is already under way.
 */
package com.torririo.android.partyschool.activity.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.activity.MainActivity;
import com.torririo.android.partyschool.activity.my.AboutActivity;
import com.torririo.android.partyschool.activity.my.DownLoadCourseActivity;
import com.torririo.android.partyschool.activity.my.UserActiveActivity;
import com.torririo.android.partyschool.activity.serve.QuestionAndAnsweringActivity;
import com.torririo.android.partyschool.activity.serve.SearchActivity;
import com.torririo.android.partyschool.client.PubData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HubTest extends AppTestBase {

    private MainActivity main;

    /**
     * Robolectric records started activities instead of launching them, so this returns the
     * recorded intent, or null if the click started nothing.
     */
    private Intent open(int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // The right action-bar button must be hidden on this tab.
        assertEquals(View.GONE, main.findViewById(R.id.actionBarRightButton).getVisibility());
        int[] rows = {R.id.rlly_search, R.id.rlly_download, R.id.rlly_active, R.id.rlly_question, R.id.rlly_about};
        Class<?>[] screens = {SearchActivity.class, DownLoadCourseActivity.class, UserActiveActivity.class,
                QuestionAndAnsweringActivity.class, AboutActivity.class};
        // rows and screens are paired by index, so a new row needs an entry at the same position
        // in both arrays.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), open(rows[i]).getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Relies on layout order: the page is the content root's first child, and its first child
        // is the TextView holding app_name.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());

        QuestionAndAnsweringActivity qa = Robolectric.buildActivity(QuestionAndAnsweringActivity.class).setup().get();
        ListView list = qa.findViewById(R.id.list_view);
        assertEquals(5, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row whose tv_title holds the first
        // item.
        assertEquals("aaaa", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void schoolSiteLoadsShowsErrorsReloadsAndRefreshes() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = open(R.id.rlly_website);
        // Built from the hub's intent, so WebContentActivity receives whatever that row put in it.
        ActivityController<WebContentActivity> page = Robolectric.buildActivity(WebContentActivity.class, intent).setup();
        WebContentActivity web = page.get();
        WebView view = web.findViewById(R.id.wv_web_comtent);
        assertEquals("党校网站", web.getActionBar().getTitle());
        assertEquals(PubData.ZSDX_BASE_URL, shadowOf(view).getLastLoadedUrl());

        // Error code -2 with a failing URL should put the retry text into keepOutView's second
        // child.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", PubData.ZSDX_BASE_URL);
        assertEquals("加载失败，点击重试", ((TextView) web.keepOutView.getChildAt(1)).getText().toString());
        // Loading about:blank first means the next assertion proves the tap reloaded the site,
        // rather than seeing the earlier load.
        view.loadUrl("about:blank");
        web.keepOutView.performClick();
        assertEquals(PubData.ZSDX_BASE_URL, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, PubData.ZSDX_BASE_URL);
        // Runs the tasks that fall due within one second of simulated time, which hiding
        // keepOutView needs.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, web.keepOutView.getVisibility());

        // Blanks the page again so the refresh's own load of the site can be observed.
        view.loadUrl("about:blank");
        pullOnThePage(web);
        assertEquals(true, web.refreshing);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        assertEquals(PubData.ZSDX_BASE_URL, shadowOf(view).getLastLoadedUrl());
        // No onPageFinished follows the first pull, so refreshing is still true and the second
        // pull must change nothing.
        view.loadUrl("about:blank");
        pullOnThePage(web);
        assertEquals("a pull before the page finishes is ignored", "about:blank", shadowOf(view).getLastLoadedUrl());
        // Taking the activity through pause, stop and destroy must end up calling destroy on its
        // WebView.
        page.pause().stop().destroy();
        assertTrue("leaving the page ends its loading", shadowOf(view).wasDestroyCalled());
    }

    /** A 300 px pull down on the page, sent through the window as a finger's touches arrive. */
    private static void pullOnThePage(WebContentActivity web) {
        // The layout's window position anchors the drag 100 px right of its left edge, from 50 px
        // to 350 px below its top: a 300 px pull.
        int[] at = new int[2];
        web.refreshLayout.getLocationInWindow(at);
        // Sent to the decor view so the touches pass through normal window dispatch, not straight
        // to the refresh layout.
        drag(web.getWindow().getDecorView(), at[0] + 100, at[1] + 50, at[1] + 350);
    }
}
