/*
 * Lists the entries HistoryDao returns from getHistory in a plain ListView. A tapped entry either
 * opens in BrowserActivity or, in pick mode, is returned to the calling activity. In both cases
 * the host activity then finishes. The rows live in a static list that LoadBookmarksTask fills
 * after onCreateView has built the adapter on it. deleteAll clears the stored history and that
 * list together.
 */
package com.q.s.quicksearch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.AddUsualsActivity;
import com.velvera.BrowserActivity;
import com.velvera.R;
import com.velvera.adapter.LinkListAdapter;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.search.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance and LoadBookmarksTask share one list. Each new view reloads its
	 * contents.
	 */
	static final List items = new ArrayList();
	LinkListAdapter adapter;
	private boolean pickMode;

	public BookmarkFragment(boolean pickMode) {
		this.pickMode = pickMode;
	}

	/**
	 * The adapter only exists once onCreateView has run, so this must not be called before that.
	 */
	public void deleteAll() {
		HistoryDao.getInstance(getActivity()).clearHistory();
		items.clear();
		adapter.notifyDataSetChanged();
		ToastUtils.show(getActivity(), R.string.done, Toast.LENGTH_SHORT);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new LinkListAdapter(items, getActivity());
		ListView list = new ListView(getActivity());
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
		new LoadBookmarksTask(this).execute();
		return list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Name and URL are read back from the row's own text views instead of from items.
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView urlView = (TextView) view.findViewById(R.id.url);
		if (pickMode) {
			Intent data = new Intent(getActivity(), AddUsualsActivity.class);
			data.putExtra("name", nameView.getText().toString());
			data.putExtra("url", urlView.getText().toString());
			// The result carries the entry as "name" and "url" extras.
			getActivity().setResult(Activity.RESULT_OK, data);
		} else {
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("search_content", urlView.getText().toString());
			startActivity(intent);
		}
		getActivity().finish();
	}
}
