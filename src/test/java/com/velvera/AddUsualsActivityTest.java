/*
 * Drives AddUsualsActivity under Robolectric with a local HTTP server. Pressing OK validates both
 * fields and checks connectivity, then shows a progress dialog, fetches the site's favicon through
 * FaviconTask and stores the site just before the add tile. Cancel and the bookmark chooser are
 * covered as well. Work started by a click only finishes after Sandbox.settle, so checks of stored
 * sites, files and toasts come after it.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.search.UrlHasher;
import com.q.s.quicksearch.task.FaviconTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddUsualsActivityTest {

    /**
     * These are the image bytes the success test serves as the favicon body.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private AddUsualsActivity activity;

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
        // The shadow decoder refuses invalid image data, so a body that is not an image fails to
        // decode; the fallback case depends on this.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The activity is started the way the grid starts it, with an id extra of 20.
        Intent fromGrid = new Intent(RuntimeEnvironment.getApplication(), AddUsualsActivity.class).putExtra("id", 20);
        activity = Robolectric.buildActivity(AddUsualsActivity.class, fromGrid).setup().get();
    }

    /**
     * Binding port 0 on loopback lets the system pick a free port. Every path answers with the
     * given status and body, and each exchange is closed after writing.
     */
    private static HttpServer serve(int status, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Fills the name and URL fields and clicks OK, the path that every add goes through.
     */
    private void fill(String name, String url) {
        ((EditText) activity.findViewById(R.id.editText1)).setText(name);
        ((EditText) activity.findViewById(R.id.editText2)).setText(url);
        activity.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Runs FaviconTask for a page on a short-lived server and returns the bitmap stored for that
     * site. Before returning it checks that no icon file was written for the site's /favicon.ico
     * and that the site sits just before the add tile.
     */
    private String iconOf(int status, byte[] body) throws Exception {
        HttpServer server = serve(status, body);
        String site = "http://localhost:" + server.getAddress().getPort();
        new FaviconTask(activity, "Site", site + "/a", null).execute();
        server.stop(0);
        Sandbox.settle();
        // iconDir is a private static field, so it is read by reflection.
        String icons = ReflectionHelpers.getStaticField(FaviconTask.class, "iconDir");
        assertFalse(new File(icons, UrlHasher.hash(site + "/favicon.ico")).exists());
        List<Homesite> sites = HomeSiteDao.getInstance(activity).getHomeSites();
        assertEquals(activity.getString(R.string.url_usual), sites.get(sites.size() - 1).url);
        return sites.get(sites.size() - 2).bitmap;
    }

    @Test
    public void okStoresSiteBeforeAddTileWithFetchedIconAndReturnsOk() throws Exception {
        HomeSiteDao dao = HomeSiteDao.getInstance(activity);
        // The defaults give 19 sites plus the add tile, so the new site is expected at index 19
        // and the tile at 20.
        dao.resetDefaults(activity);
        HttpServer server = serve(200, PNG);
        String url = "http://localhost:" + server.getAddress().getPort();
        fill("Local", url + "/x");
        server.stop(0);
        // The progress dialog is already showing right after the click, before settle lets the
        // task run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Sandbox.settle();
        List<Homesite> sites = dao.getHomeSites();
        assertEquals(21, sites.size());
        Homesite added = sites.get(19);
        // The icon file is named after the hash of the site's origin plus /favicon.ico, not after
        // the page URL that was typed.
        String icon = UrlHasher.hash(url + "/favicon.ico");
        assertEquals("Local", added.name);
        assertEquals(url + "/x", added.url);
        assertEquals(icon, added.bitmap);
        assertEquals(activity.getString(R.string.url_usual), sites.get(20).url);
        // The icons folder is fixed when FaviconTask is loaded, which may be in an earlier test
        Field iconDir = FaviconTask.class.getDeclaredField("iconDir");
        iconDir.setAccessible(true);
        assertTrue(new File((String) iconDir.get(null), icon).length() > 0);
        // On success the activity sets RESULT_OK, finishes, hides the dialog and shows the
        // sucess_added toast.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.sucess_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableHostFailsAndMissingOrBrokenIconFallsBackToWebsiteIcon() throws Exception {
        // Opening and then closing a ServerSocket on port 0 gives a port with nothing listening,
        // so the connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The URL is typed without a scheme. The failure toast, the hidden dialog and the
        // still-open activity show that a failed add leaves the screen in place.
        fill("Gone", "localhost:" + port);
        Sandbox.settle();
        assertEquals(activity.getString(R.string.failure_added), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // A 404 and a 200 whose body is not an image end with the same stored bitmap value and
        // with no icon file.
        assertEquals("2130837569", iconOf(404, new byte[0]));
        assertEquals("2130837569", iconOf(200, "not an image".getBytes()));
        // The two fallback sites and the add tile are all that was stored; the unreachable host
        // added nothing.
        assertEquals(3, HomeSiteDao.getInstance(activity).getHomeSites().size());
    }

    @Test
    public void emptyFieldsOrNoNetworkShowMessageAndAddNothing() {
        // A name made of one space is rejected as empty, so the name is trimmed before the check.
        fill(" ", "http://localhost/");
        assertEquals("Title CANNOT be empty!", ShadowToast.getTextOfLatestToast());
        fill("Local", "");
        assertEquals("Url CANNOT be empty!", ShadowToast.getTextOfLatestToast());
        // With no active network only the connectivity toast appears: no dialog, no stored site,
        // and the screen stays open.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill("Local", "http://localhost/");
        assertEquals(activity.getString(R.string.net_connectivity_unvailable), ShadowToast.getTextOfLatestToast());
        Sandbox.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(HomeSiteDao.getInstance(activity).getHomeSites().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelClosesWithCanceled() {
        // Cancel finishes at once with RESULT_CANCELED and stores nothing.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chooseOpensChooserAndFillsBothFieldsFromPick() {
        // Choose starts BookmarkHistoryActivity for result with request code 2 and the chooser
        // action. The name and url extras of the returned intent then fill the two fields.
        activity.findViewById(R.id.btn_choose).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(BookmarkHistoryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("name", "Picked").putExtra("url", "http://picked.example/"));
        assertEquals("Picked", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
        assertEquals("http://picked.example/", ((EditText) activity.findViewById(R.id.editText2)).getText().toString());
    }
}
