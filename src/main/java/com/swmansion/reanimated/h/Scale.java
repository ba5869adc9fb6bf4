/*
 * Visibility transition that scales a view on both axes between zero and its current scale.
 * captureStartValues records the scale before the scene change, and onAppear and onDisappear pass
 * factors to createAnimation. createAnimation prefers a recorded start scale when it differs from
 * the current one, puts the view at the start scale, and returns two animators that play together.
 * A one-shot listener on the transition puts the scale back afterwards.
 */
package com.swmansion.reanimated.h;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

public class Scale extends Visibility {

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        // super records the visibility data that Visibility uses to decide between appearing and
        // disappearing.
        super.captureStartValues(transitionValues);
        // Start scales are saved under these keys so createAnimation can begin from them when they
        // differ from the view's current scale.
        transitionValues.values.put("scale:scaleX", transitionValues.view.getScaleX());
        transitionValues.values.put("scale:scaleY", transitionValues.view.getScaleY());
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startInfo, TransitionValues endValues) {
        // Grows from 0 to the view's current scale, while onDisappear shrinks it to 0.
        return createAnimation(view, 0f, 1f, startInfo);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startInfo, TransitionValues endValues) {
        return createAnimation(view, 1f, 0f, startInfo);
    }

    private Animator createAnimation(final View view, float fromFactor, float toFactor, TransitionValues startInfo) {
        // Read before setScaleX below changes the view. The end listener restores these values.
        final float currentScaleX = view.getScaleX();
        final float currentScaleY = view.getScaleY();
        // Factors multiply the current scale. For example, a current scale of 2 with factors 0 and
        // 1 animates from 0 to 2.
        float startScaleX = currentScaleX * fromFactor;
        float startScaleY = currentScaleY * fromFactor;
        float endScaleX = currentScaleX * toFactor;
        float endScaleY = currentScaleY * toFactor;
        // startInfo can be null, so the recorded values are optional. A recorded value replaces
        // the factor-based start: if 0.5 was recorded and the view now reports 1, the animation
        // starts from 0.5 instead of 0 or 1.
        if (startInfo != null) {
            Float info = (Float) startInfo.values.get("scale:scaleX");
            // Float compared with float unboxes, so values are compared numerically, not by
            // reference.
            if (info != null && info != currentScaleX) {
                startScaleX = info;
            }
            info = (Float) startInfo.values.get("scale:scaleY");
            if (info != null && info != currentScaleY) {
                startScaleY = info;
            }
        }
        // Applied at once, so the view already shows the start scale before the returned set is
        // started.
        view.setScaleX(startScaleX);
        view.setScaleY(startScaleY);
        // Both axes share one set, so the transition's duration and interpolator apply to them
        // together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, startScaleX, endScaleX),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, startScaleY, endScaleY));
        // The listener restores the view's original scale, so it is not left at 0 after shrinking.
        // It removes itself so it runs once.
        addListener(
                new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Restores the values read when the animation was created, not the
                        // recorded start values. Each animated view adds its own listener, so
                        // every one is restored when the transition ends.
                        view.setScaleX(currentScaleX);
                        view.setScaleY(currentScaleY);
                        transition.removeListener(this);
                    }
                });
        return animatorSet;
    }
}
