/*
 * Keeps the square icon, delete button and name view of one ShortcutGridAdapter cell, stored as
 * the cell's tag so a rebind skips view lookups.
 */
package com.velvera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.q.s.quicksearch.cust.SquareImageView;

class ShortcutHolder {
	public ShortcutHolder(ShortcutGridAdapter shortcutGridAdapter,
			SquareImageView icon, ImageView deleteButton, TextView nameView) {
		this.adapter = shortcutGridAdapter;
		this.icon = icon;
		this.deleteButton = deleteButton;
		this.nameView = nameView;
	}

	final ShortcutGridAdapter adapter;
	SquareImageView icon;
	ImageView deleteButton;
	TextView nameView;
}
