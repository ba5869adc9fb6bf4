/*
 * Forwards a CacheUtils success flag to a React Native JS callback by invoking it with that one
 * boolean.
 */
package com.brinevio.bridge;

import com.facebook.react.bridge.Callback;
import com.brinevio.util.CacheUtils;

public final class CallbackAdapter implements CacheUtils.ResultCallback {
  public final Callback callback;

  public CallbackAdapter(Callback callback) {
    this.callback = callback;
  }

  @Override
  public final void onResult(boolean success) {
    this.callback.invoke(success);
  }
}
