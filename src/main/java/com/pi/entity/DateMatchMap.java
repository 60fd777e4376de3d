package com.pi.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateMatchMap extends HashMap<Date, ArrayList<Match>> {

	public DateMatchMap() {

	}
	
	/**
	 * Every entry is keyed by new Date() at parse time, so entries made in the same millisecond
	 * replace each other.
	 */
	public DateMatchMap(JSONArray data){
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject json_class = (JSONObject)data.get(i);
				put(new Date(), Match.getMatchesByJsonArray(json_class.getJSONArray("teams")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
