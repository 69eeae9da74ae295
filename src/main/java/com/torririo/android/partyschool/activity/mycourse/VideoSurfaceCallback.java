/*
 * Ties playback to the video surface's lifetime: creating the surface starts playback and the
 * progress loop, and destroying it stops a playing player after remembering its position.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.view.SurfaceHolder;

import com.torririo.android.partyschool.R;

final class VideoSurfaceCallback
        implements SurfaceHolder.Callback {

    final VideoActivity videoActivity;

    VideoSurfaceCallback(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A position saved when the surface was destroyed resumes once, then is reset so the next
        // new surface starts from zero.
        if (videoActivity.savedPosition > 0) {
            videoActivity.play(videoActivity.savedPosition);
            videoActivity.savedPosition = 0;
        } else
            videoActivity.play(0);
        videoActivity.playButton.setBackgroundResource(R.drawable.btn_pause);
        videoActivity.stopped = false;
        // Runs progressRunnable once on a fresh thread rather than posting it to the handler.
        new Thread(videoActivity.progressRunnable).start();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (videoActivity.mediaPlayer.isPlaying()) {
            videoActivity.savedPosition = videoActivity.mediaPlayer.getCurrentPosition();
            videoActivity.mediaPlayer.stop();
        }
    }
}
