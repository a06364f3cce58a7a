// Stand-in for PersistentCookieJar: a small working replacement written from this app's calls, on okhttp3.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * The cookies in memory. Adding a cookie replaces one with the same name, domain and path; the
 * iterator supports remove().
 */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
