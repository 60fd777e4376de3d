/*
 * Turns a JSON payload into Comment objects. getComments walks the "comments" array and hands each
 * element to getComment, which reads the id, the text and the nested user's username, then logs
 * the result through print. Both constructors leave the type, target and count fields null.
 */
package com.pi.entity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	public int id = 0;
	public String comment_by;
	public String comment_type;
	public String comment_text;
	public Date comment_date;
	public String comment_on;
	public String comment_count;

	public Comment(int id, String comment_by, String comment_text,
			Date comment_date) {
		super();
		this.id = id;
		this.comment_by = comment_by;
		this.comment_text = comment_text;
		this.comment_date = comment_date;
	}

	public Comment(String comment_by, String comment_text, Date comment_date) {
		super();
		this.comment_by = comment_by;
		this.comment_text = comment_text;
		this.comment_date = comment_date;
	}
	
	/**
	 * The date is the moment of parsing, not a value read from the JSON; a missing "id" gives 0.
	 */
	public static Comment getComment(JSONObject data){
		JSONObject user = data.optJSONObject("user");
		Comment comment = new Comment(data.optInt("id"), user.optString("username"), data.optString("comment_text"), new Date());
		comment.print();
		return comment;
	}
	
	/**
	 * Declared as Object but always returns an ArrayList of Comment; when "comments" is absent the
	 * JSONException is caught and the list comes back empty.
	 */
	public static Object getComments(JSONObject data) {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		JSONArray jsson_array_comments;
		try {
			jsson_array_comments = data.getJSONArray("comments");
			
			for (int i = 0; i < jsson_array_comments.length(); i++) {
				JSONObject json_comment = (JSONObject) jsson_array_comments.get(i);
				System.out.println("json_comment : " + json_comment.toString());
				Comment comment = getComment(json_comment);
				comments.add(comment);
			}
			return comments;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return comments;
	}
	
	public void print() {
		System.out.println("id/username/comment_text : " + id +"/"+ comment_by +"/"+ comment_text);
	}
}
