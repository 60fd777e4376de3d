/*
 * Holds a match type's id and name, built directly or from a JSON object.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class MatchType implements Serializable{

	
	public int matchtypeid = 0;
	public String matchtypename = "";
	
	public MatchType() {}
	
	public MatchType(int matchtypeid, String matchtypename) {
		super();
		this.matchtypeid = matchtypeid;
		this.matchtypename = matchtypename;
	}

	/**
	 * json_MatchType must not be null, since optInt is called on it directly. A missing id reads
	 * as 0 and a missing name as "", the same values the fields default to.
	 */
	public static MatchType getMatchTypeByJsonObject(JSONObject json_MatchType) {
		return new MatchType(json_MatchType.optInt("matchtypeid"),json_MatchType.optString("matchtypename"));
	}

	
	
	public int getMatchtypeid() {
		return matchtypeid;
	}

	public void setMatchtypeid(int matchtypeid) {
		this.matchtypeid = matchtypeid;
	}

	public String getMatchtypename() {
		return matchtypename;
	}

	public void setMatchtypename(String matchtypename) {
		this.matchtypename = matchtypename;
	}
	
	
	
	
}
