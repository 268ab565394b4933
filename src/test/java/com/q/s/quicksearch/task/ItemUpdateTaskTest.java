/*
 * Runs ItemUpdateTask and HomeSiteDao from a reset sandbox to check the home grid's site list:
 * defaults are seeded once, the add tile stays last, and add, update and delete change the list
 * and show a toast. Each run copies the list before execute and expects it unchanged right
 * afterwards, so the task's change only appears once Sandbox.settle has let its work finish.
 */
package com.q.s.quicksearch.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.velvera.R;
import com.velvera.Sandbox;
import com.velvera.adapter.ShortcutGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemUpdateTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Homesite> list = new ArrayList<>();
    private HomeSiteDao dao;

    @Before
    public void setUp() throws Exception {
        // Reset comes before the DAO is fetched, so each test starts from the state Sandbox.reset
        // leaves.
        Sandbox.reset();
        dao = HomeSiteDao.getInstance(context);
    }

    /**
     * A null action with null data is the plain load used by the first test. A fresh
     * ShortcutGridAdapter wraps the same list on every run.
     */
    private void run(String action, Object data) {
        List<Homesite> shown = new ArrayList<>(list);
        new ItemUpdateTask(list, new ShortcutGridAdapter(list, context), context, action, data).execute();
        assertEquals(shown, list);
        Sandbox.settle();
    }

    /**
     * The add tile is recognised by the url_usual string as its url and by the ic_action_new
     * drawable id, written as a decimal string, as its bitmap.
     */
    private void assertAddTileLast(List<Homesite> sites) {
        Homesite last = sites.get(sites.size() - 1);
        assertEquals(context.getString(R.string.url_usual), last.url);
        assertEquals(String.valueOf(R.drawable.ic_action_new), last.bitmap);
    }

    @Test
    public void defaultsAreFilledOnlyOnTheFirstRun() {
        // The first load fills 20 entries with the add tile last and sets did_not_init to false.
        // After one site is removed, a second load gives 19, so the defaults were not written
        // again.
        run(null, null);
        assertEquals(20, list.size());
        assertAddTileLast(list);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("did_not_init", true));
        dao.removeHomeSite(String.valueOf(list.get(0).id));
        run(null, null);
        assertEquals(19, list.size());
    }

    @Test
    public void addTileStaysLastAndClearRemovesOnlyIt() {
        // After resetDefaults, clearHomeSites leaves 19 sites with sina_weibo first, which is what
        // the test name means by clear removing only the add tile.
        dao.resetDefaults(context);
        dao.clearHomeSites();
        List<Homesite> sites = dao.getHomeSites();
        assertEquals(19, sites.size());
        assertEquals(context.getString(R.string.sina_weibo), sites.get(0).name);
        // A site added after clearing lands at index 19, and addUsuallyUsed puts the add tile
        // behind it at 20, for 21 in all.
        dao.addHomeSite(new Homesite("Mine", "http://mine.cn", "mine.png", 0));
        dao.addUsuallyUsed(context);
        sites = dao.getHomeSites();
        assertEquals(21, sites.size());
        assertEquals("http://mine.cn", sites.get(19).url);
        assertAddTileLast(sites);
    }

    @Test
    public void actionsAddDeleteAndUpdateChangeTheListAndSayDone() {
        // After the add the list holds 21 entries and the new site is read at index 20; its id is
        // used for the delete below.
        run("add", new Homesite("Mine", "http://mine.cn", "mine.png", 0));
        assertEquals(21, list.size());
        Homesite mine = list.get(20);
        assertEquals("http://mine.cn", mine.url);
        assertEquals(context.getString(R.string.sucess_added), ShadowToast.getTextOfLatestToast());
        // The same object is renamed and handed to update, and the reloaded list shows the new
        // name with the done toast.
        mine.name = "Renamed";
        run("update", mine);
        assertEquals("Renamed", list.get(20).name);
        assertEquals(context.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        // Delete takes the id as a string, as removeHomeSite does. Afterwards 20 entries remain
        // and the add tile is last.
        run("delete", String.valueOf(mine.id));
        assertEquals(20, list.size());
        assertAddTileLast(list);
    }
}
