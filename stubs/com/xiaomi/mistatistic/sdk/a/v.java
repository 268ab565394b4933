// Stand-in for the Xiaomi statistics SDK's page start task; nothing is uploaded.
package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.util.Log;

/**
 * Runs on the worker: joins the page name into the list of pages seen and notes the start time.
 */
class v implements Runnable {
    /**
     * Comma-separated names of the pages started so far, e.g. "MainActivity,OftenUsedFragment".
     */
    static volatile String a = null;
    /**
     * Time of the latest page start, in milliseconds.
     */
    static volatile long b = 0;

    private final u c;
    private final Activity d;
    private final String e;

    v(u tracker, Activity activity, String pageName) {
        c = tracker;
        d = activity;
        e = pageName;
    }

    @Override
    public void run() {
        a = u.appendToList(c, a, e);
        b = System.currentTimeMillis();
        Log.d("MiStat", "page start " + e + " in " + d.getClass().getSimpleName() + ", pages " + a);
    }
}
