/*
 * Keeps one AudioTrack looping a second of silence for as long as the service lives;
 * onStartCommand builds it only when none exists, so repeated starts reuse it, and onDestroy
 * releases it.
 */
package com.telrolia.module_signin.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * 循环播放一段无声音频，让定位服务所在进程在后台保持活跃（LocationService 启动它）。
 */
public class PlayMusicService extends Service {

    private static final int SAMPLE_RATE = 8000;
    private AudioTrack mAudioTrack;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mAudioTrack == null) {
            try {
                // 一秒静音，无限循环
                byte[] silence = new byte[SAMPLE_RATE * 2];
                // 16-bit mono at 8000 Hz is 2 bytes per frame, so the 16000-byte buffer holds 8000
                // frames, one second; MODE_STATIC needs the buffer written before play.
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, silence.length, AudioTrack.MODE_STATIC);
                mAudioTrack.write(silence, 0, silence.length);
                // Loop points count frames, so 0 to 8000 spans the whole buffer, and -1 repeats
                // forever.
                mAudioTrack.setLoopPoints(0, SAMPLE_RATE, -1);
                mAudioTrack.play();
            } catch (Exception e) {
                e.printStackTrace();
                releaseTrack();
            }
        }
        // START_STICKY asks the system to restart the service after killing it, which runs
        // onStartCommand again and rebuilds the track.
        return START_STICKY;
    }

    private void releaseTrack() {
        if (mAudioTrack != null) {
            try {
                mAudioTrack.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseTrack();
        super.onDestroy();
    }
}
