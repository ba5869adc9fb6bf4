/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * UMShareModule calls, sharing through the platform app with an ACTION_SEND intent.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    /**
     * Only two constants; Umeng's enum lists many more platforms.
     */
    SINA("com.sina.weibo");

    /** The package of the platform's app. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
