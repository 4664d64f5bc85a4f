package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Stand-in for AMap's AMapLocation: the getters this app calls, written from its calls. A fix from
 * Android's LocationManager (position getters come from android.location.Location) with the address
 * Android's Geocoder gave for it, or an error (errorCode != 0) without a position.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private String locationDetail;
    private String address;
    private String country;
    private String province;
    private String city;
    private String district;
    private String poiName;

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super((String) null);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    /** Takes the address text (its lines joined) and its parts; null means the Geocoder found none. */
    void setAddress(Address found) {
        StringBuilder text = new StringBuilder();
        if (found != null) {
            for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    text.append(' ');
                }
                text.append(found.getAddressLine(i));
            }
            country = found.getCountryName();
            province = found.getAdminArea();
            city = found.getLocality();
            district = found.getSubLocality();
            poiName = found.getFeatureName();
        }
        address = text.toString();
    }

    /** 0 when this is a fix; otherwise the reason there is none (see AMapLocationClient). */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /** 1 for a satellite (gps) fix, 2 for a fix of any other provider. */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 2;
    }

    /** Satellites used, as Android's gps provider reports them in the fix's extras. */
    public int getSatellites() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("satellites");
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** Android's Address carries no city code, so there is none. */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return district;
    }

    /** Android's Address carries no area code, so there is none. */
    public String getAdCode() {
        return null;
    }

    public String getPoiName() {
        return poiName;
    }
}
