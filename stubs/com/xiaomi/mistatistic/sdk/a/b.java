// Stand-in for the Xiaomi statistics SDK's background worker.
package com.xiaomi.mistatistic.sdk.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread; tasks run one at a time in the order given.
 */
public class b {
    private static b a = null;

    private final ExecutorService c = Executors.newSingleThreadExecutor();

    private b() {
    }

    public static synchronized b a() {
        if (a == null) {
            a = new b();
        }
        return a;
    }

    public void a(Runnable task) {
        c.execute(task);
    }
}
