/*
 * Pairs one Group with its list of Teams, parsed from a JSON array of objects that each carry
 * "group" and "teams".
 */
package com.pi.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamsByGroup {
	
	public Group group;
	public ArrayList<Team> teams;
	
	public static ArrayList<TeamsByGroup> getTeamsByGroups(JSONArray data) {
		ArrayList<TeamsByGroup> teamsByGroups = new ArrayList<TeamsByGroup>();

		for (int i = 0; i < data.length(); i++) {

			try {
				JSONObject json_group = (JSONObject) data.get(i);

				teamsByGroups.add(TeamsByGroup.getTeamsByGroup(json_group));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return teamsByGroups;
	}

	/**
	 * "group" is read first. If it is missing, the JSONException also skips the "teams" read and
	 * leaves both fields null. If only "teams" is missing, only teams stays null.
	 */
	public static TeamsByGroup getTeamsByGroup(JSONObject json_group) {
		TeamsByGroup teamsByGroup = new TeamsByGroup();
		try {
			teamsByGroup.group = Group.getGroupByJsonObject(json_group.getJSONObject("group"));
			teamsByGroup.teams = Team.getTeamsByJsonArray(json_group.getJSONArray("teams"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return teamsByGroup;
	}
}
