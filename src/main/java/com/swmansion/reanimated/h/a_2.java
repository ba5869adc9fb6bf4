package com.swmansion.reanimated.h;

import a.q.e0;
import a.q.v;
import a.q.y;

import android.view.View;
import android.view.ViewGroup;

public class a_2 extends v {

    // reverses the delay when the view has no end state or starts out visible
    @Override
    public long c(ViewGroup sceneRoot, y transition, e0 startInfo, e0 endInfo) {
        long delay = super.c(sceneRoot, transition, startInfo, endInfo);
        // Only the sign changes, e.g. 300 becomes -300. A zero delay is returned unchanged.
        return delay != 0 && (endInfo == null || e(startInfo) == View.VISIBLE) ? -delay : delay;
    }
}
