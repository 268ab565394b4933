/*
 * Handles taps on the browser's popup menu by row position. Positions 0 to 6 open the main screen,
 * add the page to often-used sites, bookmark it, share it, show bookmarks, show history, or open
 * settings. The page actions read the current title and URL from the activity's webView.
 */
package com.velvera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.q.s.quicksearch.model.Bookmark;
import com.q.s.quicksearch.task.HistoryUpdateTask;

class BrowserMenuListener implements AdapterView.OnItemClickListener {

    final BrowserActivity browser;

    BrowserMenuListener(BrowserActivity browser) {
        this.browser = browser;
    }

    /**
     * Builds a modal input dialog whose Cancel button has no listener, so it only dismisses.
     * Touches outside are ignored, so a stray tap does not lose typed text.
     */
    private void showInputDialog(int titleResId, View layout, DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(browser);
        dialogBuilder.setTitle(titleResId);
        dialogBuilder.setView(layout);
        dialogBuilder.setNegativeButton(R.string.btn_text_cancel, null);
        dialogBuilder.setPositiveButton(R.string.btn_text_ok, positiveListener);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dismissed before the switch, so the popup closes for every position, unhandled ones
        // included.
        browser.menuPopup.dismiss();
        switch (position) {
            case 0:
                Intent intent = new Intent(browser, MainActivity.class);
                browser.startActivity(intent);
                break;
            // add current page as often used url
            case 1:
                final View layout = LayoutInflater.from(browser).inflate(R.layout.add_oftens, parent, false);
                final EditText titleEditText = (EditText) layout.findViewById(R.id.editText1);
                final EditText urlEditText = (EditText) layout.findViewById(R.id.editText2);
                // The fields start with the page's title and URL, and the user may edit both
                // before AddUsualsConfirmListener reads them.
                titleEditText.setText(browser.webView.getTitle());
                urlEditText.setText(browser.webView.getUrl());
                showInputDialog(R.string.title_activity_add_usuals, layout,
                        new AddUsualsConfirmListener(this, titleEditText, urlEditText));
                break;
            case 2://Collect current page
                // Hands the history task the action "add" and a Bookmark of the current title and
                // URL.
                new HistoryUpdateTask(browser, null, null, "add", new Bookmark(browser.webView.getTitle(),
                        browser.webView.getUrl())).execute();
                break;
            case 3://Share current page
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, browser.webView.getTitle());
                // The text joins title and URL with a colon; for example, title Home and URL u
                // give "Home:u".
                i.putExtra(Intent.EXTRA_TEXT, browser.webView.getTitle() + ":"
                        + browser.webView.getUrl());
                // createChooser makes the system show an app picker each time instead of using a
                // remembered default.
                browser.startActivity(Intent.createChooser(i, browser.getString(R.string.share)));
                break;
            case 4:// bookmark history
                intent = new Intent(browser, BookmarkHistoryActivity.class);
                browser.startActivity(intent);
                break;
            case 5:// browser history
                intent = new Intent(browser, BookmarkHistoryActivity.class);
                // Starts the same screen as position 4, differing only by the history extra set to
                // true.
                intent.putExtra("history", true);
                browser.startActivity(intent);
                break;
            case 6:// browser settings
                intent = new Intent(browser, SettingsActivity.class);
                // The settings extra makes SettingsActivity.onBackPressed return RESULT_OK, which
                // comes back to the browser under request code 1.
                intent.putExtra("settings", true);
                browser.startActivityForResult(intent, 1);
                break;

            default:

                break;
        }

    }

}
