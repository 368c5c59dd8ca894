/* Stand-in for the UMeng share SDK's UMShareAPI (not served by any reachable registry): the share entry that
   activities forward their results to. No share can be started here, so forwarded results have no waiting
   share to complete and are only logged. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 分享入口
 */
public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new UMShareAPI(app != null ? app : context);
        }
        return instance;
    }

    /**
     * 把 Activity 结果交给等待中的分享（这里没有发起过分享，只记录）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, context.getPackageName() + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
