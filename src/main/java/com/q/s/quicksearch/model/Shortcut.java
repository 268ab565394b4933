package com.q.s.quicksearch.model;

/**
 * A recommended app: its name, a description and the URL it downloads from; unlike the other
 * models it has no id.
 */
public class Shortcut {
	public String name;
	public String description;
	public String downloadUrl;
	
	public Shortcut(String name, String description, String downloadUrl) {
		this.name = name;
		this.description = description;
		this.downloadUrl = downloadUrl;
	}
}
