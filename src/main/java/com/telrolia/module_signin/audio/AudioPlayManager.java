/*
 * Plays one audio Uri at a time through a single MediaPlayer held by the eagerly created
 * singleton. startPlay always calls stopPlay first, and both stopPlay and the completion callback
 * go through reset, which releases the player and clears the listener and Uri, so each playback's
 * callbacks reach only the listener passed with it. A playback ends with onComplete after a
 * natural end, or with onStop when stopped, on error or when starting fails.
 */
package com.telrolia.module_signin.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放录音（MediaPlayer），同一时间只播一条；新播放或 stopPlay 会停止上一条并回调 onStop。
 */
public class AudioPlayManager {

    private static final AudioPlayManager sInstance = new AudioPlayManager();
    private MediaPlayer mMediaPlayer;
    private IAudioPlayListener mPlayListener;
    private Uri mUriPlaying;

    public static AudioPlayManager getInstance() {
        return sInstance;
    }

    public void startPlay(Context context, Uri audioUri, IAudioPlayListener playListener) {
        stopPlay();
        mPlayListener = playListener;
        mUriPlaying = audioUri;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Listener and Uri are read before reset clears them, so onComplete still
                    // reports which audio finished; stopPlay captures them the same way.
                    IAudioPlayListener listener = mPlayListener;
                    Uri uri = mUriPlaying;
                    reset();
                    if (listener != null) {
                        listener.onComplete(uri);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also fire
                    // the completion listener; onStop is reported instead.
                    return true;
                }
            });
            mMediaPlayer.setDataSource(context, audioUri);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // onStart comes after start, so it is skipped when setDataSource or prepare throws;
            // the catch then reports onStop to this same listener with this Uri.
            if (mPlayListener != null) {
                mPlayListener.onStart(mUriPlaying);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    public void stopPlay() {
        IAudioPlayListener listener = mPlayListener;
        Uri uri = mUriPlaying;
        if (mMediaPlayer != null) {
            try {
                // stop is invalid before preparation finishes, as after a failed setDataSource or
                // prepare; the exception is caught so release still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        reset();
        if (listener != null) {
            listener.onStop(uri);
        }
    }

    private void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPlayListener = null;
        mUriPlaying = null;
    }
}
