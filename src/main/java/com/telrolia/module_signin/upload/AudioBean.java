/*
 * Holds a recording's Uri and its duration in whole seconds; getDurationMillisecond multiplies by
 * 1000, e.g. 5 becomes 5000.
 */
package com.telrolia.module_signin.upload;

import android.net.Uri;

/**
 * 一条录音：文件 Uri 和时长（秒）。
 */
public class AudioBean {
    private Uri uri;
    private long duration;

    public AudioBean(Uri uri, long duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public long getDurationMillisecond() {
        return duration * 1000;
    }
}
