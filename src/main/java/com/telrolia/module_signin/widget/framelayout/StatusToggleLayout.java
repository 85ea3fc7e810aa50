/*
 * A FrameLayout that inflates a finish view, continue and pause scale views and two upload rows,
 * and routes their clicks and the finish view's start, release and finish callbacks to one
 * OnStatusViewsClickListener. Pressing pause hides the pause view and slides finish left and
 * continue right by half their width plus the common padding. Pressing continue reverses both
 * slides and shows pause again. The two animators are rebuilt on each pause press and kept in
 * fields so continue can reverse them, and while the finish slide runs all three buttons are
 * disabled.
 */
package com.telrolia.module_signin.widget.framelayout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.view.FinishView;
import com.telrolia.module_signin.widget.view.ScaleView;

/**
 * 完成/暂停/继续/上传 状态切换视图
 */
public class StatusToggleLayout extends FrameLayout implements View.OnClickListener, FinishView.OnFinishListener {

  /**
   * Duration in milliseconds of each slide, shared by the finish and continue animators so they
   * move in step.
   */
  public static final long DEFAULT_TRANSLATE_DURATION = 300;

  /**
   * Optional receiver; each call into it is null-checked, so with no listener the clicks only
   * animate.
   */
  private OnStatusViewsClickListener mOnStatusViewsClickListener;

  private FinishView mFinishView;
  private ScaleView mContinueView;
  private ScaleView mPauseView;
  /**
   * Assigned only in showPauseStatus; continue reverses these same instances, so a pause press
   * must come first.
   */
  private ObjectAnimator mFinishObjectAnimator;
  private ObjectAnimator mContinueObjectAnimator;

  public StatusToggleLayout(@NonNull Context context) {
    super(context);
    init();
  }

  public StatusToggleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StatusToggleLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Attaches the inflated layout to this view so the findViewById lookups below resolve into it;
    // each id must exist there with the cast type.
    LayoutInflater.from(getContext()).inflate(R.layout.signin_view_statustogglelayout, this, true);
    mFinishView = (FinishView) findViewById(R.id.finishView);
    mFinishView.setOnClickListener(this);
    mFinishView.setOnFinishListener(this);
    mContinueView = (ScaleView) findViewById(R.id.continueView);
    mContinueView.setOnClickListener(this);
    mPauseView = (ScaleView) findViewById(R.id.pauseView);
    mPauseView.setOnClickListener(this);
    mPauseView.setBackgroundColor(getResources().getColor(R.color.signin_common_yellow));
    findViewById(R.id.llUpload).setOnClickListener(this);
    findViewById(R.id.llSafeUpload).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Dispatches on view id; a finish click takes no action here, since the finish view's events
    // arrive through onStart, onActionUp and onFinish below.
    int id = v.getId();
    if (id == R.id.finishView) {

    } else if (id == R.id.continueView) {
      showContinueStatus();
    } else if (id == R.id.pauseView) {
      showPauseStatus();
    } else if (id == R.id.llUpload) {
      if (mOnStatusViewsClickListener != null) {
        mOnStatusViewsClickListener.onUploadClick();
      }
    } else if (id == R.id.llSafeUpload) {
      if (mOnStatusViewsClickListener != null) {
        mOnStatusViewsClickListener.onSafeUploadClick();
      }
    }
  }

  /**
   * 点击继续，暂停布局回归原样
   */
  private void showContinueStatus() {
    // Ignores continue while the finish slide is still running in either direction, so a slide
    // cannot be reversed mid-flight.
    if (mFinishObjectAnimator != null && mFinishObjectAnimator.isRunning()) {
      return;
    }
    if (mOnStatusViewsClickListener != null) {
      mOnStatusViewsClickListener.onContinueClick();
    }
    mPauseView.setVisibility(VISIBLE);
    // reverse plays each animator back from its end value to 0 translation, returning both views
    // to the centre; the finish animator's listener disables and re-enables the buttons again for
    // this run.
    mFinishObjectAnimator.reverse();
    mContinueObjectAnimator.reverse();
  }

  /**
   * 点击暂停，隐藏暂停按钮，完成与继续按钮向两侧展开
   */
  private void showPauseStatus() {
    if (mOnStatusViewsClickListener != null) {
      mOnStatusViewsClickListener.onPauseClick();
    }
    // GONE clears the middle slot that finish and continue slide away from.
    mPauseView.setVisibility(GONE);

    // Offset is half the width, by integer division, plus padding: a 200px view with 16px padding
    // ends at -116px.
    mFinishObjectAnimator = ObjectAnimator.ofFloat(mFinishView,
        "translationX", 0, -(mFinishView.getWidth() / 2 + getResources().getDimension(R.dimen.signin_common_padding)));
    mFinishObjectAnimator.setDuration(DEFAULT_TRANSLATE_DURATION);
    // Only the finish animator carries this listener; both slides share one duration, so its end
    // re-enables all three buttons once the pair settles.
    mFinishObjectAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

        mFinishView.setEnabled(false);
        mPauseView.setEnabled(false);
        mContinueView.setEnabled(false);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        mFinishView.setEnabled(true);
        mPauseView.setEnabled(true);
        mContinueView.setEnabled(true);
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mFinishObjectAnimator.start();

    // Mirror of the finish slide, moving right by the same half-width-plus-padding amount.
    mContinueObjectAnimator = ObjectAnimator.ofFloat(mContinueView,
        "translationX",
        0,
        mContinueView.getWidth() / 2 + getResources().getDimension(R.dimen.signin_common_padding));
    mContinueObjectAnimator.setDuration(DEFAULT_TRANSLATE_DURATION);
    mContinueObjectAnimator.start();
  }

  /**
   * 设置状态文字
   */
  public void setStatusTexts(String finishText, String continueText, String pauseText, String uploadText) {
    // Sets the three status labels and the upload row text, which expects a TextView with id
    // tvUpload in the inflated layout.
    mFinishView.setText(finishText);
    mContinueView.setText(continueText);
    mPauseView.setText(pauseText);

    ((TextView) findViewById(R.id.tvUpload)).setText(uploadText);
  }

  public void setOnStatusViewsClickListener(OnStatusViewsClickListener mOnStatusViewsClickListener) {
    this.mOnStatusViewsClickListener = mOnStatusViewsClickListener;
  }

  public FinishView getFinishView() {
    return mFinishView;
  }

  public ScaleView getContinueView() {
    return mContinueView;
  }

  public ScaleView getPauseView() {
    return mPauseView;
  }

  /**
   * 上传按钮隐藏与显示
   */
  public void setUploadViewVisiable(int visiable) {
    // Takes a View visibility constant such as VISIBLE or GONE and applies it to the whole upload
    // row.
    findViewById(R.id.llUpload).setVisibility(visiable);
  }

  public void setSafeUploadVisible(int visiable) {
    findViewById(R.id.llSafeUpload).setVisibility(visiable);
  }

  /**
   * Finish view callbacks are forwarded under other names: onStart goes to onFinishStart,
   * onActionUp to onFinishCancel, onFinish to onFinishEnd.
   */
  @Override
  public void onFinish() {
    if (mOnStatusViewsClickListener != null) {
      mOnStatusViewsClickListener.onFinishEnd();
    }
  }

  @Override
  public void onStart() {
    if (mOnStatusViewsClickListener != null) {
      mOnStatusViewsClickListener.onFinishStart();
    }
  }

  @Override
  public void onActionUp() {
    if (mOnStatusViewsClickListener != null) {
      mOnStatusViewsClickListener.onFinishCancel();
    }
  }

  /**
   * Host callbacks; onPauseClick and onContinueClick fire before their slide animations begin.
   */
  public interface OnStatusViewsClickListener {
    void onFinishStart();

    void onFinishCancel();

    void onFinishEnd();

    void onPauseClick();

    void onContinueClick();

    void onUploadClick();

    void onSafeUploadClick();
  }
}
