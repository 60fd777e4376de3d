/*
 * Holds a player's detailed record (integer codes, names, text fields, and nested State, Country
 * and BowlingStyle objects) and builds it from JSON. getPlayersByJsonArray feeds each array
 * element to getPlayerInfoByJsonObject, which PlayerProfile also calls for its nested "player"
 * object. Objects built by the no-argument constructor and objects built from JSON differ in which
 * fields can be null.
 */
package com.pi.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerInfo {

	public int playerid = 0;

	public int battinghand = 0;
	public int bowlinghand = 0;
	public int fieldingposition = 0;
	public int mapid = 0;
	public int num_times_liked = 0;
	public String playername = "";
	public String fullname = "";
	public String filename = "";
	/**
	 * dob through city have no initializer, so the no-argument constructor leaves them null, while
	 * the JSON factory fills them, with "" for any missing key.
	 */
	public String dob;
	public String nickname;
	public String profile;
	public String twitter;
	public String majorteams;
	public String city;
	public State state;
	public Country country;
	public BowlingStyle bowlingStyle;

	/**
	 * Leaves each field at its declared default: 0, "" or null.
	 */
	public PlayerInfo() {
	}

	public PlayerInfo(int playerid, int battinghand, int bowlinghand,
			int fieldingposition, int mapid, int num_times_liked,
			String playername, String fullname, String filename, String dob,
			String nickname, String profile, String twitter, String majorteams,
			String city, State state, Country country,
			BowlingStyle bowlingStyle) {
		super();
		this.playerid = playerid;
		this.battinghand = battinghand;
		this.bowlinghand = bowlinghand;
		this.fieldingposition = fieldingposition;
		this.mapid = mapid;
		this.num_times_liked = num_times_liked;
		this.playername = playername;
		this.fullname = fullname;
		this.filename = filename;
		this.dob = dob;
		this.nickname = nickname;
		this.profile = profile;
		this.twitter = twitter;
		this.majorteams = majorteams;
		this.city = city;
		this.state = state;
		this.country = country;
		this.bowlingStyle = bowlingStyle;
	}

	/**
	 * data must not be null. Elements that are not objects are printed and skipped, so the list
	 * may be shorter than the array.
	 */
	public static ArrayList<PlayerInfo> getPlayersByJsonArray(JSONArray data) {

		ArrayList<PlayerInfo> players = new ArrayList<PlayerInfo>();

		for (int i = 0; i < data.length(); i++) {
			JSONObject json_player;
			try {
				json_player = data.getJSONObject(i);

				players.add(getPlayerInfoByJsonObject(json_player));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return players;
	}

	/**
	 * json_player must not be null. Numeric keys that are missing read as 0 and string keys as "".
	 * For state, country and bowlingstyle (lowercase key, unlike the field), the factories receive
	 * null when the key is absent or not an object.
	 */
	public static PlayerInfo getPlayerInfoByJsonObject(JSONObject json_player) {
		
		// Arguments must match the constructor's order exactly. The compiler catches a swap of an
		// int and a String, but not of two adjacent strings such as nickname and profile.
		return new PlayerInfo( 
				json_player.optInt("playerid") ,
				json_player.optInt("battinghand") ,
				json_player.optInt("bowlinghand") ,
				json_player.optInt("fieldingposition") ,
				json_player.optInt("mapid") ,
				json_player.optInt("num_times_liked") ,
				json_player.optString("playername") ,
				json_player.optString("fullname") ,
				json_player.optString("filename") ,
				json_player.optString("dob") ,
				json_player.optString("nickname") ,
				json_player.optString("profile") ,
				json_player.optString("twitter") ,
				json_player.optString("majorteams") ,
				json_player.optString("city") ,
				State.getStateByJsonObject(json_player.optJSONObject("state")) ,
				Country.getCountryByJsonObject(json_player.optJSONObject("country")) ,
				BowlingStyle.getBowlingStyleByJsonObject(json_player.optJSONObject("bowlingstyle"))
				);
	}

	public int getPlayerid() {
		return playerid;
	}

	public void setPlayerid(int playerid) {
		this.playerid = playerid;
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
