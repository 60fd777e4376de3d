/*
 * Shows the details of one match (series, venue, result, referee, umpires, toss and man of the
 * match) as text. newInstance puts the Match into arguments and onCreate reads it back.
 * onCreateView binds the text views, and onActivityCreated, which runs after it, passes the stored
 * match to setViewData to fill them. For the optional people fields a dash replaces a missing
 * name.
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
import com.pi.entity.Match;

public class MatchDetailsFragments extends Fragment {

	/**
	 * Read from arguments in onCreate; stays null if the fragment was built without newInstance.
	 */
	Match match;
	TextView tv_match_series, tv_match_vanue, tv_match_match_type, tv_match_result, tv_match_match_referee, tv_match_umpires, tv_match_toss, tv_match_man_of_the_match;

	public static MatchDetailsFragments newInstance(Match match) {
		MatchDetailsFragments fragment = new MatchDetailsFragments();
		Bundle args = new Bundle();
		args.putSerializable("match", match);

		fragment.setArguments(args);
		return fragment;
	}	
	public MatchDetailsFragments() {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			match = (Match)getArguments().getSerializable("match");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_match_details, null);
		tv_match_vanue = (TextView)view.findViewById(R.id.tv_match_vanue);
		tv_match_match_type = (TextView)view.findViewById(R.id.tv_match_match_type);
		tv_match_result = (TextView)view.findViewById(R.id.tv_match_result);
		tv_match_match_referee = (TextView)view.findViewById(R.id.tv_match_match_referee);
		tv_match_umpires = (TextView)view.findViewById(R.id.tv_match_umpires);
		tv_match_toss = (TextView)view.findViewById(R.id.tv_match_toss);
		tv_match_man_of_the_match = (TextView)view.findViewById(R.id.tv_match_man_of_the_match);
		tv_match_series = (TextView)view.findViewById(R.id.tv_match_series);

		return view;
	}


	public void setViewData(Match match) {
		
		// comments appears twice: before the tournament name here and alone in the match-type
		// field below.
		tv_match_series.setText(match.comments+", "+match.tournament.tournamentname);
		
		
		tv_match_vanue.setText(match.venue.venuename+" ("+match.venue.city+")");
		
		tv_match_match_type.setText(""+match.comments);
		tv_match_result.setText(""+match.resultdescription);
		// A name counts as present only when it is non-null, non-empty and not the text "null" in
		// any case; a referee name of "NULL" therefore shows "-".
		if(match.matchreferee.matchrefereename!=null && !match.matchreferee.matchrefereename.isEmpty() && !match.matchreferee.matchrefereename.equalsIgnoreCase("null")) {
			tv_match_match_referee.setText(""+match.matchreferee.matchrefereename);
		} else {
			tv_match_match_referee.setText("-");
		}
		
		// Only umpire1 is tested; when it passes, the other three names are joined as they are.
		if(match.umpire1.umpirename!=null && !match.umpire1.umpirename.isEmpty() && !match.umpire1.umpirename.equalsIgnoreCase("null")) {
			tv_match_umpires.setText(match.umpire1.umpirename+", "+match.umpire2.umpirename+", "+match.umpire3.umpirename+", "+match.umpire4.umpirename);
		} else {
			tv_match_umpires.setText("-");
		}
		// The toss line needs a winner's name; the decision text is appended without its own test.
		if(match.tosswinner.teamname!=null && !match.tosswinner.teamname.isEmpty() && !match.tosswinner.teamname.equalsIgnoreCase("null")) {
			tv_match_toss.setText(match.tosswinner.teamname+" - "+match.tossdecision.tossdecisiondescription);
		} else {
			tv_match_toss.setText("-");
		}
		
		
		if(match.manofthematch.playername!=null && !match.manofthematch.playername.isEmpty() && !match.manofthematch.playername.equalsIgnoreCase("null")) {
			tv_match_man_of_the_match.setText(""+match.manofthematch.playername);
		} else {
			tv_match_man_of_the_match.setText("-");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// onCreateView has already bound the text views by this point, so setViewData can write to
		// them.
		setViewData(match);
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

	public interface OnTableFragmentInteractionListener {
		void onTableFragmentInteraction(String id);
	}


}
