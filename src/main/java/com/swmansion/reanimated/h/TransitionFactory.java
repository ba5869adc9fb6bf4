/*
 * Builds androidx Transitions from JS maps, recursively. create switches on the "type" key to
 * build a group, an in/out Visibility or a change set, then applies the optional duration, delay,
 * interpolation and propagation keys that every type shares. Each string value is looked up in one
 * of the private tables. Any unknown string throws JSApplicationIllegalArgumentException, so one
 * bad entry fails the whole definition, nested groups included.
 */
package com.swmansion.reanimated.h;

import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.Visibility;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Turns one transition definition sent from JS into an androidx Transition.
 */
class TransitionFactory {

    static Transition create(ReadableMap definition) {
        // Any type other than the four handled ones reaches the final else and throws, with the
        // value named in the message.
        String type = definition.getString("type");
        Transition transition;
        if ("group".equals(type)) {
            TransitionSet set = new TransitionSet();
            // sequence is optional. When it is absent or false the children play together; when it
            // is true they play one after another in array order.
            boolean sequence = definition.hasKey("sequence") && definition.getBoolean("sequence");
            set.setOrdering(sequence ? TransitionSet.ORDERING_SEQUENTIAL : TransitionSet.ORDERING_TOGETHER);
            ReadableArray transitions = definition.getArray("transitions");
            for (int i = 0; i < transitions.size(); i++) {
                // Children are built by this same method, so a child can itself be a group and
                // carry its own timing keys.
                set.addTransition(create(transitions.getMap(i)));
            }
            transition = set;
        } else if ("in".equals(type) || "out".equals(type)) {
            Visibility visibility = visibility(definition.getString("animation"));
            // The same animation name serves both directions, and type only picks the mode. For
            // example, {type:"out", animation:"fade"} gives a Fade that handles only disappearing
            // views.
            visibility.setMode("in".equals(type) ? Visibility.MODE_IN : Visibility.MODE_OUT);
            transition = visibility;
        } else if ("change".equals(type)) {
            // ChangeBounds moves and resizes views and ChangeTransform handles their transforms;
            // they run together, the default ordering of a TransitionSet.
            transition = new TransitionSet().addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
        } else {
            throw new JSApplicationIllegalArgumentException("Unrecognized transition type: " + type);
        }
        if (definition.hasKey("durationMs")) {
            // Values arrive as whole milliseconds, e.g. durationMs 250 gives a 250 ms transition.
            // On a group, TransitionSet also pushes the duration onto its children already added,
            // so an outer durationMs overrides the inner ones.
            transition.setDuration(definition.getInt("durationMs"));
        }
        if (definition.hasKey("delayMs")) {
            transition.setStartDelay(definition.getInt("delayMs"));
        }
        if (definition.hasKey("interpolation")) {
            // On a group the interpolator is likewise passed down to the children.
            transition.setInterpolator(interpolator(definition.getString("interpolation")));
        }
        if (definition.hasKey("propagation")) {
            // Each definition gets its own propagation object. Its side comes from the propagation
            // string, and the sign of its delay follows ReversingSidePropagation.
            ReversingSidePropagation propagation = new ReversingSidePropagation();
            propagation.setSide(gravity(definition.getString("propagation")));
            transition.setPropagation(propagation);
        }
        return transition;
    }

    /**
     * Maps an animation name to a new Visibility. The four slide names give a Slide toward the
     * matching Gravity edge.
     */
    private static Visibility visibility(String animation) {
        switch (animation) {
            case "fade":
                return new Fade();
            case "scale":
                return new Scale();
            case "slide-top":
                return new Slide(Gravity.TOP);
            case "slide-bottom":
                return new Slide(Gravity.BOTTOM);
            case "slide-left":
                return new Slide(Gravity.LEFT);
            case "slide-right":
                return new Slide(Gravity.RIGHT);
            default:
                throw new JSApplicationIllegalArgumentException("Unrecognized animation: " + animation);
        }
    }

    /**
     * Maps easing names to platform interpolators: easeIn accelerates, easeOut decelerates and
     * easeInOut does both.
     */
    private static TimeInterpolator interpolator(String interpolation) {
        switch (interpolation) {
            case "linear":
                return new LinearInterpolator();
            case "easeIn":
                return new AccelerateInterpolator();
            case "easeOut":
                return new DecelerateInterpolator();
            case "easeInOut":
                return new AccelerateDecelerateInterpolator();
            default:
                throw new JSApplicationIllegalArgumentException("Unrecognized interpolation: " + interpolation);
        }
    }

    /**
     * Only the four plain sides are accepted, returned as the Gravity constants that
     * SidePropagation.setSide takes.
     */
    private static int gravity(String side) {
        switch (side) {
            case "top":
                return Gravity.TOP;
            case "bottom":
                return Gravity.BOTTOM;
            case "left":
                return Gravity.LEFT;
            case "right":
                return Gravity.RIGHT;
            default:
                throw new JSApplicationIllegalArgumentException("Unrecognized propagation: " + side);
        }
    }
}
