/*
 * A RelativeLayout that stops a registered parent container from intercepting touch gestures made
 * inside it, and consumes touches no child handles.
 */
package com.telrolia.module_signin.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 地图容器，主要是解决地图与 scrollview 滑动冲突的问题
 */

public class MapContainer extends RelativeLayout {

  /**
   * Must be set through setViewGroup before any touch arrives, because onInterceptTouchEvent calls
   * it without a null check.
   */
  private ViewGroup mViewGroup;

  public MapContainer(Context context) {
    super(context);
  }

  public MapContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewGroup(ViewGroup viewGroup) {
    mViewGroup = viewGroup;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Every action except ACTION_UP asks the parent not to intercept, and up releases it;
    // returning false lets events keep reaching children such as the map.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      mViewGroup.requestDisallowInterceptTouchEvent(false);
    } else {
      mViewGroup.requestDisallowInterceptTouchEvent(true);
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Consumes touches no child took, so the rest of the gesture stays with this container.
    return true;
  }
}
