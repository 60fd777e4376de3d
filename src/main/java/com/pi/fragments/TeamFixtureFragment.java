/*
 * Shows fixtures grouped under date headers in an ExpandableListView, either for one team or, when
 * no team is given, for the whole tournament. onCreate reads the team and a Refresh policy from
 * the arguments, and onActivityCreated uses that policy to decide whether to call refresh. refresh
 * runs a Loader whose doInBackground fills dataResult for onPostExecute. onPostExecute builds the
 * adapter, expands every group and selects the first date not before today. Tapping a match passes
 * it to the host activity through the listener interface.
 */
package com.pi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.pi.adapter.TeamMachesListAdapter;
import com.pi.entity.Match;
import com.pi.entity.Team;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TeamFixtureFragment extends Fragment implements ILoader {

	ExpandableListView expListView;
	private OnTeamFixtureFragmentInteractionListener mListener;

	Team team;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	Refresh refresh;
	/**
	 * Lets the onFirstActive policy load only once per fragment instance, even if
	 * onActivityCreated runs again.
	 */
	boolean nextRefresh = true;
	ProgressBar pb_common;
	DataResult dataResult = null;

	public TeamFixtureFragment() {
	}

	/**
	 * team and refresh go into the arguments, so a fragment that the system recreates through the
	 * empty constructor has them too.
	 */
	public static TeamFixtureFragment newInstance(Team team, Refresh refresh) {
		TeamFixtureFragment fragment = new TeamFixtureFragment();
		Bundle args = new Bundle();
		args.putSerializable("team", team);
		args.putSerializable("refresh", refresh);
		fragment.setArguments(args);
		return fragment;
	}

	TeamMachesListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			team = (Team) getArguments().getSerializable("team");
			refresh = (Refresh) getArguments().getSerializable("refresh");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(
				R.layout.fragment_common_expandable_list, null);
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		expListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves the default expand and collapse handling in
						// place.
						return false;
					}
				});

		expListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The adapter's children are Match objects; each one is handed to the
						// listener stored in onAttach.
						Match match = (Match) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
						mListener.onFixtureFragmentInteraction(match);
						return false;
					}
				});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");

		// onFirstActive loads on the first call only and onAllActive loads on every call; any
		// other value never loads here and clears nextRefresh.
		if (refresh == Refresh.onFirstActive) {
			if (nextRefresh) {
				nextRefresh = false;
				refresh();
			}
		} else if (refresh == Refresh.onAllActive)
			refresh();
		else
			nextRefresh = false;

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach ");
		try {
			// The host activity must implement the listener; otherwise attaching fails with a
			// ClassCastException that names the activity.
			mListener = (OnTeamFixtureFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that the detached fragment keeps no reference to the activity.
		mListener = null;
	}

	/**
	 * Builds 8 headers, "Date 0" to "Date 7", each mapped to 4 children, "MATCH i:0" to "MATCH
	 * i:3".
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		int size1 = 8;
		int size2 = 4;
		for (int i = 0; i < size1; i++) {
			List<String> list = new ArrayList<String>();
			for (int j = 0; j < size2; j++) {
				list.add("MATCH " + i + ":" + j);
			}
			listDataHeader.add("Date " + i);
			listDataChild.put("Date " + i, list);
		}
	}

	/**
	 * A null team selects the tournament-wide task; otherwise the fixtures of that team are
	 * loaded.
	 */
	public void refresh() {
		if (team == null)
			new Loader(this, Task.fixture_list_of_tournament, false).execute();
		else
			new Loader(this, Task.fixture_list_of_team, false).execute();
	}	
	
	@Override
	public void doInBackground(Task task) throws Exception {
		if (getActivity() == null)
			return;
		if (task == Task.fixture_list_of_tournament) {
			System.out.println("all matches list...");
			dataResult = App.dataServiceGame.fixtures(task);
		}else {
			System.out.println("matches list of team_id : "+team.getTeamid());
			// Team fixtures are requested by the team id and the id of the team's tournament.
			dataResult = App.dataServiceGame.fixtures(task, team.getTeamid(), team.tournament.tournamentid);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task task) {
		if (getActivity() != null && dataResult.Status) {
			// The third argument tells the adapter whether the list belongs to a single team.
			listAdapter = new TeamMachesListAdapter(getActivity(),(ArrayList) dataResult.Data, team != null);
			expListView.setAdapter(listAdapter);
			//Expand All
			for (int i = 0; i < listAdapter.getGroupCount(); i++)
				expListView.expandGroup(i);
			//Select Today
			String today = App.DateOnlyWithMonthName.format(new Date());
			// Formatting today with the date-only pattern and parsing it back drops the time of
			// day, so today and each header compare as plain dates.
			Date date_today = new Date(today);
			long today_time = date_today.getTime();
			int index_of_today = 0;
			// Picks the first group whose date is today or later; headers that fail to parse are
			// skipped, and if no group qualifies, index 0 remains. Example: headers for yesterday,
			// today and tomorrow select index 1.
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				try {
					Date date_from_listrow = App.DateOnly.parse((String)listAdapter.getGroup(i));
					String date_from_listrow_with_month = App.DateOnlyWithMonthName.format(date_from_listrow);
					long date_from_listrow_time = new Date(date_from_listrow_with_month).getTime();
					if(date_from_listrow_time>=today_time){
						index_of_today = i;
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			expListView.setSelectedGroup(index_of_today);
		}
		pb_common.setVisibility(View.GONE);
	}

	@Override
	public void onPreExecute(Task task) {
		pb_common.setVisibility(View.VISIBLE);
	}

	public interface OnTeamFixtureFragmentInteractionListener {
		public void onFixtureFragmentInteraction(Match match);
	}
}
