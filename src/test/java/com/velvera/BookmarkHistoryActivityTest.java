/*
 * Tests BookmarkHistoryActivity, a two-page screen over the bookmark and history tables, together
 * with HistoryUpdateTask. setUp stores one bookmark and two history entries, so the counts and row
 * order are known: one bookmark row, and history rows Old then Seen. With no action a tapped row
 * opens in BrowserActivity, and with ACTION_CHOOSER it returns name and url as the result. List
 * loads and task results only arrive after Sandbox.settle.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.q.s.quicksearch.database.BookmarkDao;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.model.Bookmark;
import com.q.s.quicksearch.task.HistoryUpdateTask;
import com.velvera.adapter.LinkListAdapter;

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
public class BookmarkHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // Reset comes before any DAO call, so the three rows inserted below make up all of the
        // data.
        Sandbox.reset();
        Context context = RuntimeEnvironment.getApplication();
        BookmarkDao.getInstance(context).addBookmark(new Bookmark("Mark", "http://mark.example/"));
        HistoryDao history = HistoryDao.getInstance(context);
        history.addHistory(new Bookmark("Old", "http://old.example/"));
        history.addHistory(new Bookmark("Seen", "http://seen.example/"));
    }

    /**
     * Builds and sets up the activity with the given action, then settles so both fragment lists
     * have loaded before the test reads them.
     */
    private BookmarkHistoryActivity start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkHistoryActivity.class).setAction(action);
        BookmarkHistoryActivity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent).setup().get();
        Sandbox.settle();
        return activity;
    }

    /**
     * Clicks a row as a user would: the row view comes from the list's own adapter, and the
     * position is passed as both position and id.
     */
    private static void tap(Fragment page, int position) {
        ListView list = (ListView) page.getView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Indicator colors are read from their ColorDrawable backgrounds; an inactive indicator has
     * color 0.
     */
    private static int color(BookmarkHistoryActivity activity, int indicator) {
        return ((ColorDrawable) activity.findViewById(indicator).getBackground()).getColor();
    }

    /**
     * Presses one button of the latest alert dialog, then settles so any delete that the button
     * starts has finished.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Sandbox.settle();
    }

    @Test
    public void labelsSwitchPagesAndIndicatorsOverBothTables() {
        BookmarkHistoryActivity activity = start(null);
        assertEquals(1, ((ListView) activity.bookmarksFragment.getView()).getAdapter().getCount());
        assertEquals(2, ((ListView) activity.historyFragment.getView()).getAdapter().getCount());
        HistoryDao.getInstance(activity).addHistory(new Bookmark("New", "http://new.example/"));
        // Calling onCreateView again builds a new list that still shows 2 rows until settle
        // completes its load and shows 3, so the load runs after the call returns.
        ListView reloaded = (ListView) activity.historyFragment.onCreateView(activity.getLayoutInflater(), null, null);
        assertEquals(2, reloaded.getAdapter().getCount());
        Sandbox.settle();
        assertEquals(3, reloaded.getAdapter().getCount());
        int orange = activity.getColor(R.color.orange_dark);
        // Tapping a label switches the ViewPager page and moves orange_dark to that page's
        // indicator, leaving the other indicator at 0.
        activity.findViewById(R.id.history).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(orange, color(activity, R.id.indicator_history));
        assertEquals(0, color(activity, R.id.indicator_bookmarks));
        activity.findViewById(R.id.bookmarks).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(orange, color(activity, R.id.indicator_bookmarks));
        assertEquals(0, color(activity, R.id.indicator_history));
    }

    @Test
    public void tappingRowOpensItInBrowserAndFinishes() {
        BookmarkHistoryActivity activity = start(null);
        // The row's URL goes out in the search_content extra, and the screen finishes.
        tap(activity.bookmarksFragment, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://mark.example/", opened.getStringExtra("search_content"));
        assertTrue(activity.isFinishing());
        activity = start(null);
        // History row 1 is Seen, the second entry stored in setUp.
        tap(activity.historyFragment, 1);
        assertEquals("http://seen.example/", shadowOf(activity).getNextStartedActivity().getStringExtra("search_content"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chooseModeTapReturnsNameAndUrl() {
        // Both pages behave the same way in chooser mode: row 0 is Mark on the bookmarks page and
        // Old on the history page.
        for (int page = 0; page < 2; page++) {
            BookmarkHistoryActivity activity = start(Intent.ACTION_CHOOSER);
            tap(page == 0 ? activity.bookmarksFragment : activity.historyFragment, 0);
            Intent picked = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(page == 0 ? "Mark" : "Old", picked.getStringExtra("name"));
            assertEquals(page == 0 ? "http://mark.example/" : "http://old.example/", picked.getStringExtra("url"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recreatedChooserStillReturnsPick() {
        // recreate rebuilds the activity from the same intent, and chooser mode still holds
        // afterwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkHistoryActivity.class)
                .setAction(Intent.ACTION_CHOOSER);
        BookmarkHistoryActivity activity = Robolectric.buildActivity(BookmarkHistoryActivity.class, intent)
                .setup().recreate().get();
        Sandbox.settle();
        tap(activity.historyFragment, 0);
        assertEquals("Old", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void clearAllAsksThenEmptiesOnlyTheCurrentPagesTable() {
        BookmarkHistoryActivity activity = start(null);
        // The negative answer keeps the bookmark. The positive answer empties only the current
        // page's table, here bookmarks, and clears its list, while history keeps both rows.
        activity.findViewById(R.id.clear_all).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, BookmarkDao.getInstance(activity).getBookmarks().size());
        activity.findViewById(R.id.clear_all).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(BookmarkDao.getInstance(activity).getBookmarks().isEmpty());
        assertEquals(0, ((ListView) activity.bookmarksFragment.getView()).getAdapter().getCount());
        assertEquals(2, HistoryDao.getInstance(activity).getHistory().size());
        // After switching to the history page, the same button empties the history table instead.
        activity.findViewById(R.id.history).performClick();
        activity.findViewById(R.id.clear_all).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(HistoryDao.getInstance(activity).getHistory().isEmpty());
        assertEquals(0, ((ListView) activity.historyFragment.getView()).getAdapter().getCount());
    }

    @Test
    public void updateTaskAddsUpdatesAndDeletesBookmarksAndReloadsTheList() {
        Context context = RuntimeEnvironment.getApplication();
        // Bookmarks are cleared first so that the one added below is the only row and index 0
        // finds it.
        BookmarkDao.getInstance(context).clearBookmarks();
        // With a null adapter and a null list, add just stores the row and shows sucess_added.
        new HistoryUpdateTask(context, null, null, "add", new Bookmark("Page", "http://page.example/")).execute();
        Sandbox.settle();
        assertEquals(context.getString(R.string.sucess_added), ShadowToast.getTextOfLatestToast());
        List<Bookmark> list = new ArrayList<>();
        LinkListAdapter adapter = new LinkListAdapter(list, context);
        Bookmark stored = (Bookmark) BookmarkDao.getInstance(context).getBookmarks().get(0);
        stored.name = "Renamed";
        // The list is still empty right after execute. After settle the task has reloaded the
        // table into the adapter's list and shown done.
        new HistoryUpdateTask(context, adapter, list, "update", stored).execute();
        assertTrue(list.isEmpty());
        Sandbox.settle();
        assertEquals(context.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getCount());
        assertEquals("Renamed", list.get(0).name);
        assertEquals("http://page.example/", list.get(0).url);
        // The toast shadow is reset so that the next done toast can only come from the delete.
        ShadowToast.reset();
        // Delete takes the stored id and empties both the list and the table.
        new HistoryUpdateTask(context, adapter, list, "delete", stored.id).execute();
        Sandbox.settle();
        assertEquals(context.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isEmpty());
        assertTrue(BookmarkDao.getInstance(context).getBookmarks().isEmpty());
    }
}
