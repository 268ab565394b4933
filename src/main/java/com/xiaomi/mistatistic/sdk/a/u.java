package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

public class u {
    private static u a = null;
    /**
     * 30 seconds, in milliseconds.
     */
    static long b_3 = 30 * 1000;//30s

    private u() {
    }

    public static u a() {
        if (a == null) {
            a = new u();
        }
        return a;
    }

    // Accessor for the private joining method.
    static String appendToList(u tracker, String list, String value) {
        return tracker.appendToList(list, value);
    }

    /**
     * Appends to a comma-separated list: ("a", "b") gives "a,b". An empty or null list gives the
     * value alone.
     */
    private String appendToList(String list, String value) {
        if (!TextUtils.isEmpty(list)) {
            return new StringBuilder(list).append(",").append(value).toString();
        }
        return value;
    }

    public void a(Activity activity, final String pageName) {
        b.a().a(new v(this, activity, pageName));
    }

    public void b() {
        b.a().a(new w(this));
    }
}
