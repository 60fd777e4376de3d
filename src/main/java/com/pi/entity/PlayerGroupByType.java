/*
 * Splits a team's "squad" array into groups, each pairing a PlayerType with the players of that
 * type, parsed through Player.getPlayersByJsonArray.
 */
package com.pi.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerGroupByType {
	public PlayerType player_type;
	public ArrayList<Player> players;


	/**
	 * data must not be null. A missing "squad" key throws JSONException, which is printed, and the
	 * list is returned empty; groups parsed before any later JSONException are kept.
	 */
	public static ArrayList<PlayerGroupByType> getPlayerGroupsByTeam(JSONObject data) {
		ArrayList<PlayerGroupByType> playerGroups=new ArrayList<PlayerGroupByType>();
		JSONArray jsson_array_squad;
		try {
			jsson_array_squad = data.getJSONArray("squad");
			for(int i=0;i<jsson_array_squad.length();i++)
			{
				JSONObject json_player_group=(JSONObject) jsson_array_squad.get(i);
				playerGroups.add(getPlayerGroup(json_player_group));
			}
			
			return playerGroups;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return playerGroups;
	}


	/**
	 * player_type is assigned before "players" is read, so when "players" is missing the group
	 * keeps its type but players stays null.
	 */
	public static PlayerGroupByType getPlayerGroup(JSONObject json_player_group) {
		PlayerGroupByType playerGroup=new PlayerGroupByType();
		try {
			playerGroup.player_type=new PlayerType(json_player_group.optInt("playertypeid"),json_player_group.optString("playertypename"));
			playerGroup.players=Player.getPlayersByJsonArray(json_player_group.getJSONArray("players"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return playerGroup;
	}
	
	
}
