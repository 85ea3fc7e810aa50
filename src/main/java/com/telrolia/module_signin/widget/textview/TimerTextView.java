/*
 * Text view showing elapsed time as hh:mm:ss that counts up once per second. startTimer schedules
 * a TimerTask on a java.util.Timer, and each tick posts to the UI thread, where the count is
 * incremented, the text redrawn and the listener told the new total. setStartTime seeds the count
 * and stopTimer halts ticking. Detaching from the window also tears down the Timer.
 */
package com.telrolia.module_signin.widget.textview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends AppCompatTextView {


    private int mStartDuration = 0;
    private TimerTask mTimerTask;
    private Timer mTimer = new Timer();

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private On1SSpendListener mOn1SSpendListener;

    private void init() {
        if (mTimer == null) mTimer = new Timer();
        // The first tick comes one second after the call, then one every second.
        mTimer.schedule(getNewTimerTask(), 1000, 1000);
    }

    public void setOn1SSpendListener(On1SSpendListener listener) {
        mOn1SSpendListener = listener;
    }

    private TimerTask getNewTimerTask() {
        // Cancelling the previous task first means a repeated startTimer replaces the running tick
        // instead of adding a second one that would double the count rate.
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts; the count, text and listener call all happen on the
                // UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mStartDuration++;
                        setText(getTimeSpendStr(mStartDuration));
                        if (mOn1SSpendListener != null) {
                            mOn1SSpendListener.onSpend1S(mStartDuration);
                        }
                    }
                });
            }
        };
        return mTimerTask;
    }

    public void stopTimer() {
        // Only the task is cancelled; the Timer and its thread stay, so startTimer can schedule
        // again.
        if (mTimerTask != null) mTimerTask.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
        // A cancelled java.util.Timer cannot schedule again, so startTimer after detach makes a
        // new one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void startTimer() {
        init();
    }

    public void setStartTime(int startDuration) {
        mStartDuration = startDuration;
        setText(getTimeSpendStr(mStartDuration));
    }

    private String getTimeSpendStr(int startDuration) {
        // For 3725 seconds this gives 1, 2 and 5, formatted as 01:02:05; hours are not wrapped at
        // 24 and widen past two digits from 100 on.
        int hour = startDuration / 3600;
        int min = (startDuration % 3600) / 60;
        int second = (startDuration % 3600) % 60;

        String preStr = "";
        preStr += (hour < 10 ? "0" + hour : hour) + ":";
        preStr += (min < 10 ? "0" + min : min) + ":";
        preStr += second < 10 ? "0" + second : second;
        return preStr;
    }

    public interface On1SSpendListener {
        void onSpend1S(int mStartDuration);
    }

}
