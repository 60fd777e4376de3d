/*
 * Holds a venue's id, name and city with plain accessors, and builds it from JSON with
 * getVenueByJsonObject.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Venue implements Serializable {
	
	public int venueid;
	public String venuename;
	public String city;
	
	public Venue(int venueid, String venuename, String city) {
		super();
		this.venueid = venueid;
		this.venuename = venuename;
		this.city = city;
	}
	
	public Venue() {
	
	}

	/**
	 * There is no null check here, unlike the toss and umpire factories, so callers must pass an
	 * object. Absent keys give 0 or "".
	 */
	public static Venue getVenueByJsonObject(JSONObject json_Venue) {
		return new Venue(json_Venue.optInt("venueid"), json_Venue.optString("venuename"),
				json_Venue.optString("city"));
	}

	public int getVenueid() {
		return venueid;
	}

	public void setVenueid(int venueid) {
		this.venueid = venueid;
	}

	public String getVenuename() {
		return venuename;
	}

	public void setVenuename(String venuename) {
		this.venuename = venuename;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
