// Stand-in for PersistentCookieJar: a small working replacement written from this app's calls, on okhttp3.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Stores cookies across restarts. A saved cookie replaces one with the same name, domain and path.
 */
public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
