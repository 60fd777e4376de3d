/*
 * Shows one stats table from the records and title handed to newInstance. The arguments bundle
 * carries them, and onCreate reads them back. onCreateView builds a list with a header row that
 * cannot be selected and names the formats, followed by one row per record through
 * PlayerStatRecordListAdaptor. Nothing is loaded here, so the shared layout's progress bar is
 * hidden at once.
 */
package com.pi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.adapter.PlayerStatRecordListAdaptor;
import com.pi.entity.PlayerStateRecord;

import java.util.ArrayList;

/**
 * One stats table of a player (batting or bowling): a header row with the title and the format
 * names, then one row per PlayerStateRecord.
 */
public class PlayerStatBattingBowlingFragment extends Fragment {
	ListView lv_stat_records;
	ProgressBar pb_common;
	PlayerStatRecordListAdaptor listAdapter;
	ArrayList<PlayerStateRecord> stateRecords;
	String title;

	/**
	 * Keeping the data in the arguments lets a fragment that the system recreates through the
	 * empty constructor rebuild the same table.
	 */
	public static PlayerStatBattingBowlingFragment newInstance(ArrayList<PlayerStateRecord> stateRecords, String title) {
		PlayerStatBattingBowlingFragment fragment = new PlayerStatBattingBowlingFragment();
		Bundle args = new Bundle();
		args.putSerializable("records", stateRecords);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	public PlayerStatBattingBowlingFragment() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, stateRecords and title stay null.
		if (getArguments() != null) {
			stateRecords = (ArrayList<PlayerStateRecord>) getArguments().getSerializable("records");
			title = getArguments().getString("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_common_list, null);
		lv_stat_records = (ListView) view.findViewById(R.id.lv_common_list);
		pb_common = (ProgressBar) view.findViewById(R.id.pb_common);
		// The shared list layout carries a progress bar, which this table does not need because
		// its data is already present.
		pb_common.setVisibility(View.GONE);

		// The header is a stat row whose cells name the formats.
		View header_view = inflater.inflate(R.layout.list_item_player_stat_record, null);
		((TextView) header_view.findViewById(R.id.tv_stat_title)).setText(title);
		((TextView) header_view.findViewById(R.id.tv_test_val)).setText(R.string.stat_test);
		((TextView) header_view.findViewById(R.id.tv_odi_val)).setText(R.string.stat_odi);
		((TextView) header_view.findViewById(R.id.tv_t20_val)).setText(R.string.stat_t20);
		((TextView) header_view.findViewById(R.id.tv_fc_val)).setText(R.string.stat_fc);
		((TextView) header_view.findViewById(R.id.tv_list_a_val)).setText(R.string.stat_list_a);
		// Null data and false make the header row unselectable, so tapping it does nothing.
		lv_stat_records.addHeaderView(header_view, null, false);

		// The records from the arguments go straight to the adapter, one row each after the
		// header.
		listAdapter = new PlayerStatRecordListAdaptor(getActivity(), stateRecords);
		lv_stat_records.setAdapter(listAdapter);
		return view;
	}
}
