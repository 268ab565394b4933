package com.velvera;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.q.s.quicksearch.database.BookmarkDao;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.database.HomeSiteDao;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test plumbing. Robolectric gives each test a fresh app and database but keeps the app's static
 * fields, so the DAO singletons of the previous test are forgotten here; AsyncTasks run as they
 * are started, and settle() delivers their results through the main looper.
 */
public final class Sandbox {

    private Sandbox() {
    }

    public static void reset() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Class<?> dao : new Class<?>[] {HomeSiteDao.class, BookmarkDao.class, HistoryDao.class}) {
            Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
