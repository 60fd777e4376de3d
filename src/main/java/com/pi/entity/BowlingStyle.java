/*
 * Holds a bowling style's numeric id and name, built from a JSON object by the static factory.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class BowlingStyle implements Serializable {

	public int bowlingstyleid = 0;
	public String bowlingstylename = "";

	public BowlingStyle(int bowlingstyleid, String bowlingstylename) {
		super();
		this.bowlingstyleid = bowlingstyleid;
		this.bowlingstylename = bowlingstylename;
	}
	
	/**
	 * Missing keys fall back to org.json defaults, so absent fields give id 0 and an empty name.
	 */
	public static BowlingStyle getBowlingStyleByJsonObject(JSONObject json_bowling_style){
		return new BowlingStyle(json_bowling_style.optInt("bowlingstyleid"), json_bowling_style.optString("bowlingstylename"));
	}
}
