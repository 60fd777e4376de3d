/*
 * Wraps a single Match that the static factory reads from the "match" object of a JSON payload via
 * Match.getMAtchByJsonObject.
 */
package com.pi.entity;

import org.json.JSONObject;

public class MatchDetails {

	public Match match;

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		this.match = match;
	}
	
	public static MatchDetails getMatchDetailsByJsonObject(JSONObject json_data){
		MatchDetails matchdetails = new MatchDetails();
		matchdetails.match = Match.getMAtchByJsonObject(json_data.optJSONObject("match"));
		return matchdetails;
	}
}
