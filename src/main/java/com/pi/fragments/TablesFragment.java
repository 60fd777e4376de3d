/*
 * Shows tournament standings in an expandable list with all groups expanded. With a group given,
 * only that group is listed, and team_id goes to TablesListAdapter. The Refresh mode from the
 * arguments decides whether onActivityCreated loads; a pull always reloads. The Loader runs
 * onPreExecute, doInBackground and onPostExecute in turn, and they share dataResult. Tapping a
 * team only notifies the host.
 */
package com.pi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.adapter.TablesListAdapter;
import com.pi.entity.Group;
import com.pi.entity.Team;
import com.pi.entity.TeamsByGroup;

import java.util.ArrayList;

/**
 * Standings of the current tournament, one expanded group per TeamsByGroup. With a group only
 * that group is shown, and the row of team_id is highlighted. The host activity must implement
 * OnTableFragmentInteractionListener.
 */
public class TablesFragment extends Fragment implements ILoader {
	private OnTableFragmentInteractionListener mListener;
	TablesListAdapter listAdapter;
	ExpandableListView expListView;
	ProgressBar pb_common;
	SwipeRefreshLayout swipe_container;
	/**
	 * Written by doInBackground and read by onPostExecute.
	 */
	DataResult dataResult = null;
	Group group;
	/**
	 * Stays 0 when no team is given; TablesListAdapter receives it for the highlighted row.
	 */
	int team_id = 0;
	Refresh refresh;
	/**
	 * Starts true in each new instance; under onFirstActive it is cleared on the first load, so
	 * later onActivityCreated calls on the same instance do not load again.
	 */
	boolean nextRefresh = true;

	/**
	 * group, team_id and refresh go into the arguments, as in FixtureFragment, so a fragment that
	 * the system recreates through the empty constructor has them too.
	 */
	public static TablesFragment newInstance(Group group, Refresh refresh, int team_id) {
		TablesFragment fragment = new TablesFragment();
		Bundle args = new Bundle();
		args.putSerializable("group", group);
		args.putInt("team_id", team_id);
		args.putSerializable("refresh", refresh);
		fragment.setArguments(args);
		return fragment;
	}

	public TablesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			group = (Group) getArguments().getSerializable("group");
			// getInt returns 0 when the key is absent.
			team_id = getArguments().getInt("team_id");
			refresh = (Refresh) getArguments().getSerializable("refresh");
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
				// The adapter's children are Team objects.
				Team team = (Team) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				mListener.onTableFragmentInteraction(team);
				return false;
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// onFirstActive loads on the first call only, onAllActive on every call, and any other
		// value, null included, never loads here and waits for a pull.
		if (refresh == Refresh.onFirstActive) {
			if (nextRefresh) {
				nextRefresh = false;
				refresh();
			}
		} else if (refresh == Refresh.onAllActive) {
			refresh();
		} else {
			nextRefresh = false;
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach ");
		try {
			mListener = (OnTableFragmentInteractionListener) activity;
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

	public interface OnTableFragmentInteractionListener {
		void onTableFragmentInteraction(Team team);
	}

	public void refresh() {
		// Each call starts a new Loader, even while an earlier one is running.
		new Loader(this, Task.tables, false).execute();
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// Without an activity the request is skipped and dataResult keeps its previous value.
		if (getActivity() == null) { return; }
		// A group names its tournament; without one, App.current_tournament must be set.
		dataResult = App.dataServiceGame.Teams(task, group != null ? group.tournamentid : App.current_tournament.tournamentid);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task task) {
		if (getActivity() == null) { return; }
		// A failed load keeps the previous adapter and only stops the spinners.
		if (dataResult.Status) {
			ArrayList<TeamsByGroup> teamsByGroups = (ArrayList<TeamsByGroup>) dataResult.Data;
			if (group != null) {
				// Only the given group is listed.
				ArrayList<TeamsByGroup> one_group = new ArrayList<TeamsByGroup>();
				for (TeamsByGroup teamsByGroup : teamsByGroups) {
					// Groups are matched by groupid; with no match the list is empty and the
					// adapter shows no groups.
					if (teamsByGroup.group.groupid == group.groupid) {
						one_group.add(teamsByGroup);
					}
				}
				teamsByGroups = one_group;
			}
			// Builds the adapter from the full or filtered list, with team_id for the highlighted
			// row.
			listAdapter = new TablesListAdapter(getActivity(), teamsByGroups, team_id);
			expListView.setAdapter(listAdapter);
			// Every group is expanded, e.g. groups 0 and 1 for a tournament with 2 groups.
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				expListView.expandGroup(i);
			}
		}
		// Both spinners stop whether or not the load succeeded.
		pb_common.setVisibility(View.GONE);
		swipe_container.setRefreshing(false);
	}

	@Override
	public void onPreExecute(Task task) {
		// The swipe spinner is started by the pull itself, so only the progress bar is shown here.
		pb_common.setVisibility(View.VISIBLE);
	}

}
