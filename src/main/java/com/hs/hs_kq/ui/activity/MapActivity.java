/*
 * Asks for a single location fix with an address lookup and writes the result into three text
 * views. init creates and configures the location client. setListener runs after it in onCreate,
 * attaches the listener and starts locating. Swapping those two calls would use the client before
 * it exists.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;

/**
 * The current position: one location fix, shown as its address, longitude and latitude, or the
 * error info when there is no fix.
 */
public class MapActivity extends TitleBarActivity implements IBaseMethod {

    private TextView addressTV;
    private TextView longitudeTV;
    private TextView latitudeTV;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        addressTV = findViewById(R.id.tv_map_address);
        longitudeTV = findViewById(R.id.tv_map_longitude);
        latitudeTV = findViewById(R.id.tv_map_latitude);
    }

    @Override
    public void setListener() {
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // An error code of 0 means a valid fix. Any other code shows only the error text
                // and leaves the longitude and latitude views unchanged.
                if (aMapLocation.getErrorCode() == 0) {
                    addressTV.setText(aMapLocation.getAddress());
                    longitudeTV.setText("经度：" + aMapLocation.getLongitude());
                    latitudeTV.setText("纬度：" + aMapLocation.getLatitude());
                } else {
                    addressTV.setText(aMapLocation.getErrorInfo());
                }
            }
        });
        // Started only after the listener is attached, so the single result is not missed.
        mLocationClient.startLocation();
    }

    @Override
    public void init() {
        setTitle("地图");
        showBackwardView(true);
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // In once mode, locating stops after one fix, so the views are filled only one time.
        option.setOnceLocation(true);
        // Required for getAddress to return a text address in the result.
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
    }
}
