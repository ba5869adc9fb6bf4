package com.swmansion.reanimated.h;

import a.q.a0;
import a.q.y;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.g;
import com.facebook.react.uimanager.m;
import com.facebook.react.uimanager.n0;

public class c_2 {
    private final UIManagerModule a_5;

    public c_2(UIManagerModule uiManager) {
        this.a_5 = uiManager;
    }

    public void a(final int tag, final ReadableMap config) {
        // Prepended so the transitions are set up before UI operations already in the queue run.
        a_5.prependUIBlock(new n0() {
            @Override
            public void a(m nativeViewHierarchyManager) {
                // Exceptions of type g are swallowed and leave the views unchanged. Other
                // exceptions propagate.
                try {
                    View view = nativeViewHierarchyManager.w(tag);
                    // Views that are not a ViewGroup are skipped silently.
                    if (view instanceof ViewGroup) {
                        ReadableArray transitionDefinitions = config.getArray("transitions");
                        int transitionCount = transitionDefinitions.size();
                        // Definitions are applied to the same root in array order.
                        for (int i = 0; i < transitionCount; i++) {
                            ReadableMap definition = transitionDefinitions.getMap(i);
                            y transition =
                                    d_2.c(definition);
                            a0.a((ViewGroup) view, transition);
                        }
                    }
                } catch (g e) {
                    // ignored
                }
            }
        });
    }
}
