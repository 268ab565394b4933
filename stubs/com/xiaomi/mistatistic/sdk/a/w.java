// Stand-in for the Xiaomi statistics SDK's page end task; nothing is uploaded.
package com.xiaomi.mistatistic.sdk.a;

import android.util.Log;

/**
 * Runs on the worker: notes the end time of the current page.
 */
class w implements Runnable {
    /**
     * Time of the latest page end, in milliseconds.
     */
    static volatile long a = 0;

    // The tracker is not needed to note the end.
    w(u tracker) {
    }

    @Override
    public void run() {
        a = System.currentTimeMillis();
        Log.d("MiStat", "page end after " + (a - v.b) + " ms");
    }
}
