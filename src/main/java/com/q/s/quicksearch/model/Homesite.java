/*
 * A plain record with id, name, url, bitmap text and background colour, matching the columns of
 * t_homesites.
 */
package com.q.s.quicksearch.model;

public class Homesite {
	public int id;
	public String name;
	public String url;
	public String bitmap;
	public int bgColor;
	
	public Homesite() {
	}
	
	public Homesite(String name, String url, String bitmap, int bgColor) {
		this.name = name;
		this.url = url;
		this.bitmap = bitmap;
		this.bgColor = bgColor;
	}
}
