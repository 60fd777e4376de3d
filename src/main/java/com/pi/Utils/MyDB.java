/*
 * Caches comments and news from the server in SQLite so lists can be paged locally. Callers insert
 * what they fetch, then read back fixed-size pages ordered by id, newest first, and the MAX
 * helpers report the newest stored id. Comments are keyed by comment_type and comment_type_id plus
 * id, news by newsid alone.
 */
package com.pi.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.entity.Comment;
import com.pi.entity.NewsItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Local store of the comments (per comment_type and comment_type_id) and the news items fetched
 * from the server. Lists come back newest first, one page at a time.
 */
public class MyDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "cricketbuddy.db";
	private static final int DB_VERSION = 1;
	/**
	 * Page sizes, used as the LIMIT of getOlderComments and getNewsItems.
	 */
	public static final int COMMENTS_PAGE = 15;
	public static final int NEWS_PAGE = 10;

	public MyDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key lets the same comment id appear under different matches or teams, and
		// makes a re-inserted comment replace its row.
		db.execSQL("CREATE TABLE comments (id INTEGER, comment_type TEXT, comment_type_id INTEGER, "
				+ "comment_by TEXT, comment_text TEXT, comment_date INTEGER, "
				+ "PRIMARY KEY (comment_type, comment_type_id, id))");
		db.execSQL("CREATE TABLE news (newsid INTEGER PRIMARY KEY, title TEXT, description TEXT, "
				+ "imageurl TEXT, newsdate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every cached comment and news item and recreates the empty
		// tables.
		db.execSQL("DROP TABLE IF EXISTS comments");
		db.execSQL("DROP TABLE IF EXISTS news");
		onCreate(db);
	}

	/**
	 * The newest stored comment id of a team or match, 0 when none is stored.
	 */
	public int getLastCommentId(String comment_type, int comment_type_id) {
		return queryInt("SELECT MAX(id) FROM comments WHERE comment_type = ? AND comment_type_id = ?",
				new String[] { comment_type, String.valueOf(comment_type_id) });
	}

	/**
	 * The next 15 comments, newest first: from last_comment_id down on the first read, below it when
	 * is_nest_data (the next, older page) is set.
	 */
	public ArrayList<Comment> getOlderComments(int last_comment_id, String comment_type, int comment_type_id, boolean is_nest_data) {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		// Example: with ids 1 to 40 stored, last_comment_id 40 and is_nest_data false give 40 down
		// to 26. Passing 26 with is_nest_data true then gives 25 down to 11, without repeating 26.
		Cursor cursor = getReadableDatabase().query("comments",
				new String[] { "id", "comment_by", "comment_text", "comment_date" },
				"comment_type = ? AND comment_type_id = ? AND id " + (is_nest_data ? "<" : "<=") + " ?",
				new String[] { comment_type, String.valueOf(comment_type_id), String.valueOf(last_comment_id) },
				null, null, "id DESC", String.valueOf(COMMENTS_PAGE));
		while (cursor.moveToNext()) {
			// comment_date is stored as epoch milliseconds by insertComments and turned back into
			// a Date here.
			comments.add(new Comment(cursor.getInt(0), cursor.getString(1), cursor.getString(2), new Date(cursor.getLong(3))));
		}
		cursor.close();
		return comments;
	}

	public void insertComments(ArrayList<Comment> comments, String comment_type, int comment_type_id) {
		SQLiteDatabase db = getWritableDatabase();
		for (Comment comment : comments) {
			ContentValues values = new ContentValues();
			values.put("id", comment.id);
			values.put("comment_type", comment_type);
			values.put("comment_type_id", comment_type_id);
			values.put("comment_by", comment.comment_by);
			values.put("comment_text", comment.comment_text);
			values.put("comment_date", comment.comment_date.getTime());
			// CONFLICT_REPLACE deletes the row with the same key and inserts the new one, so
			// fetching a comment again updates it instead of failing.
			db.insertWithOnConflict("comments", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The newest stored news id, 0 when none is stored.
	 */
	public int getLastNewsId() {
		return queryInt("SELECT MAX(newsid) FROM news", null);
	}

	/**
	 * The next 10 news items below oldest_newsid, newest first.
	 */
	public ArrayList<NewsItem> getNewsItems(int oldest_newsid) {
		ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
		// The strict < means the first page needs an id above the newest, for example
		// getLastNewsId() + 1. With ids 1 to 25 stored, 26 gives 25 down to 16, then 16 gives 15
		// down to 6.
		Cursor cursor = getReadableDatabase().query("news",
				new String[] { "newsid", "title", "description", "imageurl", "newsdate" },
				"newsid < ?", new String[] { String.valueOf(oldest_newsid) },
				null, null, "newsid DESC", String.valueOf(NEWS_PAGE));
		while (cursor.moveToNext()) {
			newsItems.add(new NewsItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
		}
		cursor.close();
		return newsItems;
	}

	public void insertNewsItems(ArrayList<NewsItem> newsItems) {
		SQLiteDatabase db = getWritableDatabase();
		for (NewsItem newsItem : newsItems) {
			ContentValues values = new ContentValues();
			values.put("newsid", newsItem.newsitemid);
			values.put("title", newsItem.title);
			values.put("description", newsItem.description);
			values.put("imageurl", newsItem.imageurl);
			values.put("newsdate", newsItem.newsdate);
			db.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	private int queryInt(String sql, String[] selectionArgs) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
		// MAX over no matching rows still gives one row holding NULL, which getInt reads as 0; the
		// moveToFirst check covers a query that gives no row at all.
		int value = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return value;
	}
}
