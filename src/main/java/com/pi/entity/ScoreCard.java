/*
 * Wraps a raw score-card JSON object so it can pass through Java serialization: the object is
 * written out as its JSON text and parsed back when read.
 */
package com.pi.entity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreCard implements Serializable {

	public ArrayList<String> score_list1 = new ArrayList<String>();
	public ArrayList<String> score_list2 = new ArrayList<String>();
	public ArrayList<String> score_list3 = new ArrayList<String>();
	/** JSONObject is not serializable: writeObject and readObject carry it as its text. */
	public transient JSONObject jsonObject = null;
	
	public ScoreCard() {}

	public ScoreCard(JSONObject jsonObject) {
		super();
		this.jsonObject = jsonObject;
	}
	
	public static ScoreCard getScoreCardByJsonObject(JSONObject jsonObject) {
		return new ScoreCard(jsonObject);
	}

	/**
	 * defaultWriteObject writes the three lists first, then the JSON text or null follows.
	 * readObject must read them in this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(jsonObject == null ? null : jsonObject.toString());
	}

	/**
	 * Text that no longer parses becomes an IOException wrapping the JSONException, so
	 * deserialization fails and no half-built object is returned.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		try {
			jsonObject = json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

}
