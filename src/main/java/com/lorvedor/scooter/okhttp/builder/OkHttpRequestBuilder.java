/*
 * Base of the fluent request builders. Each setter stores one field and returns this cast to T, so
 * chained calls keep the subclass type up to build, which subclasses implement by reading these
 * protected fields.
 */
package com.lorvedor.scooter.okhttp.builder;

import com.lorvedor.scooter.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求构建器基类：url、tag、请求头、参数、id，build 生成 RequestCall
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Defaults to 0 when never set; OkHttpUtils passes it back unchanged to every callback method.
     */
    protected int id;

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        // Uses the caller's map as it is; a later addHeader writes into it.
        this.headers = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (this.headers == null) {
            // A LinkedHashMap keeps insertion order, but it holds only one value per header name,
            // so adding the same name again replaces the earlier value.
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
