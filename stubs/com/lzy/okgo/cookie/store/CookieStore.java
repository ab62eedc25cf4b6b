// Stand-in for OkGo's cookie store interface.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The unexpired cookies to send to this url. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Every cookie kept for this url's host. */
    List<Cookie> getCookie(HttpUrl url);
}
