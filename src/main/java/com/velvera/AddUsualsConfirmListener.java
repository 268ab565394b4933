/*
 * Handles OK in the add-often-used dialog from the browser menu by turning the edited title and
 * URL into a background favicon task.
 */
package com.velvera;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.q.s.quicksearch.task.FaviconTask;

class AddUsualsConfirmListener implements DialogInterface.OnClickListener {

	final BrowserMenuListener parent;
	private final EditText titleEditText;
	private final EditText urlEditText;

	AddUsualsConfirmListener(BrowserMenuListener menuListener, EditText titleEditText,
			EditText urlEditText) {
		this.parent = menuListener;
		this.titleEditText = titleEditText;
		this.urlEditText = urlEditText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		final String title = titleEditText.getText().toString();
		final String url = urlEditText.getText().toString();
		// Both fields must be non-empty; otherwise the dialog just closes and nothing is saved.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
		}
        // The task receives the browser as its context, the typed title and URL, and the browser's
        // handler.
        FaviconTask faviconTask = new FaviconTask(parent.browser,
                titleEditText.getText().toString(),
                urlEditText.getText().toString(), parent.browser.handler);
        faviconTask.execute();
    }
}
