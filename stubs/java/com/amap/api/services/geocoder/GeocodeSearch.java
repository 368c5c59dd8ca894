/* Stand-in for the AMap search SDK's GeocodeSearch (not served by any reachable registry). No AMap server can be
   reached, so reverse geocoding asks android.location.Geocoder on a worker thread and, when it gives no answer,
   uses the coordinates themselves ("lat, lng") as the address text. The result reaches OnGeocodeSearchListener
   on the main thread with AMap's success code 1000. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    /** 坐标类型：高德（火星）坐标 */
    public static final String AMAP = "autonavi";
    /** 坐标类型：GPS 原始坐标 */
    public static final String GPS = "gps";

    /** 成功 */
    static final int CODE_SUCCESS = 1000;
    /** 参数无效 */
    static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.mListener = listener;
    }

    /** 异步逆地理编码，结果回调 onRegeocodeSearched */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            post(null, CODE_INVALID_PARAMETER);
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the query's point is used. Its radius and coordinate type are ignored,
                // whereas AMap's service searches within that radius and takes the given
                // coordinate type into account.
                RegeocodeAddress address = lookUp(query.getPoint());
                // The code is 1000 even when lookUp returned the coordinate text because the
                // geocoder was absent, failed or found nothing. AMap's SDK reports a failed search
                // with an error code instead.
                post(new RegeocodeResult(query, address), CODE_SUCCESS);
            }
        }, "GeocodeSearch");
        worker.setDaemon(true);
        worker.start();
    }

    private RegeocodeAddress lookUp(LatLonPoint point) {
        String fallback = String.format(Locale.US, "%.6f, %.6f", point.getLatitude(), point.getLongitude());
        if (!Geocoder.isPresent()) {
            return new RegeocodeAddress(fallback, "", "");
        }
        try {
            List<Address> list = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return new RegeocodeAddress(fallback, "", "");
            }
            Address a = list.get(0);
            String province = nonNull(a.getAdminArea());
            String city = nonNull(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            String district = nonNull(a.getSubLocality());
            String text = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            if (text == null || text.isEmpty()) {
                text = province + city + district + nonNull(a.getThoroughfare()) + nonNull(a.getSubThoroughfare());
            }
            if (text.isEmpty()) {
                text = fallback;
            }
            return new RegeocodeAddress(text, province, city);
        } catch (IOException | IllegalArgumentException e) {
            // 地理编码服务不可用时用坐标文本
            return new RegeocodeAddress(fallback, "", "");
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void post(final RegeocodeResult result, final int code) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
