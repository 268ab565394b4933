/*
 * Tests for geolocation permission: prompts raised through BrowserActivity's chrome client, the
 * GeoAuthMgrActivity lists with allowed and denied tabs, and the GeoDao singleton that stores one
 * answer per origin. All three share GeoDao.INSTANCE, so each test starts from Sandbox.reset.
 * Answers are stored as 1 for allowed and -1 for denied; the page callback is always told not to
 * retain.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDoneException;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TabHost;

import com.q.s.quicksearch.model.GeoPermission;
import com.velvera.adapter.GeoSwitchAdapter;
import com.velvera.geo.GeoDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeoAuthMgrActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final GeoDao geo = GeoDao.INSTANCE;

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
    }

    /**
     * Settles so the dialog exists and checks that back does not dismiss it. It then clicks the
     * button and settles again, returning the dialog so the caller can read its title.
     */
    private static AlertDialog answer(int button) {
        Sandbox.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        Sandbox.settle();
        return dialog;
    }

    @Test
    public void firstRequestAsksAndLaterRequestsUseStoredAnswer() {
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("search_content", "www.example.com")).setup().get();
        WebView web = a.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // Records each answer the page gets as origin, allow and retain flags in one string.
        GeolocationPermissions.Callback page = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("http://a.test", page);
        // The positive button allows, the dialog title is the origin, and a toast points to the
        // settings screen.
        assertEquals("http://a.test", shadowOf(answer(AlertDialog.BUTTON_POSITIVE)).getTitle());
        assertEquals(a.getString(R.string.you_can_check_geo_auth_in_settings), ShadowToast.getTextOfLatestToast());
        chrome.onGeolocationPermissionsShowPrompt("http://b.test", page);
        AlertDialog last = answer(AlertDialog.BUTTON_NEGATIVE);
        // Origins that already have an answer are served from storage, so no new dialog appears
        // and the latest dialog is still the one for b.test.
        chrome.onGeolocationPermissionsShowPrompt("http://a.test", page);
        chrome.onGeolocationPermissionsShowPrompt("http://b.test", page);
        Sandbox.settle();
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("http://a.test true false", "http://b.test false false",
                "http://a.test true false", "http://b.test false false"), answers);
        assertTrue(geo.isAuthorized("http://a.test", a));
        assertFalse(geo.isAuthorized("http://b.test", a));
    }

    @Test
    public void managerListsAllowedAndDeniedOriginsAndSwitchChangesAnswer() {
        // 1 marks an allowed origin and -1 a denied one.
        geo.insertGeo(new GeoPermission("http://a.test", 1), app);
        geo.insertGeo(new GeoPermission("http://b.test", -1), app);
        GeoAuthMgrActivity a = Robolectric.buildActivity(GeoAuthMgrActivity.class).setup().get();
        Sandbox.settle();
        ListView allowed = a.findViewById(R.id.tab1_in_auth);
        assertEquals(1, allowed.getAdapter().getCount());
        Switch row = allowed.getChildAt(0).findViewById(R.id.auth_on_off);
        assertEquals("http://a.test", row.getText().toString());
        assertTrue(row.isChecked());
        // Turning a switch off in the allowed tab stores a denial at once.
        row.performClick();
        assertFalse(geo.isAuthorized("http://a.test", a));
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Sandbox.settle();
        ListView denied = a.findViewById(R.id.tab2_in_auth);
        row = denied.getChildAt(0).findViewById(R.id.auth_on_off);
        assertEquals("http://b.test", row.getText().toString());
        assertFalse(row.isChecked());
        row.performClick();
        assertTrue(geo.isAuthorized("http://b.test", a));
        // The task's result is applied only after settling; before that, unauthorizedList still
        // holds b.test, and afterwards it holds a.test, which was switched off above.
        new GeoLoadTask(a, false).execute();
        assertEquals("http://b.test", ((GeoPermission) GeoAuthMgrActivity.unauthorizedList.get(0)).origin);
        Sandbox.settle();
        assertEquals("http://a.test", ((GeoPermission) GeoAuthMgrActivity.unauthorizedList.get(0)).origin);
        GeoSwitchAdapter both = new GeoSwitchAdapter(List.of(new GeoPermission("http://a.test", 1),
                new GeoPermission("http://b.test", -1)), a, true);
        // Reusing the allowed row's view for a denied row must uncheck the switch, so recycled
        // rows never keep the old state.
        row = both.getView(1, both.getView(0, null, denied), denied).findViewById(R.id.auth_on_off);
        assertFalse(row.isChecked());
        a.findViewById(R.id.backward_geo_auth_mgr).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void geoDaoKeepsEachOriginOnceAndSortsByAnswer() {
        geo.insertGeo(new GeoPermission("http://a.test", 1), app);
        // Inserting the same origin twice keeps a single row.
        geo.insertGeo(new GeoPermission("http://a.test", 1), app);
        geo.insertGeo(new GeoPermission("http://b.test", -1), app);
        geo.insertGeo(new GeoPermission("http://c.test", 0), app);
        assertEquals(List.of("http://a.test", "http://b.test", "http://c.test"), geo.queryOrigins(app));
        // Two of the three entries come back here, and the denied list starts with b.test, the -1
        // entry; c.test with answer 0 is still not authorized.
        assertEquals(2, geo.queryAuthorized(app).size());
        GeoPermission denied = (GeoPermission) geo.queryDenied(app).get(0);
        assertEquals("http://b.test", denied.origin);
        assertFalse(geo.isAuthorized("http://c.test", app));
        denied.auth = 1;
        // Changing the stored answer to 1 removes the entry from the denied list.
        geo.updateAuth(denied, app);
        assertTrue(geo.queryDenied(app).isEmpty());
        // An origin with no row throws SQLiteDoneException, which Android's single-value SQLite
        // statements raise when the query returns no row.
        assertThrows(SQLiteDoneException.class, () -> geo.isAuthorized("http://d.test", app));
    }
}
