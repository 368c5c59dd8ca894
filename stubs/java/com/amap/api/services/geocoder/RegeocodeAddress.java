/* Stand-in for the AMap search SDK's RegeocodeAddress (not served by any reachable registry): the address found for
   a point: full text plus province and city. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;
    private final String mProvince;
    private final String mCity;

    public RegeocodeAddress(String formatAddress, String province, String city) {
        this.mFormatAddress = formatAddress;
        this.mProvince = province;
        this.mCity = city;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }
}
