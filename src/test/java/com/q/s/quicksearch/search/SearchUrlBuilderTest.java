/*
 * Exercises the static helpers of SearchUrlBuilder under Robolectric: building a search URL for
 * the engine stored in default shared preferences, telling host names from search words, and
 * adding an http scheme. URL checks compare query parameters as sets, so the builder may emit them
 * in any order.
 */
package com.q.s.quicksearch.search;

import static com.q.s.quicksearch.search.SearchUrlBuilder.addHttpScheme;
import static com.q.s.quicksearch.search.SearchUrlBuilder.buildSearchUrl;
import static com.q.s.quicksearch.search.SearchUrlBuilder.isHostName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchUrlBuilderTest {

    /**
     * Q holds a non-ASCII letter, spaces and an ampersand, and ENC is its UTF-8 form encoding: é
     * as two percent bytes, spaces as '+' and '&' as %26, so the query cannot split early.
     */
    private static final String Q = "caf\u00e9 & co";
    private static final String ENC = "caf%C3%A9+%26+co";

    /**
     * The engine is written under "search_engine" only when one is given, so the first call leaves
     * the key unset and gets the default engine. The text after the base is split on '&' and
     * compared as a set.
     */
    private void assertUrl(String engine, String base, String... params) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        if (engine != null) {
            sp.edit().putString("search_engine", engine).commit();
        }
        String url = buildSearchUrl(Q, sp);
        assertTrue(url, url.startsWith(base));
        assertEquals(new HashSet<>(Arrays.asList(params)),
                new HashSet<>(Arrays.asList(url.substring(base.length()).split("&"))));
    }

    @Test
    public void eachEngineBuildsItsUrlWithTheQueryEncoded() {
        // The hl parameter follows the JVM default locale, so its expected value is built at run
        // time.
        String hl = "hl=" + Locale.getDefault().getLanguage();
        assertUrl(null, "http://m.baidu.com/s?", "word=" + ENC, "cl=1", "rn=10", "ie=utf-8", "tn=baidulocal");
        assertUrl("Google", "https://www.google.com.hk/?", "q=" + ENC, hl, "ie=utf-8", "start=1",
                "newwindow=1", "client=chrome", "source=chrome");
        assertUrl("Bing", "http://cn.bing.com/search?", "q=" + ENC, "qs=n", "pq=" + ENC, hl, "ie=utf-8");
        assertUrl("Sougou", "http://wap.sogou.com/web/searchList.jsp?", "keyword=" + ENC, hl, "ie=utf8",
                "pg=webSearchList");
        assertUrl("_360", "http://m.so.com/s?", "q=" + ENC, hl, "ie=utf-8", "src=360sou_newhome");
    }

    @Test
    public void hostNamesAreSchemesWwwKnownSuffixesAndIpLiterals() {
        for (String host : new String[] {"http://a", "https://a", "www.abc", "abc.com", "abc.cn", "abc.net",
                "abc.org", "abc.edu", "sina.com.cn", "192.168.0.1", "::1", "2001:db8::1"}) {
            assertTrue(host, isHostName(host));
        }
        // Each rejected word sits just outside one of those rules: shorter names, an unlisted
        // suffix, a bare word, a space, an octet over 255 and another scheme.
        for (String word : new String[] {"www.ab", "ab.cn", "a.com", "abc.io", "kittens", "two words",
                "256.1.1.1", "ftp://a"}) {
            assertFalse(word, isHostName(word));
        }
    }

    @Test
    public void addHttpSchemeOnlyWhenMissing() {
        // A scheme is added only when none is present; existing http and https prefixes are kept
        // as they are.
        assertEquals("http://abc.com", addHttpScheme("abc.com"));
        assertEquals("http://abc.com", addHttpScheme("http://abc.com"));
        assertEquals("https://abc.com", addHttpScheme("https://abc.com"));
    }
}
