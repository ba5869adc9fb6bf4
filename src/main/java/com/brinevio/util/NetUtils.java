/*
 * Tracks whether the device is online and what kind of network it uses, keeping the result in two
 * static volatile fields read through isConnected and isMobileNetwork. Calling registerNetCallback
 * starts listening. On API 24 and above, a default-network callback updates the fields from
 * capability changes; below that, a broadcast receiver recomputes them with refreshNetworkType.
 * Both paths post "WIFI", "MOBILE" or "NO_NET" through EventBus. The state is static, but the
 * registration handles belong to the instance, so unregisterNetCallback only finds them when
 * called on the same instance used to register.
 */
package com.brinevio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.brinevio.event.EventBus;

/**
 * 网络工具类
 *
 */
public class NetUtils {

    /**
     * Set only on the broadcast path below API 24, and checked first by unregisterNetCallback.
     */
    NetStateChangeReceiver receiver;

    /**
     * Only set on the callback path from API 24, until unregisterNetCallback unregisters it.
     */
    ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Written from system callbacks and read from other threads, hence volatile. It stays
     * NETWORK_NO until the first update.
     */
    static volatile NetworkType networkType = NetworkType.NETWORK_NO;

    /**
     * Starts false, so isConnected reports offline until a callback or refreshNetworkType sets it.
     */
    private static volatile boolean connected;

    public enum NetworkType {
        /**
         * 无线网络
         */
        NETWORK_WIFI("WiFi"),
        /**
         * 移动网络
         */
        NETWORK_MOBILE("Mobile"),
        /**
         * 5G
         */
        NETWORK_5G("5G"),
        /**
         * 4G
         */
        NETWORK_4G("4G"),
        /**
         * 2G
         */
        NETWORK_2G("2G"),
        /**
         * 3G
         */
        NETWORK_3G("3G"),
        /**
         * 未知网络
         */
        NETWORK_UNKNOWN("Unknown"),

        /**
         * toString returns the label, so for example NETWORK_4G prints as "4G".
         */
        NETWORK_NO("No network");
        private String label;

        /**
         * 网络类型的构造函数
         *
         * @param label 标签
         */
        NetworkType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once.
     */
    private static final class SingletonHolder {

        //单例模式
        public static final NetUtils INSTANCE = new NetUtils();
    }

    public static NetUtils getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取网络类型
     *
     * @return 具体网络类型
     */
    public static NetworkType refreshNetworkType(Context context) {

        //检测网络状态
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which leads to the NETWORK_NO branch below.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            //网络连接
            connected = true;
            // Any connected type other than Wi-Fi or mobile, such as Ethernet, becomes
            // NETWORK_UNKNOWN while connected stays true.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.NETWORK_WIFI;
                Log.i("NetUtils", "使用WIFI");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The switch below overwrites this value in every branch, so this method returns a
                // generation value or NETWORK_UNKNOWN for mobile, never NETWORK_MOBILE.
                networkType = NetworkType.NETWORK_MOBILE;
                Log.i("NetUtils", "使用流量");
                //判断网络类型
                int networkTypeInt = networkInfo.getSubtype();
                // For example, subtype LTE gives NETWORK_4G, NR gives NETWORK_5G, and EDGE gives
                // NETWORK_2G.
                switch (networkTypeInt) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = NetworkType.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN is counted with LTE as 4G.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = NetworkType.NETWORK_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        networkType = NetworkType.NETWORK_5G;
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        String subTypeName = networkInfo.getSubtypeName();
                        // Unlisted subtypes fall back to a case-insensitive name match, so "wcdma"
                        // counts as 3G and any other name as NETWORK_UNKNOWN.
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = NetworkType.NETWORK_3G;
                        } else {
                            networkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                networkType = NetworkType.NETWORK_UNKNOWN;
            }
        } else {
            // Covers both a missing active network and one that reports itself unavailable.
            Log.i("NetUtils", "无网络");
            connected = false;
            networkType = NetworkType.NETWORK_NO;
        }
        return networkType;
    }

    /**
     * 注册网络状态变化的广播接收器。
     *
     */
    private void registerNetReceiver(Context context) {

        // Each call creates and registers a new receiver and keeps only the newest reference.
        receiver = new NetStateChangeReceiver();
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, mFilter);
    }

    /**
     * 注销网络状态变化的广播接收器。
     */
    private void unregisterNetReceiver(Context context) {

        // Only reached from unregisterNetCallback when receiver is non-null.
        context.unregisterReceiver(receiver);
    }

    /**
     * 注册网络状态回调。对于Android 7.0及以上版本，使用NetworkCallback；对于更早的版本，使用BroadcastReceiver。
     *
     */
    public void registerNetCallback(Context context) {

        //-- 获取连接管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //-- 注册网络回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The assignment inside the call stores the same callback object that
            // unregisterNetCallback later passes back to ConnectivityManager. Only the system
            // default network is tracked.
            connectivityManager.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onBlockedStatusChanged(Network network, boolean blocked) {

                    super.onBlockedStatusChanged(network, blocked);
                    Log.i("NetUtils", "onBlockedStatusChanged");
                }

                /**
                 * 网络可连接回调
                 * @param network 网络变化
                 */
                @Override
                public void onAvailable(@NonNull Network network) {

                    super.onAvailable(network);
                    Log.i("NetUtils", "网络已链接");
                    // Only the connected flag changes here; networkType waits for
                    // onCapabilitiesChanged.
                    connected = true;
                }

                /**
                 * 网络丢失回调
                 * @param network 网络变化
                 */
                @Override
                public void onLost(@NonNull Network network) {

                    super.onLost(network);
                    Log.i("NetUtils", "网络已断开");
                    // A short toast appears each time the default network is lost.
                    ToastUtils.showShort("网络已断开，请检查您的网络设置");
                    connected = false;
                    // Loss resets both fields but posts no EventBus event, so listeners are not
                    // told about it on this path.
                    networkType = NetworkType.NETWORK_NO;
                }

                /**
                 * 在尝试成功连接到网络但连接即将丢失时调用。
                 * @param network 丢失的网络
                 * @param maxMsToLive 网络即将断开连接的大概时间量（以毫秒为单位）。应用程序应在此时间内断开与网络的连接。
                 */
                @Override
                public void onLosing(@NonNull Network network, int maxMsToLive) {

                    super.onLosing(network, maxMsToLive);
                    Log.i("NetUtils", "onLosing");
                }

                /**
                 * 网络连接属性已更改
                 * @param network 网络变化
                 * @param linkProperties 链接属性变化
                 */
                @Override
                public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {

                    super.onLinkPropertiesChanged(network, linkProperties);
                    Log.i("NetUtils", "onLinkPropertiesChanged");
                }

                /**
                 * 应用程序请求的网络未在给定的超时时间内找到。
                 */
                @Override
                public void onUnavailable() {

                    super.onUnavailable();
                    Log.i("NetUtils", "network is unavailable ");
                    // Resets the same way as onLost, but without a toast or event.
                    connected = false;
                    networkType = NetworkType.NETWORK_NO;
                }

                /**
                 * 网络功能发生变化时调用。
                 * @param network 网络变化
                 * @param networkCapabilities 网络功能
                 */
                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {

                    super.onCapabilitiesChanged(network, networkCapabilities);
                    Log.i("NetUtils", "onCapabilitiesChanged");
                    // 网络能力变化
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // 检查互联网是否可用
                        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                            networkType = NetworkType.NETWORK_WIFI;
                            // 使用WiFi
                            Log.i("NetUtils", "使用wifi网络");
                            EventBus.getInstance().notifyListeners("WIFI");
                        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // 使用移动数据
                            networkType = NetworkType.NETWORK_MOBILE;
                            Log.i("NetUtils", "使用流量");
                            EventBus.getInstance().notifyListeners("MOBILE");
                        } else {
                            // 使用未知网络
                            networkType = NetworkType.NETWORK_UNKNOWN;
                            Log.i("NetUtils", "未知网络");
                            EventBus.getInstance().notifyListeners("NO_NET");
                        }
                    }
                }
            });
        } else {
            //广播的方式
            registerNetReceiver(context);
        }
    }

    /**
     * 检查网络连接状态的方法。
     *
     */
    public boolean isConnected() {

        // Returns the last value written by a callback or refresh; it does not query the system.
        return connected;
    }

    /**
     * 是否为移动网络
     *
     */
    public boolean isMobileNetwork() {

        // True for plain mobile and for every generation value; false for Wi-Fi, unknown and no
        // network.
        return networkType == NetworkType.NETWORK_MOBILE || networkType == NetworkType.NETWORK_2G || networkType == NetworkType.NETWORK_3G || networkType == NetworkType.NETWORK_4G || networkType == NetworkType.NETWORK_5G;
    }

    /**
     * 注销网络状态变化的广播接收器。
     */
    public void unregisterNetCallback(Context context) {

        // 7.0及以上未注册广播
        if (receiver != null) {
            unregisterNetReceiver(context);
        } else if (networkCallback != null) {
            // On API 24 and above receiver stays null, and the network callback is unregistered.
            ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            // Cleared so that calling this again does nothing on this path.
            networkCallback = null;
        }
    }

    /**
     * 网络状态变化广播接收器，用于监听网络连接状态的变化
     */
    public static class NetStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("NetStateChangeReceiver", "onReceive");
            String action = intent.getAction();
            // 检查action是否匹配网络连接状态变化
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                //网络连接状态发生变化
                NetworkType networkType = refreshNetworkType(context);
                if (networkType == NetworkType.NETWORK_WIFI) {
                    // 网络类型为WiFi
                    Log.i("NetStateChangeReceiver", "当前网络类型：WIFI");
                    EventBus.getInstance().notifyListeners("WIFI");
                } else if (networkType == NetworkType.NETWORK_MOBILE || networkType == NetworkType.NETWORK_2G || networkType == NetworkType.NETWORK_3G || networkType == NetworkType.NETWORK_4G || networkType == NetworkType.NETWORK_5G) {
                    // 网络类型为移动数据网络
                    Log.i("NetStateChangeReceiver", "当前网络类型：MOBILE");
                    EventBus.getInstance().notifyListeners("MOBILE");
                } else {
                    // 当前网络类型为无网络
                    Log.i("NetStateChangeReceiver", "当前网络类型：NO_NET");
                    EventBus.getInstance().notifyListeners("NO_NET");
                }
            }
        }
    }
}
