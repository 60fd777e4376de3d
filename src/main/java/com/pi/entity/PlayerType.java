/*
 * Holds a player type's id and name and builds one from JSON; PlayerGroupByType and PlayerProfile
 * use it to label players.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerType implements Serializable {

	public int playertypeid =0;
	public String playertypename="";
	public PlayerType() {}

	public PlayerType(int playertypeid, String playertypename) {
		super();
		this.playertypeid = playertypeid;
		this.playertypename = playertypename;
	}

	/**
	 * json_player_type must not be null, since optInt is called on it directly. Missing keys read
	 * as 0 and "".
	 */
	public static PlayerType getPlayerTypeByJsonObject(JSONObject json_player_type) {
		return new PlayerType(json_player_type.optInt("playertypeid"),json_player_type.optString("playertypename"));
	}
	
	public int getPlayertypeid() {
		return playertypeid;
	}

	public void setPlayertypeid(int playertypeid) {
		this.playertypeid = playertypeid;
	}

	public String getPlayertypename() {
		return playertypename;
	}

	public void setPlayertypename(String playertypename) {
		this.playertypename = playertypename;
	}
	
	
	
}
