/*
 * Lists the squad of the team passed to newInstance in an expandable list, with every group
 * expanded. Each onActivityCreated and each pull start a Loader for Task.squad. onPreExecute shows
 * the progress bar, and doInBackground asks App.dataServiceGame for the team's players.
 * onPostExecute builds a new SquadListAdapter from the result and hides both spinners. A tapped
 * player is reported to the host and opened in the details screen.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.pi.Activity.PlayerDetailsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.adapter.SquadListAdapter;
import com.pi.entity.Player;
import com.pi.entity.PlayerGroupByType;
import com.pi.entity.Team;

import java.util.ArrayList;

/**
 * A team's squad grouped by player type, loaded each time the view is created. A player opens
 * PlayerDetailsActivity. The host activity must implement OnSquadFragmentInteractionListener.
 */
public class SquadFragment extends Fragment implements ILoader {
	/**
	 * Set in onAttach and cleared in onDetach; the child-click handler calls it, so taps must come
	 * while attached.
	 */
	private OnSquadFragmentInteractionListener mListener;
	SquadListAdapter listAdapter;
	ExpandableListView expListView;
	ProgressBar pb_common;
	SwipeRefreshLayout swipe_container;
	/**
	 * Written by doInBackground and read by onPostExecute.
	 */
	DataResult dataResult = null;
	/**
	 * Read from the arguments; both the load and the click handler use its teamid and tournament.
	 */
	Team team;

	public static SquadFragment newInstance(Team team) {
		SquadFragment fragment = new SquadFragment();
		Bundle args = new Bundle();
		args.putSerializable("team", team);
		fragment.setArguments(args);
		return fragment;
	}

	public SquadFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			team = (Team) getArguments().getSerializable("team");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_expandable_list, null);
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);

		swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The adapter's children are Player objects, picked by the group and child
				// positions of the tap.
				Player player = (Player) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				// The host is told before the details screen starts.
				mListener.onSquadFragmentInteraction(player);

				Intent i = new Intent(getActivity(), PlayerDetailsActivity.class);
				i.putExtra("player", player);
				// Read by PlayerDetailsActivity when no tournament is current.
				i.putExtra("tournament_id", team.tournament.tournamentid);
				getActivity().startActivity(i);
				return false;
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// Runs on each activity creation, so a rotation fetches the squad again.
		refresh();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach ");
		try {
			mListener = (OnSquadFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnSquadFragmentInteractionListener {
		void onSquadFragmentInteraction(Player player);
	}

	public void refresh() {
		// Each call starts a new Loader, even while an earlier one is still running.
		new Loader(this, Task.squad, false).execute();
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// Without an activity the request is skipped and dataResult keeps its previous value.
		if (getActivity() == null) { return; }
		System.out.println("squad of team_id : " + team.teamid);
		dataResult = App.dataServiceGame.Teams(task, team.teamid);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task task) {
		// Nothing is touched after a detach, since building the adapter needs the activity.
		if (getActivity() == null) { return; }
		if (dataResult.Status) {
			listAdapter = new SquadListAdapter(getActivity(), (ArrayList<PlayerGroupByType>) dataResult.Data);
			expListView.setAdapter(listAdapter);
			// Every group is expanded so that all player types show at once; with 4 types, groups
			// 0 to 3 are opened.
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				expListView.expandGroup(i);
			}
		}
		// Both spinners stop whether or not the load succeeded; a failure keeps the previous
		// adapter.
		pb_common.setVisibility(View.GONE);
		swipe_container.setRefreshing(false);
	}

	@Override
	public void onPreExecute(Task task) {
		// The swipe spinner is started by the pull itself, so only the progress bar is shown here.
		pb_common.setVisibility(View.VISIBLE);
	}

}
