package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TabHost;

import com.q.s.quicksearch.database.HomeSiteDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
    }

    @Test
    public void firstVisitToSitesTabFillsDefaults() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        ViewPager pager = activity.findViewById(R.id.pager_view);
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        Sandbox.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(20, HomeSiteDao.getInstance(activity).getHomeSites().size());
        GridView grid = activity.findViewById(R.id.tab1);
        assertEquals(20, grid.getAdapter().getCount());
    }
}
