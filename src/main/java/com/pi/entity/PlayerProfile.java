/*
 * Builds a player's tournament profile from JSON. The nested "player" object supplies the ids plus
 * PlayerInfo, Tournament, Team and PlayerType, and the "stats" array is matched by its stattype to
 * five formats. getPlayerByJsonObject constructs the profile, then getStats fills batting_records
 * and bowling_records with one PlayerStateRecord per statistic, each carrying the value in every
 * format. getstat does the per-statistic lookup and puts "-" where a format is absent. The two
 * record lists stay null until getStats runs.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfile implements Serializable{

	public int tournamentplayerid = 0;
	public int type = 0;
	public PlayerInfo playerInfo;
	public Tournament tournament;
	public Team team;
	public PlayerType playerType;
	/**
	 * Neither constructor sets these lists; getStats does. After it runs, batting holds 14 rows
	 * and bowling 13.
	 */
	public ArrayList<PlayerStateRecord> batting_records;
	public ArrayList<PlayerStateRecord> bowling_records;
	public PlayerProfile() {
	}

	public PlayerProfile(int tournamentplayerid, int type,
			PlayerInfo playerInfo, Tournament tournament, Team team,
			PlayerType playerType) {
		super();
		this.tournamentplayerid = tournamentplayerid;
		this.type = type;
		this.playerInfo = playerInfo;
		this.tournament = tournament;
		this.team = team;
		this.playerType = playerType;
	}

	/**
	 * data must not be null, and non-object elements are printed and skipped. Each element needs a
	 * "player" object and a "stats" array, because getPlayerByJsonObject uses both without null
	 * checks.
	 */
	public static ArrayList<PlayerProfile> getPlayersByJsonArray(JSONArray data) {

		ArrayList<PlayerProfile> playerProfiles = new ArrayList<PlayerProfile>();

		for (int i = 0; i < data.length(); i++) {
			JSONObject json_profile;
			try {
				json_profile = data.getJSONObject(i);

				playerProfiles.add(getPlayerByJsonObject(json_profile));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return playerProfiles;
	}

	public static PlayerProfile getPlayerByJsonObject(JSONObject json_profile) {
		PlayerProfile playerProfile;
		// The JSON nests twice: the outer "player" object holds tournamentplayerid, type,
		// tournament, team and playertype, and its own "player" key holds the PlayerInfo fields.
		// optJSONObject returns null for a missing key, so this object and its "playertype" must
		// exist, or the calls below throw NullPointerException.
		JSONObject json_player=json_profile.optJSONObject("player");
		System.out.println("json_player1 : "+json_player);
		playerProfile=new PlayerProfile(json_player.optInt("tournamentplayerid"),json_player.optInt("type"),
				PlayerInfo.getPlayerInfoByJsonObject(json_player.optJSONObject("player")),Tournament.getTournamentByJsonObject(json_player.optJSONObject("tournament")),Team.getTeamByJsonObject(json_player.optJSONObject("team")),
				PlayerType.getPlayerTypeByJsonObject(json_player.optJSONObject("playertype")));
		
		// Stats are read from the outer json_profile, not from the nested json_player.
		getStats(playerProfile,json_profile);
		return playerProfile;
	}

	/**
	 * Each element's stattype is compared case-insensitively with five format names. An element
	 * with any other stattype is ignored, and if two elements match the same format the later one
	 * wins. For example, in [{stattype:"tests"}, {stattype:"Tests"}] the second is kept. "stats"
	 * must be present and every element an object, since length() and optString are called without
	 * null checks.
	 */
	public static void getStats(PlayerProfile playerProfile,
			JSONObject json_profile) {
		JSONArray stats=json_profile.optJSONArray("stats");
		System.out.println("stats : "+stats);
		JSONObject json_odis_stat=null;
		JSONObject json_tests_stat=null;
		JSONObject json_list_a_stat=null;
		JSONObject json_t20_stat=null;
		JSONObject json_first_class_stat=null;
		for(int i=0;i<stats.length();i++)
		{
			JSONObject temp=stats.optJSONObject(i);
			if(temp.optString("stattype").equalsIgnoreCase("ODIs"))
			{
				json_odis_stat=temp;
			}else if(temp.optString("stattype").equalsIgnoreCase("Tests"))
			{
				json_tests_stat=temp;
			}else if(temp.optString("stattype").equalsIgnoreCase("List A"))
			{
				json_list_a_stat=temp;
			}else if(temp.optString("stattype").equalsIgnoreCase("Twenty20"))
			{
				json_t20_stat=temp;
			}else if(temp.optString("stattype").equalsIgnoreCase("First-class"))
			{
				json_first_class_stat=temp;
			}
		}
		
		// The lists are replaced, not appended to, so calling getStats again discards earlier
		// rows.
		playerProfile.batting_records=new ArrayList<PlayerStateRecord>();
		playerProfile.bowling_records=new ArrayList<PlayerStateRecord>();
		
		// Row order here is the display order. The title is the row label and the second argument
		// is the JSON key looked up in each format's object.
		playerProfile.batting_records.add(getstat("Matches","matches",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("Innings","batinnings",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("NO","notouts",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("Runs","runs",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("HS","highestscore",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("Avg","battingaverage",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("BF","ballsfaced",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("SR","strikerate",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("100","hundreds",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("50s","fiftys",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("4s","fours",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("6s","sixes",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("Ct","catches",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.batting_records.add(getstat("St","stumpings",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		
		// Bowling reuses the "matches" key, so Matches shows the same values in both tables. The
		// titles Runs, Avg and SR repeat but read different keys here: runsconceded, bowlingavg
		// and bowlingstrikerate.
		playerProfile.bowling_records.add(getstat("Matches","matches",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Innings","bowlinnings",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Balls","ballsbowled",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Runs","runsconceded",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Wkts","wickets",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("BBI","bestininnings",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("BBM","bestinmatch",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Avg","bowlingavg",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("Econ","economy",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("SR","bowlingstrikerate",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("4W","wickets4",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("5W","wickets5",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		playerProfile.bowling_records.add(getstat("10W","wickets10",json_tests_stat,json_odis_stat,json_t20_stat,json_first_class_stat,json_list_a_stat));
		
	
	}
	
	/**
	 * Parameters run tests, ODIs, T20, first-class, List A, and pass to PlayerStateRecord in that
	 * same order. A format with no object gives "-", while an object lacking the key gives "" from
	 * optString, so a dash and a blank mean different things. For example, key "runs" with only a
	 * Tests object holding runs 1200 gives ("Runs","1200","-","-","-","-").
	 */
	public static PlayerStateRecord getstat(String title,String key,JSONObject json_tests_stat,JSONObject json_odis_stat,JSONObject json_t20_stat,JSONObject json_first_class_stat ,JSONObject json_list_a_stat)
	{
		return new PlayerStateRecord(title,json_tests_stat!=null?json_tests_stat.optString(key):"-", json_odis_stat!=null?json_odis_stat.optString(key):"-",json_t20_stat!=null?json_t20_stat.optString(key):"-", json_first_class_stat!=null?json_first_class_stat.optString(key):"-", json_list_a_stat!=null?json_list_a_stat.optString(key):"-");
		
	}

}
