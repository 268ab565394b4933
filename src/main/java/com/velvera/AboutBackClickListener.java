/*
 * Sends a click on the About screen's back control to the activity's usual back handling.
 */
package com.velvera;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutBackClickListener(AboutActivity about) {
        activity = about;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
