/*
 * Groups the "born" and "events" history lists with a date string, each list parsed by
 * History.getHistoryListByJsonObject from the matching array key.
 */
package com.pi.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryGroup {

	public ArrayList<History> born;

	public ArrayList<History> events;

	public String date;

	public HistoryGroup(ArrayList<History> born, ArrayList<History> events,
			String date) {
		super();
		this.born = born;
		this.events = events;
		this.date = date;
	}

	/**
	 * The date is kept as the raw string, empty when the key is absent.
	 */
	public static HistoryGroup getHistoryGroup(JSONObject json_data) {
		JSONArray json_borns = json_data.optJSONArray("born");
		JSONArray json_events = json_data.optJSONArray("events");
		
		return new HistoryGroup(History.getHistoryListByJsonObject(json_borns),
				History.getHistoryListByJsonObject(json_events),
				json_data.optString("date"));
	}

}
