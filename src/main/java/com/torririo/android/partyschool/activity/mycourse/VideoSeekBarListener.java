/*
 * Moves the activity's media player to the seek bar's position when the user lets go of the bar;
 * dragging itself does nothing.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.widget.SeekBar;

final class VideoSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {

    final VideoActivity videoActivity;

    VideoSeekBarListener(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // When there is no player, a player that is neither playing nor paused, or seekDisabled is
        // set, the bar snaps back to zero.
        if (videoActivity.mediaPlayer == null || (!videoActivity.mediaPlayer.isPlaying() && !videoActivity.paused) || videoActivity.seekDisabled) {
            videoActivity.seekBar.setProgress(0);
        } else {
            // Scales progress to milliseconds, e.g. duration 200000 with progress 25 of max 100
            // gives 50000; multiplying before dividing keeps integer precision.
            int position = (videoActivity.mediaPlayer.getDuration() * videoActivity.seekBar.getProgress()) / videoActivity.seekBar.getMax();
            videoActivity.mediaPlayer.seekTo(position);
        }
    }
}
