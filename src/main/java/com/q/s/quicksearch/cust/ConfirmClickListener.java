package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	
	final BrowserChromeClient outer;
	private final JsResult result;

	ConfirmClickListener(BrowserChromeClient b,JsResult jsr){
		this.outer = b;
		this.result = jsr;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirms the pending page dialog. A JsResult is answered once, by this or by
		// CancelClickListener.
		result.confirm();
	}

}
