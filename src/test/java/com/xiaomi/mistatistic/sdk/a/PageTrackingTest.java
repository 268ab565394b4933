/*
 * Checks that two page starts with a page end between them leave v.a holding both names,
 * comma-joined in start order. The test waits on b's single worker thread before it clears v.a and
 * again before it reads the result.
 */
package com.xiaomi.mistatistic.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTrackingTest {

    @Test
    public void pageStartsJoinNamesOnTheWorker() throws Exception {
        drainWorker();
        // This is cleared after the first drain, so no earlier queued task can overwrite it
        // afterwards.
        v.a = null;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MiStatInterface.recordPageStart(activity, "First");
        MiStatInterface.recordPageEnd();
        MiStatInterface.recordPageStart(activity, "Second");
        drainWorker();
        assertEquals("First,Second", v.a);
    }

    /**
     * b's executor runs tasks one at a time in order, so the latch counting down proves that every
     * task queued before it has finished. The 5-second limit fails the test instead of hanging it.
     */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        b.a().a(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
