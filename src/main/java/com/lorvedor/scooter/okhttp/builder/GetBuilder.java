/*
 * Builds a GET request. build passes the url, tag, params, headers and id to OtherRequest with
 * method "GET" and no body, and OtherRequest appends the params to the query string.
 */
package com.lorvedor.scooter.okhttp.builder;

import com.lorvedor.scooter.okhttp.request.OtherRequest;
import com.lorvedor.scooter.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET 请求构建器，参数拼接到 url 的查询串
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Replaces the whole map with the caller's map; a later addParams writes into that same
        // map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        // Created lazily as a LinkedHashMap, so query parameters keep the order they were added
        // in; adding an existing key overwrites its value.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
