/*
 * The search tab: a query box whose suggestions come from past queries, plus a view that shows the
 * current search engine and opens ChooseSearchEngineActivity. A search saves the query to the
 * "search_history" string set, clears the box and opens BrowserActivity with the query as
 * "search_content". Past queries are kept both in a static in-memory set and in SharedPreferences.
 * onTextChanged rereads the stored set on each text change. Page start and end are reported to
 * MiStatInterface.
 */
package com.q.s.quicksearch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.velvera.BrowserActivity;
import com.velvera.ChooseSearchEngineActivity;
import com.velvera.R;
import com.q.s.quicksearch.search.SearchEngine;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashSet;
import java.util.Set;

public class SearchFragment extends Fragment implements TextWatcher,
		View.OnClickListener {
	/**
	 * Static, so every instance shares it. It only grows in onClick and is emptied in
	 * onTextChanged.
	 */
	private static final HashSet searchHistory = new HashSet(3);
	private ArrayAdapter suggestAdapter;
	private AutoCompleteTextView searchInput;
	private TextView engineView;
	private SharedPreferences prefs;

	public SearchFragment(TextView engineView, SharedPreferences prefs) {
		this.engineView = engineView;
		this.prefs = prefs;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 is the one onClick uses to start ChooseSearchEngineActivity.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			String engineName = data.getStringExtra("search_engine");
			this.engineView.setText(engineName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == engineView.getId()) {
			startActivityForResult(new Intent(getActivity(),
					ChooseSearchEngineActivity.class), 3);
		} else {
			// Clicks on any view other than the engine view run a search. A query that is empty
			// after trimming does nothing.
			String searchContent = searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(searchContent)) {
				// The stored queries join the in-memory set first, so a new process keeps them.
				searchHistory.addAll(prefs.getStringSet("search_history", searchHistory));
				searchHistory.add(searchContent);
				prefs.edit().putStringSet("search_history", searchHistory)
						.commit();
				searchInput.setText("");
				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				intent.putExtra("search_content", searchContent);
				startActivity(intent);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab2, container, false);
		// The stored value must be the name of a SearchEngine constant, since valueOf throws
		// IllegalArgumentException on any other string. Baidu is used when nothing is stored.
		String engineName = prefs.getString("search_engine",
				SearchEngine.Baidu.name());
		this.engineView.setText(engineName);
		this.engineView.setOnClickListener(this);
		// The raw constant name set just above is replaced by the localized label for that engine.
		switch (SearchEngine.valueOf(engineName)) {
		case Baidu:
			this.engineView.setText(getActivity().getString(
					R.string.engine_baidu));
			break;
		case Bing:
			this.engineView.setText(getActivity()
					.getString(R.string.engine_biying));
			break;
		case Google:
			this.engineView.setText(getActivity().getString(
					R.string.engine_google));
			break;
		case Sougou:
			this.engineView.setText(getActivity().getString(
					R.string.engine_sougou));
			break;
		case _360:
			this.engineView
					.setText(getActivity().getString(R.string.engine_360));
			break;
		default:
			this.engineView.setText(getActivity().getString(
					R.string.engine_baidu));
			break;
		}
		this.searchInput = (AutoCompleteTextView) view
				.findViewById(R.id.autoCompleteTextView);
		this.searchInput.setHint(R.string.hint_search);
		this.searchInput.addTextChangedListener(this);
		this.suggestAdapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_1);
		this.searchInput.setAdapter(this.suggestAdapter);
		view.findViewById(R.id.btn_search).setOnClickListener(this);
		return view;
	}

	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	public void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(getActivity(), "SearchFragment");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Suggestions are rebuilt from the stored set on every text change. The in-memory set is
		// used when nothing is stored.
		suggestAdapter.clear();
		Set histories = prefs.getStringSet("search_history",
				searchHistory);
		suggestAdapter.addAll(histories);
		if (!suggestAdapter.isEmpty()) {
			suggestAdapter.notifyDataSetChanged();
			// The stored history is reset once it holds more than two entries
			if (searchHistory.size() > 2) {
				searchHistory.clear();
				prefs.edit().putStringSet("search_history", searchHistory)
						.commit();
			}
		}
	}
}
