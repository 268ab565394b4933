/*
 * Closes MainActivity's menu popup and then finishes the activity when the attached view is
 * clicked.
 */
package com.velvera;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		activity.finish();
	}
}
