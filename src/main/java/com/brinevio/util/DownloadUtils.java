/*
 * Downloads a file from a URL to a destination path with FileDownloader, choosing what to do from
 * the network state. With no connection it shows a one-button dialog and stops. On mobile data it
 * asks the user to start now or wait for Wi-Fi. On any other connected network it starts at once.
 * A deferred request is kept in pendingTask while the shared instance is registered on the
 * EventBus, and onEvent starts it when a "WIFI" event arrives. getInstallIntent then builds the
 * ACTION_VIEW intent that opens the downloaded APK for installing.
 */
package com.brinevio.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.brinevio.dialog.UpdateFragment;
import com.brinevio.event.EventBus;
import com.brinevio.event.EventListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 下载更新工具类
 */
public class DownloadUtils implements EventListener {
    /**
     * Holds the one request deferred until a "WIFI" event. It is cleared when that event starts
     * it, and when a started download completes or fails.
     */
    DownloadTask pendingTask;

    /**
     * The nested holder class is loaded only on the first getInstance call, and the JVM runs class
     * initialization once, so every caller gets the same instance. That instance is the one
     * registered as an event listener.
     */
    private static final class InstanceHolder {
        public static final DownloadUtils INSTANCE = new DownloadUtils();
    }

    public static DownloadUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Android 7.0+ 使用 FileProvider 创建安装 Intent
     */
    private Intent buildFileProviderInstallIntent(String filePath) {
        // The authority string must match a FileProvider declared by the app, or no content URI
        // can be built for the file.
        Uri uri = FileProvider.getUriForFile(Utils.getApp(), "com.brinevio.provider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so it must come before addFlags; in the other order the
        // read grant on the next line would be wiped out.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Android 6.0 及以下使用 file:// URI 创建安装 Intent
     */
    private Intent buildLegacyInstallIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 获取安装 APK 的 Intent，根据 Android 版本选择合适的方式
     */
    public Intent getInstallIntent(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return buildFileProviderInstallIntent(filePath);
        }
        return buildLegacyInstallIntent(filePath);
    }

    /**
     * 开始下载
     */
    public void download(FragmentActivity activity, String url, String dest, String fileSize, DownloadCallback downloadCallback) {
        // Nothing is stored when there is no connection, so a later WIFI event does not start this
        // request; the caller must call download again.
        if (!NetUtils.getInstance().isConnected()) {
            UpdateFragment updateFragment = new UpdateFragment();
            updateFragment.setMessage("没有检测到网络\n请检查您的手机是否成功连接网络");
            updateFragment.setNetworkType(0);
            updateFragment.setHideLeftButton(true);
            updateFragment.setNegativeText("知道了");
            updateFragment.setCancelListener((cancelFragment) -> {
                cancelFragment.dismiss();
                ToastUtils.showShort("网络未连接，请检查网络设置");
            });
            updateFragment.showDialog(activity.getSupportFragmentManager());
            return;
        }

        // The positive button ("等待WLAN") defers the download until Wi-Fi, and the negative button
        // ("直接下载") downloads over mobile data right away.
        if (NetUtils.getInstance().isMobileNetwork()) {
            UpdateFragment updateFragment = new UpdateFragment();
            // fileSize is inserted as text before "M", so a caller passing "12" produces
            // "更新会消耗12M流量".
            updateFragment.setMessage("当前使用移动数据网络\n更新会消耗" + fileSize + "M流量");
            updateFragment.setNetworkType(1);
            updateFragment.setPositiveText("等待WLAN");
            updateFragment.setConfirmListener((waitFragment) -> deferUntilWifi(url, dest, downloadCallback, waitFragment));
            updateFragment.setNegativeText("直接下载");
            updateFragment.setCancelListener((positiveFragment) -> downloadOnMobile(url, dest, downloadCallback, positiveFragment));
            updateFragment.showDialog(activity.getSupportFragmentManager());
        } else {
            // Any connected network that is not mobile, such as Wi-Fi, skips the dialog.
            startDownload(url, dest, downloadCallback);
        }
    }

    /**
     * 等待 WLAN 下载
     */
    private void deferUntilWifi(String url, String dest, DownloadCallback downloadCallback, DialogFragment dialogFragment) {
        Log.i("DownLoadUtils", "等待WLAN下载");
        dialogFragment.dismiss();
        // Any earlier deferred request is replaced, so only the latest one waits for Wi-Fi.
        pendingTask = new DownloadTask(url, dest, downloadCallback);
        EventBus.getInstance().register(DownloadUtils.this);
    }

    /**
     * 移动数据下载
     */
    private void downloadOnMobile(String url, String dest, DownloadCallback downloadCallback, DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        startDownload(url, dest, downloadCallback);
    }

    /**
     * 开始执行下载任务
     */
    private void startDownload(String url, String dest, DownloadCallback downloadCallback) {
        // Whatever is already at dest is removed first. The result is only logged, so a failed
        // delete does not stop the download.
        Log.i("DownLoadUtils", "isDelete = " + FileUtils.delete(dest));
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(url);
        baseDownloadTask.setPath(dest);
        baseDownloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress reaches the caller only at whole tens. For example, 5,300,000 of
                // 10,000,000 bytes gives 53 and is skipped, while 6,000,000 gives 60 and is
                // reported. Several callbacks can round to the same ten, so a value may be
                // reported more than once.
                double percent = (double) soFarBytes / totalBytes;
                int value = (int) (percent * 100);
                if (value % 10 == 0) {
                    downloadCallback.onProgress(value);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.i("DownLoadUtils", "download completed");
                // 100 is sent here because the last progress callback may not have landed exactly
                // on 100.
                downloadCallback.onProgress(100);
                downloadCallback.onComplete();
                pendingTask = null;
                // Clearing the request and unregistering means later WIFI events do nothing until
                // another request is deferred.
                EventBus.getInstance().unregister(DownloadUtils.this);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.e("DownLoadUtils", "download error = " + e.getLocalizedMessage());
                e.printStackTrace();
                // -1 tells the caller through the progress channel that the download failed, just
                // before onError.
                downloadCallback.onProgress(-1);
                downloadCallback.onError();
                pendingTask = null;
                EventBus.getInstance().unregister(DownloadUtils.this);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                // Warn, paused and pending states are only logged; the callback hears nothing of
                // them.
                Log.i("DownLoadUtils", "download warn");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i("DownLoadUtils", "download paused");
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i("DownLoadUtils", "download pending");
            }
        });
        baseDownloadTask.start();
    }

    @Override
    public void onEvent(Object obj) {
        // String.valueOf makes a null event compare as "null" instead of throwing. pendingTask
        // is cleared once started, so a further WIFI event before the download ends does not
        // start it again.
        if ("WIFI".equals(String.valueOf(obj)) && pendingTask != null) {
            Log.i("DownLoadUtils", "WLAN已链接，后台下载");
            // The stored URL, destination and callback are the ones captured when the user chose
            // to wait.
            startDownload(pendingTask.url, pendingTask.dest, pendingTask.downloadCallback);
            pendingTask = null;
        }
    }

    /**
     * onProgress receives multiples of 10 from 0 to 100 while downloading, 100 on success and -1
     * on failure.
     */
    public interface DownloadCallback {
        void onProgress(int percent);
        void onError();
        void onComplete();
    }

    /**
     * Holds the arguments of a deferred download until a WIFI event starts it.
     */
    private static class DownloadTask {
        String url;
        String dest;
        DownloadCallback downloadCallback;

        public DownloadTask(String url, String dest, DownloadCallback downloadCallback) {
            this.url = url;
            this.dest = dest;
            this.downloadCallback = downloadCallback;
        }
    }
}
