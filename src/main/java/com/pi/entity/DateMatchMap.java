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
	 * Every entry is keyed by the start of its first match; an entry without matches by Date(0).
	 */
	public DateMatchMap(JSONArray data){
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject json_fixture = (JSONObject)data.get(i);
				ArrayList<Match> matches = Match.getMatchesByJsonArray(json_fixture.getJSONArray("teams"));
				put(new Date(matches.isEmpty() ? 0 : matches.get(0).startdatetime.getTime()), matches);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
