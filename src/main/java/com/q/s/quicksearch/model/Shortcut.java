package com.q.s.quicksearch.model;

/**
 * A named link with an icon string; unlike the other models it has no id.
 */
public class Shortcut {
	public String name;
	public String url;
	public String icon;
	
	public Shortcut(String name, String url, String icon) {
		this.name = name;
		this.url = url;
		this.icon = icon;
	}
}
