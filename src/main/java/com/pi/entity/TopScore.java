/*
 * Holds one top-scorer entry and builds lists of them from the "topscorers" array of a JSON
 * object. Each element goes through getTopScoreByJsonObject, which maps absent keys to 0 or "".
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopScore implements Serializable {
	
	public int teamid;
	public int playertypeid;
	public int playerid;
	/**
	 * Read with optInt, so an absent or non-numeric value becomes 0.
	 */
	public int criteriavalue;
	public String playertypename;
	public String teamname;
	public String playername;
	public String filename;
	
	public TopScore(int teamid, int playertypeid, int playerid, int criteriavalue, String playertypename,
			String teamname, String playername, String filename) {
		super();
		this.teamid = teamid;
		this.playertypeid = playertypeid;
		this.playerid = playerid;
		this.criteriavalue = criteriavalue;
		this.playertypename = playertypename;
		this.teamname = teamname;
		this.playername = playername;
		this.filename = filename;
	}
	
	public TopScore() {
		
	}
	
	/**
	 * The loop runs inside a single try, so the first bad element ends parsing. With three entries
	 * whose second is not an object, the list holds only the first entry. A missing "topscorers"
	 * key gives an empty list.
	 */
	public static List<TopScore> getTopScoresByJsonObject(JSONObject data) {
		List<TopScore> topScores = new ArrayList<TopScore>();

		try {
			JSONArray json_topscores = data.getJSONArray("topscorers");
			for (int i = 0; i < json_topscores.length(); i++) {
				JSONObject json_topscore = json_topscores.getJSONObject(i);
				topScores.add(TopScore.getTopScoreByJsonObject(json_topscore));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return topScores;
	}

	public static TopScore getTopScoreByJsonObject(JSONObject json_topscore) {
		return new TopScore(json_topscore.optInt("teamid"), json_topscore.optInt("playertypeid"),
				json_topscore.optInt("playerid"), json_topscore.optInt("criteriavalue"),
				json_topscore.optString("playertypename"), json_topscore.optString("teamname"),
				json_topscore.optString("playername"), json_topscore.optString("filename"));
	}

}
