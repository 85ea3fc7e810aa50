/*
 * Connects the recorder returned by AudioRecordManager.getInstance to the sign-in screen. init
 * sets the maximum duration and save directory, and installs a recording listener that draws a
 * status popup centred over the given root layout. The popup's image, text and countdown views
 * change as the recorder reports recording, timeout, too-short, cancel and volume states, and
 * destroyTipView dismisses it. When a recording ends and its file exists, a success toast is shown
 * and the file's URI and duration go, wrapped in an AudioBean, to the single registered
 * OnAudioFinishedListener.
 */
package com.telrolia.module_signin.upload;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.audio.AudioRecordManager;
import com.telrolia.module_signin.audio.IAudioRecordListener;

import java.io.File;

public class AudioObj {

    Context mContext;

    public interface OnAudioFinishedListener {
        void OnAudioFinished(AudioBean audioBean);
    }

    /**
     * Only one listener is held and registering replaces the previous one; it is read when a
     * recording finishes, so it may be registered after init.
     */
    public OnAudioFinishedListener mOnAudioFinishedListener;

    public void registerOnAudioFinishedListener(OnAudioFinishedListener listener) {
        mOnAudioFinishedListener = listener;
    }


    public AudioObj(Context context) {
        mContext = context;
    }

    /**
     * root serves only as the anchor for the popup, and maxDuration is handed to the recorder
     * unchanged.
     */
    public void init(int maxDuration, File audioDirectory, final LinearLayout root) {
        AudioRecordManager.getInstance(mContext).setMaxVoiceDuration(maxDuration);//设置录制时长
        AudioRecordManager.getInstance(mContext).setAudioSavePath(audioDirectory.getAbsolutePath());//设置音频文件的保存目录
        AudioRecordManager.getInstance(mContext).setAudioRecordListener(new IAudioRecordListener() {

            // These views exist only between initTipView and destroyTipView; the tip-view setters
            // check mRecordWindow and do nothing outside that span.
            private TextView mTimerTV;
            private TextView mStateTV;
            private ImageView mStateIV;
            private PopupWindow mRecordWindow;

            @Override
            public void initTipView() {
                View view = View.inflate(mContext, R.layout.signin_audio_popup, null);
                mStateIV = view.findViewById(R.id.rc_audio_state_image);
                mStateTV = view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = view.findViewById(R.id.rc_audio_timer);
                // MATCH_PARENT in both directions makes the popup fill the space it is shown in
                // rather than wrap its content.
                mRecordWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mRecordWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void setTimeoutTipView(int counter) {
                if (null != mRecordWindow) {
                    mStateIV.setVisibility(View.GONE);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.signin_voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.signin_bg_voice_popup);
                    mTimerTV.setText(String.format("%s", counter));
                    mTimerTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setRecordingTipView() {
                if (null != mRecordWindow) {
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.signin_volume_1);

                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.signin_voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.signin_bg_voice_popup);

                    mTimerTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAudioShortTipView() {
                if (null != mRecordWindow) {
                    mStateIV.setImageResource(R.mipmap.signin_volume_wraning);
                    mStateTV.setText(R.string.signin_voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                if (null != mRecordWindow) {
                    mTimerTV.setVisibility(View.GONE);

                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.signin_volume_cancel);

                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.signin_voice_cancel);
                    mStateTV.setBackgroundResource(R.drawable.signin_corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                if (null != mRecordWindow) {
                    mRecordWindow.dismiss();
                    // Clearing the window reference makes later tip-view calls do nothing until
                    // initTipView builds a new popup.
                    mRecordWindow = null;
                    mStateIV = null;
                    mStateTV = null;
                    mTimerTV = null;
                }
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // The file is checked on disk, so a URI whose path does not exist gives neither a
                // toast nor a callback.
                String filePath = audioPath.getPath();//返回文件path
                File file = new File(filePath);
                if (file.exists()) {//若录制完成
                    // The application context is used for the toast instead of the context passed
                    // to the constructor.
                    Toast.makeText(mContext.getApplicationContext(), "录制成功", Toast.LENGTH_SHORT).show();

                    if (mOnAudioFinishedListener != null) {
                        mOnAudioFinishedListener.OnAudioFinished(new AudioBean(audioPath, duration));
                    }
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Integer division sorts the level into steps of five: db 0 to 4 shows volume_1,
                // db 12 gives bucket 2 and volume_3, and 35 or more falls to the default volume_8.
                // Values of -5 or lower also give a negative bucket and volume_8.
                switch (db / 5) {
                    case 0:
                        mStateIV.setImageResource(R.mipmap.signin_volume_1);
                        break;
                    case 1:
                        mStateIV.setImageResource(R.mipmap.signin_volume_2);
                        break;
                    case 2:
                        mStateIV.setImageResource(R.mipmap.signin_volume_3);
                        break;
                    case 3:
                        mStateIV.setImageResource(R.mipmap.signin_volume_4);
                        break;
                    case 4:
                        mStateIV.setImageResource(R.mipmap.signin_volume_5);
                        break;
                    case 5:
                        mStateIV.setImageResource(R.mipmap.signin_volume_6);
                        break;
                    case 6:
                        mStateIV.setImageResource(R.mipmap.signin_volume_7);
                        break;
                    default:
                        mStateIV.setImageResource(R.mipmap.signin_volume_8);
                        break;
                }
            }
        });

    }

}
