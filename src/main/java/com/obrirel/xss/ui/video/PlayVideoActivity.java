/*
 * Plays the video at the URL passed in the PLAY_URL extra in a VideoView with the standard media
 * controller. onCreate hides the action bar, goes full screen if isFullScreen says so, and sets
 * the layout chosen by getLayoutId. When the URL is empty, it shows a message and finishes at
 * once. Otherwise playback starts as soon as the player reports it is prepared. Subclasses change
 * the layout and the full-screen choice through the two protected hooks, while onPause and
 * onDestroy pause and stop the player.
 */
package com.obrirel.xss.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.xss.R;
import com.obrirel.xss.utils.ToastHelper;

/**
 * 全屏播放 "PLAY_URL" 的视频（系统 VideoView），返回键或左上角返回结束页面。
 */
public class PlayVideoActivity extends AppCompatActivity {

    public static final String PLAY_URL = "PLAY_URL";

    /**
     * Stays null when onCreate returns early for a missing URL, which is why onPause and onDestroy
     * check it.
     */
    protected VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The layout comes from the hook, so any layout returned must contain tv_play_back and
        // vv_play_video for the lookups below.
        setContentView(getLayoutId());

        findViewById(R.id.tv_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra(PLAY_URL);
        if (TextUtils.isEmpty(url)) {
            ToastHelper.toastShortMessage(getString(R.string.video_play_no_url));
            finish();
            return;
        }

        mVideoView = findViewById(R.id.vv_play_video);
        MediaController controller = new MediaController(this);
        // Anchoring places the controller's playback bar relative to the video view.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastHelper.toastShortMessage(getString(R.string.video_play_failed));
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // The URI is set last so both listeners are in place before preparation can begin.
        mVideoView.setVideoURI(Uri.parse(url));
    }

    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
