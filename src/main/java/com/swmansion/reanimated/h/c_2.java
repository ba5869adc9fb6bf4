/*
 * Runs view transitions on the native view with a given React tag. The method a queues a UI block
 * through prependUIBlock, which puts it ahead of the UI operations already queued. When the block
 * runs, it resolves the tag. If the view is a ViewGroup, it builds one Transition per entry of the
 * config's "transitions" array through TransitionFactory and passes each to
 * TransitionManager.beginDelayedTransition on that ViewGroup. A view that is not a ViewGroup is
 * left untouched.
 */
package com.swmansion.reanimated.h;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

public class c_2 {
    private final UIManagerModule uiManager;

    public c_2(UIManagerModule uiManager) {
        this.uiManager = uiManager;
    }

    public void a(final int tag, final ReadableMap config) {
        uiManager.prependUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // IllegalViewOperationExceptions are swallowed and leave the views unchanged. Other
                // exceptions propagate.
                try {
                    View view = nativeViewHierarchyManager.resolveView(tag);
                    if (view instanceof ViewGroup) {
                        // getArray reads the "transitions" key, and its size sets how many
                        // transitions are built and begun.
                        ReadableArray transitionDefinitions = config.getArray("transitions");
                        int transitionCount = transitionDefinitions.size();
                        for (int i = 0; i < transitionCount; i++) {
                            ReadableMap definition = transitionDefinitions.getMap(i);
                            Transition transition =
                                    TransitionFactory.create(definition);
                            // Every transition is begun on the same ViewGroup, in array order.
                            TransitionManager.beginDelayedTransition((ViewGroup) view, transition);
                        }
                    }
                } catch (IllegalViewOperationException e) {
                    // ignored
                }
            }
        });
    }
}
