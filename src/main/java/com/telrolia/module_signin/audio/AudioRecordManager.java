/*
 * Drives push-to-talk recording through three states, where each public command becomes an
 * AudioStateMessage handled at once, on the caller's thread, by mCurState, and setState swaps the
 * state and calls its enter to update the tip view. While recording, a tick posted every 150 ms on
 * a main-thread Handler comes back through the same path, refreshing volume or countdown and
 * ending the recording at mMaxDuration. Every path back to IdleState goes through finishRecord or
 * discardRecord, which release the recorder and cancel pending ticks, so the next start begins
 * with no recorder and no pending tick.
 */
package com.telrolia.module_signin.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * 按住录音（MediaRecorder），状态机：空闲 → 录音中 ⇄ 将取消，最后 10 秒倒计时，到时长自动结束。
 * 松手结束：不足 1 秒提示太短并丢弃；处于“将取消”时丢弃；否则回调 onFinish(文件 Uri, 秒数)。
 */
public class AudioRecordManager {

    /**
     * Codes shared by the public commands and the Handler; MSG_TICK is the only one posted to the
     * Handler, the others are dispatched directly.
     */
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_WILL_CANCEL = 3;
    private static final int MSG_CONTINUE = 4;
    private static final int MSG_TICK = 5;
    private static final int MSG_DESTROY = 6;
    /**
     * At 150 ms per tick the volume or countdown tip refreshes about six to seven times a second.
     */
    private static final long TICK_INTERVAL = 150;
    private static final int COUNTDOWN_SECONDS = 10;

    private static AudioRecordManager sInstance;

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Maximum length in seconds; onTick ends the recording once this many whole seconds have
     * passed, and onFinish never reports more.
     */
    private int mMaxDuration = 60;
    private String mAudioSavePath;
    private IAudioRecordListener mListener;
    private MediaRecorder mMediaRecorder;
    private File mAudioFile;
    private long mStartTime;

    private IAudioState mCurState;
    private final IAudioState idleState = new IdleState();
    private final IAudioState recordState = new RecordState();
    private final IAudioState cancelState = new CancelState();

    public static AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioRecordManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AudioRecordManager(Context context) {
        mContext = context;
        // Posted ticks are converted to AudioStateMessage so they reach the current state the same
        // way direct commands do, always on the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                AudioStateMessage message = AudioStateMessage.obtain();
                message.what = msg.what;
                message.obj = msg.obj;
                AudioRecordManager.this.sendMessage(message);
            }
        };
        mCurState = idleState;
    }

    public void setMaxVoiceDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setAudioSavePath(String path) {
        mAudioSavePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        mListener = listener;
    }

    public void startRecord() {
        sendMessage(MSG_START);
    }

    public void stopRecord() {
        sendMessage(MSG_STOP);
    }

    public void willCancelRecord() {
        sendMessage(MSG_WILL_CANCEL);
    }

    public void continueRecord() {
        sendMessage(MSG_CONTINUE);
    }

    /**
     * 松手后释放：录音器若还开着则停掉并丢弃文件，回到空闲
     */
    public void destroyRecord() {
        sendMessage(MSG_DESTROY);
    }

    private void sendMessage(int what) {
        AudioStateMessage message = AudioStateMessage.obtain();
        message.what = what;
        sendMessage(message);
    }

    void sendMessage(AudioStateMessage message) {
        mCurState.handleMessage(message);
    }

    private void setState(IAudioState state) {
        mCurState = state;
        state.enter();
    }

    private int elapsedSeconds() {
        // Whole seconds, truncated: 950 ms gives 0 and 1999 ms gives 1, which is what
        // finishRecord's too-short test sees.
        return (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
    }

    private boolean startRecording() {
        try {
            File dir = new File(mAudioSavePath != null ? mAudioSavePath : mContext.getCacheDir().getAbsolutePath());
            dir.mkdirs();
            // Each recording gets a new file named by the current time in milliseconds with an
            // .amr suffix, in the cache directory when no save path was set.
            mAudioFile = new File(dir, System.currentTimeMillis() + ".amr");
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the half-built recorder and any partly written file are removed, leaving
            // both fields null.
            releaseRecorder();
            deleteAudioFile();
            return false;
        }
    }

    private void releaseRecorder() {
        // Pending ticks are cancelled first so no tick reaches a state after the recorder is gone.
        mHandler.removeMessages(MSG_TICK);
        if (mMediaRecorder != null) {
            try {
                // stop throws when no audio was captured yet, as with a very short press; it is
                // caught so release still happens.
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void deleteAudioFile() {
        if (mAudioFile != null && mAudioFile.exists()) {
            mAudioFile.delete();
        }
        mAudioFile = null;
    }

    /** 结束并交付录音；太短则提示并丢弃 */
    private void finishRecord() {
        // Duration is read before releasing so the time spent stopping is not counted.
        int duration = elapsedSeconds();
        releaseRecorder();
        // With no listener the recorder is released but the file is neither reported nor deleted.
        if (mListener == null) {
            return;
        }
        if (duration < 1) {
            mListener.setAudioShortTipView();
            deleteAudioFile();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.destroyTipView();
                    }
                }
            }, 500);
        } else {
            mListener.destroyTipView();
            // Duration is capped, e.g. 61 elapsed seconds with a 60-second limit reports 60;
            // clearing mAudioFile afterwards hands the file to the listener so a later
            // deleteAudioFile cannot remove it.
            mListener.onFinish(Uri.fromFile(mAudioFile), Math.min(duration, mMaxDuration));
            mAudioFile = null;
        }
    }

    private void discardRecord() {
        releaseRecorder();
        deleteAudioFile();
        if (mListener != null) {
            mListener.destroyTipView();
        }
    }

    private int getVolumeDb() {
        if (mMediaRecorder == null) {
            return 0;
        }
        int amplitude = mMediaRecorder.getMaxAmplitude();
        // Converts amplitude to decibels and divides by 2.5 to shrink the range: amplitude 100
        // gives 20 × 2 = 40, reported as 16; amplitudes of 0 or 1 give 0.
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude) / 2.5) : 0;
    }

    /** 录音中每隔一段时间检查音量和剩余时间，返回 true 表示已到时长 */
    private boolean onTick(boolean showTip) {
        // With a 60-second limit and 52 seconds elapsed, remain is 8 and the countdown tip shows
        // 8; at 45 seconds remain is 15 and the volume level is shown instead.
        int remain = mMaxDuration - elapsedSeconds();
        if (remain <= 0) {
            return true;
        }
        if (showTip && mListener != null) {
            if (remain <= COUNTDOWN_SECONDS) {
                mListener.setTimeoutTipView(remain);
            } else {
                mListener.onAudioDBChanged(getVolumeDb());
            }
        }
        // The next tick is scheduled only while time remains, so the tick chain stops by itself at
        // the limit; showTip false still keeps counting.
        mHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
        return false;
    }

    class IdleState extends IAudioState {
        @Override
        void handleMessage(AudioStateMessage message) {
            // Only MSG_START is acted on here; stop, cancel, destroy and tick messages arriving in
            // idle are ignored.
            if (message.what == MSG_START) {
                if (mListener != null) {
                    mListener.initTipView();
                }
                // The tip view is created before the recorder starts and removed again if starting
                // fails; the first tick is scheduled only on success.
                if (startRecording()) {
                    if (mListener != null) {
                        mListener.onStartRecord();
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
                    setState(recordState);
                } else if (mListener != null) {
                    mListener.destroyTipView();
                }
            }
        }
    }

    class RecordState extends IAudioState {
        @Override
        void enter() {
            if (mListener != null) {
                mListener.setRecordingTipView();
            }
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case MSG_TICK:
                    if (onTick(true)) {
                        finishRecord();
                        setState(idleState);
                    }
                    break;
                case MSG_WILL_CANCEL:
                    // Recording goes on in cancel state; only the tip changes.
                    setState(cancelState);
                    break;
                case MSG_STOP:
                    finishRecord();
                    setState(idleState);
                    break;
                case MSG_DESTROY:
                    discardRecord();
                    setState(idleState);
                    break;
            }
        }
    }

    class CancelState extends IAudioState {
        @Override
        void enter() {
            if (mListener != null) {
                mListener.setCancelTipView();
            }
        }

        @Override
        void handleMessage(AudioStateMessage message) {
            switch (message.what) {
                case MSG_TICK:
                    // Ticks keep counting without a tip, and reaching the limit here still
                    // finishes and delivers the recording rather than discarding it.
                    if (onTick(false)) {
                        finishRecord();
                        setState(idleState);
                    }
                    break;
                case MSG_CONTINUE:
                    setState(recordState);
                    break;
                // Releasing while in cancel state discards the file, unlike RecordState, where
                // MSG_STOP delivers it.
                case MSG_STOP:
                case MSG_DESTROY:
                    discardRecord();
                    setState(idleState);
                    break;
            }
        }
    }
}
