// Stand-in for FlycoAnimation's FallEnter (library not served): the view falls in from a larger
// scale while it fades in.
package com.flyco.animation.FallEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FallEnter extends BaseAnimatorSet {
    public FallEnter() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 2f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }
}
