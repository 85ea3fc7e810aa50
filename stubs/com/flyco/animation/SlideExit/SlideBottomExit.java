// Stand-in for FlycoAnimation's SlideBottomExit (library not served): the view slides out
// downwards.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {
    public SlideBottomExit() {
        duration = 250;
    }

    @Override
    public void setAnimation(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, height),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
