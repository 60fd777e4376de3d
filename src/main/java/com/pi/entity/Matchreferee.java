/*
 * Holds a referee's id and name and builds one from JSON.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Matchreferee implements Serializable {

	public int matchrefereeid = 0;
	public String matchrefereename = "";
	
	
	public Matchreferee(int matchrefereeid, String matchrefereename) {
		super();
		this.matchrefereeid = matchrefereeid;
		this.matchrefereename = matchrefereename;
	}


	public static Matchreferee getMatchrefereeByJsonObject(
			JSONObject json_matchreferee) {
		// A null object yields null instead of a referee. Missing keys read as 0 and "".
		return json_matchreferee==null?null:(new Matchreferee(json_matchreferee.optInt("matchrefereeid"),json_matchreferee.optString("matchrefereename")));
	}
	
	
	
}
