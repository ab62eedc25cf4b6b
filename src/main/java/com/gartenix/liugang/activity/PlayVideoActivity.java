/*
 * Plays the video at the "url" extra in a VideoView fitted with the stock MediaController, under a
 * title bar that shows the "title" extra. Playback is requested in initData right after the URI is
 * set, and it is stopped in onDestroy.
 */
package com.gartenix.liugang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gartenix.liugang.R;
import com.gartenix.liugang.base.BaseActivity;
import com.gartenix.liugang.view.TitleBar;

/**
 * 视频播放：VideoView 播放地址
 */
public class PlayVideoActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    public int getContentView() {
        return R.layout.activity_play_video;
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
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the underlying player so the media does not keep running after the
        // screen closes.
        videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Argument order is url then title, unlike PlayActivity.start, which takes title first.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
