// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.callback;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Saves the response body (2xx only) to destFileDir/destFileName and hands that File to onSuccess,
 * reporting downloadProgress on the main thread. Without a directory the file goes to the app's
 * cache directory (or java.io.tmpdir before OkGo.init), sub-folder "okgo"; without a file name the
 * last segment of the URL is used. Used for an upload, it also receives uploadProgress.
 */
public class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new HttpException(response.code(), response.message());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        // An empty or null directory means the "okgo" folder of the app cache in this stub, unlike
        // OkGo, whose FileCallback defaults to the "download" folder of external storage.
        File dir = isEmpty(destFileDir) ? defaultDir() : new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create directory " + dir);
        }
        // Without a name, this stub takes only the last usable URL path segment, unlike OkGo,
        // which first looks for a file name in the Content-Disposition header.
        String name = isEmpty(destFileName) ? nameFromUrl(response.request().url()) : destFileName;
        File file = new File(dir, name);
        String url = response.request().url().toString();
        long total = body.contentLength();
        long done = 0;
        long lastReport = 0;
        boolean ok = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS && (total <= 0 || done < total)) {
                    lastReport = now;
                    postDownloadProgress(new Progress(url, done, total, false));
                }
            }
            out.flush();
            ok = true;
        } finally {
            if (!ok) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        postDownloadProgress(new Progress(url, done, total > 0 ? total : done, true));
        return file;
    }

    private void postDownloadProgress(final Progress progress) {
        HttpUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    private static File defaultDir() {
        Context context = OkGo.getInstance().getContext();
        File base = null;
        if (context != null) {
            base = context.getCacheDir();
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(base, "okgo");
    }

    private static String nameFromUrl(HttpUrl url) {
        List<String> segments = url.pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            String s = segments.get(i).replace('/', '_').replace('\\', '_');
            if (!s.isEmpty() && !s.equals(".") && !s.equals("..")) {
                return s;
            }
        }
        return "download_" + System.currentTimeMillis();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
