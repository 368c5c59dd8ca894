/* Stand-in for the AMap location SDK's AMapLocationClientOption (not served by any reachable registry): location
   mode (which providers to ask), once-only flag and update interval, as AMapLocationClient honours them. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** 低功耗：只用网络定位 */
        Battery_Saving,
        /** 仅设备：只用 GPS */
        Device_Sensors,
        /** 高精度：GPS 与网络定位都用 */
        Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;
    private boolean mOnceLocation = false;
    private long mHttpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    /** 连续定位间隔，单位毫秒，最小 1000 */
    public AMapLocationClientOption setInterval(long interval) {
        this.mInterval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    /** 单次定位等待首个位置的超时时间，毫秒 */
    public long getHttpTimeOut() {
        return mHttpTimeOut;
    }
}
