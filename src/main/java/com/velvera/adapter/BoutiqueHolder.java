/*
 * View holder for a BoutiqueAdapter row: keeps the name, download button and description views
 * found at inflation, so recycled rows skip findViewById.
 */
package com.velvera.adapter;

import android.widget.Button;
import android.widget.TextView;

final class BoutiqueHolder{
	final BoutiqueAdapter adapter;

	TextView nameView;
	Button downloadButton;
	TextView descriptionView;


	public BoutiqueHolder(BoutiqueAdapter boutiqueAdapter, TextView nameView,
			Button downloadButton, TextView descriptionView) {
		this.adapter = boutiqueAdapter;
		this.nameView = nameView;
		this.downloadButton = downloadButton;
		this.descriptionView = descriptionView;
	}

}
