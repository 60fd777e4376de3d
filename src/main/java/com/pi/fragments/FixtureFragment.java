/*
 * Shows a list of cricket fixtures, grouped under expandable headers, with a swipe-to-refresh
 * gesture, and hands a tapped match to the host activity. newInstance packs team, fixture_type and
 * refresh into arguments, and onCreate reads them back. refresh() picks a Task from team and
 * fixture_type and gives this fragment to a Loader. Through the ILoader callbacks, doInBackground
 * fills dataResult and onPostExecute reads it to build the adapter. fragment_is_live is set by the
 * lifecycle methods and decides whether a finished load may touch the list.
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
import com.pi.adapter.FixtureListAdapter;
import com.pi.entity.Match;
import com.pi.entity.Team;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FixtureFragment extends Fragment implements ILoader {
	private OnFixtureFragmentInteractionListener mListener;
	FixtureListAdapter listAdapter;
	ExpandableListView expListView;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	/**
	 * Shared between the ILoader callbacks: doInBackground stores the service result here and
	 * onPostExecute reads it, so it holds the outcome of the latest load.
	 */
	DataResult dataResult = null;
	Team team;
	ProgressBar pb_common;
	SwipeRefreshLayout swipe_container;



	Task fixture_type;
	/**
	 * True from onActivityCreated or onResume until onPause or onDetach; onPostExecute only
	 * rebuilds the list while this is true, so a result that arrives while the fragment is paused
	 * just clears the spinners.
	 */
	boolean fragment_is_live;
	/**
	 * Policy from the arguments that decides whether onActivityCreated starts a load by itself.
	 */
	Refresh refresh;


	/**
	 * team, fixture_type and refresh go into the arguments bundle, so a fragment that the system
	 * recreates through the empty constructor has them too.
	 */
	public static FixtureFragment newInstance(Team team, Task fixture_type, Refresh refresh) {
		FixtureFragment fragment = new FixtureFragment();	   	
		Bundle args = new Bundle();
		args.putSerializable("team", team);
		args.putSerializable("refresh", refresh);
		args.putSerializable("fixture_type", fixture_type);
		fragment.setArguments(args);
		return fragment;
	}

	public FixtureFragment() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments (empty constructor, no newInstance) all three fields stay null, so
		// refresh() takes the team==null branch and, with no fixture_type, starts nothing.
		if (getArguments() != null) {
			team = (Team)getArguments().getSerializable("team");	    	
			refresh = (Refresh)getArguments().getSerializable("refresh");
			fixture_type = (Task)getArguments().getSerializable("fixture_type");
		}		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_expandable_list, null);
		expListView = (ExpandableListView)view.findViewById(R.id.lvExp);
		pb_common = (ProgressBar)view.findViewById(R.id.pb_common);

		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {		
				// Returning false leaves the tap to the list itself, so groups still expand and
				// collapse.
				return false;
			}
		});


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
				// The adapter's children are Match objects; mListener is the host activity
				// captured in onAttach.
				Match match = (Match) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				mListener.onFixtureFragmentInteraction(match);
				return false;
			}
		});


		return view;
	}
	
	
	/**
	 * Instance field, so with Refresh.onFirstActive only the first onActivityCreated on this
	 * fragment object loads; later calls on the same object skip it.
	 */
	boolean nextRefresh = true;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		fragment_is_live = true;
		// onFirstActive loads once per fragment object, onAllActive loads on every call, and any
		// other value never loads here, leaving loads to the swipe gesture.
		if(refresh == Refresh.onFirstActive) {
			if(nextRefresh) {
				nextRefresh=false;
				swipe_container.setRefreshing(true);
				refresh();
			}
		} else if(refresh == Refresh.onAllActive) {
			swipe_container.setRefreshing(true);
			refresh();
		} else {
			nextRefresh=false;
		}

		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		System.out.println("onAttach ");
		try {
			// Casting here makes a host that lacks the listener fail as soon as the fragment is
			// attached, not at the first tap.
			mListener = (OnFixtureFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}				
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		fragment_is_live = false;
	}

	@Override
	public void onPause() {
		fragment_is_live = false;
		super.onPause();
	}
	@Override
	public void onResume() {
		fragment_is_live = true;
		super.onResume();
	}

	public interface OnFixtureFragmentInteractionListener {
		void onFixtureFragmentInteraction(Match item);
	}

	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		for (int i = 0; i < 8; i++) {			
			List<String> group = new ArrayList<String>();
			for (int j = 0; j < 4; j++) {
				group.add("MATCH "+i+":"+j);
			}
			listDataHeader.add("Date "+i);
			listDataChild.put("Date "+i, group);
		}
	}

	public void refresh() {
		// A team takes precedence over fixture_type; with no team, a fixture_type other than the
		// three listed starts no load.
		if(team==null) {
			if(fixture_type == Task.fixture_list_of_tournament) {
				new Loader(this, Task.fixture_list_of_tournament, false).execute();
			} else if(fixture_type == Task.last7days_fixtures) {
				new Loader(this, Task.last7days_fixtures, false).execute();
			} else if(fixture_type == Task.upcomming_fixtures) {
				new Loader(this, Task.upcomming_fixtures, false).execute();
			}
		} else {
			new Loader(this, Task.fixture_list_of_team, false).execute();
		}

	}

	@Override
	public void doInBackground(Task task) throws Exception {  
		// A detached fragment returns at once, leaving dataResult as it was.
		if(getActivity()==null) { return; }
		switch (task) {    	
		case fixture_list_of_tournament:
			System.out.println("matches list of tournament...");
			dataResult = App.dataServiceGame.fixtures(task, App.current_tournament.tournamentid);
			break;
		case last7days_fixtures:
		// Both tasks share one call without an id; the task value itself selects which list the
		// service returns.
		case upcomming_fixtures:
			System.out.println("all matches list...");
			dataResult = App.dataServiceGame.fixtures(task);
			break;
		case fixture_list_of_team:
			System.out.println("matches list of team_id : "+team.getTeamid());
			dataResult = App.dataServiceGame.fixtures(task, team.getTeamid());
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Task task) {
		if(getActivity()==null) { return; }

		if(dataResult.Status == true && fragment_is_live) {    		
			// The third argument is true only when the list shows one team's fixtures.
			listAdapter = new FixtureListAdapter(getActivity(), (ArrayList)dataResult.Data, (team==null?false:true));
			expListView.setAdapter(listAdapter);
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				expListView.expandGroup(i);
			}
			// today_time comes from reparsing the formatted text, so it keeps only what
			// App.DateOnlyWithMonthName writes out.
			String today = App.DateOnlyWithMonthName.format(new Date());
			long today_time = new Date(today).getTime();		
			int index_of_today = 0;
			// Finds the first group whose date is today or later; the group values are Long
			// milliseconds. With group dates 1, 5 and 9 of a month and today the 6th,
			// index_of_today becomes 2; if every group is earlier it stays 0 and the first group
			// is selected.
			for (int i = 0; i < listAdapter.getGroupCount(); i++){
				long match_day_time = new Date(((Long)listAdapter.getGroup(i)).longValue()).getTime();
				if(match_day_time >= today_time) {
					index_of_today = i;
					break;
				}
			}
			expListView.setSelectedGroup(index_of_today);
			pb_common.setVisibility(View.GONE);
			swipe_container.setRefreshing(false);
		} else {
			pb_common.setVisibility(View.GONE);
			swipe_container.setRefreshing(false);
		}
	}

	@Override
	public void onPreExecute(Task task) {
		// Both indicators are shown here and hidden again in onPostExecute on either branch.
		pb_common.setVisibility(View.VISIBLE);
		swipe_container.setRefreshing(true);
	}

}
