/*
 * A news item as sent by the server and as stored in MyDB's news table. getNewsItemsByJsonArray
 * builds the list in array order; missing keys become 0 or the empty string.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItem implements Serializable {

	/**
	 * Read from the JSON key newsid and stored in MyDB's newsid column.
	 */
	public int newsitemid;
	public String title;
	public String description;
	public String imageurl;
	public String newsdate;

	public NewsItem(int newsitemid, String title, String description, String imageurl, String newsdate) {
		super();
		this.newsitemid = newsitemid;
		this.title = title;
		this.description = description;
		this.imageurl = imageurl;
		this.newsdate = newsdate;
	}

	public static NewsItem getNewsItemByJsonObject(JSONObject json_news) {
		return new NewsItem(json_news.optInt("newsid"), json_news.optString("title"),
				json_news.optString("description"), json_news.optString("imageurl"),
				json_news.optString("newsdate"));
	}

	public static ArrayList<NewsItem> getNewsItemsByJsonArray(JSONArray data) {
		ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
		for (int i = 0; i < data.length(); i++) {
			newsItems.add(getNewsItemByJsonObject(data.optJSONObject(i)));
		}
		return newsItems;
	}
}
