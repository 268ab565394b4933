/*
 * Keeps MainActivity's tab host in step with the pager: when a page is selected by swiping, the
 * tab at the same index becomes current.
 */
package com.velvera;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onPageSelected(int index) {
		activity.tabHost.setCurrentTab(index);
	}
}
