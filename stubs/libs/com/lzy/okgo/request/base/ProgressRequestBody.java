// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/** Wraps a request body and reports the bytes written (at most every 100 ms, plus once at the end). */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        void onProgress(Progress progress);
    }

    private static final long INTERVAL_MS = 100;

    private final RequestBody delegate;
    private final String url;
    private final Listener listener;

    public ProgressRequestBody(RequestBody delegate, String url, Listener listener) {
        this.delegate = delegate;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long[] written = {0};
        final long[] lastReport = {0};
        Sink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written[0] += byteCount;
                long now = System.currentTimeMillis();
                if (now - lastReport[0] >= INTERVAL_MS && (total <= 0 || written[0] < total)) {
                    lastReport[0] = now;
                    listener.onProgress(new Progress(url, written[0], total, false));
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
        listener.onProgress(new Progress(url, written[0], total > 0 ? total : written[0], true));
    }
}
