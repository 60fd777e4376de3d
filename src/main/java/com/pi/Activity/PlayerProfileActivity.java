/*
 * Shows one player's profile screen. The Player passed in the launching intent supplies the name
 * and picture at once, and a background Loader task fetches the fuller PlayerProfile to fill the
 * remaining text views. doInBackground stores the service reply in dataResult and onPostExecute
 * reads it for the same task, so the two share that field. The activity also places an optional
 * banner ad, offers share and follow actions in the menu, and opens match screens from
 * fixture-fragment callbacks.
 */
package com.pi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.ImageLoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.entity.Match;
import com.pi.entity.Player;
import com.pi.entity.PlayerProfile;
import com.pi.entity.Team;
import com.pi.fragments.CommentsFragment;
import com.pi.fragments.SquadFragment;
import com.pi.fragments.TablesFragment;
import com.pi.fragments.TeamFixtureFragment;

public class PlayerProfileActivity extends ActionBarActivity implements
		TeamFixtureFragment.OnTeamFixtureFragmentInteractionListener, View.OnClickListener,
		TablesFragment.OnTableFragmentInteractionListener, SquadFragment.OnSquadFragmentInteractionListener,
		CommentsFragment.OnCommentsFragmentInteractionListener, ILoader {

	
	ViewPager mViewPager;
	Activity currentActivity;

	ImageLoader imageLoader;

	ImageView iv_player_logo_details;
	TextView tv_player_name, tv_player_type, tv_player_nick_name,
			tv_player_dob, tv_player_city, tv_player_state, tv_player_country,
			tv_player_profile_text, tv_player_battinghand,
			tv_player_bowlinghand, tv_player_bowlingstyle,
			tv_player_fieldingposition,tv_player_team;

	Button btn_team_like, btn_team_comments, btn_team_follow;
	
	private AdView adView;
	
	private Menu optionsMenu;
	
	LinearLayout ll_banner;

	/**
	 * Holds the latest service reply. It is written by doInBackground, read by onPostExecute, and
	 * cleared to null in onCreate.
	 */
	DataResult dataResult;
	
	Player player;
	
	PlayerProfile playerProfile;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataResult=null;
		currentActivity = this;
		
		setContentView(R.layout.activity_player_profile);
		
		player=(Player)getIntent().getSerializableExtra("player");
		
		// The title is wrapped in a black font tag and parsed by Html.fromHtml so it shows as
		// black text. The tournament name is used when one is selected, otherwise the app name.
		if (App.current_tournament != null) {
			setTitle(Html.fromHtml("<font color=\"black\">"
					+ App.current_tournament.tournamentname + "</font>"));
		} else {
			setTitle(Html.fromHtml("<font color=\"black\">"
					+ getString(R.string.app_name) + "</font>"));
		}
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.action_bar_color)));
		actionbar.setDisplayHomeAsUpEnabled(true);
		initView();

	}

	@Override
	public void onAttachedToWindow() {
		System.out.println("onAttachedToWindow...");
		
		// The profile is loaded when the window is attached, not in onCreate, and each attach
		// starts a new load. The background step reads player, so without one nothing is loaded.
		if(player!=null)
		{
			new Loader(this, Task.player_profile,false).execute();
			ShowPlayerDataOnView();
		}
		
		super.onAttachedToWindow();
	}

	/**
	 * Caches the view references used by the display methods and builds the image loader with the
	 * player drawable. It then adds the ad banner and records a TeamDetails analytics event,
	 * flushing it at once.
	 */
	private void initView() {

		imageLoader = new ImageLoader(this, R.drawable.player);
		iv_player_logo_details = (ImageView) findViewById(R.id.iv_player_logo_details);
		tv_player_name = (TextView) findViewById(R.id.tv_player_name);
		tv_player_type = (TextView) findViewById(R.id.tv_player_type);
		tv_player_nick_name = (TextView) findViewById(R.id.tv_player_nick_name);
		tv_player_dob = (TextView) findViewById(R.id.tv_player_dob);
		tv_player_city = (TextView) findViewById(R.id.tv_player_city);
		tv_player_state = (TextView) findViewById(R.id.tv_player_state);
		tv_player_country = (TextView) findViewById(R.id.tv_player_country);
		tv_player_profile_text = (TextView) findViewById(R.id.tv_player_profile_text);
		tv_player_battinghand = (TextView) findViewById(R.id.tv_player_battinghand);
		tv_player_bowlinghand = (TextView) findViewById(R.id.tv_player_bowlinghand);
		tv_player_bowlingstyle = (TextView) findViewById(R.id.tv_player_bowlingstyle);
		tv_player_fieldingposition = (TextView) findViewById(R.id.tv_player_fieldingposition);	
		tv_player_team = (TextView) findViewById(R.id.tv_player_team);
		
		ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
		ShowAdd();
		App.mMixpanel.track("TeamDetails", null);
		App.mMixpanel.flush();

	}

	/**
	 * Fills only what the intent's Player already carries, so it can run before the profile load
	 * finishes.
	 */
	private void ShowPlayerDataOnView() {
		tv_player_name.setText(player.playername);
		imageLoader.DisplayImage(player.filename,
				iv_player_logo_details);
		tv_player_name.setText(player.playername);


	}
	
	/**
	 * Runs only after a successful load. Every nested object (playerType, playerInfo with its
	 * state, country and bowlingStyle, and team) is dereferenced, so each must be present in the
	 * reply. Non-string fields are joined to an empty string so setText receives text; an int
	 * passed directly would be read as a string resource id.
	 */
	private void ShowPlayerProfileDataOnView() {
		
		tv_player_type.setText(playerProfile.playerType.playertypename);
		tv_player_nick_name.setText(playerProfile.playerInfo.nickname);
		tv_player_dob.setText(playerProfile.playerInfo.dob);
		tv_player_city.setText(playerProfile.playerInfo.city);
		tv_player_state.setText(playerProfile.playerInfo.state.statename);
		tv_player_country.setText(playerProfile.playerInfo.country.countryname);
		tv_player_profile_text.setText(playerProfile.playerInfo.profile);
		tv_player_battinghand.setText(""+playerProfile.playerInfo.battinghand);
		tv_player_bowlinghand.setText(""+playerProfile.playerInfo.bowlinghand);
		tv_player_bowlingstyle.setText(playerProfile.playerInfo.bowlingStyle.bowlingstylename);
		tv_player_fieldingposition.setText(""+playerProfile.playerInfo.fieldingposition);
		tv_player_team.setText(playerProfile.team.teamname);
		 

	}

	

	/**
	 * Shows Unlike when a player is set and Like otherwise; onClick reads this label back to
	 * choose the task.
	 */
	public void setLikeButton() {
		if (player != null) {
			btn_team_like.setText("Unlike");
		} else {
			btn_team_like.setText("Like");
		}

	}

	/**
	 * Picks one of two reminder icons for the follow menu item, using the same player check as
	 * setLikeButton.
	 */
	public void setFollowButton() {
		System.out.println("setFollowButton...");
		MenuItem followItem = optionsMenu.findItem(R.id.menuFollow);
		if (player != null) {
			followItem.setIcon(R.drawable.reminders_48);
		} else {
			followItem.setIcon(R.drawable.reminders_u_48);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for the three cases handled here; any other item goes to the superclass, and
	 * its answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean HandleClick = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();

			break;
		case R.id.menuShare:
			App.mMixpanel.track("AppShare", null);
			App.mMixpanel.flush();
			// Shares a plain-text message whose store link is built from this app's package name.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Follow all the action from the World of Cricket with "
									+ getString(R.string.app_name)
									+ " app. https://play.google.com/store/apps/details?id="
									+ getPackageName());
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		case R.id.menuFollow:
			optionsMenu.findItem(R.id.menuFollow);
			// followTeam is chosen whenever a player is set, unfollowTeam otherwise. onPostExecute
			// handles no result from either task.
			if (player != null) {
				new Loader(this, Task.followTeam,false).execute();
			} else {
				new Loader(this, Task.unfollowTeam,false).execute();
			}
			break;

		default:
			HandleClick = super.onOptionsItemSelected(item);
		}

		return HandleClick;
	}

	@Override
	public void onSquadFragmentInteraction(Player player) {

	}

	@Override
	public void onFixtureFragmentInteraction(Match match) {
		Intent intent = new Intent(this, MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	@Override
	public void onTableFragmentInteraction(Team tabledata) {
		// Starts a new instance of this activity carrying the chosen Team under the team extra
		// key.
		Intent intent = new Intent(this, PlayerProfileActivity.class);
		intent.putExtra("team", tabledata);
		startActivity(intent);
	}
	
	
	
	@Override
	public void onCommentsFragmentInteraction(Match match) {

	}
	

	/**
	 * The banner is created only when App.ShowAdd is set. It is added to ll_banner before the
	 * request is loaded, so ll_banner must already be found, which initView ensures by calling
	 * this after the lookups.
	 */
	public void ShowAdd() {
		if (App.ShowAdd) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			ll_banner.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onClick(View v) {

		// Compares the view by reference to the like button and matches its label ignoring case,
		// so Like and like both start likeTeam; any other label starts unLikeTeam.
		if (v == btn_team_like) {
			if (btn_team_like.getText().toString()
					.equalsIgnoreCase("like")) {
				new Loader(this, Task.likeTeam,false).execute();
			} else {
				new Loader(this, Task.unLikeTeam,false).execute();
			}

		}

	}
	
	

	@Override
	public void onPreExecute(Task task) {

	}

	@Override
	public void doInBackground(Task task) throws Exception {
		switch (task) {
		case player_profile:
			System.out.println("doInBackground...");
			// The result is kept in a field because onPostExecute reads it after the background
			// step, not through a return value. With no tournament selected, 0 is sent, as
			// PlayerDetailsActivity sends when it has no tournament id either.
			dataResult = App.dataServiceGame.Profile(task,player.playerid, player.teamid,
					(App.current_tournament == null) ? 0 : App.current_tournament.tournamentid);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPostExecute(Task task) {
		switch (task) {
		case player_profile:
			// On a failed reply nothing is shown and playerProfile stays unset. The cast assumes
			// the service put a PlayerProfile in Data for this task.
			if (dataResult.Status) {
				System.out.println("onPostExecute...");
				playerProfile=(PlayerProfile)dataResult.Data;
				ShowPlayerProfileDataOnView();
				
			}
			break;	
		default:
			break;
		}

	}
	
	
}
