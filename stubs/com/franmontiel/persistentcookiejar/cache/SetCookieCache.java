// Stand-in for PersistentCookieJar: a small working replacement written from this app's calls, on okhttp3.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * A CookieCache keyed by the cookie's domain, path and name.
 */
public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> mCookies = new LinkedHashMap<>();

    @Override
    public void addAll(Collection<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            mCookies.put(keyOf(cookie), cookie);
        }
    }

    @Override
    public void clear() {
        mCookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return mCookies.values().iterator();
    }

    static String keyOf(Cookie cookie) {
        return cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
