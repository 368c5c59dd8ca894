/* Stand-in for the AMap trace SDK's LBSTraceClient (not served by any reachable registry): the route-correction
   client. The app only creates it (RouteDetailActivity draws its points uncorrected), so the stand-in only checks
   and keeps its context, failing like the SDK when none is given. */
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    private final Context mContext;

    public LBSTraceClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public Context getContext() {
        return mContext;
    }
}
