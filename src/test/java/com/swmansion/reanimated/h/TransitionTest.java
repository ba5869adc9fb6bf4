/*
 * Tests the transition code in this package. TransitionFactory turns a map definition into
 * androidx transitions, and ReversingSidePropagation sets start delays. block(tag) calls a on c_2
 * with a tag and a map holding GROUP, capturing the UIBlock passed to prependUIBlock so it can be
 * run against a NativeViewHierarchyManager. Each test instance builds its own activity, root
 * FrameLayout with a 50×50 child, and view manager. The child records every setScaleX value so the
 * scale-out can be seen.
 */
package com.swmansion.reanimated.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Fade;
import androidx.transition.SidePropagation;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManagerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reanimated's transition module, with the test playing React Native's UI manager. */
@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    /**
     * sequence true gives ORDERING_SEQUENTIAL; "scale" becomes Scale in MODE_OUT with 200 ms;
     * "change" becomes a together set of ChangeBounds and ChangeTransform; easeInOut maps to
     * AccelerateDecelerateInterpolator; "fade" becomes a Fade in MODE_IN with a 50 ms delay and
     * bottom propagation.
     */
    private static final JavaOnlyMap GROUP = JavaOnlyMap.of("type", "group", "sequence", true, "transitions", JavaOnlyArray.of(
            JavaOnlyMap.of("type", "out", "animation", "scale", "durationMs", 200),
            JavaOnlyMap.of("type", "change", "interpolation", "easeInOut"),
            JavaOnlyMap.of("type", "in", "animation", "fade", "propagation", "bottom", "delayMs", 50)));

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout root = new FrameLayout(activity);
    private final List<Float> scales = new ArrayList<>();
    /**
     * Records every scale set on the child, so intermediate values stay visible after the final
     * getScaleX is back to 1.
     */
    private final View child = new View(activity) {
        @Override
        public void setScaleX(float scaleX) {
            scales.add(scaleX);
            super.setScaleX(scaleX);
        }
    };
    /**
     * Built with no view managers; the tests only register root views in it.
     */
    private final NativeViewHierarchyManager views = new NativeViewHierarchyManager(new ViewManagerRegistry(Collections.emptyList()));
    private UIBlock block;

    /**
     * Built in the constructor so each test starts with an attached root and a laid-out 50×50
     * child; the idle runs that layout pass.
     */
    public TransitionTest() {
        root.addView(child, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hiddenChildScalesOutAndEndsAtItsScale() {
        views.addRootView(7, root);
        // The hierarchy holds root under tag 7, the same tag the block is made for, before the
        // block runs.
        block(7).execute(views);
        // Hiding the child is the change whose scale-out must record 0 and then restore the scale
        // to 1.
        child.setVisibility(View.INVISIBLE);
        // Plays the OS's next frame, which Robolectric does not draw by itself
        root.getViewTreeObserver().dispatchOnPreDraw();
        // Two seconds is far past the 200 ms scale-out and the steps after it, so the whole
        // sequence ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scales.contains(0f));
        assertEquals(1f, child.getScaleX(), 0f);
    }

    @Test
    public void plainViewSkippedAndUnknownTagSwallowed() {
        views.addRootView(8, child);
        block(8).execute(views);
        // Tag 8 maps to a plain View, not a ViewGroup, and tag 9 was never added; the test has no
        // asserts, so only an exception fails it.
        block(9).execute(views);
    }

    @Test
    public void definitionBecomesTransition() {
        TransitionSet set = (TransitionSet) TransitionFactory.create(GROUP);
        assertEquals(TransitionSet.ORDERING_SEQUENTIAL, set.getOrdering());
        Visibility out = (Visibility) set.getTransitionAt(0);
        assertEquals(Scale.class, out.getClass());
        assertEquals(Visibility.MODE_OUT, out.getMode());
        assertEquals(200, out.getDuration());
        TransitionSet change = (TransitionSet) set.getTransitionAt(1);
        assertEquals(TransitionSet.ORDERING_TOGETHER, change.getOrdering());
        assertTrue(change.getTransitionAt(0) instanceof ChangeBounds && change.getTransitionAt(1) instanceof ChangeTransform);
        assertTrue(change.getTransitionAt(0).getInterpolator() instanceof AccelerateDecelerateInterpolator);
        Fade in = (Fade) set.getTransitionAt(2);
        assertEquals(Visibility.MODE_IN, in.getMode());
        assertEquals(50, in.getStartDelay());
        ReversingSidePropagation propagation = (ReversingSidePropagation) in.getPropagation();
        // A view with no end values, on the bottom side, gets the negative of a plain
        // SidePropagation's delay.
        assertEquals(-delay(side(new SidePropagation(), Gravity.BOTTOM), true), delay(propagation, true));
        // The delay also differs from the TOP side's, so the side given in the definition was
        // applied.
        assertTrue(delay(propagation, true) != delay(side(new ReversingSidePropagation(), Gravity.TOP), true));
    }

    @Test
    public void propagationReversesDelayOnlyForViewsLeavingOrVisible() {
        long leaving = delay(side(new SidePropagation(), Gravity.TOP), true);
        assertTrue(leaving != 0);
        assertEquals(-leaving, delay(side(new ReversingSidePropagation(), Gravity.TOP), true));
        // Invisible before capture, so the start values describe a view that is appearing rather
        // than leaving.
        child.setVisibility(View.INVISIBLE);
        long appearing = delay(side(new SidePropagation(), Gravity.TOP), false);
        assertTrue(appearing != 0);
        // For the appearing view the delay is not reversed and equals SidePropagation's.
        assertEquals(appearing, delay(side(new ReversingSidePropagation(), Gravity.TOP), false));
    }

    private static SidePropagation side(SidePropagation propagation, int side) {
        propagation.setSide(side);
        return propagation;
    }

    /** The start delay for child, with end values or none. */
    private long delay(SidePropagation propagation, boolean withoutEnd) {
        TransitionValues start = new TransitionValues(child);
        // captureValues records the child's visibility and on-screen center that the delay is
        // computed from.
        propagation.captureValues(start);
        // Keeping end reuses the start values; null models a view with no end state.
        TransitionValues end = withoutEnd ? null : start;
        return propagation.getStartDelay(root, new Fade(), start, end);
    }

    private UIBlock block(int tag) {
        // prependUIBlock is overridden to keep the block instead of queuing it, so the test
        // decides when it runs and against which hierarchy.
        UIManagerModule uiManager = new UIManagerModule(new ReactApplicationContext(activity), Collections.emptyList(), 0) {
            @Override
            public void prependUIBlock(UIBlock uiBlock) {
                block = uiBlock;
            }
        };
        new c_2(uiManager).a(tag, JavaOnlyMap.of("transitions", JavaOnlyArray.of(GROUP)));
        return block;
    }
}
