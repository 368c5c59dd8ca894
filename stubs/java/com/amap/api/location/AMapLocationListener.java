/* Stand-in for the AMap location SDK's AMapLocationListener (not served by any reachable registry): receives each
   fix (or failure) of an AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
