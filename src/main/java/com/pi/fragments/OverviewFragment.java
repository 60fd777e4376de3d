/*
 * Shows one team's standings figures. The Team travels in the argument Bundle and is read in
 * onCreate. onCreateView binds the TextViews, and onActivityCreated, which follows onCreateView,
 * fills them through setViewData.
 */
package com.pi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.entity.Team;

public class OverviewFragment extends Fragment{
	
	TextView tv_match_mat,tv_match_win,tv_match_loss,
			tv_match_tied,tv_match_nt,tv_match_ptn,
			tv_match_nrr,tv_match_for,tv_match_against,
			tv_group_title;
	Team team;
	
	/**
	 * The Team goes into the arguments under "team", so a recreated fragment has it too.
	 */
	public static OverviewFragment newInstance(Team team) {
		OverviewFragment fragment = new OverviewFragment();
		Bundle args = new Bundle();
		args.putSerializable("team", team);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments team stays null and setViewData would dereference it, so the fragment
		// must come from newInstance.
		if (getArguments() != null) {
			team = (Team) getArguments().getSerializable("team");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_overview, null);

		tv_match_mat = (TextView) view.findViewById(R.id.tv_match_mat);
		tv_match_win = (TextView) view.findViewById(R.id.tv_match_win);
		tv_match_loss = (TextView) view.findViewById(R.id.tv_match_loss);
		tv_match_tied = (TextView) view.findViewById(R.id.tv_match_tied);
		tv_match_nt = (TextView) view.findViewById(R.id.tv_match_nt);
		tv_match_ptn = (TextView) view.findViewById(R.id.tv_match_ptn);
		tv_match_nrr = (TextView) view.findViewById(R.id.tv_match_nrr);
		tv_match_for = (TextView) view.findViewById(R.id.tv_match_for);
		tv_match_against = (TextView) view.findViewById(R.id.tv_match_against);
		
		return view;
	}

	/**
	 * Public, so a caller can push a newer Team once the view exists; it must not run before
	 * onCreateView binds the TextViews. Each value becomes text by being appended to "", so played
	 * 12 shows as "12".
	 */
	public void setViewData(Team team) {
		tv_match_mat.setText(team.played+"");
		tv_match_win.setText(team.wins+"");
		tv_match_loss.setText(team.losses+"");
		tv_match_tied.setText(team.ties+"");
		tv_match_nt.setText(team.noresults+"");
		tv_match_ptn.setText(team.points+"");
		tv_match_nrr.setText(team.nrr+"");
		tv_match_for.setText(team.scorefor+"");
		tv_match_against.setText(team.scoreagainst+"");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// Fills the views from the Team read from the arguments in onCreate.
		setViewData(team);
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

	public static interface OnTableFragmentInteractionListener {
		public void onTableFragmentInteraction(String id);
	}

}
