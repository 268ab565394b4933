/*
 * Binds Bookmark items to rows that show the name and the URL, and tags each row view with the
 * bookmark's id. No holder is used: each bind looks up both text views again.
 */
package com.velvera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvera.R;
import com.q.s.quicksearch.model.Bookmark;

import java.util.List;

public class LinkListAdapter extends BaseAdapter {
	
	private List items;
	private Context context;
	/**
	 * These fields only hold the views of the row bound last, because every getView call reassigns
	 * them.
	 */
	private TextView nameView;
	private TextView urlView;

	public LinkListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		nameView = (TextView) convertView.findViewById(R.id.name);
		urlView = (TextView) convertView.findViewById(R.id.url);
		Bookmark bookmark = (Bookmark) items.get(position);
		nameView.setText(bookmark.name);
		urlView.setText(bookmark.url);
		// The row's tag is replaced on every bind, so it always holds the id of the item now
		// shown.
		convertView.setTag(bookmark.id);
		return convertView;
	}

}
