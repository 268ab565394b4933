package com.q.s.quicksearch.model;

/**
 * A label paired with the drawable resource id of its icon.
 */
public class IndexedLabel {
	public int iconId;
	public String label;

	public IndexedLabel(int iconId, String label) {
		this.iconId = iconId;
		this.label = label;
	}
}
