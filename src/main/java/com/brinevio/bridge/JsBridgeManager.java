/*
 * Exposes native actions to the React Native JS layer: dialing, version lookup, closing or
 * un-fullscreening the current activity, cache sizing and clearing, and file download into the app
 * cache directory. Results return through the Promise or Callback that JS passes in. Anything that
 * touches the activity or its window is posted to a main-looper Handler, because React methods are
 * called on the native modules thread rather than the UI thread. downloadFile first checks that
 * the save path stays inside the cache directory. It then hands off to DownloadUtils, whose
 * callbacks update a notification and report success or failure to JS.
 */
package com.brinevio.bridge;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.brinevio.R;
import com.brinevio.util.CacheUtils;
import com.brinevio.util.DownloadUtils;

import java.io.File;
import java.io.IOException;

/**
 * Android与js交互
 * js 调用 Android 的方法，进行拨打电话、清理缓存、下载文件等操作，结果通过 callback 或 promise 返回
 */

public class JsBridgeManager extends ReactContextBaseJavaModule {
    private static final String TAG = "JsBridgeManager";

    /**
     * Bound to the main looper so posted runnables run on the UI thread; being static, it is
     * shared by every instance.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and replaced by each new instance, so it holds the context of the most recently
     * constructed module.
     */
    private static ReactApplicationContext mReactContext;

    public JsBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        Log.i(TAG, "JsBridgeManager()");
        mReactContext = reactContext;
    }

    /**
     * Static lifecycle hooks for a host activity to call; each one only writes a log line.
     */
    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
    @Override
    public void initialize() {
        super.initialize();
        Log.i(TAG, "initialize");
    }

    @Override
    public String getName() {
        // JS reaches this module as NativeModules.BridgeManager, so renaming it breaks every JS
        // caller.
        return "BridgeManager";
    }


    /**
     * 拨打点击
     */
    @ReactMethod
    public void callPhone(String phone) {
        Log.i(TAG, "phone = " + phone);
        // Null or empty numbers are ignored silently, and JS gets no feedback in either case.
        if (!TextUtils.isEmpty(phone)) {
            String uri = "tel:" + phone;
            Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        }
    }

    /**
     * getAppVersionName
     */
    @ReactMethod
    public void getAppVersionName(Promise promise) {
        // Prefixes a capital V, so a version name of 1.2.0 resolves as V1.2.0.
        promise.resolve("V"+AppUtils.getAppVersionName());
    }

    /**
     * getAppVersionCode
     */
    @ReactMethod
    public void getAppVersionCode(Promise promise) {
        // Resolves the bare integer version code, with no prefix, unlike getAppVersionName.
        promise.resolve(AppUtils.getAppVersionCode());
    }

    /**
     * exitApp 关闭程序
     */
    @ReactMethod
    public void exitApp() {
        // Posted to the UI thread, so this method returns before the activity has actually
        // finished.
        mHandler.post(() -> {
            finishActivity();
        });
    }

    /**
     * 退出全屏
     */
    @ReactMethod
    public void clearFullScreen() {
        // Posted for the same reason as exitApp, since window flags must be changed on the UI
        // thread.
        mHandler.post(() -> {
            exitFullScreen();
        });
    }

    /**
     * getCacheSize
     */
    @ReactMethod
    public void getCacheSize(Promise promise) {
        // Resolves the String that CacheUtils builds, not a numeric byte count.
        String cacheSize = CacheUtils.getCacheSizeText(getReactApplicationContext());
        promise.resolve(cacheSize);
    }

    /**
     * clearAllCache-清理缓存
     */
    @ReactMethod
    public void clearAllCache(Promise promise) {
        CacheUtils.clearAppCache(getReactApplicationContext());
        // Resolves null once clearAppCache returns, so JS learns only that the call ended, not
        // whether anything was deleted.
        promise.resolve(null);
    }

    /**
     * cleanCustomDir-清理指定目录缓存
     */
    @ReactMethod
    public void cleanCustomDir(String dir, Callback callback) {
        // The adapter relays the boolean outcome from CacheUtils, so JS receives true or false.
        CacheUtils.deleteDir(dir, new CallbackAdapter(callback));
    }

    /**
     * 下载文件
     * {String} url : 下载链接地址
     * {String} dirName : 保存到子目录
     * {String} fileName : 保存到文件名
     * {String} md5 : md5码
     * {Boolean} callback : 下载结果回调
     */
    @ReactMethod
    public void downloadFile(final String url, final String dirName, final String fileName, final String md5, final Callback callback) {
        File cacheDirFile = getReactApplicationContext().getCacheDir();
        String cacheDir = cacheDirFile.getAbsolutePath();
        // With cache dir /c, dirName apk and fileName x.apk, this gives /c/apk/x.apk.
        final String savePath = cacheDir + "/" + dirName + "/" + fileName;
        // A dirName of .. would resolve to /c/../x.apk, which lies outside /c, so the callback
        // gets false and no download starts.
        if (!isInsideDir(cacheDirFile, new File(savePath))) {
            Log.e(TAG, "downloadFile invalid path: " + savePath);
            callback.invoke(false);
            return;
        }
        // The current activity is cast to FragmentActivity, so the host activity must be one.
        DownloadUtils.getInstance().download(
                (FragmentActivity) getCurrentActivity(),
                url,
                savePath,
                md5,
                new DownloadUtils.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Every update reuses notification id 1 on the package-name .download
                        // channel, so one notification is replaced in place rather than stacked.
                        NotificationUtils.notify(1, new NotificationUtils.ChannelConfig(Utils.getApp().getPackageName() + ".download", "下载", NotificationManager.IMPORTANCE_DEFAULT), builder -> {
                                    // A progress of -1 marks failure and removes the progress bar.
                                    if (progress == -1) {
                                        builder.setSmallIcon(R.mipmap.ic_launcher);
                                        builder.setContentTitle("下载失败");
                                        builder.setContentText("请重新下载");
                                        builder.setProgress(0, 0, false);
                                    } else if (progress == 100) {
                                        // At 100 the notification becomes tappable and opens the
                                        // install intent built for savePath.
                                        Log.i("DownloadUtils", "下载已完成");
                                        Intent intent = DownloadUtils.getInstance().getInstallIntent(savePath);
                                        PendingIntent pendingIntent = PendingIntent
                                                .getActivity(getCurrentActivity(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                                        builder.setSmallIcon(R.mipmap.ic_launcher);
                                        builder.setContentTitle("下载已完成");
                                        builder.setContentText("点击进行安装");
                                        //设置进度是否为不确定 false都为确定的进度
                                        builder.setProgress(0, 0, false);
                                        builder.setContentIntent(pendingIntent);
                                    } else {
                                        builder.setSmallIcon(R.mipmap.ic_launcher);
                                        builder.setContentTitle("正在下载");
                                        // A progress of 45 shows 已完成 45% and a bar at 45 out of
                                        // 100.
                                        builder.setContentText("已完成 " + progress + "%");
                                        //设置进度是否为不确定 false都为确定的进度
                                        builder.setProgress(100, progress, false);
                                    }
                                    // Applies in all three states, so tapping the notification
                                    // also dismisses it.
                                    builder.setAutoCancel(true);
                                }
                        );
                    }

                    @Override
                    public void onError() {
                        // A React Native Callback can be invoked only once, so this call and the
                        // one in onComplete share that single use.
                        callback.invoke(false);
                    }

                    @Override
                    public void onComplete() {
                        callback.invoke(true);
                    }
                }
        );
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The target must
     * start with the base plus a separator, so base /c accepts /c/a but rejects /c itself and the
     * sibling /c2/x. An IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // Requires a current activity, because getCurrentActivity is dereferenced directly; it
        // runs only through the post in clearFullScreen.
        getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getCurrentActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
    }

    /**
     * finish
     */
    private void finishActivity() {
        // Requires a current activity, and is reached only through the UI-thread post in exitApp.
        getCurrentActivity().finish();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
