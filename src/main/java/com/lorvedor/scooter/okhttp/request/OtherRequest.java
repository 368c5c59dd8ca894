/*
 * Turns the stored method, url, params, headers and body into an OkHttp Request. GET and HEAD put
 * the params in the query string. DELETE sends a body only if one was given, and any other method
 * always sends a body. Every branch passes the url through RetrofitUtils.url first. RequestCall
 * calls generateRequest each time it builds a Call.
 */
package com.lorvedor.scooter.okhttp.request;

import com.lorvedor.scooter.http.RetrofitUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 按方法名生成请求：GET/HEAD 把参数拼到查询串，DELETE/PUT/PATCH 发送 requestBody 或文本 content。
 * 服务器地址经 RetrofitUtils.url 改写（系统属性 "scooter.server"）。
 */
public class OtherRequest {
    /**
     * Media type for the content string and for the empty placeholder body.
     */
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final RequestBody requestBody;
    private final String method;
    private final String content;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        // A null url fails here, when the request is built, not later when it is sent.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 生成 okhttp 的 Request
     */
    public Request generateRequest() {
        // Attaches the tag to the OkHttp Request.
        Request.Builder builder = new Request.Builder().tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The match is case-sensitive; any string other than these three, lowercase names
        // included, falls to the default branch.
        switch (method) {
            case "GET":
                // Only GET and HEAD append params; every other branch leaves them out.
                return builder.url(buildUrl(true)).get().build();
            case "HEAD":
                return builder.url(buildUrl(true)).head().build();
            case "DELETE":
                RequestBody deleteBody = body();
                builder.url(buildUrl(false));
                // A DELETE with no requestBody and no content is sent with no body.
                return (deleteBody == null ? builder.delete() : builder.delete(deleteBody)).build();
            default:
                // PUT / PATCH 等必须带请求体
                RequestBody body = body();
                if (body == null) {
                    // OkHttp's method() throws for methods that need a body, such as PUT or PATCH,
                    // when the body is null, so an empty text body is used instead.
                    body = RequestBody.create(MEDIA_TYPE_PLAIN, "");
                }
                return builder.url(buildUrl(false)).method(method, body).build();
        }
    }

    private RequestBody body() {
        // requestBody takes precedence; content is used only when requestBody is null.
        if (requestBody != null) return requestBody;
        if (content != null) return RequestBody.create(MEDIA_TYPE_PLAIN, content);
        return null;
    }

    // 改写服务器地址，withParams 时把参数追加为查询参数
    private String buildUrl(boolean withParams) {
        String target = RetrofitUtils.url(url);
        if (!withParams || params == null || params.isEmpty()) {
            return target;
        }
        // HttpUrl.parse returns null for a string that is not an http or https URL; the error
        // message quotes the url as it was before RetrofitUtils.url.
        HttpUrl parsed = HttpUrl.parse(target);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return urlBuilder.build().toString();
    }
}
