/*
 * Stand-in for the app's backend (its data server) and its promo server, which can't be had.
 * One small JDK HTTP server with seed data (seed.json beside this class; match start times are
 * hour offsets from the server's start, so "upcoming" and "last 7 days" always hold matches).
 * - POST /<task> with form fields (device_id plus the task's own) answers
 *   {"status": true|false, "data": ...} in the shapes that the app's entity factories read.
 * - POST /promo/register.php (device_id, device_type, package_name) answers "registered".
 * - GET /images/<name>.png gives a small solid-colour placeholder picture.
 * It selects, sorts, groups and counts its data (scores, results, standings, head to head, top
 * scorers are worked out from the score cards) and keeps per-device likes, follows, nicknames,
 * comments and registrations in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	private static final long HOUR = 3600000L, DAY = 24 * HOUR;
	private static final String[] RESULTS = {"", "Won", "Tied", "No result"};
	/** Order of the numbers in a player's "career" arrays in the seed. */
	private static final String[] CAREER = {"matches", "batinnings", "notouts", "runs", "highestscore",
			"ballsfaced", "hundreds", "fiftys", "fours", "sixes", "catches", "stumpings", "bowlinnings",
			"ballsbowled", "runsconceded", "wickets", "bestininnings", "bestinmatch", "wickets4", "wickets5",
			"wickets10"};
	private static final List<String> CRITERIA = Arrays.asList("mostrunsscored", "mostwickets",
			"highestindividualscore", "mostsixes");

	private final HttpServer http;
	/** The server's start, rounded down to the hour: match start times count from here. */
	private final long base;
	private final JSONObject seed;
	private final Map<Integer, JSONObject> teams, players, tournaments, matches, venues, officials, states,
			styles, playertypes, matchtypes;
	private final Map<String, Set<String>> likes = new HashMap<>(), follows = new HashMap<>();
	private final Map<String, String> nicknames = new HashMap<>(), registrations = new HashMap<>(),
			promoDevices = new HashMap<>();
	private final Map<String, List<JSONObject>> comments = new HashMap<>();
	private int lastCommentId;

	private StubServer(int port) throws Exception {
		base = System.currentTimeMillis() / HOUR * HOUR;
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		teams = index("teams", "teamid");
		players = index("players", "playerid");
		tournaments = index("tournaments", "tournamentid");
		matches = index("matches", "matchid");
		venues = index("venues", "venueid");
		officials = index("officials", "id");
		states = index("states", "stateid");
		styles = index("bowlingstyles", "bowlingstyleid");
		playertypes = index("playertypes", "playertypeid");
		matchtypes = index("matchtypes", "matchtypeid");
		JSONArray seedComments = seed.getJSONArray("comments");
		for (int i = 0; i < seedComments.length(); i++) {
			JSONObject c = seedComments.getJSONObject(i);
			addComment(c.getString("on") + ":" + c.getInt("id"), c.getString("by"), c.getString("text"),
					base - c.getLong("minutes_ago") * 60000L);
		}
		JSONArray seedLikes = seed.getJSONArray("likes");
		for (int i = 0; i < seedLikes.length(); i++) {
			JSONObject l = seedLikes.getJSONObject(i);
			devices(likes, l.getString("on"), l.getInt("id")).add(l.getString("device"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static StubServer start() {
		return start(0);
	}

	private static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] body;
		synchronized (this) {
			try {
				if (path.startsWith("/images/") && path.endsWith(".png")) {
					body = png(colour(path.substring(8, path.length() - 4)));
					type = "image/png";
				} else {
					Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					if (path.equals("/promo/register.php")) {
						body = promoRegister(form).getBytes(StandardCharsets.UTF_8);
						type = "text/plain; charset=utf-8";
					} else {
						body = answer(path.substring(1), form).toString().getBytes(StandardCharsets.UTF_8);
					}
				}
			} catch (Exception e) {
				body = "{\"status\":false}".getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private String promoRegister(Map<String, String> form) {
		String device = text(form, "device_id");
		promoDevices.put(device, text(form, "package_name"));
		return "registered";
	}

	/** Any missing or bad argument throws, and handle() then answers {"status": false}. */
	private JSONObject answer(String task, Map<String, String> f) throws Exception {
		String dev = f.getOrDefault("device_id", "");
		long now = System.currentTimeMillis();
		switch (task) {
		case "fixture":
			return ok(new JSONObject().put("match", match(find(matches, f, "id"), dev)));
		case "score_card":
			return ok(scoreCard(find(matches, f, "id")));
		case "match_events":
			return ok(events(find(matches, f, "id")));
		case "fixture_list_of_tournament": {
			if (!f.containsKey("id")) return ok(fixtures(m -> true, dev));
			int tournamentid = find(tournaments, f, "id").getInt("tournamentid");
			return ok(fixtures(m -> m.optInt("tournamentid") == tournamentid, dev));
		}
		case "fixture_list_of_team": {
			int teamid = find(teams, f, f.containsKey("id") ? "id" : "teamid").getInt("teamid");
			int tournamentid = f.containsKey("tournamentid") ? find(tournaments, f, "tournamentid").getInt("tournamentid") : 0;
			return ok(fixtures(m -> plays(m, teamid) && (tournamentid == 0 || m.optInt("tournamentid") == tournamentid), dev));
		}
		case "upcomming_fixtures":
			return ok(fixtures(m -> start(m) >= now, dev));
		case "last7days_fixtures":
			return ok(fixtures(m -> start(m) <= now && start(m) > now - 7 * DAY, dev));
		case "h2h":
			return ok(headToHead(find(matches, f, "id"), dev));
		case "viewMatchComments": case "viewTeamComments":
			return ok(comments(subject(task, f), num(f, "lastid")));
		case "commentOnMatch": case "commentOnTeam":
			return ok(postComment(subject(task, f), dev, text(f, "comment")));
		case "new_news_web": case "old_news_web":
			return ok(news(num(f, "id"), task.startsWith("new")));
		case "likeMatch": case "unLikeMatch": case "likeTeam": case "unLikeTeam":
			mark(likes, subject(task, f), dev, task.startsWith("like"));
			return ok(null);
		case "followMatch": case "unfollowMatch": case "followTeam": case "unfollowTeam":
			mark(follows, subject(task, f), dev, task.startsWith("follow"));
			return ok(null);
		case "register":
			registrations.put(dev, text(f, "reg_id"));
			return ok(null);
		case "profile":
			nicknames.put(text(f, "device_id"), text(f, "nickname"));
			return ok(null);
		case "player_profile":
			return ok(playerProfile(f, dev));
		case "team": {
			int teamid = find(teams, f, "id").getInt("teamid");
			return ok(team(teamid, tournamentOf(teamid), dev));
		}
		case "squad":
			return ok(squad(find(teams, f, "id").getInt("teamid")));
		case "tables":
			return ok(tables(find(tournaments, f, "id"), dev));
		case "topscorers":
			return ok(topScorers(find(tournaments, f, "tournamentid"), text(f, "criteria")));
		case "history":
			return ok(history(num(f, "id")));
		case "tournaments": {
			JSONArray list = new JSONArray();
			for (JSONObject t : tournaments.values()) {
				if (t.optInt("display") == 1) list.put(tournament(t));
			}
			return ok(list);
		}
		default:
			throw new IllegalArgumentException("unknown task " + task);
		}
	}

	private static JSONObject ok(Object data) throws Exception {
		JSONObject answer = new JSONObject().put("status", true);
		return data == null ? answer : answer.put("data", data);
	}

	private static int num(Map<String, String> f, String key) {
		String value = f.get(key);
		if (value == null) throw new IllegalArgumentException("missing " + key);
		return Integer.parseInt(value.trim());
	}

	/** A text argument that must not be empty. */
	private static String text(Map<String, String> f, String key) {
		String value = f.getOrDefault(key, "").trim();
		if (value.isEmpty()) throw new IllegalArgumentException("missing " + key);
		return value;
	}

	private static JSONObject find(Map<Integer, JSONObject> table, Map<String, String> f, String key) {
		JSONObject row = table.get(num(f, key));
		if (row == null) throw new IllegalArgumentException("no " + key + " " + f.get(key));
		return row;
	}

	/** "match:<id>" or "team:<id>" for a task on a match or a team (by the task's name), checking the id. */
	private String subject(String task, Map<String, String> f) {
		boolean match = task.endsWith("Match") || task.startsWith("viewMatch");
		find(match ? matches : teams, f, "id");
		return (match ? "match:" : "team:") + num(f, "id");
	}

	private Map<Integer, JSONObject> index(String key, String idKey) throws Exception {
		Map<Integer, JSONObject> map = new LinkedHashMap<>();
		JSONArray rows = seed.getJSONArray(key);
		for (int i = 0; i < rows.length(); i++) map.put(rows.getJSONObject(i).getInt(idKey), rows.getJSONObject(i));
		return map;
	}

	private static List<Integer> ints(JSONArray array) {
		List<Integer> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) list.add(array.optInt(i));
		return list;
	}

	private static String day(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
	}

	private static String dec(double value, int places) {
		return String.format(Locale.ENGLISH, "%." + places + "f", value);
	}

	// ---------------------------------------------------------------- likes, follows, comments, news

	private static Set<String> devices(Map<String, Set<String>> map, String on, int id) {
		return map.computeIfAbsent(on + ":" + id, k -> new HashSet<>());
	}

	private static void mark(Map<String, Set<String>> map, String subject, String dev, boolean add) {
		if (dev.isEmpty()) throw new IllegalArgumentException("missing device_id");
		Set<String> devices = map.computeIfAbsent(subject, k -> new HashSet<>());
		if (add) {
			devices.add(dev);
		} else {
			devices.remove(dev);
		}
	}

	private JSONObject addComment(String key, String by, String text, long time) throws Exception {
		JSONObject comment = new JSONObject().put("id", ++lastCommentId).put("by", by).put("text", text).put("time", time);
		comments.computeIfAbsent(key, k -> new ArrayList<>()).add(comment);
		return comment;
	}

	private static JSONObject commentJson(JSONObject c) throws Exception {
		return new JSONObject().put("id", c.getInt("id")).put("user", new JSONObject().put("username", c.getString("by")))
				.put("comment_text", c.getString("text")).put("comment_date", c.getLong("time"));
	}

	/** The comments newer than lastid, oldest first. */
	private JSONObject comments(String key, int lastid) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject c : comments.getOrDefault(key, Collections.emptyList())) {
			if (c.getInt("id") > lastid) list.put(commentJson(c));
		}
		return new JSONObject().put("comments", list);
	}

	private JSONObject postComment(String key, String dev, String text) throws Exception {
		String nickname = nicknames.get(dev);
		if (nickname == null) throw new IllegalArgumentException("no nickname for " + dev);
		JSONObject comment = addComment(key, nickname, text, System.currentTimeMillis());
		return new JSONObject().put("comments", new JSONArray().put(commentJson(comment)));
	}

	/** Newer: every item newer than id; older: the next 10 older than id. Newest first. */
	private JSONArray news(int id, boolean newer) throws Exception {
		JSONArray items = seed.getJSONArray("news");
		JSONArray list = new JSONArray();
		for (int newsid = items.length(); newsid >= 1 && list.length() < (newer ? items.length() : 10); newsid--) {
			if (newer ? newsid > id : newsid < id) {
				JSONObject item = items.getJSONObject(newsid - 1);
				list.put(new JSONObject().put("newsid", newsid).put("title", item.getString("title"))
						.put("description", item.getString("description")).put("imageurl", url() + "/images/news_" + newsid + ".png")
						.put("newsdate", day(base - (items.length() - newsid + 1) * 5 * HOUR, "dd-MMM-yyyy HH:mm")));
			}
		}
		return list;
	}

	private JSONObject history(int id) throws Exception {
		JSONArray days = seed.getJSONArray("history");
		for (int i = days.length() - 1; i >= 0; i--) {
			JSONObject d = days.getJSONObject(i);
			if (id == 0 || d.getInt("id") == id) {
				return new JSONObject().put("date", d.getString("date")).put("born", d.getJSONArray("born")).put("events", d.getJSONArray("events"));
			}
		}
		throw new IllegalArgumentException("no history day " + id);
	}

	// ---------------------------------------------------------------- matches and score cards

	private long start(JSONObject m) {
		return base + (long) (m.optDouble("start_offset_hours") * HOUR);
	}

	/** 0 upcoming, 1 live, 2 finished. */
	private int status(JSONObject m) {
		return start(m) > System.currentTimeMillis() ? 0 : m.optBoolean("finished") ? 2 : 1;
	}

	private static boolean plays(JSONObject m, int teamid) {
		return m.optInt("team1") == teamid || m.optInt("team2") == teamid;
	}

	private List<JSONObject> innings(JSONObject m) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = status(m) == 0 ? null : m.optJSONArray("innings");
		for (int i = 0; array != null && i < array.length(); i++) list.add(array.optJSONObject(i));
		return list;
	}

	private static int balls(String overs) {
		String[] parts = overs.split("\\.");
		return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	private static String overs(int balls) {
		return balls / 6 + (balls % 6 == 0 ? "" : "." + balls % 6);
	}

	private static int runs(JSONObject inn) {
		int runs = inn.optInt("lbyes") + inn.optInt("wides") + inn.optInt("noballs");
		JSONArray bat = inn.optJSONArray("bat");
		for (int i = 0; i < bat.length(); i++) runs += bat.optJSONArray(i).optInt(2);
		return runs;
	}

	private static int wickets(JSONObject inn) {
		int wickets = 0;
		JSONArray bat = inn.optJSONArray("bat");
		for (int i = 0; i < bat.length(); i++) {
			String out = bat.optJSONArray(i).optString(1);
			wickets += out.equals("not out") || out.equals("*") ? 0 : 1;
		}
		return wickets;
	}

	private String score(JSONObject m, int teamid) {
		for (JSONObject inn : innings(m)) {
			if (inn.optInt("team") == teamid) {
				return runs(inn) + "/" + wickets(inn) + " (" + inn.optString("overs") + ")";
			}
		}
		return "";
	}

	/** 0 for a match not finished, else 1 won, 2 tied, 3 no result (fewer than two innings). */
	private int result(JSONObject m) {
		List<JSONObject> inns = innings(m);
		if (status(m) != 2) return 0;
		return inns.size() < 2 ? 3 : runs(inns.get(0)) == runs(inns.get(1)) ? 2 : 1;
	}

	private int winner(JSONObject m) {
		List<JSONObject> inns = innings(m);
		return result(m) != 1 ? 0 : inns.get(runs(inns.get(0)) > runs(inns.get(1)) ? 0 : 1).optInt("team");
	}

	private String resultDescription(JSONObject m) {
		int result = result(m);
		if (result != 1) return result == 0 ? "" : result == 2 ? "Match tied" : "No result";
		List<JSONObject> inns = innings(m);
		String name = teams.get(winner(m)).optString("teamname");
		if (winner(m) == inns.get(0).optInt("team")) {
			int margin = runs(inns.get(0)) - runs(inns.get(1));
			return name + " won by " + margin + (margin == 1 ? " run" : " runs");
		}
		int margin = 10 - wickets(inns.get(1));
		return name + " won by " + margin + (margin == 1 ? " wicket" : " wickets");
	}

	private static JSONObject named(String idKey, int id, String nameKey, String name) throws Exception {
		return new JSONObject().put(idKey, id).put(nameKey, name);
	}

	private String playerName(int playerid) {
		return players.get(playerid).optString("playername");
	}

	private JSONObject match(JSONObject m, String dev) throws Exception {
		JSONObject t = tournaments.get(m.getInt("tournamentid"));
		int id = m.getInt("matchid"), team1 = m.getInt("team1"), team2 = m.getInt("team2"), winner = winner(m);
		JSONObject j = new JSONObject().put("matchid", id).put("team1", team(team1, t, dev)).put("team2", team(team2, t, dev))
				.put("matchtype", matchtypes.get(t.getInt("matchtype"))).put("venue", venues.get(m.getInt("venueid")))
				.put("startdatetime", start(m)).put("status", status(m))
				.put("winner", winner == 0 ? new JSONObject() : team(winner, t, dev))
				.put("num_times_liked", devices(likes, "match", id).size())
				.put("canlike", !devices(likes, "match", id).contains(dev))
				.put("canfollow", !devices(follows, "match", id).contains(dev))
				.put("team1score", score(m, team1)).put("team2score", score(m, team2))
				.put("resultdescription", resultDescription(m)).put("comments", m.getString("comments"))
				.put("tournament", tournament(t));
		int referee = m.getInt("referee");
		j.put("matchreferee", named("matchrefereeid", referee, "matchrefereename", officials.get(referee).getString("name")));
		JSONArray umpires = m.getJSONArray("umpires");
		for (int i = 0; i < 4; i++) {
			int umpire = umpires.getInt(i);
			j.put("umpire" + (i + 1), named("umpireid", umpire, "umpirename", officials.get(umpire).getString("name")));
		}
		if (result(m) > 0) j.put("result", named("resultid", result(m), "resultname", RESULTS[result(m)]));
		int toss = m.optInt("toss");
		List<JSONObject> inns = innings(m);
		j.put("tosswinner", named("teamid", toss, "teamname", toss == 0 ? "" : teams.get(toss).getString("teamname")));
		j.put("tossdecision", toss == 0 || inns.isEmpty() ? named("tossdecisionid", 0, "tossdecisiondescription", "")
				: inns.get(0).getInt("team") == toss ? named("tossdecisionid", 1, "tossdecisiondescription", "Bat")
				: named("tossdecisionid", 2, "tossdecisiondescription", "Field"));
		int mom = m.optInt("mom");
		j.put("manofthematch", named("playerid", mom, "playername", mom == 0 ? "" : playerName(mom)));
		return j;
	}

	/** The matches that pass, sorted by start time, in the one fixture that MatchGroupByDate groups by day. */
	private JSONObject fixtures(Predicate<JSONObject> filter, String dev) throws Exception {
		List<JSONObject> selected = new ArrayList<>();
		for (JSONObject m : matches.values()) {
			if (filter.test(m)) selected.add(m);
		}
		selected.sort(Comparator.comparingLong(this::start));
		JSONArray list = new JSONArray();
		for (JSONObject m : selected) list.put(match(m, dev));
		return new JSONObject().put("fixtures", new JSONArray().put(new JSONObject().put("matches", list)));
	}

	private JSONObject headToHead(JSONObject match, String dev) throws Exception {
		int team1 = match.getInt("team1"), team2 = match.getInt("team2");
		int[] counts = new int[4];
		List<JSONObject> selected = new ArrayList<>();
		for (JSONObject m : matches.values()) {
			if (plays(m, team1) && plays(m, team2)) {
				selected.add(m);
				int result = result(m);
				if (result == 1) {
					counts[winner(m) == team1 ? 0 : 1]++;
				} else if (result > 1) {
					counts[result]++; // 2 ties, 3 no results
				}
			}
		}
		selected.sort(Comparator.<JSONObject>comparingLong(this::start).reversed());
		JSONArray list = new JSONArray();
		for (JSONObject m : selected) list.put(match(m, dev));
		return new JSONObject().put("team1wins", counts[0]).put("team2wins", counts[1]).put("ties", counts[2])
				.put("noresults", counts[3]).put("h2hMatches", list);
	}

	private JSONObject scoreCard(JSONObject m) throws Exception {
		List<JSONObject> inns = innings(m);
		JSONArray list = new JSONArray();
		for (JSONObject inn : inns) list.put(inningsCard(inn));
		if (inns.size() == 1) {
			// The score card shows two teams: the side yet to bat gets an empty innings.
			int other = inns.get(0).getInt("team") == m.getInt("team1") ? m.getInt("team2") : m.getInt("team1");
			list.put(inningsCard(new JSONObject().put("team", other).put("overs", "0").put("bat", new JSONArray())
					.put("bowl", new JSONArray()).put("fow", new JSONArray())));
		}
		return new JSONObject().put("scorecard", new JSONObject().put("teams", list));
	}

	private JSONObject inningsCard(JSONObject inn) throws Exception {
		JSONArray batsmen = new JSONArray(), bowlers = new JSONArray(), fall = new JSONArray();
		JSONArray bat = inn.getJSONArray("bat"), bowl = inn.getJSONArray("bowl"), fow = inn.getJSONArray("fow");
		for (int i = 0; i < bat.length(); i++) {
			JSONArray r = bat.getJSONArray(i);
			batsmen.put(new JSONObject().put("name", playerName(r.getInt(0))).put("out", r.getString(1)).put("runs", r.getInt(2))
					.put("balls", r.getInt(3)).put("fours", r.getInt(4)).put("sixes", r.getInt(5))
					.put("strikeRate", dec(r.getInt(2) * 100.0 / Math.max(1, r.getInt(3)), 2)));
		}
		for (int i = 0; i < bowl.length(); i++) {
			JSONArray r = bowl.getJSONArray(i);
			bowlers.put(new JSONObject().put("name", playerName(r.getInt(0))).put("overs", r.getString(1)).put("madin", r.getInt(2))
					.put("runs", r.getInt(3)).put("wickets", r.getInt(4)).put("extras", r.getInt(5))
					.put("eco", dec(r.getInt(3) * 6.0 / Math.max(1, balls(r.getString(1))), 2)));
		}
		for (int i = 0; i < fow.length(); i++) {
			JSONArray r = fow.getJSONArray(i);
			fall.put(r.getInt(0) + "-" + (i + 1) + " (" + playerName(r.getInt(1)) + ", " + r.getString(2) + " ov)");
		}
		return new JSONObject().put("name", teams.get(inn.getInt("team")).getString("teamname"))
				.put("lbyes", inn.optInt("lbyes")).put("wides", inn.optInt("wides")).put("noballs", inn.optInt("noballs"))
				.put("wickets", wickets(inn)).put("overs", inn.getString("overs")).put("score", runs(inn))
				.put("batsman", batsmen).put("bowler", bowlers).put("fallofwks", new JSONArray().put(new JSONObject().put("tfallofwks", fall)));
	}

	/** Over in progress: "7.4" is the 8th over. */
	private static int over(String overs) {
		return (balls(overs) + 5) / 6;
	}

	/** Wickets from the falls of wicket, the end of each innings and the result; newest first. */
	private JSONObject events(JSONObject m) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		List<JSONObject> inns = innings(m);
		for (int i = 0; i < inns.size(); i++) {
			JSONObject inn = inns.get(i);
			int team = inn.getInt("team");
			JSONArray fow = inn.getJSONArray("fow"), bat = inn.getJSONArray("bat");
			for (int k = 0; k < fow.length(); k++) {
				JSONArray f = fow.getJSONArray(k);
				String out = "";
				for (int b = 0; b < bat.length(); b++) {
					out = bat.getJSONArray(b).getInt(0) == f.getInt(1) ? bat.getJSONArray(b).getString(1) : out;
				}
				list.add(event(m, list.size() + 1, team, f.getInt(1), over(f.getString(2)), 1, "Wicket: " + out + " (" + f.getInt(0) + "-" + (k + 1) + ")"));
			}
			if (i < inns.size() - 1 || status(m) == 2) {
				list.add(event(m, list.size() + 1, team, 0, over(inn.getString("overs")), 0,
						"Innings closed: " + teams.get(team).getString("teamname") + " " + score(m, team)));
			}
		}
		if (result(m) > 0) {
			int team = winner(m) == 0 ? m.getInt("team1") : winner(m);
			list.add(event(m, list.size() + 1, team, 0, inns.isEmpty() ? 0 : over(inns.get(inns.size() - 1).getString("overs")), 0, resultDescription(m)));
		}
		Collections.reverse(list);
		return new JSONObject().put("matchevents", new JSONArray(list));
	}

	private JSONObject event(JSONObject m, int id, int team, int player, int over, int type, String text) throws Exception {
		return new JSONObject().put("matcheventid", id).put("matchid", m.getInt("matchid")).put("teamid", team)
				.put("teamname", teams.get(team).getString("teamname")).put("playerid", player)
				.put("playername", player == 0 ? "" : playerName(player))
				.put("playerfilename", player == 0 ? "" : url() + "/images/player_" + player + ".png")
				.put("matchminute", over).put("matcheventdescription", text).put("matcheventtypeid", type)
				.put("matcheventtypeiconfile", type == 0 ? "" : url() + "/images/event_wicket.png");
	}

	// ---------------------------------------------------------------- tournaments, teams, players

	private List<Integer> teamsOf(JSONObject t) {
		JSONArray groups = t.optJSONArray("groups");
		if (groups == null) return ints(t.optJSONArray("teams"));
		List<Integer> list = new ArrayList<>();
		for (int i = 0; i < groups.length(); i++) list.addAll(ints(groups.optJSONObject(i).optJSONArray("teams")));
		return list;
	}

	private JSONObject groupOf(JSONObject t, int teamid) {
		JSONArray groups = t.optJSONArray("groups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			if (ints(groups.optJSONObject(i).optJSONArray("teams")).contains(teamid)) return groups.optJSONObject(i);
		}
		return null;
	}

	/** The first tournament (by id) that the team plays in. */
	private JSONObject tournamentOf(int teamid) {
		for (JSONObject t : tournaments.values()) {
			if (teamsOf(t).contains(teamid)) return t;
		}
		throw new IllegalArgumentException("team " + teamid + " plays in no tournament");
	}

	private JSONObject tournament(JSONObject t) throws Exception {
		long first = Long.MAX_VALUE, last = Long.MIN_VALUE, now = System.currentTimeMillis();
		for (JSONObject m : matches.values()) {
			if (m.getInt("tournamentid") == t.getInt("tournamentid")) {
				first = Math.min(first, start(m));
				last = Math.max(last, start(m));
			}
		}
		return new JSONObject().put("tournamentid", t.getInt("tournamentid")).put("tournamentname", t.getString("tournamentname"))
				.put("startdate", day(first, "yyyy-MM-dd")).put("enddate", day(last, "yyyy-MM-dd"))
				.put("matchtype", t.getInt("matchtype")).put("islive", now >= first && now < last + DAY ? 1 : 0)
				.put("display", t.getInt("display")).put("hasgroups", t.has("groups") ? 1 : 0)
				.put("displaygroupname", t.getInt("displaygroupname"));
	}

	/** A team's record in a tournament's finished matches: 2 points a win, 1 a tie or no result. */
	private JSONObject standing(int teamid, JSONObject t) throws Exception {
		int played = 0, wins = 0, losses = 0, ties = 0, noresult = 0, runsFor = 0, ballsFor = 0, runsAgainst = 0, ballsAgainst = 0;
		for (JSONObject m : matches.values()) {
			if (m.getInt("tournamentid") != t.getInt("tournamentid") || !plays(m, teamid) || status(m) != 2) continue;
			int result = result(m), winner = winner(m);
			played++;
			wins += result == 1 && winner == teamid ? 1 : 0;
			losses += result == 1 && winner != teamid ? 1 : 0;
			ties += result == 2 ? 1 : 0;
			noresult += result == 3 ? 1 : 0;
			for (JSONObject inn : innings(m)) {
				if (inn.getInt("team") == teamid) {
					runsFor += runs(inn);
					ballsFor += balls(inn.getString("overs"));
				} else {
					runsAgainst += runs(inn);
					ballsAgainst += balls(inn.getString("overs"));
				}
			}
		}
		double nrr = ballsFor == 0 || ballsAgainst == 0 ? 0 : runsFor * 6.0 / ballsFor - runsAgainst * 6.0 / ballsAgainst;
		return new JSONObject().put("played", played).put("wins", wins).put("losses", losses).put("ties", ties)
				.put("noresult", noresult).put("points", 2 * wins + ties + noresult).put("nrr", Math.round(nrr * 1000) / 1000.0)
				.put("scorefor", runsFor + "/" + overs(ballsFor)).put("scoreagainst", runsAgainst + "/" + overs(ballsAgainst));
	}

	/** Team ids sorted by points, then net run rate (then id). */
	private List<Integer> ranked(List<Integer> ids, JSONObject t) throws Exception {
		Map<Integer, JSONObject> table = new HashMap<>();
		for (int id : ids) table.put(id, standing(id, t));
		List<Integer> list = new ArrayList<>(ids);
		list.sort(Comparator.comparingInt((Integer id) -> -table.get(id).optInt("points"))
				.thenComparingDouble(id -> -table.get(id).optDouble("nrr")).thenComparingInt(id -> id));
		return list;
	}

	/** The team as it stands in tournament t, with the asking device's canlike / canfollow. */
	private JSONObject team(int teamid, JSONObject t, String dev) throws Exception {
		JSONObject s = teams.get(teamid), j = standing(teamid, t);
		for (String key : new String[] {"teamid", "teamname", "shortform", "teamtype", "iccrank", "iccodirank", "icct20rank", "icctestrank"}) {
			j.put(key, s.get(key));
		}
		JSONObject group = groupOf(t, teamid);
		List<Integer> peers = group == null ? teamsOf(t) : ints(group.getJSONArray("teams"));
		j.put("grouprank", ranked(peers, t).indexOf(teamid) + 1).put("logourl", url() + "/images/team_" + teamid + ".png")
				.put("publish", true).put("canlike", !devices(likes, "team", teamid).contains(dev))
				.put("canfollow", !devices(follows, "team", teamid).contains(dev)).put("tournament", tournament(t));
		if (group != null) {
			j.put("group", named("groupid", group.getInt("groupid"), "groupname", group.getString("groupname")).put("tournamentid", t.getInt("tournamentid")));
		}
		return j;
	}

	private JSONArray tables(JSONObject t, String dev) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray groups = t.optJSONArray("groups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			JSONArray rows = new JSONArray();
			for (int teamid : ranked(ints(g.getJSONArray("teams")), t)) rows.put(team(teamid, t, dev));
			list.put(new JSONObject().put("group", named("groupid", g.getInt("groupid"), "groupname", g.getString("groupname")))
					.put("teams", rows));
		}
		return list;
	}

	private JSONObject player(JSONObject p) throws Exception {
		int id = p.getInt("playerid");
		return new JSONObject().put("playerid", id).put("teamid", p.getInt("teamid")).put("playername", p.getString("playername"))
				.put("filename", url() + "/images/player_" + id + ".png");
	}

	private JSONObject squad(int teamid) throws Exception {
		JSONArray groups = new JSONArray();
		for (JSONObject type : playertypes.values()) {
			JSONArray list = new JSONArray();
			for (JSONObject p : players.values()) {
				if (p.getInt("teamid") == teamid && p.getInt("playertypeid") == type.getInt("playertypeid")) {
					list.put(player(p));
				}
			}
			if (list.length() > 0) groups.put(new JSONObject(type.toString()).put("players", list));
		}
		return new JSONObject().put("squad", groups);
	}

	/** Runs, wickets, highest score and sixes of each player, from the tournament's score cards. */
	private JSONObject topScorers(JSONObject t, String criteria) throws Exception {
		int c = CRITERIA.indexOf(criteria);
		if (c < 0) throw new IllegalArgumentException("criteria " + criteria);
		Map<Integer, int[]> stats = new HashMap<>();
		for (JSONObject m : matches.values()) {
			if (m.getInt("tournamentid") != t.getInt("tournamentid")) continue;
			for (JSONObject inn : innings(m)) {
				JSONArray bat = inn.getJSONArray("bat"), bowl = inn.getJSONArray("bowl");
				for (int i = 0; i < bat.length(); i++) {
					int[] s = stats.computeIfAbsent(bat.getJSONArray(i).getInt(0), k -> new int[4]);
					s[0] += bat.getJSONArray(i).getInt(2);
					s[2] = Math.max(s[2], bat.getJSONArray(i).getInt(2));
					s[3] += bat.getJSONArray(i).getInt(5);
				}
				for (int i = 0; i < bowl.length(); i++) {
					stats.computeIfAbsent(bowl.getJSONArray(i).getInt(0), k -> new int[4])[1] += bowl.getJSONArray(i).getInt(4);
				}
			}
		}
		List<Integer> ids = new ArrayList<>();
		for (Map.Entry<Integer, int[]> e : stats.entrySet()) {
			if (e.getValue()[c] > 0) ids.add(e.getKey());
		}
		ids.sort(Comparator.comparingInt((Integer id) -> -stats.get(id)[c]).thenComparing(this::playerName));
		JSONArray list = new JSONArray();
		for (int id : ids) {
			JSONObject p = players.get(id), type = playertypes.get(p.getInt("playertypeid"));
			list.put(new JSONObject().put("playerid", id).put("teamid", p.getInt("teamid"))
					.put("teamname", teams.get(p.getInt("teamid")).getString("teamname")).put("playername", p.getString("playername"))
					.put("playertypeid", type.getInt("playertypeid")).put("playertypename", type.getString("playertypename"))
					.put("criteriavalue", stats.get(id)[c]).put("filename", url() + "/images/player_" + id + ".png"));
		}
		return new JSONObject().put("topscorers", list);
	}

	/** The player's info, the team in that tournament (0: the team's first) and career stats by format. */
	private JSONObject playerProfile(Map<String, String> f, String dev) throws Exception {
		JSONObject p = find(players, f, "playerid");
		int id = p.getInt("playerid"), teamid = p.getInt("teamid");
		if (num(f, "teamid") != 0 && num(f, "teamid") != teamid) {
			throw new IllegalArgumentException("player " + id + " is not in team " + f.get("teamid"));
		}
		JSONObject t = num(f, "tournamentid") == 0 ? tournamentOf(teamid) : find(tournaments, f, "tournamentid");
		JSONObject info = player(p);
		for (String key : new String[] {"fullname", "dob", "nickname", "profile", "twitter", "majorteams", "city", "battinghand",
				"bowlinghand", "fieldingposition"}) {
			info.put(key, p.get(key));
		}
		info.put("state", states.get(p.getInt("stateid"))).put("bowlingstyle", styles.get(p.getInt("bowlingstyleid")))
				.put("country", named("countryid", teamid, "countryname", teams.get(teamid).getString("teamname")));
		JSONObject entry = new JSONObject().put("tournamentplayerid", t.getInt("tournamentid") * 1000 + id)
				.put("type", p.getInt("playertypeid")).put("player", info).put("tournament", tournament(t))
				.put("team", team(teamid, t, dev)).put("playertype", playertypes.get(p.getInt("playertypeid")));
		JSONArray stats = new JSONArray();
		JSONObject career = p.getJSONObject("career");
		for (String format : new String[] {"Tests", "ODIs", "Twenty20"}) {
			JSONArray a = career.optJSONArray(format);
			if (a == null) continue;
			JSONObject s = new JSONObject().put("stattype", format);
			for (int i = 0; i < CAREER.length; i++) s.put(CAREER[i], a.get(i));
			int outs = s.getInt("batinnings") - s.getInt("notouts"), runs = s.getInt("runs"), faced = s.getInt("ballsfaced");
			int bowled = s.getInt("ballsbowled"), conceded = s.getInt("runsconceded"), wickets = s.getInt("wickets");
			s.put("battingaverage", outs > 0 ? dec(runs / (double) outs, 2) : "-")
					.put("strikerate", faced > 0 ? dec(runs * 100.0 / faced, 2) : "-")
					.put("bowlingavg", wickets > 0 ? dec(conceded / (double) wickets, 2) : "-")
					.put("economy", bowled > 0 ? dec(conceded * 6.0 / bowled, 2) : "-")
					.put("bowlingstrikerate", wickets > 0 ? dec(bowled / (double) wickets, 1) : "-");
			stats.put(s);
		}
		return new JSONObject().put("player", entry).put("stats", stats);
	}

	// ---------------------------------------------------------------- placeholder images

	/** Team logos in the team's colour, player pictures in a lighter shade of it, others grey. */
	private int colour(String name) {
		String[] parts = name.split("_");
		int id = parts.length > 1 && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : 0;
		if (parts[0].equals("team") && teams.containsKey(id)) {
			return Integer.parseInt(teams.get(id).optString("color").substring(1), 16);
		}
		if (parts[0].equals("player") && players.containsKey(id)) {
			int rgb = colour("team_" + players.get(id).optInt("teamid"));
			return ((rgb >> 1) & 0x7f7f7f) + 0x808080;
		}
		return parts[0].equals("event") ? 0xd32f2f : 0x90a4ae;
	}

	/** A 48 x 48 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		int size = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
			raw.writeTo(out);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(name);
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
