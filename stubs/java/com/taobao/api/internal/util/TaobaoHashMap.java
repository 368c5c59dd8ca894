/* Stand-in for the Taobao TOP SDK's TaobaoHashMap (not served by any reachable registry):
   a parameter map that drops empty names and values. */
package com.taobao.api.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本参数表：名字或值为空的参数不放入
 */
public class TaobaoHashMap extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public TaobaoHashMap() {
        super();
    }

    @Override
    public String put(String key, String value) {
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends String> m) {
        for (Map.Entry<? extends String, ? extends String> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
