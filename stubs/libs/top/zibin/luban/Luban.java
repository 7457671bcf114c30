// Stands in for Luban (top.zibin.luban): compresses images with BitmapFactory into a target folder, or copies them unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Luban {

    /**
     * 压缩后长边不超过这个像素数。
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private static final AtomicInteger sCounter = new AtomicInteger();

    private final Context mContext;
    private final List<String> mPaths = new ArrayList<>();
    private int mIgnoreBy = 100;
    private String mTargetDir;
    private boolean mFocusAlpha;
    private OnCompressListener mListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        mPaths.add(path);
        return this;
    }

    /**
     * 元素可以是路径字符串或 File。
     */
    public <T> Luban load(List<T> list) {
        for (T item : list) {
            if (item instanceof File) {
                mPaths.add(((File) item).getAbsolutePath());
            } else if (item != null) {
                mPaths.add(item.toString());
            }
        }
        return this;
    }

    /**
     * 小于 size KB 的图不压缩，原样复制。
     */
    public Luban ignoreBy(int size) {
        mIgnoreBy = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    /**
     * true 时带透明通道的图存成 PNG 保留透明，否则一律存 JPEG。
     */
    public Luban setFocusAlpha(boolean focusAlpha) {
        mFocusAlpha = focusAlpha;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 后台线程逐张压缩，每张结果在主线程回调 onSuccess，出错回调 onError。
     */
    public void launch() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final OnCompressListener listener = mListener;
        final List<String> paths = new ArrayList<>(mPaths);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    try {
                        final File file = compress(path);
                        if (listener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(file);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        if (listener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }
        }, "luban").start();
    }

    /**
     * 同步压缩，返回的文件与输入顺序一致。
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : mPaths) {
            files.add(compress(path));
        }
        return files;
    }

    private File targetDir() {
        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban_disk_cache");
        dir.mkdirs();
        return dir;
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("file not found: " + path);
        }
        if (source.length() < mIgnoreBy * 1024L) {
            // Below ignoreBy KB the file is still copied into the target folder under a new name,
            // whereas Luban hands back the source file itself.
            return copy(source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return copy(source);
        }
        int sampleSize = 1;
        // Luban picks its scale from the image's side ratio; here the sample size only doubles
        // until the long side fits MAX_SIDE: 4000 by 3000 gives 2000, still too long, then 4 and a
        // 1000-pixel long side.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return copy(source);
        }
        bitmap = rotate(bitmap, path);
        boolean png = mFocusAlpha && bitmap.hasAlpha();
        File out = new File(targetDir(), newName(png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 重新编码会丢掉 EXIF，先按 EXIF 方向把图转正。
     */
    private static Bitmap rotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private File copy(File source) throws IOException {
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(targetDir(), newName(dot >= 0 ? name.substring(dot) : ""));
        try (InputStream in = new FileInputStream(source);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
        return out;
    }

    private static String newName(String suffix) {
        return System.currentTimeMillis() + "_" + sCounter.incrementAndGet() + suffix;
    }
}
