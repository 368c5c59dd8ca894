/*
 * Stores cookies keyed by HttpUrl, with lookup per URL, listing of all cookies, removal of a
 * single cookie, and clearing of the whole store.
 */
package com.lorvedor.scooter.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl uri, List<Cookie> cookie);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
