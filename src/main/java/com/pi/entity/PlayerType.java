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
	 * The argument must not be null. PlayerProfile passes optJSONObject("playertype") straight in,
	 * so a missing key throws here.
	 */
	public static PlayerType getPlayerTypeByJsonObject(JSONObject json_city) {
		return new PlayerType(json_city.optInt("playertypeid"),json_city.optString("playertypename"));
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
