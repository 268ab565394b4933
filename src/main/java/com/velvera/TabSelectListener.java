/*
 * Makes the web view stored as the tapped switcher entry's tag the browser's current one, raises
 * it above the other web views and closes the switcher popup.
 */
package com.velvera;

import android.view.View;

import com.q.s.quicksearch.cust.MyWebView;

class TabSelectListener implements View.OnClickListener {

    final BrowserActivity activity;
    private final View view;

    TabSelectListener(BrowserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        activity.webView = (MyWebView) view.getTag();
        activity.webView.bringToFront();
        activity.windowManagerPopup.dismiss();
    }

}
