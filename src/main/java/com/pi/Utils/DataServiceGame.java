/*
 * Sends each request as a form-encoded POST and turns the JSON answer into an entity. Every public
 * method only names its form fields and passes them to call. call prepends device_id, posts to
 * App.SERVER plus the task's name, and asks toEntity which parser fits the task. A DataResult
 * always comes back: any exception, from the connection, an HTTP error status or a JSON shape the
 * parser rejects, leaves Status false and Data null.
 */
package com.pi.Utils;

import com.pi.Application.App;
import com.pi.entity.Comment;
import com.pi.entity.HeadToHead;
import com.pi.entity.HistoryGroup;
import com.pi.entity.MatchDetails;
import com.pi.entity.MatchEvents;
import com.pi.entity.MatchGroupByDate;
import com.pi.entity.NewsItem;
import com.pi.entity.PlayerGroupByType;
import com.pi.entity.PlayerProfile;
import com.pi.entity.ScoreCard;
import com.pi.entity.Team;
import com.pi.entity.TeamsByGroup;
import com.pi.entity.TopScore;
import com.pi.entity.Tournament;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's calls to its data server. Each POSTs the device id and its arguments to
 * App.SERVER/<task>; the answer {"status", "data"} becomes a DataResult whose Data is the entity
 * that the caller expects. A failed call gives Status false.
 */
public class DataServiceGame {

	public DataResult fixtures(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult fixtures(Task task) {
		return call(task);
	}

	public DataResult fixtures(Task task, int teamid, int tournamentid) {
		return call(task, "teamid", teamid, "tournamentid", tournamentid);
	}

	public DataResult HeadToHead(Task task, int matchid) {
		return call(task, "id", matchid);
	}

	public DataResult Comment(Task task, int id, int lastId) {
		return call(task, "id", id, "lastid", lastId);
	}

	public DataResult Comment(Task task, int id, String text) {
		return call(task, "id", id, "comment", text);
	}

	public DataResult News(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult Like(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult Follow(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult Register(Task task, String regId) {
		return call(task, "reg_id", regId);
	}

	public DataResult Profile(Task task, String nickname) {
		return call(task, "nickname", nickname);
	}

	public DataResult Profile(Task task, int playerid, int teamid, int tournamentid) {
		return call(task, "playerid", playerid, "teamid", teamid, "tournamentid", tournamentid);
	}

	public DataResult Teams(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult TopScorers(Task task, int tournamentid, String criteria) {
		return call(task, "tournamentid", tournamentid, "criteria", criteria);
	}

	public DataResult History(Task task, int id) {
		return call(task, "id", id);
	}

	public DataResult Tournaments(Task task) {
		return call(task);
	}

	/**
	 * fields alternate name and value, so they must come in pairs. Example: with REG_ID "abc",
	 * Comment(Task.commentOnMatch, 12, "hi there") posts device_id=abc&id=12&comment=hi+there to
	 * App.SERVER/commentOnMatch.
	 */
	private DataResult call(Task task, Object... fields) {
		DataResult dataResult = new DataResult();
		try {
			StringBuilder body = new StringBuilder("device_id=" + encode(App.REG_ID));
			for (int i = 0; i < fields.length; i += 2) {
				// Only values are encoded; names are fixed literals from the methods above. A null
				// value is sent as an empty string by encode.
				body.append('&').append(fields[i]).append('=').append(encode(fields[i + 1]));
			}
			JSONObject answer = new JSONObject(post(App.SERVER + "/" + task.name(), body.toString()));
			// Data is set before Status, so when toEntity throws, Status is never set and stays
			// false.
			dataResult.Data = toEntity(task, answer);
			// optBoolean gives false when status is missing, so such an answer counts as refused.
			dataResult.Status = answer.optBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
			dataResult.Data = null;
		}
		return dataResult;
	}

	/**
	 * Returns null without parsing when the server refused or sent a null data field. Several
	 * endpoints that answer with the same shape share one parser; for example all four fixture
	 * lists give MatchGroupByDate groups. News, tables and tournaments expect a JSON array under
	 * data, the rest an object; the wrong shape throws, and call turns that into a failed result.
	 */
	private Object toEntity(Task task, JSONObject answer) throws Exception {
		if (!answer.optBoolean("status") || answer.isNull("data")) {
			return null;
		}
		switch (task) {
		case fixture:
			return MatchDetails.getMatchDetailsByJsonObject(answer.getJSONObject("data"));
		case score_card:
			return ScoreCard.getScoreCardByJsonObject(answer.getJSONObject("data"));
		case match_events:
			return MatchEvents.getMatchEventsByJsonObject(answer.getJSONObject("data"));
		case fixture_list_of_tournament:
		case fixture_list_of_team:
		case upcomming_fixtures:
		case last7days_fixtures:
			return MatchGroupByDate.getMatchesGroups(answer.getJSONObject("data"));
		case h2h:
			return HeadToHead.getHeadToHeadByJsonObject(answer.getJSONObject("data"));
		case viewMatchComments:
		case viewTeamComments:
		case commentOnMatch:
		case commentOnTeam:
			return Comment.getComments(answer.getJSONObject("data"));
		case new_news_web:
		case old_news_web:
			return NewsItem.getNewsItemsByJsonArray(answer.getJSONArray("data"));
		case player_profile:
			return PlayerProfile.getPlayerByJsonObject(answer.getJSONObject("data"));
		case team:
			return Team.getTeamByJsonObject(answer.getJSONObject("data"));
		case squad:
			return PlayerGroupByType.getPlayerGroupsByTeam(answer.getJSONObject("data"));
		case tables:
			return TeamsByGroup.getTeamsByGroups(answer.getJSONArray("data"));
		case topscorers:
			return TopScore.getTopScoresByJsonObject(answer.getJSONObject("data"));
		case history:
			return HistoryGroup.getHistoryGroup(answer.getJSONObject("data"));
		case tournaments:
			return Tournament.getTournamentsByJsonObject(answer.getJSONArray("data"));
		default:
			// Tasks with no parser here, such as register, profile and the like and follow tasks,
			// get the raw data value as parsed by JSONObject.
			return answer.get("data");
		}
	}

	private static String encode(Object value) throws Exception {
		// URLEncoder with UTF-8 turns spaces into + and escapes & and =, so a value cannot break
		// the name=value pairs.
		return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
	}

	/**
	 * Reads the whole answer body as UTF-8 text. Connecting may take up to 10 seconds and each
	 * read up to 20 seconds before a timeout exception ends the call.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// getInputStream throws for an HTTP error status, which call reports as a failed result.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return bytes.toString("UTF-8");
	}
}
