/*
 * Turns an AMap location fix into a string whose shape depends on the result. A successful GPS fix
 * gives a multi-line report with coordinates, accuracy, speed, bearing and satellite count. A
 * successful fix from any other provider gives only "address,longitude,latitude", and a failed fix
 * gives a multi-line report of the error code, info and detail. The method is synchronized on the
 * class, so concurrent callers take turns.
 */
package com.hs.hs_kq.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位工具类
 */
public class LocationUtils
{
	
	/* 定位开始、消息类型 */
	public static final int MSG_LOCATION_START = 0;
	
	/* 定位结束、消息类型 */
	public static final int MSG_LOCATION_FINISH = 1;
	
	  /*
     * @param location 位置
     * @param locationMode 未使用
     * @return 返回相应的地址信息字符串，location 为空时返回 null
     */
    public synchronized static String getLocationStr(AMapLocation location, int locationMode){
    	if (null == location) {
            return null;
        }
        // Collects the labelled report lines; it becomes the result in the GPS and failure
        // branches but is discarded for other providers.
        StringBuffer sb = new StringBuffer();
        String sNewLocation = "";
        //定位成功回调信息，设置相关消息
        if(location.getErrorCode() == 0){
            sb.append("定位成功" + "\n");
            sb.append("定位类型: " + location.getLocationType() + "\n");
            sb.append("经    度    : " + location.getLongitude() + "\n");
            sb.append("纬    度    : " + location.getLatitude() + "\n");
            sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + location.getProvider() + "\n");
            
            // The provider match ignores case, so "GPS" and "gps" both take this branch.
            if (location.getProvider().equalsIgnoreCase("gps")) {
                // 以下信息只有提供者是GPS时才会有
            	sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
            	sb.append("角    度    : " + location.getBearing() + "\n");
            	sb.append("星    数    : " + location.getSatellites() + "\n");
            	
            	sNewLocation = sb.toString();
            	
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + location.getCountry() + "\n");
                sb.append("省            : " + location.getProvince() + "\n");
                sb.append("市            : " + location.getCity() + "\n");
                sb.append("城市编码 : " + location.getCityCode() + "\n");
                sb.append("区            : " + location.getDistrict() + "\n");
                sb.append("区域 码   : " + location.getAdCode() + "\n");
                sb.append("地    址    : " + location.getAddress() + "\n");
                sb.append("兴趣点    : " + location.getPoiName() + "\n");
                
                // For an address "addr" at longitude 120.0 and latitude 30.0 this yields
                // "addr,120.0,30.0"; the labelled lines built above are not returned.
                sNewLocation = location.getAddress() + "," + location.getLongitude() + "," + location.getLatitude();
            }
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + location.getErrorCode() + "\n");
            sb.append("错误信息:" + location.getErrorInfo() + "\n");
            sb.append("错误描述:" + location.getLocationDetail() + "\n");
            sNewLocation = sb.toString();
        }
        
        return sNewLocation;
    }
}
