/*
 * Records short AMR voice clips and keeps them in a list. Tapping a clip toggles its selection and
 * plays it, and the selected clips are returned to the caller. Recording and playback are kept
 * apart: starting a recording stops playback, and list taps are ignored while recording. mRecorder
 * serves as the "is recording" flag. mRecordFile is set only between a successful start and the
 * matching stop. Leaving the screen stops both, so a clip recorded up to that point is still added
 * to the list.
 */
package com.obrirel.xss.ui.audio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirel.xss.R;
import com.obrirel.xss.adapter.AudioRecAdapter;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.logic.callback.ICommonCallback;
import com.obrirel.xss.model.AudioRecBean;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.RecordCountTimer;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 录音页面：录音（最长60秒），列表里点一条试听并勾选/取消勾选，点删除删掉文件。
 * 点完成把勾选的录音以 "AUDIO_LIST"（ArrayList<AudioRecBean>）返回，RESULT_OK。
 */
public class AudioRecordActivity extends BaseActivity implements ICommonCallback.IAudioCtrlCallback {
    private static final String TAG = "AudioRecordActivity";

    public static final String AUDIO_LIST = "AUDIO_LIST";

    private static final int MAX_RECORD_MS = 60000;
    /**
     * Matched in onRequestPermissionsResult. Results for any other request code are passed to
     * super only.
     */
    private static final int REQ_RECORD_AUDIO = 1;

    private TextView tvCount;
    private ProgressBar pbRecord;
    private Button btnRecord;

    private AudioRecAdapter mAdapter;

    private MediaRecorder mRecorder;
    private File mRecordFile;
    private RecordCountTimer mTimer;

    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);

        tvCount = findViewById(R.id.tv_audio_count);
        pbRecord = findViewById(R.id.pb_audio_record);
        btnRecord = findViewById(R.id.btn_audio_record);

        RecyclerView rvAudio = findViewById(R.id.rv_audio_rec);
        rvAudio.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioRecAdapter();
        rvAudio.setAdapter(mAdapter);

        findViewById(R.id.tv_audio_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_audio_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single button toggles recording: a live recorder means stop, otherwise start
                // once permission is held.
                if (mRecorder != null) {
                    stopRecord();
                } else {
                    checkPermissionAndRecord();
                }
            }
        });
    }

    private void checkPermissionAndRecord() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startRecord();
        } else {
            // If the user grants the permission, recording starts later from
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQ_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_RECORD_AUDIO) {
            // An empty result array means the request was interrupted, and it is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            } else {
                ToastHelper.toastShortMessage(getString(R.string.audio_record_no_permission));
            }
        }
    }

    private void startRecord() {
        stopPlay();
        String name = "rec_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".amr";
        // The name is appended directly, so the directory path returned must already end with a
        // separator.
        mRecordFile = new File(AppUtils.getXssFilePath(this, "Audio") + name);
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder must be configured in this order: source, output format, encoder, output
        // file, then prepare and start. Another order throws IllegalStateException.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, "start record failed: " + e);
            // On any failure the recorder and the partial file are discarded. mRecorder stays
            // null, so the button still means "start".
            recorder.release();
            mRecordFile.delete();
            mRecordFile = null;
            ToastHelper.toastShortMessage(getString(R.string.audio_record_failed));
            return;
        }
        // Stored only after start succeeds, so a non-null mRecorder always means a recording is
        // running.
        mRecorder = recorder;
        btnRecord.setText(R.string.audio_record_stop);

        // 倒计时显示剩余秒数，到时自动停止
        mTimer = new RecordCountTimer(MAX_RECORD_MS, 1000, tvCount, pbRecord, R.string.audio_record_hint);
        // When the countdown runs out, stopRecord ends the clip just as a button tap would.
        mTimer.setOnFinishCallback(new RecordCountTimer.IOnFinishListener() {
            @Override
            public void onCountFinish() {
                stopRecord();
            }
        });
        mTimer.start();
    }

    /**
     * 停止录音；录到内容的文件加入列表（默认勾选），否则删掉。
     */
    private void stopRecord() {
        // Returns at once when nothing is recording, so onDone and onPause can call it
        // unconditionally.
        if (mRecorder == null) {
            return;
        }
        boolean ok;
        try {
            mRecorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            // 录音太短时 stop 会抛异常，文件无效
            ok = false;
        }
        // The recorder is released whether or not stop succeeded. It is then nulled so the next
        // tap starts a new recording.
        mRecorder.release();
        mRecorder = null;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        tvCount.setEnabled(true);
        tvCount.setText(R.string.audio_record_hint);
        pbRecord.setProgress(0);
        btnRecord.setText(R.string.audio_record_start);

        // A clip whose stop failed, or whose file is missing, is deleted and never reaches the
        // list.
        if (ok && mRecordFile.exists()) {
            AudioRecBean bean = new AudioRecBean();
            bean.setFilePath(mRecordFile.getAbsolutePath());
            bean.setSelected(true);
            mAdapter.addAudioRec(bean);
        } else {
            mRecordFile.delete();
            ToastHelper.toastShortMessage(getString(R.string.audio_record_failed));
        }
        mRecordFile = null;
    }

    private void onDone() {
        stopRecord();
        // Selected clips are collected in list order. Unselected clips are left out, but their
        // files stay on disk.
        ArrayList<AudioRecBean> selected = new ArrayList<>();
        for (AudioRecBean bean : mAdapter.getAudioRecList()) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        // With nothing selected the screen stays open and no result is set.
        if (selected.isEmpty()) {
            ToastHelper.toastShortMessage(getString(R.string.audio_record_none_selected));
            return;
        }
        Intent data = new Intent();
        // The list is stored as a Serializable extra, which requires AudioRecBean to be
        // Serializable.
        data.putExtra(AUDIO_LIST, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private void play(String path) {
        // Only one clip plays at a time, because the previous player is stopped and released
        // first.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // When playback ends the player releases itself and clears mPlayer.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.prepare();
            player.start();
            // mPlayer is set only after start succeeds. A player that fails is released here and
            // never stored.
            mPlayer = player;
        } catch (Exception e) {
            Log.d(TAG, "play failed: " + e);
            player.release();
            ToastHelper.toastShortMessage(getString(R.string.audio_record_play_failed));
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException if the player is not in a stoppable state. The
                // exception is ignored because release follows anyway.
                mPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 点一条录音：切换勾选，并试听。
     */
    @Override
    public void onSelected(int position, AudioRecBean audioRecBean) {
        // Taps are ignored while recording, so playback never overlaps a recording.
        if (audioRecBean == null || mRecorder != null) {
            return;
        }
        // Each tap flips the selection and also plays the clip. For example, a new clip starts
        // selected and becomes unselected on its first tap.
        audioRecBean.setSelected(!audioRecBean.isSelected());
        mAdapter.notifyDataSetChanged();
        play(audioRecBean.getFilePath());
    }

    @Override
    public void onDelete(int position, AudioRecBean audioRecBean) {
        if (audioRecBean == null) {
            return;
        }
        // Any clip that is playing is stopped first, even if it is not the one being deleted.
        stopPlay();
        new File(audioRecBean.getFilePath()).delete();
        mAdapter.getAudioRecList().remove(audioRecBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording in progress is kept and added to the list rather than lost.
        stopRecord();
        stopPlay();
    }
}
