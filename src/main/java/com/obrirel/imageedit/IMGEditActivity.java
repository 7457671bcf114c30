/*
 * Reads an image URI and an output path from the launching Intent, decodes the image reduced by a
 * power-of-two factor so that each side divided by that factor is within MAX_SIDE, and hands the
 * image to the DoodleView. Cancel finishes with RESULT_CANCELED. Done writes the view's result as
 * JPEG to the path and finishes with RESULT_OK only when the write fully succeeds. A missing URI,
 * an image that cannot be decoded or an empty path shows a toast and ends the activity at once
 * with RESULT_CANCELED.
 */
package com.obrirel.imageedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obrirel.xss.R;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片批注：在 "IMAGE_URI" 的图片上涂鸦，完成后以 JPEG 存到 "IMAGE_SAVE_PATH"，返回 RESULT_OK；取消返回 RESULT_CANCELED。
 */
public class IMGEditActivity extends AppCompatActivity {
    private static final String TAG = "IMGEditActivity";

    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    /** 解码时长边不超过这个像素，避免大图占满内存 */
    private static final int MAX_SIDE = 2048;

    private DoodleView mDoodleView;
    private String mSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_img_edit);
        // The buttons are wired before the input check below, which may finish the activity
        // immediately.
        mDoodleView = findViewById(R.id.doodle_view);

        findViewById(R.id.tv_img_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.tv_img_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        mSavePath = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        // decode is skipped for a null URI, so both failures end up in the same check.
        Bitmap bitmap = uri == null ? null : decode(uri);
        if (bitmap == null || TextUtils.isEmpty(mSavePath)) {
            ToastHelper.toastShortMessage(getString(R.string.img_edit_load_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mDoodleView.setBitmap(bitmap);
    }

    /**
     * Reads the stream twice: first only the bounds, then the pixels at the chosen sample size.
     * Any exception, including an unreadable URI, returns null.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Example: 5000x3000 gives sample 2 (2500 is still over 2048), then sample 4
            // (1250x750). If the bounds pass failed, the sizes are not positive, so sample stays
            // 1.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is false and real pixels are decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Log.d(TAG, "decode failed: " + e);
            return null;
        }
    }

    private void save() {
        Bitmap result = mDoodleView.getResult();
        if (result == null) {
            ToastHelper.toastShortMessage(getString(R.string.img_edit_save_failed));
            return;
        }
        File file = new File(mSavePath);
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is not checked; a directory that cannot be created makes the
            // FileOutputStream below throw, which the catch handles.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A false return from compress is turned into an exception, so it takes the same
            // cleanup path as an I/O error.
            if (!result.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IllegalStateException("compress failed");
            }
        } catch (Exception e) {
            Log.d(TAG, "save failed: " + e);
            file.delete();
            ToastHelper.toastShortMessage(getString(R.string.img_edit_save_failed));
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
