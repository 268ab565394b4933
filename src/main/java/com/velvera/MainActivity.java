/*
 * Hosts the home screen: a three-tab TabHost and a ViewPager of often-used, search and tools
 * fragments kept in step, plus a popup opened by the menu key. onCreate builds the tabs, then the
 * pager, then selects the search tab. onTabChanged then moves the pager and restyles the tab
 * labels. ItemUpdateTask refills the often-used grid when the often_used_updated preference is
 * set, when the list is empty as its tab is shown, or when a started screen returns RESULT_OK. On
 * destroy, history is cleared unless clear_history_exit is off.
 */
package com.velvera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.velvera.adapter.MainPagerAdapter;
import com.velvera.adapter.ShortcutGridAdapter;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.fragment.OftenUsedFragment;
import com.q.s.quicksearch.fragment.SearchFragment;
import com.q.s.quicksearch.fragment.ToolsFragment;
import com.q.s.quicksearch.search.DensityUtil;
import com.q.s.quicksearch.task.ItemUpdateTask;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ecom.android.EcomManager;
import net.ecom.android.ecom.EcManager;

public class MainActivity extends Activity implements TabHost.OnTabChangeListener {
	ViewPager pager;
	TabHost tabHost;
	MainPagerAdapter pagerAdapter;

	/**
	 * Built on the first menu key press and reused after that.
	 */
	PopupWindow menuPopup;
	private GridView gridView;
	/**
	 * Backing list passed both to the grid adapter and to each ItemUpdateTask.
	 */
	private final List oftenUsedList = new ArrayList();
	private ShortcutGridAdapter listAdapter;
	/**
	 * Default shared preferences, which SettingsActivity and BrowserUpdateHandler also write.
	 */
	private SharedPreferences prefs;

	/**
	 * Makes a 48dp-wide label in white upper-case text with a 30dp square icon above it. Type 1, 2
	 * or 3 picks the web-site, search or shopping icon, and onCreate passes each of these once.
	 */
	private View createTabIndicator(int type, String label) {
		TextView tv = new TextView(this);
		tv.setWidth(DensityUtil.dipToPx(this, 48.0F));
		tv.setPadding(10, 10, 10, 10);
		tv.setText(label.toUpperCase(Locale.getDefault()));
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(R.drawable.btn_navi_selector);

		Drawable icDrawable = null;
		if (type == 3) {
			icDrawable = getResources().getDrawable(R.drawable.shopping);
		} else if (type == 2) {
			icDrawable = getResources().getDrawable(R.drawable.ic_action_search);
		} else if (type == 1) {
			icDrawable = getResources().getDrawable(R.drawable.ic_action_web_site);
		}

		// Be sure to set the drawable bounds to match the desired size of the drawable.
		int iconWidth = DensityUtil.dipToPx(this, 30.0F);
		icDrawable.setBounds(0, 0, iconWidth, iconWidth);

		tv.setCompoundDrawables(null, icDrawable, null, null);
		return tv;
	}

	/**
	 * Sets up the third-party statistics and commerce libraries; onCreate calls it right after
	 * setContentView.
	 */
	private void initSdks() {
		EcomManager.getInstance(this).setEnableDebugLog(true);
		EcomManager.getInstance(this).init("YOUR_ECOM_APP_ID", "YOUR_ECOM_APP_SECRET", false, true);
		EcomManager.getInstance(this).setEnableDebugLog(false);

		EcManager.setTitleBarStyle(1);
		EcManager.startFloatWindowService(this);
		EcManager.stopFloatWindowService(this);
		MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "XiaomiStore");
		MiStatInterface.setUploadPolicy(1, 0L);
	}

	/**
	 * The fragments receive views found in this activity's layout, so this must run after
	 * setContentView; the page listener is attached last.
	 */
	private void initPager() {
		listAdapter = new ShortcutGridAdapter(oftenUsedList, this);
		TextView mgrItem = (TextView) findViewById(R.id.item_mgr);
		TextView selectSearch = (TextView) findViewById(R.id.choose_search_engine);
		TextView selectPlugMgr = (TextView) findViewById(R.id.plugs_in_mgr);
		OftenUsedFragment oftenFragment = new OftenUsedFragment(gridView, listAdapter, mgrItem);
		SearchFragment searchFragment = new SearchFragment(selectSearch, prefs);
		ToolsFragment toolsFragment = new ToolsFragment(selectPlugMgr, prefs);
		pagerAdapter = new MainPagerAdapter(getFragmentManager(), oftenFragment, searchFragment, toolsFragment);
		pager = (ViewPager) findViewById(R.id.pager_view);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen returning RESULT_OK, whatever the request code, reloads the often-used grid.
		if (resultCode == Activity.RESULT_OK) {
			new ItemUpdateTask(oftenUsedList, listAdapter, this, null, null).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages' fragments take this activity's views in their constructors, so the framework
		// cannot rebuild saved ones: they are not restored, and initPager builds them anew.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		initSdks();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before tabs can be added to a TabHost found by id.
		tabHost.setup();
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setIndicator(createTabIndicator(1, getString(R.string.often_used_urls)));
		spec1.setContent(R.id.title1);
		tabHost.addTab(spec1);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setIndicator(createTabIndicator(2, getString(R.string.search)));
		spec2.setContent(R.id.title2);
		tabHost.addTab(spec2);
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
		spec3.setIndicator(createTabIndicator(3, getString(R.string.plugins)));
		spec3.setContent(R.id.title3);
		tabHost.addTab(spec3);
		// Attached after the tabs are added, so the selection of tab 0 during addTab does not call
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);
		initPager();
		// Must follow initPager, because onTabChanged moves the pager. Changing from tab 0 to tab
		// 1 fires onTabChanged("tab2"), which styles the labels and shows page 1.
		tabHost.setCurrentTab(1);
	}

	@Override
	protected void onDestroy() {

		// The default of true matches SettingsActivity's switch, so history is cleared until the
		// user turns that off.
		if (prefs.getBoolean("clear_history_exit", true)) {
			HistoryDao.getInstance(this).clearHistory();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The menu key toggles the popup and is reported as handled; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuPopup == null) {
				View v = getLayoutInflater().inflate(R.layout.main_menu_layout,
						pager, false);
				v.findViewById(R.id.btn_exit).setOnClickListener(
						new ExitClickListener(this));
				menuPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
				menuPopup.setFocusable(true);
				// Outside touches together with a background drawable let a tap outside the popup
				// dismiss it.
				menuPopup.setOutsideTouchable(true);
				menuPopup.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#DD333333")));
			}

			if (menuPopup.isShowing())
				menuPopup.dismiss();
			else
				menuPopup.showAtLocation(pager, Gravity.BOTTOM, 0, 0);

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the statistics page span begun in onResume.
		MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BrowserUpdateHandler sets this flag; it is reset after the reload, so each change
		// reloads the grid once.
		if (prefs.getBoolean("often_used_updated", false)) {
			new ItemUpdateTask(oftenUsedList, listAdapter, this, null, null).execute();
			prefs.edit().putBoolean("often_used_updated", false).commit();
		}
		MiStatInterface.recordPageStart(this, "MainActivity");
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab labels are the TextViews from createTabIndicator, indexed 0 to 2 in the order
		// added.
		final TextView oftenUsedTab = (TextView) tabHost.getTabWidget().getChildTabViewAt(0);
		final TextView searchTab = (TextView) tabHost.getTabWidget().getChildTabViewAt(1);
		final TextView pluginsTab = (TextView) tabHost.getTabWidget().getChildTabViewAt(2);

		// Each branch gives the chosen tab the checked background and white text, greys the
		// others, and shows the matching page (tab1 to 0, tab2 to 1, tab3 to 2).
		if ("tab1".equals(tabId)) {
			oftenUsedTab.setBackgroundResource(R.drawable.btn_navi_checked);
			oftenUsedTab.setTextColor(Color.WHITE);
			searchTab.setBackgroundResource(R.drawable.btn_navi_selector);
			searchTab.setTextColor(Color.GRAY);
			pluginsTab.setBackgroundResource(R.drawable.btn_navi_selector);
			pluginsTab.setTextColor(Color.GRAY);
			pager.setCurrentItem(0);
			// Loads the grid on the first visit, while the list is still empty, or after a pending
			// update, and then clears the flag.
			if (oftenUsedList.isEmpty() || prefs.getBoolean("often_used_updated", false)) {
				new ItemUpdateTask(oftenUsedList, listAdapter, this, null, null).execute();
				prefs.edit().putBoolean("often_used_updated", false).commit();
			}
		} else if ("tab2".equals(tabId)) {
			searchTab.setBackgroundResource(R.drawable.btn_navi_checked);
			searchTab.setTextColor(Color.WHITE);
			oftenUsedTab.setBackgroundResource(R.drawable.btn_navi_selector);
			oftenUsedTab.setTextColor(Color.GRAY);
			pluginsTab.setBackgroundResource(R.drawable.btn_navi_selector);
			pluginsTab.setTextColor(Color.GRAY);
			pager.setCurrentItem(1);
		} else if ("tab3".equals(tabId)) {
			pluginsTab.setBackgroundResource(R.drawable.btn_navi_checked);
			pluginsTab.setTextColor(Color.WHITE);
			oftenUsedTab.setBackgroundResource(R.drawable.btn_navi_selector);
			oftenUsedTab.setTextColor(Color.GRAY);
			searchTab.setBackgroundResource(R.drawable.btn_navi_selector);
			searchTab.setTextColor(Color.GRAY);
			pager.setCurrentItem(2);
		}
	}

}
