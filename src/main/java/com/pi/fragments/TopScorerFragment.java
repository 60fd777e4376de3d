/*
 * Lists the top players of the current tournament for one criteria and lets the user switch
 * criteria or open a player's details. newInstance stores the team and a Refresh mode in the
 * arguments; onCreate reads them with the criteria list, and onCreateView builds one button per
 * criteria. Loads go through refresh, which runs a Loader with this fragment as the ILoader:
 * onPreExecute shows the progress bar, doInBackground fetches into dataResult for
 * current_criteria, and onPostExecute fills the list. Tapping a row opens PlayerDetailsActivity
 * for that player.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pi.Activity.PlayerDetailsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.adapter.TopScoresListAdaptor;
import com.pi.entity.Player;
import com.pi.entity.Team;
import com.pi.entity.TopScore;

import java.util.ArrayList;

public class TopScorerFragment extends Fragment implements ILoader {
	LinearLayout	ll_criteria;
	ListView lv_topscorer_list;
	ProgressBar pb_common;
	TopScoresListAdaptor listAdapter;
	ArrayList<TopScore> topScores;
	private OnTopScorerFragmentInteractionListener mListener;
	DataResult dataResult=null;
	/**
	 * Whether onFirstActive mode still owes its first load; it lives on the instance, so later
	 * view creations of the same fragment skip the load.
	 */
	boolean nextRefresh=true;
	Team team;
	TopScore topScore;
	String[] criterias;
	Button btn_selected_criteria;
	Button btn_criteria1, btn_criteria2, btn_criteria3, btn_criteria4;
	/**
	 * Tag of the active criteria sent with each fetch; it must equal the part before '@' of one
	 * top_criteria entry.
	 */
	String current_criteria="mostrunsscored";
	Refresh refresh;
	/**
	 * Gate for opening player details, read only by the row click listener.
	 */
	boolean show_profile=true;

	public static TopScorerFragment newInstance( Team team, Refresh refresh){
		TopScorerFragment fragment = new TopScorerFragment();
		Bundle args = new Bundle();
		args.putSerializable("team", team);
		// Kept in the arguments, so a fragment recreated through the empty constructor still
		// loads on its own.
		args.putSerializable("refresh", refresh);
		fragment.setArguments(args);
		return fragment;
	}


	public TopScorerFragment() {
		// Required empty public constructor
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// criterias is set only here and only when arguments exist, and setCriteriaButtons
		// dereferences it, so instances need to come from newInstance.
		if (getArguments() != null) {
			criterias=getResources().getStringArray(R.array.top_criteria);
			team = (Team)getArguments().getSerializable("team");
			refresh = (Refresh)getArguments().getSerializable("refresh");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView ");


		// With no parent, the inflated layout is returned unattached and the fragment framework
		// adds it to the container.
		View view = inflater.inflate(R.layout.fragment_top_scores_list, null);
		lv_topscorer_list=(ListView)view.findViewById(R.id.lv_common_list);
		lv_topscorer_list.setOnItemClickListener(top_playerOnItemClickListener);
		pb_common=(ProgressBar)view.findViewById(R.id.pb_common);
		ll_criteria=(LinearLayout)view.findViewById(R.id.ll_criteria);
		setCriteriaButtons();
		return view;

	}

	public void setCriteriaButtons() {
		int count = criterias.length;

		for (int i = 0; i < count; i++) {
			Button btn = new Button(getActivity());
			// Each entry is split at '@': the part before becomes the button tag sent to the
			// server, the part after becomes the label; an entry without '@' throws on temp[1].
			String[] temp = criterias[i].split("@");
			btn.setText(temp[1]);
			btn.setTag(temp[0]);
			btn.setBackgroundColor(Color.TRANSPARENT);
			btn.setOnClickListener(criteria_filter_clickListener);
			ll_criteria.addView(btn);
		}

		// The button of current_criteria is the selection, so a view made anew keeps the chosen
		// criteria. current_criteria must be one of the entries' tags.
		btn_selected_criteria = (Button) ll_criteria.findViewWithTag(current_criteria);
		btn_selected_criteria.setEnabled(false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// onFirstActive loads once per instance, onAllActive loads on every activity creation, and
		// any other mode never loads here.
		if (refresh == Refresh.onFirstActive) {
			if(nextRefresh){
				nextRefresh=false;
				refresh();
			}
		} else if (refresh == Refresh.onAllActive) {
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
			// The host activity must implement the listener interface, otherwise attaching fails
			// with a ClassCastException.
			mListener = (OnTopScorerFragmentInteractionListener) activity;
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
	View.OnClickListener criteria_filter_clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Re-enables the previous button before disabling the tapped one, so exactly one
			// criteria button is disabled as the selection, then reloads with the new tag.
			current_criteria = (String) v.getTag();
			btn_selected_criteria.setEnabled(true);
			btn_selected_criteria = (Button) v;
			v.setEnabled(false);
			refresh();
		}
	};

	public void refresh() {
		// Each call starts a new Loader run for Task.topscorers, with this fragment receiving the
		// callbacks.
		new Loader(this, Task.topscorers, false).execute();
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// Skipped when the fragment has no activity, which leaves dataResult unchanged.
		if (getActivity() != null) {
			dataResult = App.dataServiceGame.TopScorers(task, App.current_tournament.tournamentid,
					current_criteria);
		}
	}


	@Override
	public void onPostExecute(Task task) {
		// The fetched Data is cast to a list of TopScore for the adapter; the progress bar hides
		// whether or not the load succeeded.
		if (getActivity() != null && dataResult.Status) {

			listAdapter = new TopScoresListAdaptor(getActivity(), (ArrayList<TopScore>) dataResult.Data);
			lv_topscorer_list.setAdapter(listAdapter);
		}
		pb_common.setVisibility(View.GONE);
	}

	@Override
	public void onPreExecute(Task task) {
		pb_common.setVisibility(View.VISIBLE);
	}

	/**
	 * Callback that host activities must implement, as onAttach enforces.
	 */
	public interface OnTopScorerFragmentInteractionListener {
		public void onTopScorerFragmentInteraction(Player player);
	}

	AdapterView.OnItemClickListener top_playerOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(show_profile){
				// The tapped row's TopScore is copied into a Player that goes to the details
				// screen as the "player" extra.
				topScore= (TopScore)parent.getAdapter().getItem(position) ;
				Player player=new Player(topScore.playerid, topScore.teamid, topScore.playername, topScore.criteriavalue,topScore.filename);
				player.playerid=topScore.playerid;

				Intent i=new Intent(getActivity(), PlayerDetailsActivity.class);
				i.putExtra("player", player);

				getActivity().startActivity(i);
			}
		}
	};

}
