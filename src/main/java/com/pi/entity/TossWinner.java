/*
 * Holds the team that won the toss. Its factory returns null for a null JSON object and uses 0 or
 * "" for absent keys.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TossWinner implements Serializable {
	public int teamid=0;
	public String teamname="";
	public TossWinner(int teamid, String teamname) {
		super();
		this.teamid = teamid;
		this.teamname = teamname;
	}
	
	public static TossWinner getTossWinnerByJsonObject(JSONObject json_tossWinner) {
		if (json_tossWinner == null)
			return null;
		return new TossWinner(json_tossWinner.optInt("teamid"),
				json_tossWinner.optString("teamname"));
	}
	
}
