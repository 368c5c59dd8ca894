/* Stand-in for the UMeng share SDK's PlatformConfig (not served by any reachable registry): keeps the app
   ids and secrets registered for each share platform. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台的 appId / appSecret 配置
 */
public class PlatformConfig {

    public static final String WEIXIN = "WEIXIN";

    private static final Map<String, Platform> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        synchronized (configs) {
            configs.put(WEIXIN, new Platform(WEIXIN, appId, appSecret));
        }
    }

    /**
     * @return 该平台的配置，未设置时为 null
     */
    public static Platform getPlatform(String name) {
        synchronized (configs) {
            return configs.get(name);
        }
    }

    public static class Platform {
        public final String name;
        public final String appId;
        public final String appSecret;

        Platform(String name, String appId, String appSecret) {
            this.name = name;
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
