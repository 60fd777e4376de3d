/*
 * Player id and name of a match's standout player, built from JSON; Match fills its manofthematch
 * field through this factory.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ManOfTheMatch implements Serializable {

	public int playerid = 0;
	public String playername = "";

	public ManOfTheMatch(int playerid, String playername) {
		super();
		this.playerid = playerid;
		this.playername = playername;
	}
	
	public static ManOfTheMatch getManOfTheMatchByJsonObject(JSONObject json_manOfTheMatch){
		// A missing key yields null, so Match leaves manofthematch null rather than holding an
		// empty object.
		if(json_manOfTheMatch==null) return null;
		return new ManOfTheMatch(json_manOfTheMatch.optInt("playerid"), json_manOfTheMatch.optString("playername"));
	}
}
