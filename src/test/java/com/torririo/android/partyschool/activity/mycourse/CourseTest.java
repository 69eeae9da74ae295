/*
 * Tests the course detail, chapter point and video screens. The first test downloads c01 from the
 * detail screen, collapses and expands its unit tree, then follows the chapter icon into
 * ChapterPointActivity and a point into VideoActivity, building each screen from the intent the
 * previous one started. The second test fires the SurfaceView callbacks by hand and registers the
 * file's length with ShadowMediaPlayer, so play, pause, seek and resume can be checked.
 */
package com.torririo.android.partyschool.activity.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.client.DownloadCourse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class CourseTest extends AppTestBase {

    @Test
    public void detailDownloadsTheCourseAndItsTreeOpensPointsAndVideos() {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("title", "党章导读").putExtra("cId", "c01")).setup().get();
        View button = detail.findViewById(R.id.btn_download);
        assertEquals("党章导读", detail.getActionBar().getTitle());
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        ListView tree = detail.findViewById(R.id.lv_tree);
        // The tree fills only after the download completes.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        // Six rows when fully expanded; collapsing the first chapter leaves four, so that chapter
        // holds two points.
        assertEquals(6, tree.getAdapter().getCount());
        // Once downloaded, the button hides and the progress text stays at 100%.
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("正在下载 100%", ((TextView) detail.findViewById(R.id.tv_download_progress)).getText().toString());

        // a row tap collapses the chapter's points and a second one shows them again
        tree.performItemClick(null, 0, 0);
        assertEquals(4, tree.getAdapter().getCount());
        tree.performItemClick(null, 0, 0);
        assertEquals(6, tree.getAdapter().getCount());

        // job 5: the first chapter's type icon opens its points
        shadowOf(Looper.getMainLooper()).idle();
        tree.getChildAt(0).findViewById(R.id.id_treenode_type).performClick();
        Intent chapter = shadowOf(detail).getNextStartedActivity();
        assertEquals("c01-1", chapter.getStringExtra("id"));
        // The intent carries the chapter id and its parent unit, which the points screen is built
        // from.
        assertEquals("0", chapter.getStringExtra("parentUnit"));
        ChapterPointActivity points = Robolectric.buildActivity(ChapterPointActivity.class, chapter).setup().get();
        ListView list = points.findViewById(R.id.lv_points);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());

        // The second point, at position 1, opens VideoActivity with the path of its downloaded
        // file, which must exist on disk.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent video = shadowOf(points).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        String path = video.getStringExtra("path");
        assertTrue(path, path.endsWith("c01-1-2.mp4") && new File(path).isFile());
    }

    @Test
    public void videoPlaysPausesSeeksAndResumesOnARecreatedSurface() {
        String path = new File(DownloadCourse.getCourseDir("c01"), "video/c01-1-1.mp4").getAbsolutePath();
        // the device's decoder: the shadow player knows the file's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(120000, 0));
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("path", path).putExtra("title", "第1章第1节")).setup().get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.sv_video)).getFakeSurfaceHolder();
        SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
        // Playback starts only once a surface exists, so the test fires surfaceCreated itself.
        callback.surfaceCreated(holder);
        assertTrue(video.mediaPlayer.isPlaying());

        // The play button toggles between pause and play.
        video.playButton.performClick();
        assertFalse(video.mediaPlayer.isPlaying());
        video.playButton.performClick();
        assertTrue(video.mediaPlayer.isPlaying());

        // a tap in the middle of the seek bar goes to half the length
        SeekBar bar = video.seekBar;
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A tap at half the bar's width seeks to about half of the 120000 ms length, around 60000,
        // hence the 50000–70000 window.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int seeked = video.mediaPlayer.getCurrentPosition();
        assertTrue("at " + seeked, seeked > 50000 && seeked < 70000);

        // Advancing the clock five seconds lets playback and the bar's progress move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(bar.getProgress() > 50);
        // Destroying and recreating the surface must resume playback from at least seeked + 5000
        // ms, not from the start.
        callback.surfaceDestroyed(holder);
        callback.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.mediaPlayer.isPlaying());
        assertTrue("resumed at " + video.mediaPlayer.getCurrentPosition(),
                video.mediaPlayer.getCurrentPosition() >= seeked + 5000);
    }
}
