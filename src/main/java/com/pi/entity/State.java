/*
 * A state's id and name built from JSON; null in gives null out, and missing keys read as 0 or the
 * empty string.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class State implements Serializable {

	public int stateid;
	public String statename;

	public State(int stateid, String statename) {
		super();
		this.stateid = stateid;
		this.statename = statename;
	}

	public static State getStateByJsonObject(JSONObject json_state) {
		if (json_state == null)
			return null;
		return new State(json_state.optInt("stateid"), json_state.optString("statename"));
	}
}
