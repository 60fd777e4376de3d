/*
 * A result's id and name; getResultByJsonObject gives null for a null object, and missing keys
 * become 0 or the empty string.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Result implements Serializable {

	public int resultid;
	public String resultname;

	public Result(int resultid, String resultname) {
		super();
		this.resultid = resultid;
		this.resultname = resultname;
	}

	public static Result getResultByJsonObject(JSONObject json_result) {
		if (json_result == null)
			return null;
		return new Result(json_result.optInt("resultid"), json_result.optString("resultname"));
	}
}
