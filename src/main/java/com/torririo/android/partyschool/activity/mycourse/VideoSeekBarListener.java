package com.torririo.android.partyschool.activity.mycourse;

import android.widget.SeekBar;

final class VideoSeekBarListener
        implements SeekBar.OnSeekBarChangeListener {

    final VideoActivity videoActivity;

    VideoSeekBarListener(VideoActivity videoactivity) {
        super();
        videoActivity = videoactivity;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        // Resets the bar to 0 when there is no player, when it is neither playing nor paused, or
        // when seeking is disabled.
        if (videoActivity.mediaPlayer == null || (!videoActivity.mediaPlayer.isPlaying() && !videoActivity.paused) || videoActivity.seekDisabled) {
            videoActivity.seekBar.setProgress(0);
        } else {
            // Maps bar progress to milliseconds. For example, a duration of 120000 with progress
            // 50 of max 100 gives 60000.
            int i = (videoActivity.mediaPlayer.getDuration() * videoActivity.seekBar.getProgress()) / videoActivity.seekBar.getMax();
            videoActivity.mediaPlayer.seekTo(i);
        }
    }
}
