/*
 * Plays one video file, named by the "path" extra, on a SurfaceView with a seek bar and a
 * play/pause button. The surface callback, seek bar listener and progress task each receive this
 * activity and share its package-private player, flags and views. play(msec) prepares the player
 * synchronously and starts it at msec. onClick toggles pause, and onDestroy stops seek-bar updates
 * and releases the player.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;

import java.io.IOException;

/**
 * 类名 : VideoActivity<br/>
 * 说明 : 视频播放(extras: path 视频文件, title)<br/>
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each message from VideoProgressTask moves the seek bar to the playing position.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Scales the position to the bar's range, e.g. 30000 ms of a 120000 ms video on a bar
            // with max 100 gives 30000 * 100 / 120000 = 25.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                seekBar.setProgress(mediaPlayer.getCurrentPosition() * seekBar.getMax() / mediaPlayer.getDuration());
        }
    };
    final Runnable progressRunnable = new VideoProgressTask(this);
    boolean updating;
    MediaPlayer mediaPlayer;
    boolean paused;
    boolean stopped;
    boolean seekDisabled;
    int savedPosition;
    SeekBar seekBar;
    View playButton;
    private SurfaceView surfaceView;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        path = getIntent().getStringExtra("path");
        getActionBar().setTitle(getIntent().getStringExtra("title"));

        surfaceView = (SurfaceView) findViewById(R.id.sv_video);
        seekBar = (SeekBar) findViewById(R.id.sb_progress);
        playButton = findViewById(R.id.btn_play);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        playButton.setOnClickListener(this);
    }

    /**
     * 功能:从msec毫秒处播放视频文件<br/>
     */
    void play(int msec) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // reset returns a used player to its idle state, which setDataSource requires.
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            // prepare blocks until the file is ready; an IOException skips the flag updates below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Seeks only for a positive start, so play(0) starts from the beginning.
            if (msec > 0)
                mediaPlayer.seekTo(msec);
            updating = true;
            paused = false;
            seekDisabled = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            playButton.setBackgroundResource(R.drawable.btn_play);
        } else if (paused) {
            mediaPlayer.start();
            paused = false;
            playButton.setBackgroundResource(R.drawable.btn_pause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updating = false;
        // Drops pending messages and callbacks so that no seek-bar update runs after the player is
        // released.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that the null checks in handler and onClick skip the released player.
            mediaPlayer = null;
        }
    }

}
