/*
 * A plain record with id, name and url, built for history entries by MyWebViewClient.
 */
package com.q.s.quicksearch.model;

public class Bookmark {
	public int id;
	public String name;
	public String url;
	
	public Bookmark() {
	}
	
	public Bookmark(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
