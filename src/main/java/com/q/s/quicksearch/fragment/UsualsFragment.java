/*
 * Lists entries in a ListView built on a static list shared by every instance. Loading and
 * clearing go through HistoryUpdateTask, which gets the activity, the adapter and that list. A
 * tapped entry either opens in BrowserActivity or, in pick mode, is returned to the caller, and
 * the host activity then finishes.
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

import com.velvera.AddUsualsActivity;
import com.velvera.BrowserActivity;
import com.velvera.R;
import com.velvera.adapter.LinkListAdapter;
import com.q.s.quicksearch.task.HistoryUpdateTask;

import java.util.ArrayList;
import java.util.List;

public class UsualsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final List items = new ArrayList();
	private LinkListAdapter adapter;
	private boolean pickMode;

	public UsualsFragment(boolean pickMode) {
		this.pickMode = pickMode;
	}

	public void deleteAll() {
		// The task gets the operation name "deleteAll". The adapter must already exist, so
		// onCreateView has to have run.
		new HistoryUpdateTask(getActivity(), adapter, items, "deleteAll", null)
				.execute();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		adapter = new LinkListAdapter(items, getActivity());
		ListView list = new ListView(getActivity());
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
		// A null operation name is passed when the view is created.
		new HistoryUpdateTask(getActivity(), adapter, items, null, null)
				.execute();
		return list;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView urlView = (TextView) view.findViewById(R.id.url);
		if (pickMode) {
			Intent data = new Intent(getActivity(), AddUsualsActivity.class);
			data.putExtra("name", nameView.getText().toString());
			data.putExtra("url", urlView.getText().toString());
			// The result carries the entry as "name" and "url" extras, read from the row's text
			// views.
			getActivity().setResult(Activity.RESULT_OK, data);
		} else {
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("search_content", urlView.getText().toString());
			startActivity(intent);
		}
		getActivity().finish();
	}
}
