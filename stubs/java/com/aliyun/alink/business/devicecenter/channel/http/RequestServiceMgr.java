/* Stand-in for the Aliyun device center SDK's RequestServiceMgr (not served by any reachable registry):
   a process-wide registry of request services by name. */
package com.aliyun.alink.business.devicecenter.channel.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求服务注册表：按名字注册、查找
 */
public class RequestServiceMgr {

    private static final RequestServiceMgr INSTANCE = new RequestServiceMgr();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private RequestServiceMgr() {
    }

    public static RequestServiceMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 注册服务；同名的旧服务被替换，service 为 null 时移除
     */
    public void registerRequestService(String name, Object service) {
        if (name == null) {
            return;
        }
        if (service == null) {
            services.remove(name);
        } else {
            services.put(name, service);
        }
    }

    /**
     * @return 已注册的服务，没有时为 null
     */
    public Object getRequestService(String name) {
        return name == null ? null : services.get(name);
    }
}
