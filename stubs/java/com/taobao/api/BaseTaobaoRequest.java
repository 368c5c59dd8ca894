/* Stand-in for the Taobao TOP SDK's BaseTaobaoRequest (not served by any reachable registry). */
package com.taobao.api;

import com.taobao.api.internal.util.TaobaoHashMap;

import java.util.Map;

/**
 * 请求基类：保存调用方额外加入的文本参数（udfParams），子类在 getTextParams 中并入
 */
public abstract class BaseTaobaoRequest<T extends TaobaoResponse> implements TaobaoRequest<T> {

    protected Map<String, String> udfParams;

    /**
     * 加入一个额外的文本参数
     */
    public void putOtherTextParam(String key, String value) {
        if (this.udfParams == null) {
            this.udfParams = new TaobaoHashMap();
        }
        this.udfParams.put(key, value);
    }
}
