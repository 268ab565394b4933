/*
 * Extends WebView with links to the browser's surrounding views, which bindViews sets. Those views
 * must be bound before navigation, the back key or scrolling uses them. Back and forward steps
 * refresh the title and favicon at once, the back key can step over several entries, and each
 * touch takes focus so that scrolling can hide or show the bars.
 */
package com.q.s.quicksearch.cust;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// WebView that keeps the title bar in sync and hides the toolbars while scrolling
public class MyWebView extends WebView {

	Activity activity;
	ProgressBar progressBar;
	LinearLayout topBar;
	LinearLayout bottomBar;
	TextView titleView;
	ImageButton goStopRefreshButton;
	FrameLayout windowContainer;
	/**
	 * The number of entries the next back key steps over; zero means a single step.
	 */
	int backSteps = 0;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void bindViews(Activity activity, ProgressBar progressBar, LinearLayout topBar,
			LinearLayout bottomBar, TextView titleView, ImageButton goStopRefreshButton,
			FrameLayout windowContainer) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.topBar = topBar;
		this.bottomBar = bottomBar;
		this.titleView = titleView;
		this.goStopRefreshButton = goStopRefreshButton;
		this.windowContainer = windowContainer;
	}

	@Override
	public void goBack() {
		super.goBack();
		titleView.setText(getTitle());
		Bitmap bmp = getFavicon();
		if (bmp != null) {
			BitmapDrawable bmpd = new BitmapDrawable(activity.getResources(),
					bmp);
			bmpd.setBounds(0, 0, 50, 50);
			titleView.setCompoundDrawables(bmpd, null, null, null);
		}
	}

	@Override
	public void goForward() {
		super.goForward();
		titleView.setText(getTitle());
		Bitmap bmp = getFavicon();
		if (bmp != null) {
			BitmapDrawable bmpd = new BitmapDrawable(activity.getResources(),
					bmp);
			bmpd.setBounds(0, 0, 50, 50);
			titleView.setCompoundDrawables(bmpd, null, null, null);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.canGoBack()) {
				// With backSteps at 3, for example, goBack runs three times, each call refreshing
				// the title, and the counter ends at zero.
				if (backSteps > 0) {
					while (backSteps > 0) {
						goBack();
						backSteps--;
					}
					backSteps = 0;
				} else {
					goBack();
				}
				// Returning true consumes the key so the activity does not also handle back.
				return true;
			}
		}
		// Other keys, and back with no page to return to, go to WebView and the activity.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A positive delta means the content moved up. With oldt 100 and t 105, the delta of 5
		// hides the bars; a move to 98 gives -2 and changes nothing.
		int delta = t - oldt;
		if (t > oldt && delta > 3) {
			// The bars hide only while this view has focus, which onTouchEvent requests on each
			// touch.
			if (hasFocus()) {
				topBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
			}
		} else if (delta < -3) {
			// Both bars are always set together, so the top bar's state stands for both.
			if (topBar.getVisibility() == View.GONE) {
				topBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		requestFocus();
		return super.onTouchEvent(event);
	}
}
