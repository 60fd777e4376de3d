/*
 * Serializable model of one match with its teams, venue, officials, scores, toss and social state.
 * getMatchesByJsonArray walks a JSON array and passes each object to getMAtchByJsonObject, which
 * reads every field with org.json's opt accessors and hands nested objects to the factories of the
 * related types. HeadToHead, MatchDetails and MatchGroupByDate build their matches through these
 * two methods.
 */
package com.pi.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Match implements Serializable {

	public int matchid;
	public Team team1;
	public Team team2;
	public MatchType matchtype;
	/**
	 * Read from JSON as epoch milliseconds; MatchGroupByDate buckets matches by day from this
	 * value.
	 */
	public Timestamp startdatetime;
	public Team winner;
	public Venue venue;
	public Tournament tournament;
	public Matchreferee matchreferee;
	public Umpire umpire1;
	public Umpire umpire2;
	public Umpire umpire3;
	public Umpire umpire4;
	public Result result;
	public int status;
	public int num_times_liked = 0;
	public String resultdescription;
	/**
	 * True when the payload says the match cannot be liked; see the inversion in
	 * getMAtchByJsonObject.
	 */
	public boolean liked;
	public String comments;
	public boolean followed;
	public ManOfTheMatch manofthematch;
	public String team1score;
	public String team2score;
	public TossWinner tosswinner;
	public TossDecision tossdecision;
	public ArrayList<MatchStat> matchStats;

	/**
	 * Leaves every reference null and num_times_liked 0; MatchGroupByDate uses it for placeholder
	 * matches.
	 */
	public Match(){}
	
	public Match(int matchid, Team team1, Team team2, MatchType matchtype,
			Venue venue, Timestamp startdatetime, Result result, Team winner,
			int status, int num_times_liked, boolean liked, boolean followed,
			String team1score, String team2score, String resultdescription,
			String comments, ArrayList<MatchStat> matchStats,
			Tournament tournament, Matchreferee matchreferee, Umpire umpire1,
			Umpire umpire2, Umpire umpire3, Umpire umpire4,
			ManOfTheMatch manofthematch, TossDecision tossdecision,
			TossWinner tosswinner) {
		super();
		this.matchid = matchid;
		this.team1 = team1;
		this.team2 = team2;
		this.matchtype = matchtype;
		this.venue = venue;
		this.startdatetime = startdatetime;
		this.result = result;
		this.winner = winner;
		this.status = status;
		this.num_times_liked = num_times_liked;
		this.liked = liked;
		this.followed = followed;
		this.team1score = team1score;
		this.team2score = team2score;
		this.resultdescription = resultdescription;
		this.comments = comments;
		this.matchStats = matchStats;
		this.tournament = tournament;
		this.matchreferee = matchreferee;
		this.umpire1 = umpire1;
		this.umpire2 = umpire2;
		this.umpire3 = umpire3;
		this.umpire4 = umpire4;
		this.manofthematch = manofthematch;
		this.tossdecision = tossdecision;
		this.tosswinner = tosswinner;
	}


	/**
	 * An element that is not a JSON object makes getJSONObject throw, and the exception is printed
	 * and that element skipped. The result can therefore be shorter than the array: three entries
	 * with one string among them give two matches.
	 */
	public static ArrayList<Match> getMatchesByJsonArray(JSONArray data) {
		ArrayList<Match> matchs = new ArrayList<Match>();
		JSONObject json_match;
		for (int i = 0; i < data.length(); i++) {
			try {
				json_match = data.getJSONObject(i);
				matchs.add(getMAtchByJsonObject(json_match));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return matchs;
	}

	/**
	 * Missing scalar keys take org.json defaults: ids and counts 0, strings empty and booleans
	 * false, and an absent "startdatetime" gives a timestamp at epoch 0. liked and followed are
	 * the negation of "canlike" and "canfollow", so a payload with "canlike": false, or without
	 * that key, marks the match liked. Nested objects are passed on as optJSONObject results,
	 * which are null when the key is absent or not an object.
	 */
	public static Match getMAtchByJsonObject(JSONObject json_match) {
		return new Match(json_match.optInt("matchid"),
				Team.getTeamByJsonObject(json_match
						.optJSONObject("team1")),
				Team.getTeamByJsonObject(json_match
						.optJSONObject("team2")), MatchType
						.getMatchTypeByJsonObject(json_match
								.optJSONObject("matchtype")), Venue
						.getVenueByJsonObject(json_match
								.optJSONObject("venue")),
				new Timestamp(json_match.optLong("startdatetime")), Result
						.getResultByJsonObject(json_match
								.optJSONObject("result")), Team
						.getTeamByJsonObject(json_match
								.optJSONObject("winner")),
				json_match.optInt("status"), json_match
						.optInt("num_times_liked"),
				!json_match.optBoolean("canlike"),
				!json_match.optBoolean("canfollow"),
				json_match.optString("team1score"),
				json_match.optString("team2score"),
				json_match.optString("resultdescription"),
				json_match.optString("comments"),
				MatchStat.getStats(json_match.optJSONObject("stats")),
				Tournament.getTournamentByJsonObject(json_match.optJSONObject("tournament")),
				Matchreferee.getMatchrefereeByJsonObject(json_match.optJSONObject("matchreferee")),
				Umpire.getUmpireByJsonObject(json_match.optJSONObject("umpire1")),
				Umpire.getUmpireByJsonObject(json_match.optJSONObject("umpire2")),
				Umpire.getUmpireByJsonObject(json_match.optJSONObject("umpire3")),
				Umpire.getUmpireByJsonObject(json_match.optJSONObject("umpire4")),
				ManOfTheMatch.getManOfTheMatchByJsonObject(json_match.optJSONObject("manofthematch")),
				TossDecision.getTossDecisionByJsonObject(json_match.optJSONObject("tossdecision")),
				TossWinner.getTossWinnerByJsonObject(json_match.optJSONObject("tosswinner")));

	}
	
	/**
	 * Accessors cover only the id, teams, type, venue, start, result, winner and status; the other
	 * fields are read and written directly.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getMatchid() {
		return matchid;
	}

	public void setMatchid(int matchid) {
		this.matchid = matchid;
	}

	public Team getTeam1() {
		return team1;
	}

	public void setTeam1(Team team1) {
		this.team1 = team1;
	}

	public Team getTeam2() {
		return team2;
	}

	public void setTeam2(Team team2) {
		this.team2 = team2;
	}

	public MatchType getMatchtype() {
		return matchtype;
	}

	public void setMatchtype(MatchType matchtype) {
		this.matchtype = matchtype;
	}

	public Venue getVenue() {
		return venue;
	}

	public void setVenue(Venue venue) {
		this.venue = venue;
	}

	public Timestamp getStartdatetime() {
		return startdatetime;
	}

	public void setStartdatetime(Timestamp startdatetime) {
		this.startdatetime = startdatetime;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Team getWinner() {
		return winner;
	}

	public void setWinner(Team winner) {
		this.winner = winner;
	}
}
