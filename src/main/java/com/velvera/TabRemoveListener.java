/*
 * Closes one browser tab. The clicked entry in the tab switcher carries its MyWebView as its tag;
 * the entry and the web view are both removed, and the web view is destroyed.
 */
package com.velvera;

import android.view.View;

import com.q.s.quicksearch.cust.MyWebView;

class TabRemoveListener implements View.OnClickListener {

    final BrowserActivity activity;
    private final View view;

    TabRemoveListener(BrowserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.windowManagerLayout.removeView(view);
        final MyWebView webView = (MyWebView) view.getTag();
        webView.startAnimation(activity.webViewOutAnimation);
        activity.parentLayout.removeView(webView);
        // destroy() runs after the web view leaves the layout; once no web views remain, the
        // switcher popup closes.
        webView.destroy();
        if (activity.parentLayout.getChildCount() == 0) {
            activity.windowManagerPopup.dismiss();
        }
    }

}
