/*
 * Forwards a click on the attached view to GeoAuthMgrActivity.onBackPressed, giving a button the
 * same effect as Back.
 */
package com.velvera;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final GeoAuthMgrActivity activity;

	BackClickListener(GeoAuthMgrActivity geoAuthMgrActivity) {
		this.activity = geoAuthMgrActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
