/*
 * Tests SearchActivity: the search helper builds the screen, types a keyword and presses search.
 * The tests check that the keyword is trimmed, that empty input only shows a hint, and that
 * matching courses are listed and stored. They also check that a row opens the course detail, that
 * no match shows the keep-out message, and that back dismisses the progress dialog.
 */
package com.torririo.android.partyschool.activity.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.activity.mycourse.CourseDetailActivity;
import com.torririo.android.partyschool.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    private SearchActivity search(String keyword) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(keyword);
        activity.findViewById(R.id.llyt_btn_search).performClick();
        return activity;
    }

    @Test
    public void keywordListsTheMatchingCoursesAndAnItemOpensItsDetail() {
        // A keyword with spaces around it still matches.
        SearchActivity activity = search(" 党章 ");
        ListView list = activity.findViewById(R.id.plvMyCourse);
        // Results are ready once the progress dialog closes.
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("only the title match is listed", 1, list.getAdapter().getCount());
        // Only one course is listed, yet two course rows are stored after the search.
        assertEquals(2, DatabaseHelper.getCourseDao().countOf());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("共2个单元", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        waitForServedCover(row.findViewById(R.id.iv_icon));

        // Tapping the row opens CourseDetailActivity with the course id as cId.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c01", intent.getStringExtra("cId"));
    }

    @Test
    public void emptyKeywordHintsNoMatchShowsTheKeepOutAndBackCancels() {
        // A keyword of only spaces counts as empty and just shows a hint.
        search("  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        SearchActivity none = search("没有这门课");
        ViewGroup keepOut = none.findViewById(R.id.keepOutView);
        waitFor(() -> keepOut.getVisibility() == View.VISIBLE);
        // Child 1 of the keep-out view carries its message text.
        assertEquals("没有找到相关内容", ((TextView) keepOut.getChildAt(1)).getText().toString());

        none.progressDialog.show();
        // Back pressed while loading dismisses the progress dialog.
        none.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(none.progressDialog.isShowing());
    }
}
