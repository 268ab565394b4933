/*
 * Robolectric tests for SettingsActivity. They check that its switches write boolean prefs, that
 * WebViewConfigurer applies those prefs to a web view, and that reset restores the defaults while
 * a site the user added survives. They also check that the rows open their screens and that back
 * returns RESULT_OK only when the "settings" extra is set. start builds the activity with or
 * without that extra, and assertSwitches checks each switch against its pref.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.Switch;

import com.q.s.quicksearch.cust.MyWebView;
import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.task.ItemUpdateTask;
import com.q.s.quicksearch.web.WebViewConfigurer;
import com.velvera.adapter.ShortcutGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * SWITCHES[i] is paired with KEYS[i], so the two arrays must keep the same order and length.
     */
    private static final int[] SWITCHES = {R.id.clear_history_exit, R.id.clear_cache_exit, R.id.on_off_cookies,
            R.id.on_off_table_data, R.id.on_off_javascript, R.id.on_off_geo, R.id.on_off_images};
    private static final String[] KEYS = {"clear_history_exit", "clear_cache_exit", "cookies_permission",
            "save_form_data", "javascrip_enabled", "geo_permission", "block_network_image"};

    private SettingsActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
        // The same default preferences file the activity writes, read through the application
        // context.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * fromBrowser adds the extra "settings" = true, which decides the result code that back
     * returns.
     */
    private SettingsActivity start(boolean fromBrowser) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        activity = Robolectric.buildActivity(SettingsActivity.class, fromBrowser ? intent.putExtra("settings", true) : intent)
                .setup().get();
        return activity;
    }

    private void assertSwitches(boolean... expected) {
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(KEYS[i], expected[i], ((Switch) activity.findViewById(SWITCHES[i])).isChecked());
            // The fallback i < 6 gives true for the first six keys and false for
            // block_network_image. A key that was never written then matches the expected default,
            // for example i = 6 expects false.
            assertEquals(KEYS[i], expected[i], prefs.getBoolean(KEYS[i], i < 6));
        }
    }

    @Test
    public void switchesStorePrefsThatWindowsAreConfiguredWith() {
        start(true);
        // Initial state: six switches on and image blocking off. One click each flips all seven.
        assertSwitches(true, true, true, true, true, true, false);
        for (int id : SWITCHES) {
            activity.findViewById(id).performClick();
        }
        assertSwitches(false, false, false, false, false, false, true);
        // A new window configured from the flipped prefs must have JavaScript off, network images
        // blocked, form data off and cookies refused. CookieManager is process-wide, so its state
        // is read from the shared instance.
        MyWebView window = new MyWebView(activity);
        WebViewConfigurer.configure(window, prefs);
        WebSettings settings = window.getSettings();
        assertFalse(settings.getJavaScriptEnabled());
        assertTrue(settings.getBlockNetworkImage());
        assertFalse(settings.getSaveFormData());
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void resetRestoresDefaultsAndKeepsUserSites() {
        List<Homesite> sites = new ArrayList<>();
        // Adds a user site "Mine" through an "add" task before the settings screen exists. settle
        // then delivers the task's result.
        new ItemUpdateTask(sites, new ShortcutGridAdapter(sites, RuntimeEnvironment.getApplication()),
                RuntimeEnvironment.getApplication(), "add", new Homesite("Mine", "http://mine.example/", "2130837569", 0))
                .execute();
        Sandbox.settle();
        start(false);
        for (int id : SWITCHES) {
            activity.findViewById(id).performClick();
        }
        // After every switch is flipped, reset must put each switch and pref back to its default.
        activity.findViewById(R.id.reset).performClick();
        assertSwitches(true, true, true, true, true, true, false);
        // The default is true, so this passes only if reset stored false under this key.
        assertFalse(prefs.getBoolean("did_not_init", true));
        // A run with no action and no site refills sites. The result is 20 default sites plus
        // "Mine", which is the last entry at index 20.
        new ItemUpdateTask(sites, new ShortcutGridAdapter(sites, activity), activity, null, null).execute();
        Sandbox.settle();
        assertEquals(21, HomeSiteDao.getInstance(activity).getHomeSites().size());
        assertEquals("Mine", sites.get(20).name);
    }

    @Test
    public void rowsOpenTheirScreensAndAboutBackCloses() {
        start(false);
        int[] rows = {R.id.manage_geo_auth, R.id.boutiques_recommended, R.id.feedback, R.id.about};
        Class<?>[] screens = {GeoAuthMgrActivity.class, BoutiquesActivity.class, FeedbackActivity.class, AboutActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each intent is consumed before the next click, so screens[i] is compared only with
            // the intent from rows[i].
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        about.findViewById(R.id.backward_in_about).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backReturnsOkOnlyWhenOpenedFromBrowser() {
        start(true).findViewById(R.id.backward).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Without the extra, back finishes the activity and no OK result is set.
        start(false).findViewById(R.id.backward).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
