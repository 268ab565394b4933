/*
 * Tests BoutiquesActivity, which loads a page over HTTP, lists the apps found in it and queues
 * downloads, and tests the dialog it shows when loading fails. The served page has a oneKey link
 * followed by list items that each carry a title, a description and a link, and it ends with an
 * item that has none of these. Loading runs in BoutiquesLoadTask and completes only after
 * Sandbox.settle.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoutiquesActivityTest {

    /**
     * Three rows are expected from this page, with Alpha in second place.
     */
    private static final String PAGE = "<div class='oneKey'><a href='http://2345.cn/helper.apk'>go</a></div>"
            + "<ul><li><h3>Alpha</h3><p>First app</p><a href='http://2345.cn/alpha.apk'>get</a></li>"
            + "<li><h3>Beta</h3><p>Second app</p><a href='http://2345.cn/beta.apk'>get</a></li>"
            + "<li>more</li></ul>";

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
    }

    @Test
    public void scrapedAppsAreListedAndDownloadButtonEnqueuesLink() throws Exception {
        // Binding port 80 on loopback lets the activity's request for /115444 reach this server,
        // so the test needs that port free and bindable.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/115444", exchange -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        BoutiquesActivity activity;
        // Stopping the server in finally keeps a failed check from leaving port 80 held for later
        // tests.
        try {
            activity = Robolectric.buildActivity(BoutiquesActivity.class).setup().get();
            Sandbox.settle();
            // boutiques is static. Right after a second load task runs, the first element is still
            // the same object, so the list changes only once that task's work settles.
            Object first = BoutiquesActivity.boutiques.get(0);
            new BoutiquesLoadTask(activity).execute();
            assertSame(first, BoutiquesActivity.boutiques.get(0));
            Sandbox.settle();
        } finally {
            server.stop(0);
        }
        ListView list = activity.findViewById(R.id.boutiques_list_view);
        assertEquals(3, list.getAdapter().getCount());
        // Once loading ends, the progress layout is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        // Child 1 is the Alpha row. Its download button queues exactly one DownloadManager request
        // for that app's link and shows the downloading toast.
        View row = list.getChildAt(1);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("First app", ((TextView) row.findViewById(R.id.app_description)).getText().toString());
        row.findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://2345.cn/alpha.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadOrNoNetworkShowsDialogThatClosesScreen() {
        // Run 0 has a network but no server for the page, and run 1 has no active network. Both
        // end in an alert whose neutral button finishes the activity.
        for (int run = 0; run < 2; run++) {
            if (run == 1) {
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            BoutiquesActivity activity = Robolectric.buildActivity(BoutiquesActivity.class).setup().get();
            Sandbox.settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Sandbox.settle();
            assertTrue(activity.isFinishing());
        }
    }
}
