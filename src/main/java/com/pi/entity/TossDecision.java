/*
 * Holds a toss decision's id and description. Its factory returns null for a null JSON object and
 * uses 0 or "" for absent keys.
 */
package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TossDecision implements Serializable {

	public int tossdecisionid=0;
	public String tossdecisiondescription="";
	public TossDecision(int tossdecisionid, String tossdecisiondescription) {
		super();
		this.tossdecisionid = tossdecisionid;
		this.tossdecisiondescription = tossdecisiondescription;
	}
	
	public static TossDecision getTossDecisionByJsonObject(JSONObject json_tossDecision) {
		if (json_tossDecision == null)
			return null;
		return new TossDecision(json_tossDecision.optInt("tossdecisionid"),
				json_tossDecision.optString("tossdecisiondescription"));
	}
	
}
