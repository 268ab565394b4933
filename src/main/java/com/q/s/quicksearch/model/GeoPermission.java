/*
 * A plain record with id, origin and integer auth, matching the columns of t_geo.
 */
package com.q.s.quicksearch.model;

public class GeoPermission {
	public int id;
	public String origin;
	public int auth;
	
	public GeoPermission() {
	}
	
	public GeoPermission(String origin, int auth) {
		this.origin = origin;
		this.auth = auth;
	}
}
