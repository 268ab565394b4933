/*
 * Robolectric tests that drive MainActivity the way a user would and check what it starts, stores
 * and shows. Each test first runs Sandbox.reset, builds a fresh activity through setup, and then
 * acts on it through the view, search, openSitesTab and loadedUrl helpers. Started screens are
 * read back from the activity's shadow, and results are delivered to it with receiveResult. Shared
 * state passes through the DAO singletons and the default SharedPreferences, so a second activity
 * built inside the same test sees what the first one wrote.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Bookmark;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Some tests reassign this field (after recreate or a new build), so the view and prefs
     * helpers always act on the latest instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // This must run before the activity is built, so the DAOs open the current test's database
        // and the activity's AsyncTasks run inline.
        Sandbox.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The return type is inferred from the assignment, so asking for the wrong view type fails
     * with a ClassCastException at the caller.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Clicks the first tab, runs the pending main-looper work that delivers the sites' loading
     * results, then lays out the grid so its child views exist.
     */
    private GridView openSitesTab() {
        TabHost tabs = view(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        Sandbox.settle();
        return layOut(view(R.id.tab1));
    }

    /**
     * GridView makes its children only in a layout pass. The exact 480 by 4000 size is tall enough
     * that getChildAt(19) and the 19-child count below find every tile at once.
     */
    private static GridView layOut(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid;
    }

    /**
     * Returns null when the click starts nothing, as with a blank query. The returned intent is
     * consumed from the shadow's queue.
     */
    private Intent search(String text) {
        AutoCompleteTextView input = view(R.id.autoCompleteTextView);
        input.setText(text);
        view(R.id.btn_search).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the intent through a real BrowserActivity and returns the URL its WebView last loaded,
     * which shows how MainActivity's extra becomes an address.
     */
    private String loadedUrl(Intent intent) {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void launchShowsSearchTabAndTabsFollowPages() {
        TabHost tabs = view(android.R.id.tabhost);
        ViewPager pager = view(R.id.pager_view);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getCurrentTab());
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // The activity must have called the ad and statistics setup methods during launch, because
        // those calls are the only source of logs under these tags.
        assertFalse(ShadowLog.getLogsForTag("EcomManager").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("MiStatInterface").isEmpty());
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Pending looper work must run before the tab can follow the page change.
        Sandbox.settle();
        assertEquals(0, tabs.getCurrentTab());
        // A first launch seeds 20 home sites.
        assertEquals(20, HomeSiteDao.getInstance(activity).getHomeSites().size());
    }

    @Test
    public void recreatedScreenStillSearchesAndShowsSites() {
        // recreate destroys and rebuilds the activity, so the helpers below act on the rebuilt
        // screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals("kittens", search("kittens").getStringExtra("search_content"));
        assertEquals(20, openSitesTab().getAdapter().getCount());
    }

    @Test
    public void menuKeyTogglesPopupWhoseExitClosesTheApp() {
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        assertFalse(popup.isShowing());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        popup.getContentView().findViewById(R.id.btn_exit).performClick();
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyClearsHistoryUnlessTurnedOff() {
        HistoryDao history = HistoryDao.getInstance(activity);
        history.addHistory(new Bookmark("a", "http://a.com"));
        // This is a separate activity. Destroying it clears the history kept by the shared
        // HistoryDao singleton.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(history.getHistory().isEmpty());
        // commit writes synchronously, so the next activity reads false when it is destroyed.
        prefs().edit().putBoolean("clear_history_exit", false).commit();
        history.addHistory(new Bookmark("a", "http://a.com"));
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(1, history.getHistory().size());
    }

    @Test
    public void sitesGridShowsSitesAndOpensBrowserOrAddScreen() {
        GridView grid = openSitesTab();
        View first = grid.getChildAt(0);
        TextView name = first.findViewById(R.id.grid_item_name);
        assertEquals(activity.getString(R.string.sina_weibo), name.getText().toString());
        // The icon is the top compound drawable, which is index 1 in left, top, right, bottom
        // order.
        assertEquals(R.drawable.sina_weibo, shadowOf(name.getCompoundDrawables()[1]).getCreatedFromResId());
        ImageView tile = first.findViewById(R.id.grid_item_square);
        assertEquals(R.color.orange_dark, shadowOf(tile.getDrawable()).getCreatedFromResId());
        grid.performItemClick(first, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.sina_weibo_url), started.getStringExtra("search_content"));
        // Position 19 is the last of the 20 tiles. It opens AddUsualsActivity for a result with
        // request code 10 instead of the browser.
        grid.performItemClick(grid.getChildAt(19), 19, 19);
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddUsualsActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(10, add.requestCode);
    }

    @Test
    public void manageTogglesEditModeAndDeleteRemovesSite() {
        GridView grid = openSitesTab();
        TextView manage = view(R.id.item_mgr);
        manage.performClick();
        assertEquals(activity.getString(R.string.done), manage.getText().toString());
        View first = grid.getChildAt(0);
        View delete = first.findViewById(R.id.grid_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The last tile never shows a delete button, even in edit mode.
        assertEquals(View.GONE, grid.getChildAt(19).findViewById(R.id.grid_item_delete).getVisibility());
        delete.performClick();
        assertEquals(View.INVISIBLE, first.getVisibility());
        // Passing the hidden view as convertView checks that binding makes it visible again, so a
        // reused view does not stay invisible.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, first, grid).getVisibility());
        assertEquals(19, HomeSiteDao.getInstance(activity).getHomeSites().size());
        assertEquals(19, grid.getAdapter().getCount());
        manage.performClick();
        assertEquals(activity.getString(R.string.manage), manage.getText().toString());
        // A new layout pass is needed before the children reflect the deletion: 20 − 1 = 19.
        assertEquals(19, layOut(grid).getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.grid_item_delete).getVisibility());
    }

    @Test
    public void searchOpensBrowserOnEngineUrlOrAddressAndRemembersQuery() {
        // A whitespace-only query starts nothing.
        assertNull(search("   "));
        Intent started = search("velvera news");
        assertEquals("velvera news", started.getStringExtra("search_content"));
        AutoCompleteTextView input = view(R.id.autoCompleteTextView);
        assertEquals("", input.getText().toString());
        // getPosition returns −1 when the query is absent, so a value of 0 or more means it was
        // added to the suggestions.
        assertTrue(((ArrayAdapter<Object>) input.getAdapter()).getPosition("velvera news") >= 0);
        assertTrue(loadedUrl(started).startsWith("http://m.baidu.com/s?"));
        assertEquals("http://example.com", loadedUrl(search("example.com")));
    }

    @Test
    public void chosenEngineIsStoredShownAndUsedBySearch() {
        view(R.id.choose_search_engine).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 3 is the one MainActivity uses for the engine chooser.
        assertEquals(3, choose.requestCode);
        ChooseSearchEngineActivity chooser =
                Robolectric.buildActivity(ChooseSearchEngineActivity.class, choose.intent).setup().get();
        ((RadioButton) chooser.findViewById(R.id.engine_google)).setChecked(true);
        // Checking a radio button alone finishes the chooser with RESULT_OK and stores the engine
        // name, without any confirm step.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("Google", prefs().getString("search_engine", null));
        // Feeds the chooser's result back through onActivityResult, which updates the engine
        // label.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(activity.getString(R.string.engine_google),
                ((TextView) view(R.id.choose_search_engine)).getText().toString());
        assertTrue(loadedUrl(search("kittens")).startsWith("https://www.google.com.hk/?"));

        chooser = Robolectric.buildActivity(ChooseSearchEngineActivity.class, choose.intent).setup().get();
        assertTrue(((RadioButton) chooser.findViewById(R.id.engine_google)).isChecked());
        chooser.findViewById(R.id.btn_ccl).performClick();
        // Cancel returns RESULT_CANCELED and leaves the stored engine unchanged.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertEquals("Google", prefs().getString("search_engine", null));
        // A freshly built activity shows the stored engine, so the label is read from prefs at
        // creation as well as from results.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.engine_google),
                ((TextView) view(R.id.choose_search_engine)).getText().toString());
    }

    @Test
    public void pluginsTabOpensScreensAndPluginManagerTogglesEWall() {
        ((ViewPager) view(R.id.pager_view)).setCurrentItem(2);
        view(R.id.collections_history).performClick();
        assertEquals(BookmarkHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(R.id.settings).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        view(R.id.e_wall).performClick();
        // Only the latest entry is checked, since other EcManager calls log under the same tag.
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("EcManager");
        assertEquals("showEcomView", ads.get(ads.size() - 1).msg);
        view(R.id.plugs_in_mgr).performClick();
        ShadowActivity.IntentForResult mgr = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, mgr.requestCode);
        PluginMgrActivity plugins = Robolectric.buildActivity(PluginMgrActivity.class, mgr.intent).setup().get();
        plugins.findViewById(R.id.on_off_e_wall).performClick();
        // The default is true, so the check passes only if false was actually stored.
        assertFalse(prefs().getBoolean("e_wall_checked", true));
        plugins.findViewById(R.id.iv_backspace).performClick();
        assertTrue(plugins.isFinishing());
        Intent result = shadowOf(plugins).getResultIntent();
        // The plugin manager's own result code and intent are passed on unchanged.
        shadowOf(activity).receiveResult(mgr.intent, shadowOf(plugins).getResultCode(), result);
        assertEquals(View.GONE, view(R.id.e_wall).getVisibility());
        // Prefs still hold false here, yet the view reappears, so its visibility follows the
        // result's e_wall_checked extra and not the stored pref.
        shadowOf(activity).receiveResult(mgr.intent, Activity.RESULT_OK, result.putExtra("e_wall_checked", true));
        assertEquals(View.VISIBLE, view(R.id.e_wall).getVisibility());
    }
}
