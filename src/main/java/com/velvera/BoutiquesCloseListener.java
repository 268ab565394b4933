/*
 * Dialog button listener that finishes the recommended-sites screen, whatever button index it
 * receives.
 */
package com.velvera;

import android.content.DialogInterface;

class BoutiquesCloseListener implements DialogInterface.OnClickListener {

    final BoutiquesActivity activity;

    BoutiquesCloseListener(BoutiquesActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.finish();
    }

}
