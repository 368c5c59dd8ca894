/* Stand-in for the AMap search SDK's RegeocodeResult (not served by any reachable registry): a reverse-geocoding
   answer: the query and the address found. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery mQuery;
    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.mQuery = query;
        this.mAddress = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return mQuery;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
