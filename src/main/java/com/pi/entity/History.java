/*
 * Serializable record of one history entry with an id, title and description, plus static
 * factories that read one entry from a JSON object or a list of entries from a JSON array.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class History implements Serializable {

	public int historyid = 0;
	public String historytitle = "";
	public String historydesc = "";
	
	public History(int historyid, String historytitle, String historydesc) {
		super();
		this.historyid = historyid;
		this.historytitle = historytitle;
		this.historydesc = historydesc;
	}
	
	public static History getHistoryByJsonObject(JSONObject json_history){
		return new History(json_history.optInt("historyid"),json_history.optString("historytitle"), json_history.optString("historydesc"));
	}
	
	/**
	 * Builds each entry inline with the same keys as getHistoryByJsonObject; the list keeps array
	 * order, and missing keys give 0 or empty strings.
	 */
	public static ArrayList<History> getHistoryListByJsonObject(JSONArray data) {
		ArrayList<History> histories = new ArrayList<History>();
		JSONObject json_history;
		for (int i = 0; i < data.length(); i++) {
			json_history = data.optJSONObject(i);
			histories.add(new History(json_history.optInt("historyid"), json_history.optString("historytitle"), json_history.optString("historydesc")));
		}
		return histories;
	}
}
