/*
 * Fills a grid with IndexedLabel items, each cell showing the item's label and its icon resource.
 * A cell is inflated once and its text and image views are kept in a MenuHolder tag for later
 * binds.
 */
package com.velvera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.R;
import com.q.s.quicksearch.model.IndexedLabel;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {
	
	/**
	 * Elements are cast to IndexedLabel in getView.
	 */
	private List items;
	private Context context;

	public MenuGridAdapter(List items, Context context) {
		super();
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
		TextView name;
		ImageView icon;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_grid_view_item, parent, false);
			name = (TextView)convertView.findViewById(R.id.textView1);
			icon = (ImageView)convertView.findViewById(R.id.imageView1);
			MenuHolder holder = new MenuHolder(this, name, icon);
			convertView.setTag(holder);
		}else{
			MenuHolder holder = (MenuHolder) convertView.getTag();
			name = holder.label;
			icon = holder.icon;
		}
		IndexedLabel menuItem = (IndexedLabel) items.get(position);
		name.setText(menuItem.label);
		// Text and image are both set on every bind, so a reused cell keeps nothing from its
		// previous item.
		icon.setImageResource(menuItem.iconId);
		
		return convertView;
	}

}
