/*
 * Plays one audio stream named by the "url" extra under a title bar that shows the "title" extra.
 * BaseActivity runs initView, then initEvents, then initData, so the click listener is set before
 * the player exists, but all three run within onCreate, before any click can arrive. Playback
 * starts by itself in onPrepared, which also enables the button. Clicks then toggle between pause
 * and resume, and onDestroy frees the player.
 */
package com.gartenix.liugang.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.utils.util.LogUtils;
import com.gartenix.liugang.view.TitleBar;

import java.io.IOException;

/**
 * 音频播放：标题 + 播放/暂停
 */
public class PlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private Button playToggle;

    @Override
    public int getContentView() {
        return R.layout.activity_play;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getIntent().getStringExtra("title"));
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playToggle = (Button) findViewById(R.id.play_toggle);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying picks the direction, and the new label names the action the next click
                // will perform.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playToggle.setText(R.string.play_start);
                } else {
                    mediaPlayer.start();
                    playToggle.setText(R.string.play_pause);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("url"));
            // Preparing asynchronously keeps the stream fetch off the main thread; onPrepared
            // fires once the player is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failed setDataSource is only logged, so onPrepared never runs and playback never
            // starts.
            LogUtils.e("PlayActivity", e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playToggle.setEnabled(true);
        playToggle.setText(R.string.play_pause);
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // release frees the player's native resources, which would otherwise stay held after
            // the screen closes.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Callers pass title before url, the reverse of PlayVideoActivity.start.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
