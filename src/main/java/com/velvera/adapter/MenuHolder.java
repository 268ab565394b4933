/*
 * Holds the label and icon views of one MenuGridAdapter cell, stored as the cell's tag for reuse.
 */
package com.velvera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuHolder{
	final MenuGridAdapter adapter;

	public TextView label;
	public ImageView icon;

	public MenuHolder(MenuGridAdapter menuGridAdapter, TextView label,
			ImageView icon) {
		this.adapter = menuGridAdapter;
		this.label = label;
		this.icon = icon;
	}
	
}
