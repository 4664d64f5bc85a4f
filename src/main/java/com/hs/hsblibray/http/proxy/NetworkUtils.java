package com.hs.hsblibray.http.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network, as HttpProxyManager needs it.
 */
public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    /** Wi-Fi or any other non-mobile link */
    public static final int NETWORK_WIFI = 1;
    /** mobile data over a WAP APN (its name, e.g. "cmwap", contains "wap") */
    public static final int NETWORK_WAP = 2;
    /** mobile data over any other APN */
    public static final int NETWORK_MOBILE = 3;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_WIFI;
        }
        String apn = info.getExtraInfo();
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return NETWORK_WAP;
        }
        return NETWORK_MOBILE;
    }
}
