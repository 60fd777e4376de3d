/*
 * Loads fixture data for one match id, passed as an int in the argument Bundle, into a
 * swipe-to-refresh list. onActivityCreated uses the Refresh mode to decide whether to load
 * automatically. refresh, also called by a swipe, runs the load through the inner iLoader. That
 * loader and the fragment's own ILoader methods share dataResult. The fragment's onPostExecute
 * reads a MatchDetails from it and then either attaches listAdapter or notifies it.
 */
package com.pi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pi.entity.MatchDetails;
import com.pi.entity.Team;
import com.pi.entity.TopScore;

import java.util.ArrayList;

/**
 * Match-details screen that takes its match id through the argument Bundle. Both loaders fetch
 * with match_id.
 */
public class MatchEventsFragment22 extends Fragment implements ILoader {
	
	/**
	 * Starts as an empty instance, so the field is non-null before the first successful
	 * onPostExecute replaces it.
	 */
	MatchDetails matchDetails = new MatchDetails();
	DataResult dataResult = null;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	int match_id = 0;
	ListView lv_common_refresh_list;
	MatchEventsListAdaptor listAdapter;
	Team team;
	Match match;
	TopScore topScore;
	ProgressBar pb_common;
	Refresh refresh;
	/**
	 * Set to false after the first automatic load under Refresh.onFirstActive. As an instance
	 * field, it lasts as long as this fragment object.
	 */
	boolean nextRefresh = true;
	SwipeRefreshLayout swipe_container;
	ArrayList<TopScore> topScores;
	boolean is_first_data_load = true;

	public static MatchEventsFragment22 newInstance(int match_id,
			Refresh refresh) {
		MatchEventsFragment22 fragment = new MatchEventsFragment22();
		Bundle args = new Bundle();
		args.putInt("match_id", match_id);
		fragment.setArguments(args);
		// The mode is not in the Bundle, so a recreated fragment has refresh null. It then takes
		// the final else branch in onActivityCreated and loads only on a swipe.
		fragment.refresh = refresh;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			match_id = getArguments().getInt("match_id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_refresh_list,
				null);
		lv_common_refresh_list = (ListView) view
				.findViewById(R.id.lv_common_refresh_list);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		swipe_container = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipe_container.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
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
		System.out.println("onActivityCreated ");

		// Example: with onFirstActive, the first onActivityCreated loads and clears nextRefresh,
		// so a later call on the same instance loads nothing; onAllActive loads every time.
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
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	

	public void refresh() {
		// Loads through the inner iLoader, not this fragment's own callbacks. That loader only
		// stores dataResult, and its onPostExecute only stops the swipe spinner.
		new Loader(iLoader, Task.fixture,false).execute();
	}

	/**
	 * Writes the outer fragment's dataResult, the same field the fragment's own doInBackground
	 * writes.
	 */
	ILoader iLoader = new ILoader() {

		@Override
		public void onPreExecute(Task task) {
			
		}

		@Override
		public void doInBackground(Task task) throws Exception {
			dataResult = App.dataServiceGame.fixtures(task,match_id);
		}

		@Override
		public void onPostExecute(Task task) {
			// Stops the spinner whatever the result's status.
			swipe_container.setRefreshing(false);
		}
	};

	@Override
	public void onPreExecute(Task task) {
		
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		if(getActivity() == null)return;
		dataResult = App.dataServiceGame.fixtures(task,match_id);
		
	}

	@Override
	public void onPostExecute(Task task) {
		if(getActivity() == null)return;
		if (dataResult.Status) {
			matchDetails = (MatchDetails)dataResult.Data;
			match = matchDetails.match;
			// The first load attaches listAdapter to the list. Later loads notify the attached
			// adapter and stop the spinner, which the first-load branch leaves as it is.
			if(is_first_data_load)
			{
				lv_common_refresh_list.setAdapter(listAdapter);
			}else{
				listAdapter.notifyDataSetChanged();
				swipe_container.setRefreshing(false);
			}
		}
	}
}
