/*
 * Shows the events of one match in a swipe-to-refresh list. The match arrives through the argument
 * Bundle and is read back in onCreate. onActivityCreated, the swipe gesture and
 * refreshForNotification all go through refresh, which hands this fragment to a Loader for
 * Task.match_events. doInBackground stores the service result in dataResult, and onPostExecute
 * then reads it: on success it builds a new list adapter, on failure it only stops the spinner.
 * onAttach checks that the hosting activity implements OnMatchEventsFragmentInteractionListener.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.adapter.MatchEventsListAdaptor;
import com.pi.entity.Match;
import com.pi.entity.MatchEvents;
import com.pi.entity.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchEventsFragment extends Fragment implements ILoader
{
	/**
	 * Written by doInBackground and read by onPostExecute; it is null until the first fetch
	 * completes.
	 */
	DataResult dataResult = null;

	ListView lv_common_refresh_list;
	ProgressBar pb_common;
	SwipeRefreshLayout swipe_container;
	MatchEventsListAdaptor listAdapter;
	boolean nextRefresh = true;
	boolean self_refresh = false;
	Refresh refresh;
	
	boolean is_first_data_load = true;
	ExpandableListView expListView;
    
    
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ArrayList<MatchEvents> matchEvents;
    Match match;
	
	private OnMatchEventsFragmentInteractionListener mListener;
	
	/**
	 * Swaps only the field, not the arguments. The next refresh fetches for the new matchid, but
	 * if the system recreates the fragment, onCreate restores the match from the arguments.
	 */
	public void updateData(Match match){
		this.match=match;
	}
	
	/**
	 * The system recreates fragments through this public no-argument constructor, which is why the
	 * match travels in the arguments.
	 */
	public MatchEventsFragment() {
		
	}
	
	/**
	 * match goes into the arguments, so a fragment that the system recreates through the empty
	 * constructor has it too; refresh is set straight on the field. match must be non-null, since
	 * onActivityCreated and doInBackground read match.matchid.
	 */
	public static MatchEventsFragment newInstance(Match match,Refresh refresh) {
		MatchEventsFragment fragment = new MatchEventsFragment();
		Bundle args = new Bundle();
		args.putSerializable("match", match);
		fragment.setArguments(args);
		fragment.refresh=refresh;
		return fragment;
	}

	// DATA
	@Override
	public void onPreExecute(Task task) 
	{
	}

	// DATA
	@Override
	public void doInBackground(Task task) throws Exception 
	{
		// When the fragment is detached, the fetch is skipped and dataResult keeps its previous
		// value.
		if(getActivity() == null)return;
		System.out.println("matchid22 : " +match.matchid);
		dataResult = App.dataServiceGame.fixtures(task,match.matchid);
	}

	// UI
	@Override
	public void onPostExecute(Task task) 
	{
		if(getActivity() == null)return;
		
		// The cast assumes that, for this task, the service puts an ArrayList of MatchEvents in
		// Data.
		if (dataResult.Status) {
			matchEvents = (ArrayList<MatchEvents>)dataResult.Data;
			setDataToList();
		} else {
			// On failure the current adapter stays, so the previous events remain visible.
			swipe_container.setRefreshing(false);
		}
	}
	
	boolean isfirst_load=true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read without a null check, so the fragment must be built through
		// newInstance.
		match = (Match) getArguments().getSerializable("match");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_refresh_list, null);
		lv_common_refresh_list = (ListView) view.findViewById(R.id.lv_common_refresh_list);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light, android.R.color.holo_orange_light,android.R.color.holo_red_light);
		// A swipe starts the same load as the first display.
		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated match events");
		System.out.println("matchid11 : "+ match.matchid);
		is_first_data_load=true;
		// Runs on every activity creation, including after recreation, so each new view has no
		// adapter until the load returns.
		refresh();
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("onAttach ");
		try {
			mListener = (OnMatchEventsFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		System.out.println("onViewStateRestored ");
		super.onViewStateRestored(savedInstanceState);
	}

	public static interface OnMatchEventsFragmentInteractionListener {
		public void onMatchEventsFragmentInteraction(Team team);
	}
	
	public void refreshForNotification()
	{
		System.out.println("refreshForNotification ");
		// A swipe shows the spinner by itself, but a programmatic refresh must turn it on here.
		// swipe_container exists only after onCreateView, so this must not be called earlier.
		swipe_container.setRefreshing(true);
		refresh();
	}

	public void refresh() 
	{
		System.out.println("refresh...");
		// Each call builds a new Loader, so two overlapping calls both write the shared
		// dataResult.
		new Loader(this, Task.match_events,false).execute();
	}
	
	public void setDataToList()
	{
		
		// Every successful load replaces the adapter with a new one rather than updating it, so
		// the list shows the latest matchEvents.
		listAdapter = new MatchEventsListAdaptor(getActivity(),matchEvents,match);
		lv_common_refresh_list.setAdapter(listAdapter);
	
		is_first_data_load=false;
		// Stops the spinner for both swipe and notification refreshes.
		swipe_container.setRefreshing(false);
	}
	
}
