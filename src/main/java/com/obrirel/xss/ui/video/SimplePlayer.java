/*
 * A non-full-screen variant of PlayVideoActivity that uses its own layout and shows the PLAY_TITLE
 * extra in a title view.
 */
package com.obrirel.xss.ui.video;

import android.os.Bundle;
import android.widget.TextView;

import com.obrirel.xss.R;

/**
 * 课件视频播放：顶部标题栏显示 "PLAY_TITLE"，下面播放 "PLAY_URL"。
 */
public class SimplePlayer extends PlayVideoActivity {

    public static final String PLAY_TITLE = "PLAY_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tv_play_title);
        // Runs after the parent's onCreate, even when that finished the activity for a missing
        // URL. The null check covers a layout without the title view.
        if (tvTitle != null) {
            tvTitle.setText(getIntent().getStringExtra(PLAY_TITLE));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
