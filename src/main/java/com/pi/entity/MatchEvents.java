/*
 * Describes one in-match event: the team and player involved, the minute, a description, a player
 * image file name, and an event-type icon and id. Two static list parsers, one taking a bare JSON
 * array and one taking the object that holds "matchevents", both send each element to
 * getMatchEventByJsonObject. That method maps JSON keys one to one onto the constructor.
 */
package com.pi.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchEvents {

	public int teamid;
	public int matchid;
	public int matcheventid;
	public int playerid;
	public int matchminute;
	public String playername;
	public String teamname;
	public String matcheventdescription;
	public String playerfilename;
	/**
	 * The JSON factory overwrites both defaults and also yields "" and 0 when the keys are
	 * missing, so they matter only for the no-arg constructor. Unlike the fields above, these two
	 * have no getter or setter.
	 */
	public String matcheventtypeiconfile = "";
	public int matcheventtypeid = 0;

	public MatchEvents() {

	}

	public MatchEvents(int teamid, int matchid, int matcheventid, int playerid,
			int matchminute, String playername, String teamname,
			String matcheventdescription, String playerfilename,
			String matcheventtypeiconfile, int matcheventtypeid) {
		super();
		this.teamid = teamid;
		this.matchid = matchid;
		this.matcheventid = matcheventid;
		this.playerid = playerid;
		this.matchminute = matchminute;
		this.playername = playername;
		this.teamname = teamname;
		this.matcheventdescription = matcheventdescription;
		this.playerfilename = playerfilename;
		this.matcheventtypeiconfile = matcheventtypeiconfile;
		this.matcheventtypeid = matcheventtypeid;
	}

	/**
	 * Non-object elements make getJSONObject throw, and the exception is printed and the element
	 * skipped. The output follows array order minus the skipped entries.
	 */
	public static ArrayList<MatchEvents> getMatchEventsByJsonArray(JSONArray data) {
		ArrayList<MatchEvents> matchEvents = new ArrayList<MatchEvents>();
		JSONObject json_match_events;
		for (int i = 0; i < data.length(); i++) {
			try {
				json_match_events = data.getJSONObject(i);
				matchEvents.add(getMatchEventByJsonObject(json_match_events));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return matchEvents;
	}

	/**
	 * Same loop as getMatchEventsByJsonArray, but the array comes from the "matchevents" key of
	 * the given object.
	 */
	public static ArrayList<MatchEvents> getMatchEventsByJsonObject(JSONObject data) {
		JSONArray json_events = data.optJSONArray("matchevents");
		ArrayList<MatchEvents> matchEvents = new ArrayList<MatchEvents>();
		JSONObject json_match_events;
		for (int i = 0; i < json_events.length(); i++) {
			try {
				json_match_events = json_events.getJSONObject(i);
				matchEvents.add(getMatchEventByJsonObject(json_match_events));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return matchEvents;
	}
	
	/**
	 * Each absent key takes org.json's default: 0 for ids and the minute, and an empty string for
	 * names and files. An event missing "matchminute" therefore reports minute 0.
	 */
	public static MatchEvents getMatchEventByJsonObject(JSONObject json_match_events){
		return new MatchEvents(json_match_events.optInt("teamid"), 
				json_match_events.optInt("matchid"),
				json_match_events.optInt("matcheventid"), 
				json_match_events.optInt("playerid"), 
				json_match_events.optInt("matchminute"), 
				json_match_events.optString("playername"), 
				json_match_events.optString("teamname"), 
				json_match_events.optString("matcheventdescription"), 
				json_match_events.optString("playerfilename"),
				json_match_events.optString("matcheventtypeiconfile"),
				json_match_events.optInt("matcheventtypeid"));
	}

	/**
	 * Plain accessors for the first nine fields follow; they add no checks or conversion.
	 */
	public int getTeamid() {
		return teamid;
	}

	public void setTeamid(int teamid) {
		this.teamid = teamid;
	}

	public int getMatchid() {
		return matchid;
	}

	public void setMatchid(int matchid) {
		this.matchid = matchid;
	}

	public int getMatcheventid() {
		return matcheventid;
	}

	public void setMatcheventid(int matcheventid) {
		this.matcheventid = matcheventid;
	}

	public int getPlayerid() {
		return playerid;
	}

	public void setPlayerid(int playerid) {
		this.playerid = playerid;
	}

	public int getMatchminute() {
		return matchminute;
	}

	public void setMatchminute(int matchminute) {
		this.matchminute = matchminute;
	}

	public String getPlayername() {
		return playername;
	}

	public void setPlayername(String playername) {
		this.playername = playername;
	}

	public String getTeamname() {
		return teamname;
	}

	public void setTeamname(String teamname) {
		this.teamname = teamname;
	}

	public String getMatcheventdescription() {
		return matcheventdescription;
	}

	public void setMatcheventdescription(String matcheventdescription) {
		this.matcheventdescription = matcheventdescription;
	}

	public String getPlayerfilename() {
		return playerfilename;
	}

	public void setPlayerfilename(String playerfilename) {
		this.playerfilename = playerfilename;
	}

}
