/*
 * Callbacks for the recording tip view's states (recording, timeout countdown, too short, cancel),
 * level changes, recording start, and the finished recording's Uri and duration.
 */
package com.telrolia.module_signin.audio;

import android.net.Uri;

/**
 * 音频录制监听器
 */

public interface IAudioRecordListener {
    void destroyTipView();

    void initTipView();

    void onAudioDBChanged(int db);

    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void onFinish(Uri audioPath, int duration);

    void onStartRecord();
}
