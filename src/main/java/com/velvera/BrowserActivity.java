/*
 * Runs a multi-window browser in which each window is a MyWebView stacked in parentLayout. The
 * last child is the current window, held in webView. The hierarchy callbacks keep webView and the
 * window-count button in step whenever a window is added or removed, so the other methods read
 * webView instead of looking the window up. Focus on the address bar switches the go/stop/refresh
 * button between modes through its tag. A "back_time" preference counts back steps to decide when
 * forward is enabled. A query or host name from an intent opens at launch, or in a new window
 * through onNewIntent.
 */
package com.velvera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.adapter.MenuGridAdapter;
import com.q.s.quicksearch.cust.MyWebView;
import com.q.s.quicksearch.model.IndexedLabel;
import com.q.s.quicksearch.search.SearchUrlBuilder;
import com.q.s.quicksearch.search.ToastUtils;
import com.q.s.quicksearch.web.WebViewConfigurer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrowserActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener,
		ViewGroup.OnHierarchyChangeListener {

	private TextView inputView;
	private ImageButton goStopRefreshButton;

	private ProgressBar progressBar;

	private LinearLayout topView, bottomView;

	private ImageButton backButton, forwardButton, newWindowButton,
			menuButton;
	private Button windowNumberButton;

	/**
	 * Holds one MyWebView per open window; every cast of a child to MyWebView relies on nothing
	 * else being added here.
	 */
	FrameLayout parentLayout;

	/**
	 * The current window, reassigned to the last child of parentLayout by onChildViewAdded and
	 * onChildViewRemoved, so addView and removeView change it as a side effect.
	 */
	MyWebView webView;

	SharedPreferences prefs;

	/**
	 * Created on the first tap of the window-count button and reused afterwards, while its list of
	 * rows is rebuilt on every tap.
	 */
	PopupWindow windowManagerPopup;
	LinearLayout windowManagerLayout;

	/**
	 * Created once by toggleMenuPopup and reused for every later toggle.
	 */
	PopupWindow menuPopup;

	Animation webViewOutAnimation;

	/**
	 * Bound to this activity when it is constructed; the annotation only silences the lint warning
	 * about a non-static Handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new BrowserUpdateHandler(this);

	/**
	 * Init Views
	 */
	private void initViews() {

		parentLayout = (FrameLayout) findViewById(R.id.parent_layout);
		// The listener has to be in place before any window is added or removed, or webView and
		// the window count would stop tracking the stack.
		parentLayout.setOnHierarchyChangeListener(this);
		topView = (LinearLayout) findViewById(R.id.top_view);
		inputView = (TextView) findViewById(R.id.input_view);
		inputView.setOnFocusChangeListener(this);

		goStopRefreshButton = (ImageButton) findViewById(R.id.go_stop_refresh);
		goStopRefreshButton.setOnClickListener(this);

		bottomView = (LinearLayout) findViewById(R.id.bottom_view);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		forwardButton = (ImageButton) findViewById(R.id.forward_btn);
		forwardButton.setOnClickListener(this);
		// Forward starts disabled, matching a back_time count of zero before any back step.
		forwardButton.setEnabled(false);
		windowNumberButton = (Button) findViewById(R.id.window_number);
		windowNumberButton.setOnClickListener(this);
		newWindowButton = (ImageButton) findViewById(R.id.new_window_btn);
		newWindowButton.setOnClickListener(this);
		menuButton = (ImageButton) findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The window inflated from the layout is already a child before the listener can fire for
		// it, so webView is assigned here directly instead of through onChildViewAdded.
		webView = (MyWebView) findViewById(R.id.webView);
		// Every window is bound to the same bars, progress bar and address view, so they show
		// whichever window is current.
		webView.bindViews(this, progressBar, topView, bottomView, inputView,
				goStopRefreshButton, parentLayout);
		// Needs prefs to be loaded already, which onCreate does before calling initViews.
		WebViewConfigurer.configure(webView, prefs);

		webViewOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.webview_out);

	}

	/**
	 * Builds the menu popup on first use and afterwards only toggles it; items appear in the grid
	 * in the order they are added.
	 */
	private void toggleMenuPopup() {
		if (this.menuPopup == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View menuView = inflater.inflate(R.layout.popwindow_menu,
					parentLayout, false);
			GridView menus = (GridView) menuView.findViewById(R.id.menu_grid_view);
			List<IndexedLabel> items = new ArrayList<IndexedLabel>();
			items.add(new IndexedLabel(R.drawable.ic_action_import_export,
					getString(R.string.home)));
			items.add(new IndexedLabel(R.drawable.ic_action_web_site,
					getString(R.string.add_oftens)));
			
            items.add(new IndexedLabel(R.drawable.ic_action_new,
                    getString(R.string.collect)));
            
            items.add(new IndexedLabel(R.drawable.ic_action_share,
                    getString(R.string.share)));            
            
			items.add(new IndexedLabel(R.drawable.ic_action_important,
					getString(R.string.bookmarks)));
			items.add(new IndexedLabel(R.drawable.ic_action_collection,
					getString(R.string.history)));
			items.add(new IndexedLabel(R.drawable.ic_action_settings,
					getString(R.string.action_settings)));
			MenuGridAdapter adapter = new MenuGridAdapter(items, this);
			menus.setOnItemClickListener(new BrowserMenuListener(this));
			menus.setAdapter(adapter);
			this.menuPopup = new PopupWindow(menuView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// With a background drawable, focusable and outside-touchable set, a touch outside the
			// popup dismisses it.
			this.menuPopup.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#EE333333")));
			this.menuPopup.setFocusable(true);
			this.menuPopup.setOutsideTouchable(true);
		}
		if (this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		} else {
			// The y offset of the menu button's height lifts the popup above the bottom bar.
			this.menuPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0,
					menuButton.getHeight());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful result for request 1, the configuration is applied again to every open
		// window, not just the current one.
		if (1 == requestCode && RESULT_OK == resultCode) {
			for (int i = parentLayout.getChildCount() - 1; i >= 0; i--) {
				// Each child is cast to MyWebView, so the loop relies on parentLayout holding only
				// windows.
				WebViewConfigurer.configure((MyWebView) parentLayout
						.getChildAt(i), prefs);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Walks back in the current window's history first; only when there is none does it close
		// the window, and only closing the last window leaves the activity.
		if (webView.canGoBack()) {
			webView.goBack();
			webView.requestFocus();
			// Each back step adds one to back_time; for example two backs leave it at 2, two
			// forward taps bring it back to 0, and the forward button is then disabled again.
			int nBackTimes = prefs.getInt("back_time", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("back_time", ++nBackTimes); // 后退时加1
			editor.commit();
			forwardButton.setEnabled(true);
			forwardButton.setBackgroundResource(R.drawable.btn_navi_selector);
		} else {
			if (1 == parentLayout.getChildCount()) {
				// Closing the last window resets the counter so the next session starts with
				// forward disabled.
				prefs.edit().putInt("back_time", 0).commit();
				// Cache clearing defaults to on when "clear_cache_exit" was never saved.
				boolean canCleanCache = prefs.getBoolean("clear_cache_exit",
						true);
				if (canCleanCache) {
					webView.clearCache(true);
				}
				webView.stopLoading();
				parentLayout.removeAllViews();
				super.onBackPressed();
			} else {
				webView.stopLoading();
				webView.startAnimation(webViewOutAnimation);
				// Keeps a reference because removeView fires onChildViewRemoved, which reassigns
				// webView to the new top window before destroy runs.
				MyWebView closed = webView;
				parentLayout.removeView(webView);
				closed.destroy();
				// webView now refers to the window below the closed one, so its title and favicon
				// fill the address bar.
				inputView.setText(webView.getTitle());

				BitmapDrawable icon = new BitmapDrawable(getResources(),
						webView.getFavicon());
				if (icon != null) {
					// The favicon is drawn 50 by 50 pixels as the address bar's left compound
					// drawable.
					icon.setBounds(0, 0, 50, 50);
					inputView.setCompoundDrawables(icon, null, null, null);
				}
			}
		}
	}

	/**
	 * Call back when a new child is added
	 */
	public void onChildViewAdded(View parent, View child) {
		// The child just added is last, so it becomes the current window; the button shows the
		// count, e.g. "3" once a third window opens.
		webView = (MyWebView) parentLayout.getChildAt(parentLayout
				.getChildCount() - 1);
		windowNumberButton.setText(parentLayout.getChildCount() + "");
	}

	/**
	 * Call back when a child is removed
	 */
	public void onChildViewRemoved(View parent, View child) {
		webView = (MyWebView) parentLayout.getChildAt(parentLayout
				.getChildCount() - 1);

		// When the last window goes, the activity finishes through the base back handling;
		// otherwise the shown count drops by one.
		if (0 == parentLayout.getChildCount()) {
			super.onBackPressed();
		} else {
			windowNumberButton.setText(parentLayout.getChildCount() + "");
		}
	}

	public void onClick(View v) {
		// Focusing the current window takes focus from the address bar, so onFocusChange runs its
		// blur branch before the click is handled.
		parentLayout.getChildAt(parentLayout.getChildCount() - 1)
				.requestFocus();

		switch (v.getId()) {
		case R.id.go_stop_refresh:

			// The tag holds the drawable id of the button's current mode, such as those
			// onFocusChange sets; the unboxing cast needs a tag to exist before the first click.
			int action = (Integer) goStopRefreshButton.getTag();
			if (R.drawable.ic_action_forward == action) {
				String input = inputView.getText().toString().trim();
				// Empty input and input equal to the loaded URL are ignored, so pressing go on the
				// current page does nothing.
				if (!TextUtils.isEmpty(input)
						&& !input.equals(webView.getUrl())) {
					// Host names get a scheme and load directly; anything else becomes a search
					// URL built with the saved preferences.
					if (SearchUrlBuilder.isHostName(input)) {
						input = SearchUrlBuilder.addHttpScheme(input);
						webView.loadUrl(input);
					} else {
						webView.loadUrl(SearchUrlBuilder
								.buildSearchUrl(input, prefs));
					}
				}
			} else if (R.drawable.ic_action_cancel == action) {
				webView.stopLoading();
			} else if (action == R.drawable.ic_action_refresh) {
				webView.reload();
			}
			break;

		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.forward_btn:
			if (webView.canGoForward()) {
				webView.goForward();
				// Each forward step takes one off back_time, and when it reaches zero the forward
				// button is disabled.
				int nBackTimes = prefs.getInt("back_time", 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("back_time", --nBackTimes);
				editor.commit();
				if (prefs.getInt("back_time", 0) == 0) {
					forwardButton.setEnabled(false);
					forwardButton
							.setBackgroundResource(R.drawable.btn_disabled);
				}
			} else {
				forwardButton.setEnabled(false);
				forwardButton.setBackgroundResource(R.drawable.btn_disabled);
			}

			break;
		case R.id.window_number:
			LayoutInflater inflater = LayoutInflater.from(this);
			// The popup and its layout are created together, so either being null recreates both.
			if (null == windowManagerPopup || null == windowManagerLayout) {
				View windowManager = inflater.inflate(
						R.layout.popwindow_window_manager, parentLayout, false);
				windowManagerLayout = (LinearLayout) windowManager
						.findViewById(R.id.window_manager_layout);
				windowManagerPopup = new PopupWindow(windowManager,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				windowManagerPopup.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#EE333333")));
				windowManagerPopup.setFocusable(true);
				windowManagerPopup.setOutsideTouchable(true);
			}

			windowManagerLayout.removeAllViews();
			// Rows are listed from the top window down, so the current window comes first; each
			// row carries its MyWebView as a tag for the select and remove listeners.
			for (int i = parentLayout.getChildCount() - 1; i >= 0; i--) {
				MyWebView window = (MyWebView) parentLayout.getChildAt(i);
				View row = inflater.inflate(R.layout.window_list_item,
						windowManagerLayout, false);
				row.setTag(window);
				row.setClickable(true);
				((TextView) row.findViewById(R.id.textView1))
						.setText(window.getTitle());
				((TextView) row.findViewById(R.id.textView2))
						.setText(window.getUrl());
				row.findViewById(R.id.remove_window).setOnClickListener(
						new TabRemoveListener(this, row));
				row.setOnClickListener(new TabSelectListener(this, row));
				windowManagerLayout.addView(row);
			}

			if (windowManagerPopup.isShowing()) {
				windowManagerPopup.dismiss();
			} else {
				windowManagerPopup.showAtLocation(parentLayout, Gravity.BOTTOM,
						0, windowNumberButton.getHeight());
			}

			break;

		case R.id.new_window_btn:
			// Caps the stack at 10 windows; at the limit only a toast is shown.
			if (10 == parentLayout.getChildCount()) {
				ToastUtils.show(BrowserActivity.this,
						R.string.beyond_weindows_number, Toast.LENGTH_SHORT);
			} else {
				MyWebView moreWebView = new MyWebView(this);
				moreWebView.bindViews(this, progressBar, topView, bottomView,
						inputView, goStopRefreshButton, parentLayout);
				WebViewConfigurer.configure(moreWebView, prefs);
				// addView fires onChildViewAdded, so the new window becomes webView before it
				// starts loading.
				parentLayout.addView(moreWebView);
				// When no "home_page" is saved, the default start page depends on whether the
				// default locale equals Locale.CHINA.
				if (Locale.getDefault().equals(Locale.CHINA)) {
					moreWebView.loadUrl(prefs.getString("home_page",
							"http://m.baidu.com"));
				} else {
					moreWebView.loadUrl(prefs.getString("home_page",
							"https://www.google.com.hk"));
				}
			}
			break;
		case R.id.menu_btn:
			toggleMenuPopup();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);

		// prefs must be set before initViews, which hands it to WebViewConfigurer.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

		initViews();
		// A "search_content" extra takes priority over the intent's data; data is loaded only when
		// it is a host name, otherwise nothing loads.
		String searchContent = getIntent().getStringExtra("search_content");
		String data = getIntent().getDataString();
		if (!TextUtils.isEmpty(searchContent)) {
			if (SearchUrlBuilder.isHostName(searchContent)) {
				webView.loadUrl(SearchUrlBuilder.addHttpScheme(searchContent));
			} else {
				webView.loadUrl(SearchUrlBuilder.buildSearchUrl(searchContent, prefs));
			}
		} else if (!TextUtils.isEmpty(data)
				&& SearchUrlBuilder.isHostName(data)) {
			webView.loadUrl(SearchUrlBuilder.addHttpScheme(data));
		}
	}

	@Override
	protected void onDestroy() {
		// The view fields are released only when exactly one window is left; System.gc only
		// requests a collection.
		if (parentLayout.getChildCount() == 1) {
			menuPopup = null;
			windowManagerPopup = null;
			parentLayout = null;
			progressBar = null;
			topView = null;
			inputView = null;
			goStopRefreshButton = null;
			bottomView = null;
			backButton = null;
			forwardButton = null;
			windowNumberButton = null;
			newWindowButton = null;
			menuButton = null;
			prefs = null;
			webView = null;
			
			System.gc();
		}

		super.onDestroy();
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// With no windows left the activity finishes instead of updating the bar.
		if (0 == parentLayout.getChildCount()) {
			super.onBackPressed();
		} else {
			if (hasFocus) {
				// Gaining focus shows the full URL for editing and puts the button in go mode.
				inputView.setText(webView.getUrl());
				goStopRefreshButton
						.setImageResource(R.drawable.ic_action_forward);
				goStopRefreshButton.setTag(R.drawable.ic_action_forward);
			} else {
				// Losing focus restores the title and refresh mode only if the text still matches
				// the page URL, ignoring case and surrounding spaces, so an edited address stays
				// visible; the keyboard is hidden either way.
				if (null != webView.getUrl()
						&& webView.getUrl().trim()
								.equalsIgnoreCase(inputView.getText().toString().trim())) {
					inputView.setText(webView.getTitle());
					goStopRefreshButton
							.setImageResource(R.drawable.ic_action_refresh);
					goStopRefreshButton.setTag(R.drawable.ic_action_refresh);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press runs, not auto-repeats. Back and menu are reported as handled;
		// other keys, such as volume, go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenuPopup();

		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Below 10 windows the intent opens in a new window, which becomes webView through
		// onChildViewAdded; at the limit it loads into the current window.
		if (parentLayout.getChildCount() < 10) {
			MyWebView moreWebView = new MyWebView(this);
			moreWebView.bindViews(this, progressBar, topView, bottomView,
					inputView, goStopRefreshButton, parentLayout);
			WebViewConfigurer.configure(moreWebView, prefs);
			parentLayout.addView(moreWebView);
		}

		String searchContent = intent.getStringExtra("search_content");
		String data = intent.getDataString();
		if (!TextUtils.isEmpty(searchContent)) {
			if (SearchUrlBuilder.isHostName(searchContent)) {
				webView.loadUrl(SearchUrlBuilder.addHttpScheme(searchContent));
			} else {
				webView.loadUrl(SearchUrlBuilder.buildSearchUrl(searchContent, prefs));
			}
		} else if (!TextUtils.isEmpty(data)
				&& SearchUrlBuilder.isHostName(data)) {
			webView.loadUrl(SearchUrlBuilder.addHttpScheme(data));
		}

		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// WebView.pauseTimers pauses timers for all WebViews in the process, so calling it on the
		// current window covers every window; it is skipped when none exist.
		if (parentLayout.getChildCount() != 0)
			webView.pauseTimers();

		super.onPause();
	}

	
	@Override
	protected void onResume() {
		// Resumes the process-wide timers paused in onPause.
		webView.resumeTimers();
		super.onResume();
	}

}
