/*
 * Serializable summary of results between two teams: win counts for each side, ties, no-results
 * and the list of matches between them. The static factory fills it from JSON, and each field has
 * a plain getter and setter.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class HeadToHead implements Serializable {

	/**
	 * An explicit value, so the serialization identity does not depend on the default computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	int team1wins;
	int team2wins;
	int ties;
	int noresults;
	ArrayList<Match> h2hMatches;

	public HeadToHead() {

	}

	public HeadToHead(int team1wins, int team2wins, int ties, int noresults,
			ArrayList<Match> h2hMatches) {
		super();
		this.team1wins = team1wins;
		this.team2wins = team2wins;
		this.ties = ties;
		this.noresults = noresults;
		this.h2hMatches = h2hMatches;
	}

	public int getTeam1wins() {
		return team1wins;
	}

	public void setTeam1wins(int team1wins) {
		this.team1wins = team1wins;
	}

	public int getTeam2wins() {
		return team2wins;
	}

	public void setTeam2wins(int team2wins) {
		this.team2wins = team2wins;
	}

	public int getTies() {
		return ties;
	}

	public void setTies(int ties) {
		this.ties = ties;
	}

	public int getNoresults() {
		return noresults;
	}

	public void setNoresults(int noresults) {
		this.noresults = noresults;
	}

	public ArrayList<Match> getH2hMatches() {
		return h2hMatches;
	}

	public void setH2hMatches(ArrayList<Match> h2hMatches) {
		this.h2hMatches = h2hMatches;
	}

	/**
	 * Absent count keys become 0 through optInt; the match list is parsed from "h2hMatches" by
	 * Match.getMatchesByJsonArray.
	 */
	public static HeadToHead getHeadToHeadByJsonObject(JSONObject data) {
		return new HeadToHead(data.optInt("team1wins"),
				data.optInt("team2wins"), data.optInt("ties"),
				data.optInt("noresults"), Match.getMatchesByJsonArray(data
						.optJSONArray("h2hMatches")));
	}
}
