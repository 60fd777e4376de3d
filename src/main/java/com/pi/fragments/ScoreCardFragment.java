/*
 * Loads the scorecard of one match and renders it as a vertical stack of rows inside ll_list1.
 * newInstance stores the match id in the arguments and onCreate reads it back. onActivityCreated
 * then starts a Loader for Task.score_card, after onCreateView has bound the progress bar and the
 * containers. doInBackground fetches into dataResult, and onPostExecute takes the ScoreCard out of
 * it and calls setScoreCardData. That method walks the JSON team by team and hands each section to
 * a setScoreCardListN method, which builds its rows through the matching getScoreCardListRowN.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.entity.ScoreCard;
import com.pi.entity.Team;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreCardFragment extends Fragment implements ILoader {

	private static final String ARG_MATCH_ID = "match_id";

	/**
	 * Match to fetch; it stays 0 when the fragment has no arguments.
	 */
	int match_id;
	ProgressBar pb_common;
	LinearLayout ll_selector, ll_list1;
	/**
	 * Written by doInBackground and read by onPostExecute, so the two calls must run in that
	 * order; it stays as it was if doInBackground returns early.
	 */
	DataResult dataResult = null;

	Team team;
	ScoreCard scoreCard;
	/**
	 * Taken from the activity in onCreateView and used by every getScoreCardListRowN; rows are
	 * inflated without a parent and only then added to ll_list1.
	 */
	LayoutInflater infalInflater;

	public ScoreCardFragment() {
	}

	public static ScoreCardFragment newInstance(int match_id) {
		ScoreCardFragment fragment = new ScoreCardFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_MATCH_ID, match_id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			match_id = getArguments().getInt(ARG_MATCH_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");

		infalInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_score_card, null);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		ll_selector = (LinearLayout) view.findViewById(R.id.ll_selector);
		ll_list1 = (LinearLayout) view.findViewById(R.id.ll_list1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");

		// The views already exist here because onCreateView runs earlier in the lifecycle, so
		// onPreExecute can show pb_common and onPostExecute can fill ll_list1.
		new Loader(this, Task.score_card, false).execute();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach ");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Expects scorecard.teams to hold two team objects. For each team it emits batting rows,
	 * extras, total, fall of wickets and then bowling. An empty teams array adds nothing, and
	 * because rows are only appended, a second call duplicates the card.
	 */
	private void setScoreCardData() {
		System.out.println("scoreCard : " + scoreCard.jsonObject.toString());

		JSONObject json_scorecard = scoreCard.jsonObject
				.optJSONObject("scorecard");
		System.out.println("json_scorecard : " + json_scorecard.toString());
		JSONArray json_teams = json_scorecard.optJSONArray("teams");
		if (json_teams.length() == 0)
			return;
		JSONObject json_team1 = json_teams.optJSONObject(0);
		JSONObject json_team2 = json_teams.optJSONObject(1);
		// team1
		JSONArray json_batsman = json_team1.optJSONArray("batsman");
		setScoreCardList1(json_batsman, json_team1.optString("name"));
		setScoreCardList4(json_team1, 0);// datatype 0 for extra
		setScoreCardList4(json_team1, 1);// datatype 1 for total
		JSONArray json_fallofwks = json_team1.optJSONArray("fallofwks");
		setScoreCardList3(json_fallofwks, json_team1.optString("name"));
		JSONArray json_bowler = json_team1.optJSONArray("bowler");
		// The bowler array read from team1 is labelled with team2's name, and the one from team2
		// with team1's name.
		setScoreCardList2(json_bowler, json_team2.optString("name"));
		// team2
		json_batsman = json_team2.optJSONArray("batsman");
		setScoreCardList1(json_batsman, json_team2.optString("name"));
		setScoreCardList4(json_team2, 0);// datatype 0 for extra
		setScoreCardList4(json_team2, 1);// datatype 1 for total
		json_fallofwks = json_team2.optJSONArray("fallofwks");
		setScoreCardList3(json_fallofwks, json_team2.optString("name"));
		json_bowler = json_team2.optJSONArray("bowler");
		setScoreCardList2(json_bowler, json_team1.optString("name"));

	}

	/**
	 * Adds a bold header row titled "<team> Batting" with the column labels, then one row per
	 * batsman; an empty array adds no header either.
	 */
	private void setScoreCardList1(JSONArray json_batsman, String team_title) {
		if (json_batsman.length() == 0)
			return;
		ll_list1.addView(getScoreCardListRow1(team_title + " Batting", "", "R", "B", "4S", "6S", "SR", true));
		for (int i = 0; i < json_batsman.length(); i++) {
			JSONObject json_record = json_batsman.optJSONObject(i);
			// Entries whose out field is exactly "*" (case ignored) get no row at all.
			if(json_record.optString("out").equalsIgnoreCase("*"))
				continue;
			ll_list1.addView(getScoreCardListRow1(
					json_record.optString("name"),
					json_record.optString("out"), 
					json_record.optString("runs"),
					json_record.optString("balls"), 
					json_record.optString("fours"), 
					json_record.optString("sixes"), 
					json_record.optString("strikeRate"), 
					false));
		}
	}
	
	/**
	 * In the header row the dismissal view is hidden, the other columns are bolded and the
	 * background takes the header colour, while data rows keep the layout defaults. Texts are set
	 * in both cases, so the header shows the labels passed in.
	 */
	private View getScoreCardListRow1(String player, String out, String runs, String bowls, String run_4s, String run_6s, String sr, boolean is_header){
		View view =  infalInflater.inflate(R.layout.list_item_score_card1, null);
		if(is_header){
			((TextView) view.findViewById(R.id.tv_player_name_r1)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_player_out_r1)).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tv_runs_r1)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_bowls_r1)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_run_4s_r1)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_run_6s_r1)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_run_sr_r1)).setTypeface(null, Typeface.BOLD);
			view.setBackgroundColor(getResources().getColor(R.color.list_item_header));
		}
		((TextView) view.findViewById(R.id.tv_player_name_r1)).setText(player);
		((TextView) view.findViewById(R.id.tv_player_out_r1)).setText(out);
		((TextView) view.findViewById(R.id.tv_runs_r1)).setText(runs);
		((TextView) view.findViewById(R.id.tv_bowls_r1)).setText(bowls);
		((TextView) view.findViewById(R.id.tv_run_4s_r1)).setText(run_4s);
		((TextView) view.findViewById(R.id.tv_run_6s_r1)).setText(run_6s);
		((TextView) view.findViewById(R.id.tv_run_sr_r1)).setText(sr);
		return view;
	}
		
	private void setScoreCardList2(JSONArray json_bowler, String team_name) {
		if (json_bowler.length() == 0)
			return;
		// The seventh header column is left blank, while the other header columns read O, M, R, W
		// and Eco.
		ll_list1.addView(getScoreCardListRow2(team_name + " Bowling", "O", "M", "R", "W", "Eco", "", true));
		for(int i = 0; i < json_bowler.length(); i++){
			JSONObject json_record = json_bowler.optJSONObject(i);
			// The seventh column, under the blank header, shows each bowler's "extras" value.
			ll_list1.addView(getScoreCardListRow2(
					json_record.optString("name"), 
					json_record.optString("overs"), 
					json_record.optString("madin"), 
					json_record.optString("runs"), 
					json_record.optString("wickets"), 
					json_record.optString("eco"), 
					json_record.optString("extras"), 
					false));
		}
	}

	/**
	 * Same header styling as getScoreCardListRow1 except that no column is hidden; every value
	 * goes into its own column in order.
	 */
	private View getScoreCardListRow2(String player, String o, String m, String r, String w, String wd, String nb, boolean is_header) {
		View view =  infalInflater.inflate(R.layout.list_item_score_card2, null);
		if(is_header){
			((TextView) view.findViewById(R.id.tv_player_name_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_o_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_m_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_r_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_w_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_wd_r2)).setTypeface(null, Typeface.BOLD);
			((TextView) view.findViewById(R.id.tv_nb_r2)).setTypeface(null, Typeface.BOLD);
			view.setBackgroundColor(getResources().getColor(R.color.list_item_header));
		}
		((TextView) view.findViewById(R.id.tv_player_name_r2)).setText(player);
		((TextView) view.findViewById(R.id.tv_o_r2)).setText(""+o);
		((TextView) view.findViewById(R.id.tv_m_r2)).setText(""+m);
		((TextView) view.findViewById(R.id.tv_r_r2)).setText(""+r);
		((TextView) view.findViewById(R.id.tv_w_r2)).setText(""+w);
		((TextView) view.findViewById(R.id.tv_wd_r2)).setText(""+wd);
		((TextView) view.findViewById(R.id.tv_nb_r2)).setText(""+nb);
		return view;
	}
	
	/**
	 * One row per entry, each with that entry's wickets only. The loop stops at the first entry
	 * without "tfallofwks".
	 */
	private void setScoreCardList3(JSONArray json_fallofwks, String team_title) {
		String temp = "";
		for(int i = 0; i < json_fallofwks.length(); i++){
			temp = "";
			JSONArray records = json_fallofwks.optJSONObject(i).optJSONArray("tfallofwks");
			if(records==null)
				break;
			System.out.println("records : "+records);
			for(int j = 0; j < records.length(); j++){
				// Empty strings are skipped, so no empty items appear between commas.
				if(!records.optString(j).isEmpty())
					temp +=", "+records.optString(j);
			}
			// substring(1) drops only the leading comma, so a leading space remains. For example,
			// records ["45-1", "", "80-2"] give temp ", 45-1, 80-2" and the text "Fall of Wickets:
			// 45-1, 80-2". An entry with no non-empty records still gets a row.
			ll_list1.addView(getScoreCardListRow3("Fall of Wickets: "+(temp.isEmpty() ? temp : temp.substring(1)), "", "", false));
			
		}
		
	}
	
	/**
	 * Only the wickets text is written to the row, and no header styling is applied.
	 */
	private View getScoreCardListRow3(String wickets, String player, String overs, boolean is_header){	
		View view =  infalInflater.inflate(R.layout.list_item_score_card3, null);
		((TextView) view.findViewById(R.id.tv_wickets)).setText(wickets);
		return view;
	}
	
	/**
	 * datatype 0 builds the plain Extras row; any other value builds the bold Total row.
	 */
	private void setScoreCardList4(JSONObject json_team, int datatype) {
		String title;
		if(datatype==0){
			title = "( lbs " + json_team.optString("lbyes") + ", w " + json_team.optString("wides") + ", nb " + json_team.optString("noballs") + " )";
			// All three counts must parse as integers, because optString returns "" for a missing
			// key and Integer.parseInt then throws NumberFormatException. Example: lbyes 2, wides
			// 5 and noballs 1 give "( lbs 2, w 5, nb 1 )" and a total of 8.
			int total= Integer.parseInt(json_team.optString("lbyes"))+Integer.parseInt(json_team.optString("wides"))+Integer.parseInt(json_team.optString("noballs"));
			ll_list1.addView(getScoreCardListRow4("Extras", title, ""+total, false));
		}else{
			title = "( " + json_team.optString("wickets") + " Wkts, " + json_team.optString("overs") + " Overs )";
			// Example: wickets 6 and overs 20 give "( 6 Wkts, 20 Overs )"; the score is shown
			// exactly as received.
			ll_list1.addView(getScoreCardListRow4("Total", title, json_team.optString("score"), true));
		}	
	}
	
	private View getScoreCardListRow4(String title1, String title2, String total, boolean is_header){
		View view =  infalInflater.inflate(R.layout.list_item_score_card4, null);
		if(is_header){
			((TextView) view.findViewById(R.id.tv_title1_r4)).setTypeface(null, Typeface.BOLD);
			view.setBackgroundColor(getResources().getColor(R.color.list_item_header));
		}
		((TextView) view.findViewById(R.id.tv_title1_r4)).setText(title1);
		((TextView) view.findViewById(R.id.tv_title2_r4)).setText(title2);
		((TextView) view.findViewById(R.id.tv_total_r4)).setText(total);
		return view;
	}
	
	@Override
	public void doInBackground(Task task) throws Exception {
		// When the fragment is detached, no request is made and dataResult keeps its previous
		// value.
		if (getActivity() == null)
			return;
		switch (task) {
		case score_card:
			System.out.println("matches list of tournament...");
			// Fetches through the shared App.dataServiceGame by match id; the DataResult carries a
			// Status flag and a Data payload.
			dataResult = App.dataServiceGame.fixtures(task, match_id);
			break;
		default:break;
		}
	}

	@Override
	public void onPostExecute(Task task) {
		// scoreCard is replaced only on a successful result while attached; otherwise any earlier
		// scoreCard is rendered again.
		if (getActivity() != null && dataResult.Status) {
			scoreCard = (ScoreCard)dataResult.Data;
			
		}
		if(scoreCard!=null){
			setScoreCardData();
		}
		// The progress bar is hidden whether or not data arrived.
		pb_common.setVisibility(View.GONE);
	}

	@Override
	public void onPreExecute(Task task) {
		pb_common.setVisibility(View.VISIBLE);
	}
}
