package com.hs.hsblibray.http.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network, as HttpProxyManager needs it.
 */
public class NetworkUtils {

    /**
     * 0: no connection; 1: Wi-Fi or any other non-mobile link; 2: mobile data over a WAP APN (its
     * name, e.g. "cmwap", contains "wap"); 3: mobile data over any other APN.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        String apn = info.getExtraInfo();
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return 2;
        }
        return 3;
    }
}
