/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * UMShareModule calls, sharing through the platform app with an ACTION_SEND intent.
 */
package com.umeng.socialize.bean;

public class SnsPlatform {
    /**
     * Only the platform is kept; Umeng's SnsPlatform also carries display fields.
     */
    public final SHARE_MEDIA mPlatform;

    SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
