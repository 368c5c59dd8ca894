/* Stand-in for the LitePal ORM's LitePal entry point (not served by any reachable registry): initialize keeps
   the application context the database layer works with. */
package org.litepal;

import android.content.Context;

/**
 * LitePal 初始化
 */
public class LitePal {

    private static Context sContext;

    /**
     * 保存应用 Context（之后的数据库操作用它）
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sContext;
    }
}
