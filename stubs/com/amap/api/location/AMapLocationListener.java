package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener, written from this app's calls: receives each result
 * of AMapLocationClient.startLocation on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
