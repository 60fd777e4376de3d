/*
 * Represents a squad player (id, team id, name, goal count, file name) and maps JSON into it.
 * getPlayersByJsonArray walks an array and hands each element to getPlayerByJsonObject, which
 * reads each field with a default when its key is absent. PlayerGroupByType uses the array form
 * for each group's players.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player implements Serializable {
	private static final long serialVersionUID = 1L;

	public int playerid =0;
	public int numgoals = 0;
	public int teamid =0;
	public String playername="";
	public String filename="";


	public Player() {
	}

	/**
	 * Parameter order differs from the field order: teamid comes second and numgoals fourth, and
	 * getPlayerByJsonObject passes its arguments in this order.
	 */
	public Player(int playerid, int teamid, String playername, int numgoals, String filename) {
		super();
		this.playerid = playerid;
		this.playername = playername;
		this.numgoals = numgoals;
		this.filename = filename;
		this.teamid = teamid;
	}


	
	/**
	 * data must not be null. An element that is not a JSON object makes getJSONObject throw; the
	 * exception is printed and that element skipped, so the list can be shorter than the array
	 * while the rest keep their order.
	 */
	public static ArrayList<Player> getPlayersByJsonArray(JSONArray data) {

		ArrayList<Player> players = new ArrayList<Player>();

		for (int i = 0; i < data.length(); i++) {
			JSONObject json_player;
			try {
				json_player = data.getJSONObject(i);

				players.add(getPlayerByJsonObject(json_player));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return players;
	}

	/**
	 * json_player must not be null. Missing numeric keys read as 0 and missing strings as "".
	 */
	public static Player getPlayerByJsonObject(JSONObject json_player) {
		return new Player(json_player.optInt("playerid"),json_player.optInt("teamid"),json_player.optString("playername"),json_player.optInt("numgoals"),json_player.optString("filename"));
	}
	public int getPlayerid() {
		return playerid;
	}
	public void setPlayerid(int playerid) {
		this.playerid = playerid;
	}

	public int getNumgoals() {
		return numgoals;
	}
	public void setNumgoals(int numgoals) {
		this.numgoals = numgoals;
	}
	
	public String getPlayername() {
		return playername;
	}
	public void setPlayername(String playername) {
		this.playername = playername;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
}
