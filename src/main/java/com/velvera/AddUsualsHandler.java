/*
 * Receives the result message from adding an often-used site; what == 1 means success, so the
 * screen returns RESULT_OK and closes.
 */
package com.velvera;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class AddUsualsHandler extends Handler {

    final AddUsualsActivity activity;

    AddUsualsHandler(AddUsualsActivity addUsualsActivity) {
        activity = addUsualsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // Runs for every message, so the progress dialog also closes when adding fails.
        activity.progressDialog.dismiss();
    }
}
