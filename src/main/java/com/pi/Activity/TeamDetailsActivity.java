/*
 * Shows one team's details from a Team passed in the "team" extra: a header with logo, name, group
 * and rank, like and comments buttons, a follow menu icon, and a pager of tabs. onCreate reads the
 * team and fixes the tab layout, and onAttachedToWindow fills the header and starts a Loader for
 * Task.team. Every server call goes through this class's ILoader callbacks: doInBackground stores
 * the reply in dataResult, and onPostExecute updates team's liked or followed flag and then the
 * views. Like, unlike, follow and unfollow take that same path, each with its own Task value.
 */
package com.pi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.pi.Utils.DialogComments;
import com.pi.Utils.ILoader;
import com.pi.Utils.ImageLoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.entity.Match;
import com.pi.entity.Player;
import com.pi.entity.Team;
import com.pi.fragments.CommentsFragment;
import com.pi.fragments.OverviewFragment;
import com.pi.fragments.SquadFragment;
import com.pi.fragments.TablesFragment;
import com.pi.fragments.TeamFixtureFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Locale;

public class TeamDetailsActivity extends ActionBarActivity implements TeamFixtureFragment.OnTeamFixtureFragmentInteractionListener,
		View.OnClickListener, TablesFragment.OnTableFragmentInteractionListener, SquadFragment.OnSquadFragmentInteractionListener,
		CommentsFragment.OnCommentsFragmentInteractionListener, ILoader
{
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	ImageView iv_team_logo_details;
	LinearLayout ll_banner;
	TextView tv_team_name_details, tv_team_type_details;
	TextView tv_team_rank, tv_team_rank_title;

	Button btn_team_like, btn_team_comments;
	/**
	 * Shared by doInBackground and onPostExecute and holding the last reply. Only the Task.team
	 * branch of onPostExecute reads it.
	 */
	DataResult dataResult = null;

	/**
	 * Comes from the intent and is changed in place: later loads overwrite its liked and followed
	 * flags.
	 */
	Team team;
	private AdView adView;
	ImageLoader imageLoader;
	/**
	 * Always this activity; it is passed to DialogComments as its owner.
	 */
	Activity currentActivity;

	// 1 when the team's tournament has groups, which adds a Tables tab
	private int tab_mode;
	/**
	 * Null until onCreateOptionsMenu runs.
	 */
	private Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		currentActivity = this;

		setContentView(R.layout.activity_team_details);

		if (App.current_tournament != null)
			this.setTitle(Html.fromHtml("<font color=\"black\">" + App.current_tournament.tournamentname + "</font>"));
		else
			this.setTitle(Html.fromHtml("<font color=\"black\">" + getString(R.string.app_name) + "</font>"));

		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));
		bar.setDisplayHomeAsUpEnabled(true);

		// The lines that follow read team.tournament without a check, so the intent must carry a
		// Team whose tournament is set.
		team = (Team) getIntent().getSerializableExtra("team");

		System.out.println("@@@@@@@@@@@......hasgroups : " + team.tournament.hasgroups);

		// tab_mode must be set before the adapter is built below, because getCount and getItem
		// read it to size and fill the pager.
		if(team.tournament.hasgroups == 1)
			tab_mode = 1;

		System.out.println("@@@@@@@@@@@......tab_mode : " + tab_mode);
		System.out.println("@@team.tournament : " + team.tournament.matchtype);
		System.out.println("@@team.iccodirank : " + team.iccodirank);
		System.out.println("@@team.group.groupid : " + (team.group != null ? team.group.groupid : null));


		// Create the adapter that will return a fragment for each of the
		// sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(mSectionsPagerAdapter);

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);

		// Only pages 0 to 2 send a tracking event; the Tables and Comments pages send none.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				System.out.println("Page " + arg0 + " onPageSelected");
				switch (arg0) {
					case 0:
						App.mMixpanel.track("TeamDetails", null);
						App.mMixpanel.flush();
						break;
					case 1:
						App.mMixpanel.track("TeamFixtures", null);
						App.mMixpanel.flush();
						break;
					case 2:
						App.mMixpanel.track("TeamSquad", null);
						App.mMixpanel.flush();
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});


		// This runs after the pager setup and tracks the opening of the details page once, because
		// onPageSelected does not fire for the first page.
		initView();
	}

	@Override
	public void onAttachedToWindow() {
		System.out.println("onAttachedToWindow...");

		// A team load starts each time the window is attached. The like and follow state shown
		// comes from that reply, not from the intent.
		new Loader(this, Task.team, false).execute();

		// The header first shows the intent's data, and onPostExecute redraws it once the load
		// returns.
		if (team != null) {
			setDataOnView();
		}

		super.onAttachedToWindow();
	}

	private void initView()
	{
		// The ImageLoader is given the team_logo drawable, and setDataOnView uses it to show
		// team.logourl.
		imageLoader = new ImageLoader(this, R.drawable.team_logo);
		iv_team_logo_details = (ImageView) findViewById(R.id.iv_team_logo_details);

		tv_team_name_details = (TextView) findViewById(R.id.tv_team_name_details);
		tv_team_type_details = (TextView) findViewById(R.id.tv_team_type_details);
		tv_team_rank = (TextView) findViewById(R.id.tv_team_rank);
		tv_team_rank_title = (TextView) findViewById(R.id.tv_team_rank_title);

		ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
		btn_team_like = (Button) findViewById(R.id.btn_team_like);
		btn_team_like.setOnClickListener(this);
		btn_team_comments = (Button) findViewById(R.id.btn_team_comments);
		btn_team_comments.setOnClickListener(this);
		ShowAdd();
		App.mMixpanel.track("TeamDetails", null);
		App.mMixpanel.flush();
	}

	private void setDataOnView()
	{
		iv_team_logo_details = (ImageView) findViewById(R.id.iv_team_logo_details);

		imageLoader.DisplayImage(team.logourl, iv_team_logo_details);

		tv_team_name_details.setText(team.teamname);

		// Without a group the type field keeps whatever the layout gives it.
		if(team.group != null)
		tv_team_type_details.setText(team.group.groupname);

		// An international team (teamtype 1) shows the rank for the tournament's format: matchtype
		// 1 is ODI, 2 TEST and 3 T20. With matchtype 2 and icctestrank 5, the header reads "5"
		// under "TEST Rank". Any other matchtype hides the rank block, and other team types show
		// grouprank.
		if (team.teamtype == 1)
		{

			if (team.tournament.matchtype == 1)
			{
				tv_team_rank.setText("" + team.iccodirank);
				tv_team_rank_title.setText("ODI Rank");

			} else if (team.tournament.matchtype == 2)
			{
				tv_team_rank.setText("" + team.icctestrank);
				tv_team_rank_title.setText("TEST Rank");

			} else if (team.tournament.matchtype == 3)
			{
				tv_team_rank.setText("" + team.icct20rank);
				tv_team_rank_title.setText("T20 Rank");
			}
			else
				((View)tv_team_rank.getParent()).setVisibility(View.INVISIBLE);
		} else
		{
			tv_team_rank.setText("" + team.grouprank);
			tv_team_rank_title.setText("Group Rank");
		}
	}

	public void setLikeButton()
	{
		// The label also holds the state: onClick reads it to pick a like or an unlike task.
		if (team.liked)
			btn_team_like.setText("Unlike");
		else
			btn_team_like.setText("Like");
	}

	/**
	 * Requires optionsMenu, which is only set in onCreateOptionsMenu. Calling this before the menu
	 * exists fails, so the team load calls it only once the menu exists, and onCreateOptionsMenu
	 * calls it too.
	 */
	public void setFollowButton()
	{
		System.out.println("setFollowButton...");

		MenuItem followItem = optionsMenu.findItem(R.id.menuFollow);

		if (team.followed)
		{
			followItem.setIcon(R.drawable.reminders_48);
		} else
		{
			followItem.setIcon(R.drawable.reminders_u_48);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is stored before setFollowButton runs, because that method reads optionsMenu.
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.team_details_menu, menu);
		setFollowButton();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home: {
				finish();

				break;
			}
			case R.id.menuShare: {

				App.mMixpanel.track("AppShare", null);
				App.mMixpanel.flush();

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Follow all the action from the World of Cricket with " + getString(R.string.app_name) + " app. https://play.google.com/store/apps/details?id=" + getPackageName());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);

				break;
			}
			case R.id.menuFollow: {

				optionsMenu.findItem(R.id.menuFollow);
				// The task is chosen by the current flag. The flag itself changes only in
				// onPostExecute, after the server call.
				if (!team.followed)
					new Loader(this, Task.followTeam, false).execute();
				else
					new Loader(this, Task.unfollowTeam, false).execute();

				break;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}

		return true;
	}

	/**
	 * Tab order with tab_mode 1 is Overview, Fixtures, Squad, Tables, Comments; otherwise Comments
	 * moves to position 3 and there are four tabs.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter
	{

		public SectionsPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{

			Fragment fragment = null;

			switch (position)
			{
				case 0:
					fragment = OverviewFragment.newInstance(team);
					break;

				case 1:
					fragment = TeamFixtureFragment.newInstance(team, Refresh.onAllActive);
					break;

				case 2:
					fragment = SquadFragment.newInstance(team);
					break;

				case 3:
					// The Tables tab is built from team.group, so a team in a grouped tournament
					// is expected to carry its group.
					if (tab_mode == 1)
					{
						System.out.println("@@@team.group.groupid : " + team.group.groupid );
						fragment = TablesFragment.newInstance(team.group, Refresh.onAllActive, team.teamid);
						break;
					}
					else
					{
						// Without tables, position 3 gets the same Comments page that position 4
						// shows in five-tab mode.
						fragment = CommentsFragment.newInstance("team", team.teamid);
						break;
					}

				case 4:
					fragment = CommentsFragment.newInstance("team", team.teamid);
					break;

				default:
					break;
			}

			return fragment;
		}

		@Override
		public int getCount()
		{
			// Five pages with the Tables tab, otherwise four.
			return tab_mode == 1? 5 : 4;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			Locale l = Locale.getDefault();
			String s = null;
			switch (position) {
				case 0:
					s = getString(R.string.tab_overview).toUpperCase(l);
					break;

				case 1:
					s = getString(R.string.tab_fixtures).toUpperCase(l);
					break;

				case 2:
					s = getString(R.string.tab_squad).toUpperCase(l);
					break;

				case 3:
					// The title follows the same tab_mode rule as getItem, so tab labels match
					// their pages.
					s = tab_mode == 1 ? (getString(R.string.tab_tables).toUpperCase(l)) : getString(R.string.tab_comments).toUpperCase(l);
					break;

				case 4:
					s = getString(R.string.tab_comments).toUpperCase(l);
					break;
			}
			return s;
		}
	}

	@Override
	public void onFixtureFragmentInteraction(Match match)
	{

		Intent intent = new Intent(this, MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	@Override
	public void onTableFragmentInteraction(Team node)
	{

		// Tapping a team in the table opens a new instance of this activity for that team.
		Intent intent = new Intent(this, TeamDetailsActivity.class);
		intent.putExtra("team", node);
		startActivity(intent);
	}

	@Override
	public void onCommentsFragmentInteraction(Match match) {

	}

	@Override
	public void onSquadFragmentInteraction(Player player) {

	}

	public void ShowAdd()
	{
		// App.ShowAdd turns the banner on or off. The view is made in code and placed in
		// ll_banner, which initView must have found first.
		if (App.ShowAdd)

		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


			ll_banner.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The buttons are matched by reference against the fields set in initView.
		if (v == btn_team_like)
		{
			// The label is compared without regard to case: any label other than "like" sends an
			// unlike task.
			if (btn_team_like.getText().toString().equalsIgnoreCase("like"))
				new Loader(this, Task.likeTeam, false).execute();
			else
				new Loader(this, Task.unLikeTeam, false).execute();
		} else if (v == btn_team_comments)
		{
			new DialogComments(currentActivity, "team", team.teamid).show();
		}
	}

	@Override
	public void onPreExecute(Task task) {

	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// Like and unlike call the same service method, and so do follow and unfollow; the Task
		// value passed in tells them apart.
		switch (task) {
			case team: {
				System.out.println("doInBackground...");
				dataResult = App.dataServiceGame.Teams(task, team.teamid);
				break;
			}
			case likeTeam:
				dataResult = App.dataServiceGame.Like(task, team.teamid);
				break;
			case unLikeTeam:
				dataResult = App.dataServiceGame.Like(task, team.teamid);
				break;
			case followTeam:
				dataResult = App.dataServiceGame.Follow(task, team.teamid);
				break;
			case unfollowTeam:
				dataResult = App.dataServiceGame.Follow(task, team.teamid);
				break;
		}
	}

	@Override
	public void onPostExecute(Task task) {
		switch (task) {
			case team: {
				// A reply with Status false leaves the team and the views as they are.
				if (dataResult.Status) {
					System.out.println("onPostExecute...");

					// Only the liked and followed flags are copied from the reply; every other
					// field keeps the intent's value.
					Team team_temp = (Team) dataResult.Data;
					team.liked = team_temp.liked;
					team.followed = team_temp.followed;

					setLikeButton();
					// The load can finish before the menu exists; in that case onCreateOptionsMenu
					// applies the flag later.
					if (optionsMenu != null)
						setFollowButton();
					setDataOnView();
				}

				break;
			}
			case likeTeam:
				// The like, unlike, follow and unfollow branches set the flag directly and do not
				// read dataResult.
				team.liked = true;
				setLikeButton();
				break;
			case unLikeTeam:
				team.liked = false;
				setLikeButton();
				break;
			case followTeam:
				team.followed = true;
				setFollowButton();
				break;
			case unfollowTeam:
				team.followed = false;
				setFollowButton();
				break;
		}
	}
}
