/*
 * Adds request parameters, as a map or one pair, returning the builder for chaining.
 */
package com.lorvedor.scooter.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
