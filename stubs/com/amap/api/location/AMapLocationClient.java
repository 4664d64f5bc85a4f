package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient (the location device and AMap's service can't be had
 * here): the calls this app makes, written from its calls. startLocation takes the newest last
 * known location of Android's enabled providers and its address from Android's Geocoder, and
 * hands the result to the listener on the main thread.
 */
public class AMapLocationClient {

    private final Context context;
    private final Geocoder geocoder;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** One location per call; the listener gets it on the main thread. */
    public void startLocation() {
        final AMapLocation result = locate();
        final AMapLocationListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(result);
            }
        });
    }

    // Error codes of this stand-in: 12 no location permission, 13 no fix, 14 address lookup failed.
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location best = null;
        try {
            for (String provider : providers) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (option.mockEnable || !fix.isFromMockProvider())
                        && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限", e.getMessage());
        }
        if (best == null) {
            return new AMapLocation(13, "获取不到位置", "providers: " + providers);
        }
        AMapLocation location = new AMapLocation(best);
        if (option.needAddress) {
            try {
                List<Address> addresses = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                location.setAddress(addresses == null || addresses.isEmpty() ? null : addresses.get(0));
            } catch (IOException e) {
                return new AMapLocation(14, "地址解析失败", e.getMessage());
            }
        }
        return location;
    }
}
