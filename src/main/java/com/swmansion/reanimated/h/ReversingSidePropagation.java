/*
 * Side propagation that negates the delay for views with no end values or views visible at the
 * start, which flips their ordering along the chosen side relative to the others.
 */
package com.swmansion.reanimated.h;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.SidePropagation;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class ReversingSidePropagation extends SidePropagation {

    // reverses the delay when the view has no end state or starts out visible
    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startInfo, TransitionValues endInfo) {
        // The base class derives this delay from the view's distance to the side set through
        // setSide.
        long delay = super.getStartDelay(sceneRoot, transition, startInfo, endInfo);
        // Only the sign changes, e.g. 300 becomes -300. A zero delay is returned unchanged.
        return delay != 0 && (endInfo == null || getViewVisibility(startInfo) == View.VISIBLE) ? -delay : delay;
    }
}
