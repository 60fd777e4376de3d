/*
 * Maps each group parsed from a JSON array to its teams, while the groups list keeps the groups in
 * input order, which the HashMap itself does not.
 */
package com.pi.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupTeamMap extends HashMap<Group, ArrayList<Team>> {

	public ArrayList<Group> groups = new ArrayList<Group>();

	public GroupTeamMap() {

	}

	public GroupTeamMap(JSONArray data) {

		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject json_group_teams = (JSONObject) data.get(i);
				// The group is added to the list before "teams" is read, so an element lacking
				// "teams" still lists its group but gets no map entry.
				groups.add(Group.getGroupByJsonObject(json_group_teams
						.getJSONObject("group")));
				// The group just added; an element without a "group" object adds none.
				put(groups.get(groups.size() - 1),Team.getTeamsByJsonArray(json_group_teams.getJSONArray("teams")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
