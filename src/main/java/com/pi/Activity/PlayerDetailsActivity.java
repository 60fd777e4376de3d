/*
 * Shows one player's details as three swipeable tabs: profile info, batting and bowling records.
 * onCreate reads the Player from the intent and sets up the title, action bar and banner ad.
 * onAttachedToWindow starts a Loader for Task.player_profile, whose doInBackground fetches the
 * profile through App.dataServiceGame and whose onPostExecute stores it, then binds the tabs. The
 * tab fragments read playerProfile, so the pager must not get its adapter before a successful
 * load. Fixture clicks open the match details screen.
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
import android.widget.LinearLayout;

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
import com.pi.entity.PlayerStateRecord;
import com.pi.fragments.PlayerInfoFragment;
import com.pi.fragments.PlayerStatBattingBowlingFragment;
import com.pi.fragments.TeamFixtureFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Locale;

public class PlayerDetailsActivity extends ActionBarActivity implements
		TeamFixtureFragment.OnTeamFixtureFragmentInteractionListener, ILoader
{
	Activity currentActivity;
	private Menu optionsMenu;

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;
	ViewPager pager;

	ImageLoader imageLoader;

	Player player;

	PlayerProfile playerProfile;

	/**
	 * Copied from the intent's player in onCreate, then written into the loaded profile's
	 * playerInfo.filename in onPostExecute.
	 */
	String file_url;

	ArrayList<PlayerStateRecord> batting_records;

	ArrayList<PlayerStateRecord> bowling_records;

	/**
	 * Set on the loader's background step and read in onPostExecute for the same task.
	 */
	DataResult dataResult = null;

	/**
	 * Only used when App.current_tournament is null; then it comes from the "tournament_id" extra,
	 * defaulting to 0.
	 */
	int tournament_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.currentActivity = this;
		setContentView(R.layout.activity_player_details);

		if (App.current_tournament != null)
		{
			setTitle(Html.fromHtml("<font color=\"black\">" + App.current_tournament.tournamentname + "</font>"));
		}
		else
		{
			setTitle(Html.fromHtml("<font color=\"black\">" + getString(R.string.app_name) + "</font>"));
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar_color)));

		actionBar.setDisplayHomeAsUpEnabled(true);

		// The "player" extra is required, because the next steps call player.getFilename() without
		// a null check.
		player = (Player) getIntent().getSerializableExtra("player");

		// With a current tournament, doInBackground takes its tournamentid instead, so the extra
		// is ignored.
		if (App.current_tournament == null)
		{
			tournament_id = getIntent().getIntExtra("tournament_id", 0);
		}

		file_url = player.getFilename();

		// Create the adapter that will return a fragment for each section
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// The adapter is not attached here; setFragments does that once the profile has loaded.
		pager = (ViewPager) findViewById(R.id.pager);

		initView();
	}

	@Override
	public void onAttachedToWindow()
	{
		System.out.println("onAttachedToWindow...");
		// A profile load starts each time the window attaches, before the super call.
		new Loader(this, Task.player_profile, false).execute();

		if (player != null)
		{
			super.onAttachedToWindow();
		}
	}

	/**
	 * Must run only after playerProfile is set, since the adapter's getItem dereferences it and
	 * its batting and bowling records.
	 */
	public void setFragments()
	{
		pager.setAdapter(mSectionsPagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				System.out.println("Page " + arg0 + " onPageSelected");

				// Page index picks the analytics event, e.g. swiping to page 1 tracks
				// "TeamFixtures"; flush sends queued events right away.
				switch (arg0)
				{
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
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	private void initView()
	{
		this.imageLoader = new ImageLoader(this, R.drawable.team_logo);
		// Must be assigned before ShowAdd, which adds the ad view into this layout.
		this.ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
		ShowAdd();
		// The first page gets its event here, because onPageSelected does not fire for the page
		// shown at start.
		App.mMixpanel.track("TeamDetails", null);
		App.mMixpanel.flush();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.optionsMenu = menu;

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			// The up arrow closes this screen instead of navigating to a parent activity.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onFixtureFragmentInteraction(Match match)
	{
		Intent intent = new Intent(this, MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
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
			// Position 0 gets the whole profile; positions 1 and 2 get the batting or bowling
			// records plus a label. Any other position would return null, but getCount keeps
			// positions within 0 to 2.
			Fragment fragment = null;
			switch (position)
			{
				case 0:
					fragment = PlayerInfoFragment.newInstance(playerProfile);
					break;

				case 1:
					fragment = PlayerStatBattingBowlingFragment.newInstance(playerProfile.batting_records, "Batting");
					break;

				case 2:
					fragment = PlayerStatBattingBowlingFragment.newInstance(playerProfile.bowling_records, "Bowling");
					break;

			}
			return fragment;
		}

		@Override
		public int getCount()
		{
			// Show 3 total pages.
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Titles are uppercased with the device's default locale.
			Locale l = Locale.getDefault();
			String title = null;
			switch (position)
			{
				case 0:
					title = getString(R.string.tab_player_info).toUpperCase(l);
					break;

				case 1:
					title = getString(R.string.tab_player_batting).toUpperCase(l);
					break;
				case 2:
					title = getString(R.string.tab_player_bowling).toUpperCase(l);
					break;

			}
			return title;
		}
	}

	private AdView adView;

	LinearLayout ll_banner;

	public void ShowAdd()
	{
		// When App.ShowAdd is false, no ad view is created and adView stays null.
		if (App.ShowAdd)
		{
			// Create an ad.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			ll_banner.addView(adView);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}

	}

	@Override
	public void onPreExecute(Task tsk)
	{
	}

	@Override
	public void doInBackground(Task tsk) throws Exception
	{
		switch (tsk)
		{
			case player_profile:
				System.out.println("doInBackground...");
				// Passes the player's ids plus the tournament id: the current tournament's id if
				// one is set, else the id taken from the intent.
				dataResult = App.dataServiceGame.Profile(tsk, player.playerid, player.teamid,
						((App.current_tournament == null) ? tournament_id : App.current_tournament.tournamentid));
				break;
			default:
				break;

		}

	}

	@Override
	public void onPostExecute(Task tsk)
	{
		switch (tsk)
		{
			case player_profile:
				// When Status is false, nothing is set, so the pager keeps no adapter and no tabs
				// appear.
				if (dataResult.Status)
				{
					System.out.println("onPostExecute...");
					playerProfile = (PlayerProfile) dataResult.Data;
					// Replaces the loaded filename with the one from the player passed in the
					// intent.
					playerProfile.playerInfo.filename = file_url;
					setFragments();
				}
				break;
			default:
				break;

		}

	}
}
