/*
 * Holds one team's standings and profile data and builds it from server JSON. getTeamsByJsonArray
 * walks an array and hands each element to getTeamByJsonObject, which reads every field with
 * org.json's opt* getters and attaches nested Group and Tournament objects only when those keys
 * hold objects. Fields are public and mutable, and the accessors below just read or replace them.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team implements Serializable {

	private static final long serialVersionUID = 1L;
	public int teamid=0;
	public int ties=0;
	/**
	 * When the JSON has no "nrr" key, optDouble yields NaN rather than 0.0.
	 */
	public Double nrr=0.0;
	public int played;
	public int wins;
	
	
	public int losses;
	public int noresults=0;
	public int teamtype=0;
	public String teamname="";
	public String scoreagainst="";
	public int points;
	public int grouprank;
	public String iccrank="";
	public String icct20rank="";
	public String iccodirank="";
	public String icctestrank="";
	public String shortform="";
	public	String scorefor="";
	public boolean publish=false;
	/**
	 * liked and followed are set in JSON parsing by negating canlike and canfollow, so a response
	 * that omits either key marks the team as liked or followed.
	 */
	public boolean liked;
	public boolean followed;
	public String logourl="";
	/**
	 * This is not a constructor parameter, so both constructors leave it at 0.
	 */
	public int num_times_like=0;
	public Group group;
	public Tournament tournament;
	
	public Team() {
		
	}
	/**
	 * The parameter order differs from the field order (grouprank comes before played, and wins
	 * after points). getTeamByJsonObject passes values by position, so reordering either side
	 * silently swaps values of the same type.
	 */
	public Team(int teamid, int ties, Double nrr, int grouprank, int played,int losses,int noresults, int points, int wins, int teamtype, String teamname, String scoreagainst,
			String iccrank, String icct20rank, String iccodirank, String icctestrank,
				String shortform, String scorefor, String logourl,
			boolean publish, boolean liked, boolean followed, Group group, Tournament tournament) {
		this.teamid = teamid;
		this.ties = ties;
		this.nrr = nrr;
		this.noresults = noresults;
		this.teamname = teamname;
		this.shortform = shortform;
		this.publish = publish;
		this.played = played;
		this.wins = wins;
		this.teamtype = teamtype;
		this.losses = losses;
		this.scoreagainst = scoreagainst;
		this.scorefor = scorefor;
		this.points = points;
		this.grouprank = grouprank;
		this.iccrank = iccrank;
		this.icct20rank = icct20rank;
		this.iccodirank = iccodirank;
		this.icctestrank = icctestrank;
		this.logourl = logourl;
		this.liked = liked;
		this.followed = followed;
		this.group = group;
		this.tournament = tournament;
	}
	
	/**
	 * An element that is not a JSON object makes getJSONObject throw; the exception is printed and
	 * that element is skipped. The result can therefore be shorter than the array, and an empty
	 * array gives an empty list.
	 */
	public static ArrayList<Team> getTeamsByJsonArray(JSONArray data) {
		ArrayList<Team> teams = new ArrayList<Team>();

		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject json_team = data.getJSONObject(i);
				teams.add(Team.getTeamByJsonObject(json_team));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return teams;
	}
	
	/**
	 * Missing keys fall back to org.json defaults: 0 for ints, "" for strings and false for
	 * booleans. The no-result count comes from the singular key "noresult".
	 */
	public static Team getTeamByJsonObject(JSONObject json_team) {
		// optJSONObject returns null when the key is absent or does not hold an object; the
		// ternaries below then leave group or tournament null instead of calling the nested
		// parsers.
		JSONObject json_tournament = json_team.optJSONObject("tournament");
		JSONObject group = json_team.optJSONObject("group");
		System.out.println("group :" + group);
		// liked/followed are the inverse of the server's canlike/canfollow flags
		return new Team(json_team.optInt("teamid"), json_team.optInt("ties"),
				json_team.optDouble("nrr"), json_team.optInt("grouprank"), 
				json_team.optInt("played"), json_team.optInt("losses"),
				json_team.optInt("noresult"), json_team.optInt("points"),
				json_team.optInt("wins"), json_team.optInt("teamtype"),
				json_team.optString("teamname"), json_team.optString("scoreagainst"),
				json_team.optString("iccrank"), json_team.optString("icct20rank"),
				json_team.optString("iccodirank"), json_team.optString("icctestrank"),
				json_team.optString("shortform"), json_team.optString("scorefor"),
				json_team.optString("logourl"), json_team.optBoolean("publish"),
				!json_team.optBoolean("canlike"), !json_team.optBoolean("canfollow"),
				
				group == null ? null : Group.getGroupByJsonObject(group), 
				json_tournament == null ? null : Tournament.getTournamentByJsonObject(json_tournament));
	}
	public Group getGroup() {
		return group;
	}
	public void setGroup(Group group) {
		this.group = group;
	}
	public int getTeamid() {
		return teamid;
	}
	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}
	public String getTeamname() {
		return teamname;
	}
	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}
	public boolean isPublish() {
		return publish;
	}
	public void setPublish(boolean publish) {
		this.publish = publish;
	}
	public int getPlayed() {
		return played;
	}
	public void setPlayed(int played) {
		this.played = played;
	}
	public int getWins() {
		return wins;
	}
	public void setWins(int wins) {
		this.wins = wins;
	}
	public int getLosses() {
		return losses;
	}
	public void setLosses(int losses) {
		this.losses = losses;
	}
	public int getTeamtype() {
		return teamtype;
	}
	public void setTeamtype(int teamtype) {
		this.teamtype = teamtype;
	}

}
