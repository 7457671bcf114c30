/*
 * Takes one photo with the system camera and reads a QR code from it for the caller. onCreate
 * starts the capture only on a fresh launch. After recreation it restores the saved photo path
 * instead, because the camera result still arrives. onActivityResult prefers the full photo
 * written to mPhotoFile and falls back to the thumbnail in the result extras. It then deletes the
 * photo file and decodes the image with ZXing. Every path through onActivityResult ends in finish,
 * with RESULT_OK plus the text or with RESULT_CANCELED.
 */
package com.obrirel.xss.im.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseActivity;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫二维码：用系统相机拍一张照片，从中识别二维码，文字放在结果 Intent 的 "result" 中返回。
 * 取消拍照或识别失败时返回 RESULT_CANCELED。
 */
public class ScanActivity extends BaseActivity {

    private static final String TAG = ScanActivity.class.getSimpleName();

    public static final String EXTRA_RESULT = "result";

    private static final String AUTHORITY = "com.obrirel.xss.files";
    /**
     * Lets onActivityResult tell the camera result apart; any other request code goes to super.
     */
    private static final int REQUEST_CAPTURE = 0x2001;
    /**
     * Bundle key that carries the photo path across recreation.
     */
    private static final String KEY_PHOTO = "photo";
    /** 照片解码后的最大边长，够识别且不占太多内存 */
    private static final int MAX_SIDE = 2048;

    /** 相机写入的照片；为 null 时用相机返回的缩略图 */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // The activity can be destroyed while the camera app runs. Without restoring the path, the
        // full photo would be ignored and only the thumbnail read.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(KEY_PHOTO);
            if (path != null) {
                mPhotoFile = new File(path);
            }
        } else {
            takePicture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString(KEY_PHOTO, mPhotoFile.getAbsolutePath());
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Reset first so that if FileProvider rejects the directory, mPhotoFile stays null and the
        // result falls back to the thumbnail.
        mPhotoFile = null;
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                // getExternalFilesDir returns null when external storage is unavailable.
                dir = getCacheDir();
            }
            File file = new File(dir, "scan_qr_code.jpg");
            // Removing a leftover photo makes the later length() > 0 check reflect only what the
            // camera writes this time, so an old scan is never decoded.
            file.delete();
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera app needs a URI permission grant to write into this app's content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Set only after the URI is built, so the exception path leaves it null.
            mPhotoFile = file;
        } catch (IllegalArgumentException e) {
            // FileProvider 不管这个目录时只取缩略图
            Log.d(TAG, "takePicture: " + e);
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.d(TAG, "takePicture: " + e);
            fail(R.string.im_scan_no_camera);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK) {
            deletePhoto();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap bitmap = null;
        // A missing file has length 0, which covers a camera that reports OK without writing the
        // output.
        if (mPhotoFile != null && mPhotoFile.length() > 0) {
            bitmap = decodeFile(mPhotoFile);
        }
        // Thumbnail fallback, which the camera returns as the "data" extra when no output file was
        // used.
        if (bitmap == null && data != null && data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                bitmap = (Bitmap) thumbnail;
            }
        }
        // Deleted before decoding, since the bitmap is already in memory; the file is also deleted
        // on cancel.
        deletePhoto();
        String text = bitmap == null ? null : decodeQrCode(bitmap);
        if (text == null) {
            fail(R.string.im_scan_failed);
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Shows the message, then ends with RESULT_CANCELED.
     */
    private void fail(int messageRes) {
        ToastHelper.toastLongMessage(getString(messageRes));
        setResult(RESULT_CANCELED);
        finish();
    }

    private void deletePhoto() {
        if (mPhotoFile != null) {
            mPhotoFile.delete();
        }
    }

    /**
     * 读入照片，按需缩小到 MAX_SIDE 以内
     */
    private static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Halves until both sides fit. For 4000x3000, sample 1 gives 4000 > 2048, and sample 2
        // gives 2000x1500, so the loop stops at 2.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Fresh options so inJustDecodeBounds is false and pixels are decoded. An unreadable file
        // yields null, which triggers the thumbnail fallback.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * @return 图中二维码的文字，找不到时为 null
     */
    public static String decodeQrCode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; at 2048x2048 that is about 4.2 million ints, roughly 16 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer thresholds locally, which copes with uneven lighting in photos.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Restricting to QR and asking for a harder search trades time for fewer misses.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // ReaderException covers not found, checksum and format errors; all of them return
            // null.
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            Log.d(TAG, "decodeQrCode: " + e);
            return null;
        }
    }
}
