/* Stand-in for the AMap location SDK's AMapLocationClient (not served by any reachable registry). It takes the
   position from Android's LocationManager: the newest last-known fix of the providers the option's mode allows
   (GPS and/or network). Once-only: that fix, or the first update within the time-out, is delivered and the client
   stops. Continuous: the last-known fix, then requestLocationUpdates at the option's interval. Results reach the
   listener on the main thread as AMapLocation, error code 0 on success and non-zero when there is no location. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final int REQUESTED = 0;
    private static final int DENIED = 1;
    private static final int UNAVAILABLE = 2;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private boolean mDestroyed;

    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!mStarted) {
                return;
            }
            deliver(success(location));
            if (mOption.isOnceLocation()) {
                stopLocation();
            }
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mStarted) {
                stopLocation();
                deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位超时，未获取到位置"));
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.mListener = listener;
    }

    /** 定位中改参数时按新参数重新开始 */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            throw new IllegalArgumentException("LocationManagerOption参数不能为null");
        }
        this.mOption = option;
        if (mStarted) {
            startLocation();
        }
    }

    public void startLocation() {
        if (mDestroyed) {
            return;
        }
        removeRequests();
        mStarted = true;
        // Positions come only from Android's LocationManager providers in this stub; AMap's own
        // Wi-Fi and cell positioning through its servers is not used.
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            mStarted = false;
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位服务不可用"));
            return;
        }
        Location best;
        try {
            best = lastKnown(manager);
        } catch (SecurityException e) {
            mStarted = false;
            deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        if (best != null) {
            deliver(success(best));
            if (mOption.isOnceLocation()) {
                mStarted = false;
                return;
            }
        }
        int requested = requestUpdates(manager);
        if (requested != REQUESTED) {
            mStarted = false;
            if (best == null) {
                if (requested == DENIED) {
                    deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
                } else {
                    deliver(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "没有可用的定位来源"));
                }
            }
            return;
        }
        if (best == null && mOption.isOnceLocation()) {
            // The option's HTTP time-out serves here as the whole wait for a first fix, whereas in
            // AMap that value bounds its network positioning request.
            mHandler.postDelayed(mTimeout, mOption.getHttpTimeOut());
        }
    }

    public void stopLocation() {
        mStarted = false;
        removeRequests();
    }

    public void onDestroy() {
        stopLocation();
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mDestroyed = true;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        switch (mOption.getLocationMode()) {
            case Battery_Saving:
                list.add(LocationManager.NETWORK_PROVIDER);
                break;
            case Device_Sensors:
                list.add(LocationManager.GPS_PROVIDER);
                break;
            default:
                list.add(LocationManager.GPS_PROVIDER);
                list.add(LocationManager.NETWORK_PROVIDER);
                break;
        }
        return list;
    }

    /** 取允许的来源中最新的一次位置 */
    private Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : providers()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (IllegalArgumentException e) {
                // 设备没有这个来源
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** 向允许的来源请求连续位置；返回 REQUESTED、DENIED（无权限）或 UNAVAILABLE（没有来源） */
    private int requestUpdates(LocationManager manager) {
        boolean any = false;
        boolean denied = false;
        for (String provider : providers()) {
            if (!manager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, mOption.getInterval(), 0f, mSystemListener, Looper.getMainLooper());
                any = true;
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (any) {
            return REQUESTED;
        }
        return denied ? DENIED : UNAVAILABLE;
    }

    private void removeRequests() {
        mHandler.removeCallbacks(mTimeout);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                manager.removeUpdates(mSystemListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fix is passed on unchanged from Android's provider, so coordinates stay WGS-84 and no
     * address fields are filled, unlike AMap, which gives GCJ-02 coordinates in mainland China and
     * can add an address from its servers.
     */
    private static AMapLocation success(Location location) {
        AMapLocation result = new AMapLocation(location);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        result.setErrorInfo("success");
        return result;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        return result;
    }

    /** 结果总在主线程异步送达，与 SDK 回调一致 */
    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
