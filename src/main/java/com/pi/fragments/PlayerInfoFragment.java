/*
 * Shows a player's profile details. The PlayerProfile travels in the argument Bundle and is read
 * in onCreate. onCreateView binds the views and builds an ImageLoader, and onActivityCreated fills
 * the text through setViewData from the profile's playerInfo.
 */
package com.pi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.PlayerProfile;

public class PlayerInfoFragment extends Fragment {
	
	TextView tv_player_name,tv_player_dob,tv_player_city,
			tv_player_country,tv_player_type,tv_player_battinghand,tv_player_bowlingstyle,
			tv_player_battingstyle,tv_player_bowlinghand,tv_player_fieldingposition,
			tv_player_nick_name,tv_player_team,tv_player_majorteams,tv_player_state,tv_player_profile_text;
	ImageView iv_player_logo_details;
	PlayerProfile playerProfile;
	ImageLoader imageLoader;
	
	
	/**
	 * Stored under "profile", the key onCreate reads back.
	 */
	public static PlayerInfoFragment newInstance(PlayerProfile playerProfile) {
		PlayerInfoFragment fragment = new PlayerInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("profile", playerProfile);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments playerProfile stays null and setViewData would dereference it, so
			// the fragment must come from newInstance.
			playerProfile = (PlayerProfile) getArguments().getSerializable("profile");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		System.out.println("onCreateView ");
		View view = inflater.inflate(R.layout.fragment_player_info, null);

		// A new ImageLoader is built each time the view is created, with the host activity and the
		// player drawable.
		imageLoader = new ImageLoader(getActivity(),R.drawable.player);
		iv_player_logo_details = (ImageView) view.findViewById(R.id.iv_player_logo_details);
		tv_player_name = (TextView) view.findViewById(R.id.tv_player_name);
		tv_player_dob = (TextView) view.findViewById(R.id.tv_player_dob);
		tv_player_city = (TextView) view.findViewById(R.id.tv_player_city);
		tv_player_battinghand = (TextView) view.findViewById(R.id.tv_player_battinghand);
		tv_player_bowlingstyle = (TextView) view.findViewById(R.id.tv_player_bowlingstyle);
		tv_player_team = (TextView) view.findViewById(R.id.tv_player_team);
		tv_player_majorteams= (TextView) view.findViewById(R.id.tv_player_majorteams);
		
		return view;
	}

	/**
	 * Reads everything through playerProfile.playerInfo, which must be non-null, as must its
	 * bowlingStyle.
	 */
	public void setViewData(PlayerProfile playerProfile) {
		tv_player_name.setText(playerProfile.playerInfo.playername);
		tv_player_dob.setText(playerProfile.playerInfo.dob);
		tv_player_city.setText(playerProfile.playerInfo.city);
		// A hand code of 0 shows "Left Hand" and any other value "Right Hand", so 1 and 2 both
		// show "Right Hand".
		tv_player_battinghand.setText(playerProfile.playerInfo.battinghand==0?"Left Hand":"Right Hand");
		// The prefix ends in a space that separates it from the style name: bowlinghand 0 with the
		// style name "Off Spin" shows "Left Hand Off Spin".
		tv_player_bowlingstyle.setText((playerProfile.playerInfo.bowlinghand==0?"Left Hand ":"Right Hand ")+playerProfile.playerInfo.bowlingStyle.bowlingstylename);
		tv_player_majorteams.setText(playerProfile.playerInfo.majorteams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated ");
		// Runs after onCreateView, so the bound TextViews exist.
		setViewData(playerProfile);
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

	public static interface OnTableFragmentInteractionListener {
		public void onTableFragmentInteraction(String id);
	}

}
