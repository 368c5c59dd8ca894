/* Stand-in for the AMap trace SDK's TraceLocation (not served by any reachable registry): one recorded track point
   (position, speed, bearing, time) as handed to LBSTraceClient for route correction. */
package com.amap.api.trace;

public class TraceLocation {
    private double mLatitude;
    private double mLongitude;
    private float mSpeed;
    private float mBearing;
    private long mTime;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mSpeed = speed;
        this.mBearing = bearing;
        this.mTime = time;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public float getBearing() {
        return mBearing;
    }

    public long getTime() {
        return mTime;
    }
}
