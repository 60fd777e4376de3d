/*
 * Splits parsed matches into day buckets, each holding a day value in milliseconds and its
 * matches. getMatchesGroups is the entry point. A non-null payload goes to parseData2, which reads
 * only the first fixture's "matches" array and starts a new bucket each time a match's day differs
 * from the previous one. A null payload yields generated placeholder groups.
 */
package com.pi.entity;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchGroupByDate {

	public Long date;
	public ArrayList<Match> matches;

	public static ArrayList<MatchGroupByDate> getMatchesGroups(JSONObject data) {
		if (data != null) {
			return parseData2(data);
		} else
			return addTestData();
	}
	
	/**
	 * A missing "matches" makes getJSONArray throw; the exception is printed and the group comes
	 * back with an empty list, and its date is never set here.
	 */
	public static MatchGroupByDate getMatchGroupByDate(JSONObject json_fixture) {
		MatchGroupByDate matchGroup = new MatchGroupByDate();
		matchGroup.matches = new ArrayList<Match>();
		try {
			JSONArray jsonArray_matches = json_fixture
					.getJSONArray("matches");
			JSONObject json_match;
			for (int i = 0; i < jsonArray_matches.length(); i++) {
				json_match = (JSONObject) jsonArray_matches
						.get(i);
				matchGroup.matches.add(Match
						.getMAtchByJsonObject(json_match));
			}
			return matchGroup;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchGroup;
	}

	/**
	 * Ten groups of four empty Match objects each, all with a null date.
	 */
	public static ArrayList<MatchGroupByDate> addTestData() {
		ArrayList<MatchGroupByDate> matchGroups = new ArrayList<MatchGroupByDate>();
		MatchGroupByDate matchGroup;
		Team team1;
		Team team2;
		Venue venue;
		for (int i = 0; i < 10; i++) {
			matchGroup = new MatchGroupByDate();
			matchGroup.matches = new ArrayList<Match>();
			for (int j = 0; j < 4; j++) {
				team1 = new Team();
				team1.teamname = "team1 " + i + j;
				team1.logourl = "";
				team2 = new Team();
				team2.teamname = "team2 " + i + j;
				team2.logourl = "";
				venue = new Venue();
				matchGroup.matches.add(new Match());
			}
			matchGroups.add(matchGroup);
		}
		return matchGroups;
	}

	private static ArrayList<MatchGroupByDate> parseData(JSONObject data) {
		ArrayList<MatchGroupByDate> matchGroups = new ArrayList<MatchGroupByDate>();
		try {
			if (data.has("fixtures")) {
				JSONArray jsonArray_fixtures = data.getJSONArray("fixtures");
				JSONObject json_fixture;
				for (int i = 0; i < jsonArray_fixtures.length(); i++) {
					json_fixture = (JSONObject) jsonArray_fixtures.get(i);
					matchGroups.add(getMatchGroupByDate(json_fixture));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchGroups;
	}

	private static ArrayList<MatchGroupByDate> parseData2(JSONObject data) {
		TimeZone tz = TimeZone.getDefault();
		
		ArrayList<MatchGroupByDate> matchGroups = new ArrayList<MatchGroupByDate>();
		try {
			if (data.has("fixtures")) {
				JSONArray json_matches = ((JSONObject) data.getJSONArray("fixtures")
						.get(0)).getJSONArray("matches");
				MatchGroupByDate tempMatchGroupByDate = new MatchGroupByDate();
				Match tempMatch = Match.getMAtchByJsonObject((JSONObject) json_matches.get(0));
				// Shifts UTC millis by the zone's raw offset, then floors to a multiple of
				// 86,400,000. For example, 1,000,000,000,000 with an offset of 19,800,000 gives
				// 1,000,019,800,000, whose remainder 26,200,000 is removed, leaving
				// 999,993,600,000.
				tempMatchGroupByDate.date = tempMatch.startdatetime.getTime()+tz.getRawOffset();
				tempMatchGroupByDate.date -= tempMatchGroupByDate.date % (24 * 60 * 60 * 1000);	
				
				tempMatchGroupByDate.matches = new ArrayList<Match>();
				tempMatchGroupByDate.matches.add(tempMatch);

				// Only neighbours are compared, so matches on one day that are separated by
				// another day's match end up in two buckets.
				for (int i = 1; i < json_matches.length(); i++) {
					tempMatch = Match.getMAtchByJsonObject((JSONObject) json_matches.get(i));
					long date = tempMatch.startdatetime.getTime()+tz.getRawOffset();
					date -= date % (24 * 60 * 60 * 1000);
					
					if (tempMatchGroupByDate.date == date) {
						tempMatchGroupByDate.matches.add(tempMatch);
					} else {
						matchGroups.add(tempMatchGroupByDate);
						tempMatchGroupByDate = new MatchGroupByDate();
						tempMatchGroupByDate.date = date;
						tempMatchGroupByDate.matches = new ArrayList<Match>();
						tempMatchGroupByDate.matches.add(tempMatch);
					}
				}
				// The else branch only adds a bucket on a change of day, so the last bucket is
				// added here. An empty "matches" array makes get(0) throw, and the result is then
				// empty.
				matchGroups.add(tempMatchGroupByDate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchGroups;
	}
}
