package com.pi.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.NotificationUtils.CloudNotification;
import com.pi.NotificationUtils.InitApp;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.entity.Match;
import com.pi.entity.Player;
import com.pi.entity.Team;
import com.pi.fragments.FixtureFragment;
import com.pi.fragments.NavigationDrawerFragment;
import com.pi.fragments.TablesFragment;
import com.pi.fragments.TopScorerFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InlinedApi")
public class AllMatchesActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks,
		FixtureFragment.OnFixtureFragmentInteractionListener,
		TablesFragment.OnTableFragmentInteractionListener,
		TopScorerFragment.OnTopScorerFragmentInteractionListener,ILoader {

	/**
	 * Filled lazily by SectionsPagerAdapter.getItem, or by its instantiateItem with the fragments
	 * that the pager restored, and read by the page-change listener, which calls refresh on them.
	 */
	FixtureFragment last_7_days_fixtureFragment = null;
	FixtureFragment  up_comming_fixtureFragment= null;

	private NavigationDrawerFragment mNavigationDrawerFragment;
	SectionsPagerAdapter mSectionsPagerAdapter;
	Activity currentActivity;
	DrawerLayout drawerLayout;
	InitApp initApp;
	TimerTask mTimerTask;
	/**
	 * One Timer per activity. doRegister schedules on it and onPostExecute or onDestroy cancels it,
	 * and a cancelled java.util.Timer rejects any further schedule call.
	 */
	Timer  t= new Timer();
	DataResult dataResult = null;

	private AdView adView;
    LinearLayout ll_banner;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setTitle(Html.fromHtml("<font color=\"black\">"+getString(R.string.app_name)+"</font>"));
		
		currentActivity = this;

		CloudNotification notification = new CloudNotification();
		notification.init(this);

		android.support.v7.app.ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.action_bar_color)));

		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer fragment is set up only after both it and drawerLayout have been looked up.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

		// Create the adapter that will return a fragment for each of the
		// primary sections of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(mSectionsPagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
		// The indicator builds its tabs from the pager's adapter, so the adapter is attached
		// first.
		indicator.setViewPager(pager);

		/*
		 * When using the ViewPageIndicator, call your OnPageChangeListeners on
		 * this at the end of the changed listener chain if you still want to
		 * receive on page change callbacks.
		 */
		indicator
				.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {
						System.out.println("Tab " + position + " Selected");
					}
				});
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				System.out.println("Page " + arg0 + " onPageSelected");

				// Positions follow SectionsPagerAdapter: 0 is upcoming fixtures and 1 is the last
				// seven days. Each selection logs an event and refreshes that page.
				switch (arg0) {
				case 0:
					App.mMixpanel.track("Upcomming Maches",null);
					App.mMixpanel.flush();
					up_comming_fixtureFragment.refresh();
					break;

				case 1:
					App.mMixpanel.track("Compleated",null);
					App.mMixpanel.flush();
					last_7_days_fixtureFragment.refresh();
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

		// Registration retries start only when the app is not yet recorded as registered, while
		// RegisterDevice runs on every creation.
		if (!App.isAppRegistered(this)) {
			System.out.println("In do register condition...");
			doRegister();
		}
		initApp = new InitApp(this);
		initApp.RegisterDevice();
		
		// ll_banner must be looked up before ShowAdd, which adds the banner to it.
		ll_banner=(LinearLayout) findViewById(R.id.ll_banner);
		ShowAdd();

		
	}

	@Override
	public void onAttachedToWindow() {

		
		MixpanelAPI.People people = App.mMixpanel.getPeople();
		System.out.println("people.getDistinctId() : "
				+ people.getDistinctId());

		// The distinct id doubles as the first name, and last name and email are sent empty.
		people.set("$first_name", "" + people.getDistinctId());

		people.set("$last_name", "");
		people.set("$email", "");
		App.mMixpanel.flush();
	
		App.mMixpanel.track("Fixtures",null);
		App.mMixpanel.flush();
		
		// Closed on each attach so the screen opens with the drawer shut.
		drawerLayout.closeDrawer(Gravity.START);
		super.onAttachedToWindow();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.common_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuShare:
			App.mMixpanel.track("AppShare",null);
			App.mMixpanel.flush();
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
		case R.id.menuSetting:
			startActivity(new Intent(currentActivity,SettingsActivity.class));
			
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * FragmentPagerAdapter calls getItem only for a position it has no fragment for yet. The
	 * created fragments, and those restored after a rotation, are also kept in the activity fields.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment mFragment = null;
			switch (position) {

			case 0:
				if (up_comming_fixtureFragment == null)
				up_comming_fixtureFragment = FixtureFragment.newInstance(null, Task.upcomming_fixtures, Refresh.onFirstActive);
				mFragment = up_comming_fixtureFragment;
				break;

			case 1:
				if (last_7_days_fixtureFragment == null)
					last_7_days_fixtureFragment = FixtureFragment.newInstance(	null, Task.last7days_fixtures, Refresh.notOnActive);
				mFragment = last_7_days_fixtureFragment;
				break;

			}
			return mFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rotation the pager gives back its restored fragments without calling getItem.
			Fragment mFragment = (Fragment) super.instantiateItem(container, position);
			if (position == 0)
				up_comming_fixtureFragment = (FixtureFragment) mFragment;
			else
				last_7_days_fixtureFragment = (FixtureFragment) mFragment;
			return mFragment;
		}

		@Override
		public int getCount() {
			// Must match the cases in getItem, getPageTitle and onPageSelected, since other
			// positions yield null.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.tab_upcomming_matches).toUpperCase(l);
			case 1:
				return getString(R.string.tab_Last_7_days_matches).toUpperCase(l);
			}
			return null;
		}
	}

	 // Retries registration every 5 seconds until a registration id is available and accepted
	 public void doRegister()
	 {
	
		 // Runs on the Timer thread. An id of 10 characters or fewer counts as not ready. While
		 // the id is ready, every tick starts a new register Loader until a success or onDestroy
		 // cancels the timer.
		 mTimerTask=new TimerTask() {
			@Override
			public void run() {
					System.out.println("TimerTask.....");
					if (App.REG_ID != null && App.REG_ID.length() > 10) {
						System.out.println("being start registering.....");
						new Loader(currentActivity,Task.register,false).execute();
					}
			}
		};

		// The first run comes after 5000 ms, then runs repeat every 5000 ms with fixed delay.
		t.schedule(mTimerTask, 5000, 5000);
	}

	@Override
	public void onFixtureFragmentInteraction(Match match) {
		Intent intent = new Intent(this, MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	@Override
	public void onTopScorerFragmentInteraction(Player topScorer) {
	}

	@Override
	public void onTableFragmentInteraction(Team team) {
		Intent intent = new Intent(this, TeamDetailsActivity.class);
		intent.putExtra("team", team);
		startActivity(intent);
	}

	@Override
	public void onPreExecute(Task task) {
		
	}

	@Override
	public void doInBackground(Task task) throws Exception {
	
		// Stored in a field because onPostExecute reads the result. register is the only task this
		// activity starts.
		dataResult = App.dataServiceGame.Register(task, App.REG_ID);
	}

	@Override
	public void onPostExecute(Task task) {
		// On failure nothing is cancelled, so the timer keeps retrying. On success the task and
		// timer stop and registration is recorded, but only when a timer task exists.
		if (dataResult.Status) {
			if(mTimerTask!=null)
			{
				mTimerTask.cancel();
				t.cancel();
				App.setAppRegisterd(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the registration retries of this screen; the next screen to open starts its own.
		t.cancel();
		super.onDestroy();
	}

	 /**
	  * Adds a smart banner, sized to the screen width, only when App.ShowAdd is set.
	  */
	 public void ShowAdd()
	    {
	    	if(App.ShowAdd)
	    	{
	    	adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			ll_banner.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
	    	}
	    }
}
