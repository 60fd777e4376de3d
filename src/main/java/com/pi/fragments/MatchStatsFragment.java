package com.pi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pi.CricketBuddy.R;
import com.pi.adapter.MatchStatsListAdaptor;
import com.pi.entity.MatchStat;

import java.util.ArrayList;

/**
 * Lists a match's stats, one row per MatchStat. The data comes from the host through setData,
 * before or after the view is created.
 */
public class MatchStatsFragment extends Fragment {
	ListView lv_match_stats;
	ProgressBar pb_common;
	MatchStatsListAdaptor listAdapter;
	ArrayList<MatchStat> matchStats;

	public MatchStatsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_list, null);
		lv_match_stats = (ListView) view.findViewById(R.id.lv_common_list);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		pb_common.setVisibility(View.GONE);
		setAdapter();
		return view;
	}

	public void setData(ArrayList<MatchStat> matchStats) {
		this.matchStats = matchStats;
		setAdapter();
	}

	/**
	 * Shows the stats once both the list view and the data are there.
	 */
	private void setAdapter() {
		if (lv_match_stats != null && matchStats != null && getActivity() != null) {
			listAdapter = new MatchStatsListAdaptor(getActivity(), matchStats);
			lv_match_stats.setAdapter(listAdapter);
		}
	}
}
