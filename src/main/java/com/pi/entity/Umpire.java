/*
 * Holds an umpire's id and name. Its factory returns null for a null JSON object and uses 0 or ""
 * for absent keys.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Umpire implements Serializable {
	public int umpireid = 0;
	public String umpirename = "";

	public Umpire(int umpireid, String umpirename) {
		super();
		this.umpireid = umpireid;
		this.umpirename = umpirename;
	}

	public static Umpire getUmpireByJsonObject(JSONObject json_umpire) {
		if (json_umpire == null)
			return null;
		return new Umpire(json_umpire.optInt("umpireid"),
				json_umpire.optString("umpirename"));
	}

}
