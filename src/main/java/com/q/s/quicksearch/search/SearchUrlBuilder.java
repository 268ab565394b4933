/*
 * Turns typed input into a URL to open. buildSearchUrl reads the engine name saved under the
 * search_engine preference, fills that engine's query parameters and has encodeParams join them
 * onto its base address. isHostName decides whether input already looks like an address,
 * addHttpScheme gives it a scheme, and isNetworkConnected reports whether an active network is
 * connected.
 */
package com.q.s.quicksearch.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.util.InetAddressUtils;

public class SearchUrlBuilder {

    /**
     * The stored name must match an enum constant exactly, since valueOf throws
     * IllegalArgumentException otherwise; with nothing stored, Baidu is used.
     */
    public static String buildSearchUrl(String query, SharedPreferences sp) {
        Map<String, String> params = new HashMap<String, String>();
        String searchEngineName = sp.getString("search_engine", "Baidu");
        switch (SearchEngine.valueOf(searchEngineName)) {
            case Baidu:
                params.put("word", query);
                params.put("cl", "1");
                params.put("rn", "10");
                params.put("ie", "utf-8");
                params.put("tn", "baidulocal");
                return encodeParams(params).insert(0, "http://m.baidu.com/s?").toString();
            case Google:
                params.put("q", query);
                params.put("hl", Locale.getDefault().getLanguage());
                params.put("ie", "utf-8");
                params.put("start", "1");
                params.put("newwindow", "1");
                params.put("client", "chrome");
                params.put("source", "chrome");
                return encodeParams(params).insert(0, "https://www.google.com.hk/?").toString();
            case Bing:
                params.put("q", query);
                params.put("qs", "n");
                params.put("pq", query);
                params.put("hl", Locale.getDefault().getLanguage());
                params.put("ie", "utf-8");
                return encodeParams(params).insert(0, "http://cn.bing.com/search?").toString();
            case Sougou:
                params.put("keyword", query);
                params.put("hl", Locale.getDefault().getLanguage());
                params.put("ie", "utf8");
                params.put("pg", "webSearchList");
                return encodeParams(params).insert(0, "http://wap.sogou.com/web/searchList.jsp?").toString();
            case _360:
                params.put("q", query);
                params.put("hl", Locale.getDefault().getLanguage());
                params.put("ie", "utf-8");
                params.put("src", "360sou_newhome");
                return encodeParams(params).insert(0, "http://m.so.com/s?").toString();
            // Reached only for a constant with no case above.
            default:
                return "http://m.9229.net/?CHANNEL_ID";
        }
    }

    /**
     * Only values are URL-encoded and keys are appended as they are; entries come in HashMap
     * order, so parameter order in the URL is not fixed.
     */
    private static StringBuilder encodeParams(Map<String, String> params) {
        Set<Map.Entry<String, String>> entry = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> pair : entry) {
            try {
                sb.append(pair.getKey()).append("=")
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch does not run in practice.
                e.printStackTrace();
            }
        }
        // Drops the trailing '&', so "q=a&ie=utf-8&" becomes "q=a&ie=utf-8"; an empty map would
        // make this call throw, but every caller adds entries first.
        sb.deleteCharAt(sb.length() - 1);
        return sb;
    }

    /**
     * check network
     *
     */

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the value is null; that case, or a network that is not available,
        // counts as disconnected.
        if (networkInfo != null && networkInfo.isAvailable()) {
            return networkInfo.isConnected();
        }
        return false;
    }

    // Whether the query looks like a web address rather than search terms.
    public static boolean isHostName(String query) {
        if (!query.startsWith("http://") && !query.startsWith("https://")
                && !(query.startsWith("www.") && query.length() > 6) &&
                !((query.endsWith(".com") || query.endsWith(".cn") || query.endsWith(".net")
                        || query.endsWith(".org") || query.endsWith(".edu") || query.endsWith(".com.cn"))
                        && query.length() > query.substring(query.lastIndexOf(".")).length() + 2)) {
            return InetAddressUtils.isIPv4Address(query) || InetAddressUtils.isIPv6Address(query);
        }
        return true;
    }

    public static String addHttpScheme(String hostName) {
        StringBuilder sb = new StringBuilder();
        if (!hostName.startsWith("http://") && !hostName.startsWith("https://")) {
            return sb.append("http://").append(hostName).toString();
        }
        return sb.append(hostName).toString();
    }
}
