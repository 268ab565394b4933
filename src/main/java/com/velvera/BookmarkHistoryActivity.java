/*
 * Shows two pages in a ViewPager, a UsualsFragment at index 0 and a BookmarkFragment at index 1,
 * with header views that switch pages. Launched with ACTION_CHOOSER it runs in choose mode, which
 * both fragments receive and which turns the title click into a RESULT_CANCELED finish; a true
 * "history" extra opens it on page 1. The clear-all view asks for confirmation with a listener
 * chosen by the current page.
 */
package com.velvera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvera.adapter.TwoPageAdapter;
import com.q.s.quicksearch.fragment.UsualsFragment;
import com.q.s.quicksearch.fragment.BookmarkFragment;

public class BookmarkHistoryActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Must be set before setUpViews runs, because the fragments receive it only when constructed.
	 */
	private boolean chooseMode = false;
	
	ViewPager viewPager;
	TextView bookmarksIndicator;
	TextView historyIndicator;
	
	TwoPageAdapter pagerAdapter;
	
	UsualsFragment bookmarksFragment;
	BookmarkFragment historyFragment;
	
	private void setUpViews() {
		View backward = findViewById(R.id.title_bookmarks_hisotry);
		backward.setOnClickListener(this);
		
		View deleteAll = findViewById(R.id.clear_all);
		deleteAll.setOnClickListener(this);
		
		View bookmark = findViewById(R.id.bookmarks);
		View history = findViewById(R.id.history);		
		bookmark.setOnClickListener(this);
		history.setOnClickListener(this);
		
		bookmarksIndicator = (TextView) findViewById(R.id.indicator_bookmarks);
		historyIndicator = (TextView) findViewById(R.id.indicator_history);
		
		bookmarksFragment = new UsualsFragment(chooseMode);
		historyFragment = new BookmarkFragment(chooseMode);
		pagerAdapter = new TwoPageAdapter(this, getFragmentManager(), bookmarksFragment, historyFragment, R.string.title_section1, R.string.title_section2);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(new BookmarkPageListener(this));
		viewPager.setAdapter(pagerAdapter);
	}
	
	
	private void showConfirmDialog(int title, int warning, DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_action_warning);
		builder.setMessage(warning);
		// A null negative listener lets Cancel just dismiss the dialog; only the positive button
		// runs the given listener.
		builder.setNegativeButton(R.string.btn_text_cancel, null);
		builder.setPositiveButton(R.string.btn_text_ok, l);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bookmarks_hisotry: {
			// In choose mode the caller waiting for a result gets RESULT_CANCELED; otherwise the
			// click acts like Back.
			if (chooseMode) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				onBackPressed();
			}
			break;
		}
		case R.id.clear_all: {
			// Each page gets its own warning text and listener.
			if (viewPager.getCurrentItem() == 0) {
				showConfirmDialog(R.string.warning, R.string.warning_delete_bookmarks, new BookmarkClearListener(this));
			} else if (viewPager.getCurrentItem() == 1) {
				showConfirmDialog(R.string.warning, R.string.warning_delete_history, new HistoryClearListener(this));
			}
			break;
		}
		case R.id.bookmarks: {
			viewPager.setCurrentItem(0);
			break;
		}
		case R.id.history: {
			viewPager.setCurrentItem(1);
			break;
		}
		default: {
			break;
		}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages' fragments take the choose mode in their constructors, so the framework cannot
		// rebuild saved ones: they are not restored, and setUpViews builds them anew.
		super.onCreate(null);
		setContentView(R.layout.activity_bookmark_history);
		Intent intent = getIntent();
		// Calling equals on the constant also copes with an intent that has no action.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			chooseMode = true;
		}
		
		setUpViews();
		
		// Runs after setUpViews, which creates viewPager.
		if (intent.getBooleanExtra("history", false)) {
			viewPager.setCurrentItem(1);
		}
	}
}
