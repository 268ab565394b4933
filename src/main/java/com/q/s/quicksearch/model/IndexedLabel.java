package com.q.s.quicksearch.model;

/**
 * A label paired with the integer index it belongs to.
 */
public class IndexedLabel {
	public int index;
	public String label;

	public IndexedLabel(int index, String label) {
		this.index = index;
		this.label = label;
	}
}
