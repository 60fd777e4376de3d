/*
 * Shows head-to-head figures for a team: four totals in a header and the list of past meetings
 * under it. newInstance stores the team id in arguments, and onActivityCreated starts a Loader
 * with Task.h2h. doInBackground fetches a HeadToHead for teamid into dataResult, onPostExecute
 * builds the adapter from its match list, and setViewData fills the header and attaches header and
 * adapter. Tapping a match opens MatchDetaisActivity with that match.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pi.Activity.MatchDetaisActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.adapter.HToHMatchesListAdapter;
import com.pi.entity.HeadToHead;
import com.pi.entity.Match;

import java.util.ArrayList;

public class HeadToHeadFragment extends Fragment implements ILoader {

	ProgressBar pb_common;
	DataResult dataResult = null;
	ListView lv_htoh_matches;
	ArrayList<Match> matchs;
	TextView tv_group_title, tv_match_draw, tv_match_ga, tv_match_gd, tv_match_gf, tv_match_loss, tv_match_play, tv_match_pnt, tv_match_win;
	View header_view;
	HeadToHead h2h;

	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	int teamid = 0;

	HToHMatchesListAdapter adapter;

	public static HeadToHeadFragment newInstance(int teamid) {
		HeadToHeadFragment fragment = new HeadToHeadFragment();
		Bundle args = new Bundle();
		args.putInt("teamid", teamid);
		fragment.setArguments(args);
		return fragment;
	}

	public HeadToHeadFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			teamid=getArguments().getInt("teamid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		System.out.println("onCreateView");	
		View view = inflater.inflate(R.layout.fragment_common_list, null);
		pb_common = (ProgressBar)view.findViewById(R.id.pb_common);
		lv_htoh_matches = (ListView)view.findViewById(R.id.lv_common_list);
		// Once the header is added, getAdapter() returns ListView's header-wrapping adapter, so
		// pos counts the header and getItem maps it back to the right match.
		lv_htoh_matches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long id) {				
				Match match = (Match) parent.getAdapter().getItem(pos);
				Intent intent = new Intent(getActivity(), MatchDetaisActivity.class);
				intent.putExtra("match", match);
				getActivity().startActivity(intent);
			}
		});
		// Inflated with the list but attached only in setViewData, once matches exist.
		header_view = inflater.inflate(R.layout.layout_h_to_h_header, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// A new load starts each time onActivityCreated runs.
		new Loader(this, Task.h2h, false).execute();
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

	public void setViewData() {

		((TextView)header_view.findViewById(R.id.tv_team1_wins)).setText(""+h2h.getTeam1wins());
		((TextView)header_view.findViewById(R.id.tv_match_draw)).setText(""+h2h.getTies());
		((TextView)header_view.findViewById(R.id.tv_match_nr)).setText(""+h2h.getNoresults());
		((TextView)header_view.findViewById(R.id.tv_team2_wins)).setText(""+h2h.getTeam2wins());

		// With no matches neither header nor adapter is attached, so the filled-in totals stay
		// hidden.
		if(matchs==null || matchs.isEmpty()==true) {
			System.out.println("match stat is empty or null");
		}else {
			System.out.println("matchs.size() : "+matchs.size());
			// The header is added before setAdapter, as older ListView versions require; passing
			// false makes it not selectable, so taps on it never reach onItemClick.
			lv_htoh_matches.addHeaderView(header_view, null, false);
			lv_htoh_matches.setAdapter(adapter);
		}
	}

	@Override
	public void doInBackground(Task task) throws Exception
	{  
		if(getActivity()==null) { return; }
		dataResult = App.dataServiceGame.HeadToHead(task, teamid);
	}

	@Override
	public void onPostExecute(Task task) {
		// On failure nothing is filled in, but the progress bar is still hidden below.
		if(getActivity()!=null && dataResult.Status==true) {  
			h2h = (HeadToHead)dataResult.Data;
			matchs = h2h.getH2hMatches(); 
			adapter = new HToHMatchesListAdapter(getActivity(), matchs, true);
			setViewData();
		}
		pb_common.setVisibility(View.GONE);	
	}

	@Override
	public void onPreExecute(Task task) {
		pb_common.setVisibility(View.VISIBLE);		
	}
}
