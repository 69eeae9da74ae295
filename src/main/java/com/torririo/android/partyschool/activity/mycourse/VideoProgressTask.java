/*
 * Drives a one-second progress loop: each run sends an empty message to the activity's handler,
 * then reschedules progressRunnable while updating stays true.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.os.Message;

class VideoProgressTask
        implements Runnable {

    final VideoActivity videoActivity;

    VideoProgressTask(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public void run() {
        videoActivity.handler.sendMessage(Message.obtain()); // 更新UI
        if (videoActivity.updating)
            videoActivity.handler.postDelayed(videoActivity.progressRunnable, 1000L); // 1s自动更新,这里每一秒更新一下
    }
}
