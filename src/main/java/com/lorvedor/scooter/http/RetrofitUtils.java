/*
 * Builds Retrofit service proxies that return RxJava2 types and turn JSON into objects with Gson.
 * All of them share one lazily created OkHttp client with a 15 second connect timeout and a 30
 * second read timeout. Each newInstance call builds a new Retrofit for its base URL, first passing
 * the URL through url so any server override is applied.
 */
package com.lorvedor.scooter.http;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 的创建：RxJava2 适配器 + Gson 转换器。
 * <p>
 * 系统属性 "scooter.server"（如 http://127.0.0.1:9051）给出时，代码里写的每个服务器地址的
 * scheme、host 和 port 都换成它的，路径不变。
 */
public class RetrofitUtils {

    public static final String SERVER_PROPERTY = "scooter.server";

    /**
     * Shared by every instance so the connection pool is reused; it is only ever assigned inside
     * the synchronized client method.
     */
    private static OkHttpClient client;

    private final Retrofit retrofit;

    private RetrofitUtils(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(url(baseUrl))
                .client(client())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitUtils newInstance(String baseUrl) {
        return new RetrofitUtils(baseUrl);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 把地址的 scheme、host、port 换成 "scooter.server" 设置的服务器；没有设置时原样返回
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        // If the property is absent or empty, or either address fails to parse, the input is
        // returned unchanged, null included.
        if (parsed == null || target == null) {
            return url;
        }
        // Only scheme, host and port are replaced; path, query and fragment stay as they were.
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * Synchronized so two threads building instances at the same moment cannot each create a
     * separate client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
