// Stand-in for OkGo (com.lzy.okgo), which no registry serves here: only the members the app calls.
package com.lzy.okgo.model;

/** Transfer progress of an upload (request body) or a download (response body). */
public class Progress {

    /** Done part, 0..1 (stays 0 while the total size is unknown, 1 at the end). */
    public float fraction;
    /** Bytes transferred so far. */
    public long currentSize;
    /** Total bytes, or -1 when unknown. */
    public long totalSize;
    /** The request URL. */
    public String url;

    public Progress() {
    }

    public Progress(String url, long currentSize, long totalSize, boolean done) {
        this.url = url;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        if (done) {
            this.fraction = 1f;
        } else if (totalSize > 0) {
            this.fraction = Math.min(1f, (float) ((double) currentSize / (double) totalSize));
        } else {
            this.fraction = 0f;
        }
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction
                + ", currentSize=" + currentSize
                + ", totalSize=" + totalSize
                + ", url='" + url + "'}";
    }
}
