package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The JSON is stored by reference and not parsed. The three score lists start empty and are never
 * filled in this class.
 */
public class ScoreCard implements Serializable {

	public ArrayList<String> score_list1 = new ArrayList<String>();
	public ArrayList<String> score_list2 = new ArrayList<String>();
	public ArrayList<String> score_list3 = new ArrayList<String>();
	public JSONObject jsonObject = null;
	
	public ScoreCard() {}

	public ScoreCard(JSONObject jsonObject) {
		super();
		this.jsonObject = jsonObject;
	}
	
	public static ScoreCard getScoreCardByJsonObject(JSONObject jsonObject) {
		return new ScoreCard(jsonObject);
	}

}
