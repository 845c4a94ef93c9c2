/*
 * Keeps cookies in memory as their header text in one set shared by all hosts; loading reparses
 * every stored string against the request URL.
 */
package me.jzn.lib.http.inner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class HashSetCookieJar implements CookieJar {
    /**
     * Identical cookie strings collapse to one entry; entries are not keyed by URL and nothing
     * here removes them.
     */
    private Set<String> cookies=new HashSet<String>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookie) {
        for(Cookie c:cookie) {
            cookies.add(c.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if(cookies.size()>0) {
            List<Cookie> ret=new ArrayList<Cookie>(cookies.size());
            for(String c:cookies) {
                Cookie parsed=Cookie.parse(url, c);
                // Strings that Cookie.parse rejects for this URL come back null and are skipped.
                if(parsed!=null) {
                    ret.add(parsed);
                }
            }
            return ret;
        }
        return new ArrayList<Cookie>();
    }
}
