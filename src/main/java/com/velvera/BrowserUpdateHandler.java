/*
 * On a message with what == 1, commits often_used_updated = true, so MainActivity reloads its
 * often-used grid on its next resume or switch to that tab.
 */
package com.velvera;

import android.os.Handler;
import android.os.Message;

class BrowserUpdateHandler extends Handler{

    final BrowserActivity activity;

    BrowserUpdateHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            activity.prefs.edit().putBoolean("often_used_updated", true).commit();
        }
    }
}
