/* Stand-in for the AMap location SDK's AMapLocation (not served by any reachable registry): an android Location
   plus AMap's error code (0 on success) and error text. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** 定位失败（没有可用的位置） */
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    /** 缺少定位权限 */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.mErrorInfo = errorInfo;
    }
}
