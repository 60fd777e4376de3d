/*
 * Holds a tournament's id, name, date strings and int flags, parsed from JSON.
 * getTournamentsByJsonObject builds each array element with getTournamentByJsonObject. It then
 * prints each result's display and hasgroups values to standard output before returning the list.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tournament implements Serializable {
	private static final long serialVersionUID = 1L;
	public int tournamentid = 0;
	public String tournamentname = "";
	/**
	 * Dates are kept as the raw JSON strings; nothing parses them, and an absent key gives "".
	 */
	public String startdate;
	public String enddate;
	
	public int matchtype;
	/**
	 * These flags are ints read with optInt, so an absent key reads as 0.
	 */
	public int islive;
	public int display;
	public int hasgroups;
	public int displaygroupname;

	public Tournament(int tournamentid, String tournamentname, String startdate, String enddate, int matchtype, int islive, int display, int hasgroups, int displaygroupname) {
		super();
		this.tournamentid = tournamentid;
		this.tournamentname = tournamentname;
		this.startdate = startdate;
		this.enddate = enddate;
		this.matchtype = matchtype;
		this.islive = islive;
		this.display = display;
		this.hasgroups = hasgroups;
		this.displaygroupname = displaygroupname;
	}

	/**
	 * Needs a non-null object. Because every field uses opt* getters, absent keys give 0 or ""
	 * instead of throwing.
	 */
	public static Tournament getTournamentByJsonObject(JSONObject json_tournament) {
		return new Tournament(json_tournament.optInt("tournamentid"), json_tournament.optString("tournamentname"),
				json_tournament.optString("startdate"), json_tournament.optString("enddate"), json_tournament.optInt("matchtype"),
				json_tournament.optInt("islive"), json_tournament.optInt("display"), json_tournament.optInt("hasgroups"), json_tournament.optInt("displaygroupname"));
	}

	/**
	 * The first loop builds the list in array order and the second only logs. An empty array
	 * returns an empty list.
	 */
	public static ArrayList<Tournament> getTournamentsByJsonObject(JSONArray json_turnaments) {
		ArrayList<Tournament> tournaments = new ArrayList<>();

		for (int i = 0; i < json_turnaments.length(); i++) {
			tournaments.add(Tournament.getTournamentByJsonObject(json_turnaments.optJSONObject(i)));
		}

		for (Tournament tournament : tournaments) {
			System.out.println("tournament.display : " + tournament.display);
			System.out.println("tournament.hasgroups : " + tournament.hasgroups);
		}

		return tournaments;
	}

	public int getTournamentid() {
		return tournamentid;
	}

	public void setTournamentid(int tournamentid) {
		this.tournamentid = tournamentid;
	}

	

	public String getTournamentname() {
		return tournamentname;
	}



	public void setTournamentname(String tournamentname) {
		this.tournamentname = tournamentname;
	}



	

	/**
	 * Returns the raw int flag, not a boolean, so callers compare it against a number.
	 */
	public int isIslive() {
		return islive;
	}

	public void setIslive(int islive) {
		this.islive = islive;
	}

	public int isDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

}
