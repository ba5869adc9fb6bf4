/*
 * Drives downloads end to end through the BridgeManager module from JsCaller, against a local
 * HttpServer that serves a fixed random body at /app.apk and 404 for any other path. Network state
 * is injected by calling the ConnectivityManager callback already registered with the shadow; the
 * network helper fakes a validated Wi-Fi or cellular default network. Robolectric only records
 * started services, so awaitResult builds and starts FileDownloader's SharedMainProcessService
 * itself and idles the main looper until js.result leaves "none". Outcomes are read back from the
 * cache file, notification id 1, the UpdateFragment dialog and toasts.
 */
package com.brinevio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brinevio.JsCaller;
import com.brinevio.R;
import com.brinevio.bridge.JsBridgeManager;
import com.brinevio.event.EventBus;
import com.brinevio.event.EventListener;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Downloads from BridgeManager, with network state from the tracking MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Filled from Random(1) in setUp, so every run serves the same 300,000 bytes that the cached
     * file is compared against.
     */
    private final byte[] served = new byte[300_000];
    private final List<Object> events = new ArrayList<>();
    /**
     * Kept in a field so tearDown unregisters the very object setUp registered; a second
     * events::add need not be the same object.
     */
    private final EventListener listener = events::add;
    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read on the test thread; it counts every
     * request, 404s included.
     */
    private volatile int requests;
    private JsCaller js;
    private JsBridgeManager bridge;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(served);
        // Port 0 lets the OS choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            // A length of -1 tells HttpServer the 404 has no body; the 200 declares the exact byte
            // count.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? served.length : -1);
            if (found) {
                exchange.getResponseBody().write(served);
            }
            exchange.close();
        });
        server.start();
        js = new JsCaller();
        bridge = js.module("BridgeManager");
        EventBus.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(listener);
        server.stop(0);
    }

    @Test
    public void downloadsOnWifiAndNotifiesInstall() throws Exception {
        network(NetworkCapabilities.TRANSPORT_WIFI);
        // On Wi-Fi there is no prompt: the test goes straight to awaitResult without clicking
        // anything.
        bridge.downloadFile(url("/app.apk"), "apk", "app.apk", "1", js.callback());
        awaitResult();
        assertEquals(true, js.result);
        // The second argument names the subfolder under the cache dir where the file is written.
        assertArrayEquals(served, Files.readAllBytes(new File(js.context.getCacheDir(), "apk/app.apk").toPath()));
        Notification done = notification();
        assertEquals("下载已完成", shadowOf(done).getContentTitle());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent carries a content URI under the com.brinevio.provider authority, with
        // the cache folder mapped to "cache", not a file path.
        assertEquals("content://com.brinevio.provider/cache/apk/app.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void notFoundNotifiesFailure() throws Exception {
        network(NetworkCapabilities.TRANSPORT_WIFI);
        bridge.downloadFile(url("/missing.apk"), "apk", "missing.apk", "1", js.callback());
        awaitResult();
        // A 404 resolves the JS callback with false instead of leaving it unanswered.
        assertEquals(false, js.result);
        assertEquals("下载失败", shadowOf(notification()).getContentTitle());
    }

    @Test
    public void waitForWlanDefersUntilWifi() throws Exception {
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The fourth argument is the size in MB shown on mobile data: "12.5" becomes
        // "更新会消耗12.5M流量" in the hint.
        bridge.downloadFile(url("/app.apk"), "apk", "app.apk", "12.5", js.callback());
        Dialog dialog = updateDialog();
        assertEquals("当前使用移动数据网络\n更新会消耗12.5M流量", text(dialog, R.id.tv_hint));
        assertEquals("直接下载", text(dialog, R.id.btn_positive));
        assertEquals("等待WLAN", text(dialog, R.id.btn_negative));
        // The negative button carries "等待WLAN": it closes the dialog and starts no service, so the
        // download is held back.
        dialog.findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(js.context).getNextStartedService());

        network(NetworkCapabilities.TRANSPORT_WIFI);
        File apk = new File(js.context.getCacheDir(), "apk/app.apk");
        // Wi-Fi arriving requests the deferred download's service; the test takes that recorded
        // intent and starts the service by hand.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(js.context).getNextStartedService()).create().startCommand(0, 1);
        // Waits up to about 3 s (300 × 10 ms) for the download thread to create the file.
        for (int i = 0; i < 300 && !apk.exists(); i++) {
            Thread.sleep(10);
        }
        // Wi-Fi again once the file is written, before its callbacks run: no second download (trial and real request)
        network(NetworkCapabilities.TRANSPORT_WIFI);
        awaitResult();
        assertEquals(true, js.result);
        assertEquals(2, requests);
        // The full served length, so the file was written once and completely.
        assertEquals(served.length, apk.length());
    }

    @Test
    public void pathOutsideCacheAndOfflineDownloadNothing() {
        // ".." as the folder would leave the cache dir; downloadFile answers false at once, with
        // no awaitResult needed.
        bridge.downloadFile(url("/app.apk"), "..", "app.apk", "1", js.callback());
        assertEquals(false, js.result);

        // Reset so any later answer would show; staying "none" proves the offline path never calls
        // back.
        js.result = "none";
        // Losing network 1 leaves the tracker offline before the next download is requested.
        callback().onLost(ShadowNetwork.newInstance(1));
        bridge.downloadFile(url("/app.apk"), "apk", "app.apk", "1", js.callback());
        Dialog dialog = updateDialog();
        assertEquals("没有检测到网络\n请检查您的手机是否成功连接网络", text(dialog, R.id.tv_hint));
        // isShown is false because the net-error layout hides the negative button.
        assertFalse(dialog.findViewById(R.id.btn_negative).isShown());
        assertEquals("知道了", text(dialog, R.id.btn_positive));
        dialog.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("网络未连接，请检查网络设置", JsCaller.toastText());
        assertEquals("none", js.result);
        assertNull(shadowOf(js.context).getNextStartedService());
    }

    @Test
    public void networkCallbackTracksStateAndPostsEvents() {
        NetUtils net = NetUtils.getInstance();
        network(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(net.isConnected());
        assertFalse(net.isMobileNetwork());
        network(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertTrue(net.isMobileNetwork());
        // Each transport change posts one event to EventBus, in order, so Wi-Fi then cellular give
        // exactly these two names.
        assertEquals(List.of("WIFI", "MOBILE"), events);
        callback().onLost(ShadowNetwork.newInstance(1));
        // Idling runs work posted by onLost before the state and the toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(net.isConnected() || net.isMobileNetwork());
        assertEquals("网络已断开，请检查您的网络设置", JsCaller.toastText());
        net.unregisterNetCallback(js.activity);
        ConnectivityManager manager = (ConnectivityManager) js.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregistering for the activity leaves the manager with no callbacks at all.
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void refreshNetworkTypeReadsActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) js.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // refreshNetworkType reads the active NetworkInfo: TYPE_WIFI maps to NETWORK_WIFI, and
        // TYPE_MOBILE with an LTE subtype maps to NETWORK_4G.
        shadowOf(manager).setActiveNetworkInfo(info(ConnectivityManager.TYPE_WIFI, 0));
        assertEquals(NetUtils.NetworkType.NETWORK_WIFI, NetUtils.refreshNetworkType(js.context));
        shadowOf(manager).setActiveNetworkInfo(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(NetUtils.NetworkType.NETWORK_4G, NetUtils.refreshNetworkType(js.context));
        assertTrue(NetUtils.getInstance().isMobileNetwork());
        // No active network maps to NETWORK_NO and also clears the singleton's connected flag.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetUtils.NetworkType.NETWORK_NO, NetUtils.refreshNetworkType(js.context));
        assertFalse(NetUtils.getInstance().isConnected());
    }

    private static NetworkInfo info(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
    }

    /** Plays the OS: the default network becomes available with these validated capabilities. */
    private void network(int transport) {
        // Always network id 1, the same id the onLost calls use, so every call reports a change on
        // one network.
        Network network = ShadowNetwork.newInstance(1);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // onAvailable before onCapabilitiesChanged, the order the platform uses for a new default
        // network.
        callback().onAvailable(network);
        callback().onCapabilitiesChanged(network, capabilities);
    }

    private ConnectivityManager.NetworkCallback callback() {
        ConnectivityManager manager = (ConnectivityManager) js.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first callback, so the tests rely on exactly one being registered.
        return shadowOf(manager).getNetworkCallbacks().iterator().next();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private Dialog updateDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idle first so the dialog's show transaction has run; the fragment is found by its tag
        // "UpdateFragment".
        return ((DialogFragment) js.activity.getSupportFragmentManager().findFragmentByTag("UpdateFragment")).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) js.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Completion and failure both post under id 1, so this reads whichever came last.
        return shadowOf(manager).getNotification(1);
    }

    /** Runs FileDownloader's service as the OS would and lets the main looper deliver its callbacks. */
    private void awaitResult() throws InterruptedException {
        // At most 300 rounds of about 60 ms each: start any newly requested service, advance the
        // main looper 50 ms so posted callbacks run, then sleep 10 ms so the download thread can
        // progress.
        for (int i = 0; i < 300 && "none".equals(js.result); i++) {
            Intent service = shadowOf(js.context).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
