/* Stand-in for the AMap search SDK's GeocodeResult (not served by any reachable registry): the answer type of a
   forward (address to point) search. The app only reverse-geocodes, so this stand-in never produces one; it exists
   for the OnGeocodeSearchListener signature. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
