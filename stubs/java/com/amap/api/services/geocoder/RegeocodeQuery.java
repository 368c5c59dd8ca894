/* Stand-in for the AMap search SDK's RegeocodeQuery (not served by any reachable registry): a reverse-geocoding
   request: point, search radius in metres and coordinate type (GeocodeSearch.AMAP or GeocodeSearch.GPS). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;
    private final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.mPoint = point;
        this.mRadius = radius;
        this.mLatLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getLatLonType() {
        return mLatLonType;
    }
}
