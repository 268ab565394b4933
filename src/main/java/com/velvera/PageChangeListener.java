package com.velvera;

import android.support.v4.view.br;

/**
 * Passes the index straight to the tab host, so page and tab numbering must match.
 */
class PageChangeListener extends br {
	final MainActivity activity;

	PageChangeListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void a(int index) {
		activity.tabHost.setCurrentTab(index);
	}
}
