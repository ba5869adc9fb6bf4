/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * UMShareModule calls, sharing through the platform app with an ACTION_SEND intent.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable throwable);

    void onCancel(SHARE_MEDIA platform);
}
