/*
 * Lets JS share a web link through the Umeng share SDK under the module name UMShareModule. The
 * link is built from a URL, a title, a thumbnail image URL and a description. An integer picks the
 * target: 0 selects QQ, and any other value selects Sina Weibo. For 0 and 1 the module first
 * checks that the matching client is installed, and shows a toast instead of sharing if it is not.
 * SDK events are only logged or shown as toasts.
 */
package com.brinevio.bridge;

import static com.umeng.socialize.bean.SHARE_MEDIA.QQ;
import static com.umeng.socialize.bean.SHARE_MEDIA.SINA;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * JS -> Android 入口
 */
public class UMShareModule extends ReactContextBaseJavaModule {
    private static final String TAG = "UMShareModule";

    /**
     * Static and replaced by each new instance; share uses it to obtain UMShareAPI for the install
     * checks.
     */
    private static ReactApplicationContext mReactContext;

    public UMShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.i(TAG, "UMShareModule()");
        mReactContext = reactContext;
    }

    /**
     * 分享 => JS 对应方法名：share
     */
    @ReactMethod
    public void share(String content, String imgUrl, String url, String title, int platform, Callback callback) {
        // Only 0 and 1 are checked, so a value such as 2 skips the install check and goes straight
        // to sharing on Sina.
        if (platform == 0 && !UMShareAPI.get(mReactContext).isInstall(getCurrentActivity(), QQ)) {
            ToastUtils.showShort("请先安装QQ客户端");
            return;
        } else if (platform == 1 && !UMShareAPI.get(mReactContext).isInstall(getCurrentActivity(), SINA)) {
            ToastUtils.showShort("请先安装微博客户端");
            return;
        }
        // imgUrl becomes the thumbnail and content becomes the description shown under the title.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(getReactApplicationContext(), imgUrl));
        web.setDescription(content);
        // setPlatform fixes the target directly, while QQ and Sina are also passed as the display
        // list.
        new ShareAction(getCurrentActivity()).setPlatform(platform == 0 ? QQ.toSnsPlatform().mPlatform : SINA.toSnsPlatform().mPlatform)
                .setDisplayList(QQ, SINA)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i(TAG, "share onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.i(TAG, "share onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // On failure the message is logged and the user sees a toast, while JS
                        // receives no result.
                        Log.e(TAG, "share 分享失败" + throwable.getMessage());
                        throwable.printStackTrace();
                        ToastUtils.showShort("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtils.showShort("分享取消");
                    }
                }).share();
    }

    /**
     * Java 给JS提供的模块名 => JS使用 NativeModules.UMShareModule
     */
    @Override
    public String getName() {
        // JS reaches this module as NativeModules.UMShareModule.
        return "UMShareModule";
    }
}
