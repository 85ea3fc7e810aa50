/*
 * Callbacks reporting when playback of a given Uri starts, stops or completes.
 */
package com.telrolia.module_signin.audio;

import android.net.Uri;

/**
 * 音频播放监听器
 */

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
