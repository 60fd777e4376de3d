/*
 * Turns one JSON object of per-team match figures into a fixed list of labelled rows, each holding
 * a statistic's name and the two teams' integer values.
 */
package com.pi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MatchStat implements Serializable{
	
	public String state_name;
	public int team1_val;
	public int team2_val;
	
	
	public MatchStat(String state_name, int team1_val, int team2_val) {
		super();
		this.state_name = state_name;
		this.team1_val = team1_val;
		this.team2_val = team2_val;
	}


	/**
	 * Returns eight rows in a fixed order, from Goals to Corners, when data is non-null, and an
	 * empty list when data is null. optInt reads a missing key as 0, so a sparse object still
	 * yields all eight rows, with zeros for the figures it lacks.
	 */
	public static ArrayList<MatchStat> getStats(JSONObject data) {
		ArrayList<MatchStat> matchStats=new ArrayList<MatchStat>();
		if(data!=null)
		{
			matchStats.add(new MatchStat("Goals",data.optInt("team1goals"), data.optInt("team2goals")));
			matchStats.add(new MatchStat("Shots On Target",data.optInt("team1shotsontarget"), data.optInt("team2shotsontarget")));
			matchStats.add(new MatchStat("Off Sides",data.optInt("team1offsides"), data.optInt("team2offsides")));
			matchStats.add(new MatchStat("Ball Possession",data.optInt("team1ballpossession"), data.optInt("team2ballpossession")));
			matchStats.add(new MatchStat("Red Cards",data.optInt("team1redcards"), data.optInt("team2redcards")));
			matchStats.add(new MatchStat("Yellow Cards",data.optInt("team1yellowcards"), data.optInt("team2yellowcards")));
			matchStats.add(new MatchStat("Fouls",data.optInt("team1fouls"), data.optInt("team2fouls")));
			matchStats.add(new MatchStat("Corners",data.optInt("team1corners"), data.optInt("team2corners")));
		}
		
		return matchStats;
		 
	}
	
	
	
}
