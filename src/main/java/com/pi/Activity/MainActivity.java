/*
 * Runs the tournament's main screen: a tab pager with two or three fragment tabs, a navigation
 * drawer, a share and settings menu, and an optional banner ad. Whether the tournament has groups
 * sets tab_mode, and getCount, getItem and getPageTitle all read it. SectionsPagerAdapter builds
 * or recovers the tab fragments into the activity's fields. The page-change listener refreshes the
 * selected tab and reports it to Mixpanel. On an unregistered device a Timer keeps starting
 * register Loaders, which call back doInBackground and onPostExecute here; a successful result
 * cancels the Timer and marks the app registered.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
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

public class MainActivity extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, FixtureFragment.OnFixtureFragmentInteractionListener, TablesFragment.OnTableFragmentInteractionListener, TopScorerFragment.OnTopScorerFragmentInteractionListener, ILoader {
	
	/**
	 * Holds this activity and is used as the Context for the settings intent.
	 */
	Activity currentActivity;
	
	private NavigationDrawerFragment mNavigationDrawerFragment;
	SectionsPagerAdapter mSectionsPagerAdapter;	
	
	/**
	 * The tab fragments, filled by the adapter's getItem or instantiateItem and refreshed from
	 * onPageSelected; each is shared by whichever position shows it in the current tab_mode.
	 */
	FixtureFragment fixtureFragment = null;
    TablesFragment tablesFragment = null;
	TopScorerFragment topScorerFragment = null;
	/**
	 * The task scheduled by doRegister; onPostExecute checks it is non-null before cancelling.
	 */
	TimerTask mTimerTask;
    /**
     * Shared by doRegister, onPostExecute and onDestroy; once cancelled, a java.util.Timer throws
     * IllegalStateException on any further schedule, so doRegister can only succeed before a
     * cancel.
     */
    Timer t = new Timer();
	// Google Cloud Message 
	InitApp initApp;
	
	/**
	 * Written on the loader's background side in doInBackground and read in onPostExecute.
	 */
	DataResult dataResult = null;
	// ads
	private AdView adView;
	LinearLayout ll_banner;
	// tab mode
	int tab_mode = 0;
		
	@Override    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentActivity = this;
    	// Wrapping the name in a font tag makes Html.fromHtml return a black-coloured Spanned
    	// title.
    	setTitle(Html.fromHtml("<font color=\"black\">" + App.current_tournament.tournamentname + "</font>"));
    	// checking for tab mode 
    	// tab_mode 0 = Tables, Fixtures, Top Scorers
    	// tab_mode 1 = tournament without groups: Fixtures, Top Scorers
    	if(App.current_tournament.hasgroups == 0){
    		// Has to be set before the pager adapter is created below, because the adapter reads
    		// it for the tab count, contents and titles.
    		tab_mode = 1;
    	}
    	// google cloud messgae call...
    	CloudNotification cloudNotification = new CloudNotification();
		cloudNotification.init(this);
		
    	// set up the action bar.		
    	ActionBar actionBar = getSupportActionBar();
    	// Action bar background comes from the action_bar_color resource.
    	ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bar_color));
		actionBar.setBackgroundDrawable(colorDrawable);
		
		/***********************************************************************************/
		/*  Navigation drawer    													 	   */
        /**********************************************************************************/
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
       
        /***********************************************************************************/
		/*  View pager adapter to show fragments in swipe navigation      						*/
        /**********************************************************************************/
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		ViewPager mViewPager = (ViewPager)findViewById(R.id.pager);
		// The adapter must be attached before indicator.setViewPager, which needs the pager to
		// already have an adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		/************************************************************************************/
		/* 		Page Indicator to show tab title and navigation    								*/
		/************************************************************************************/
		
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
	    indicator.setVisibility(View.VISIBLE);
	    // The indicator builds one tab per page from the adapter's getPageTitle.
	    indicator.setViewPager(mViewPager);
	    indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
	      @Override
	      public void onTabReselected(int position) {
	        System.out.println("Tab " + position + " Selected");
	      }
	    });
	    // Given to the indicator rather than the pager, because the indicator registers itself as
	    // the pager's page listener and forwards events to this one.
	    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				System.out.println("Page " + arg0 + " onPageSelected");				
				// Positions mean different tabs per mode: with tab_mode 1, position 0 is Fixtures
				// and 1 is Top Scorers, and position 2 only exists when tab_mode is 0.
				switch(arg0){
					case 0:	// Tables
						// The event name matches the title that getPageTitle gives this position.
						App.mMixpanel.track(tab_mode == 0 ? "Tables" : "Fixtures", null);
			        	App.mMixpanel.flush();
						if(tab_mode == 0){
							// The fragment for a selected position is expected to exist already,
							// because the adapter's getItem created it, or its instantiateItem took
							// it back from the pager after a rotation, and cached it in its field.
							tablesFragment.refresh();
						}else{
							fixtureFragment.refresh();
						}
						
						break;
					case 1:  // Fixtures 
						App.mMixpanel.track(tab_mode == 0 ? "Fixtures" : "TopScore", null);
			        	App.mMixpanel.flush();
						if(tab_mode == 0){
							fixtureFragment.refresh();
						}else{
							topScorerFragment.refresh();
						}						
						break;
					// Only reachable in tab_mode 0, because getCount returns 2 otherwise.
					case 2:	// Top Scorers
						App.mMixpanel.track("TopScore", null);
			        	App.mMixpanel.flush();
						topScorerFragment.refresh();
						break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}	
	    });	  
	    // is the Device Registered to server?
	    if (!App.isAppRegistered(this)) {
	    	// Registration is only polled for while App reports the device as unregistered; the
	    	// flag is set in onPostExecute.
	    	System.out.println("In do register condition...");
	    	// register the device 
			doRegister();
	    }
	    
	    // register the device for follow	
	    new InitApp(this).RegisterDevice();
	    
	    // ll_banner has to be found before ShowAdd, which adds the AdView into it.
	    ll_banner = (LinearLayout)findViewById(R.id.ll_banner);
	    ShowAdd();
	}
		
	/**
	 * Fires each time the window attaches. It fills the Mixpanel people profile with the distinct
	 * id as first name and blank last name and email, then tracks a Fixtures event apart from the
	 * per-tab events.
	 */
	@Override
    public void onAttachedToWindow() {
        // Tell Mixpanel who our current user is.

        MixpanelAPI.People people = App.mMixpanel.getPeople();
        System.out.println("people.getDistinctId() : " + people.getDistinctId());
        people.set("$first_name", "" + people.getDistinctId());
        people.set("$last_name", "");
        people.set("$email", "");
        App.mMixpanel.flush();

        App.mMixpanel.track("Fixtures", null);
        App.mMixpanel.flush();
        super.onAttachedToWindow();
    }
	
	/**
	 * Inflates common_menu; its share and settings items are handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_menu, menu); 
        return super.onCreateOptionsMenu(menu);
    }
	
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.menuShare:
            	App.mMixpanel.track("AppShare", null);
            	App.mMixpanel.flush();
            	Intent sendIntent = new Intent();
		        sendIntent.setAction(Intent.ACTION_SEND);
		        // The store link is built from this app's package name.
		        sendIntent.putExtra(Intent.EXTRA_TEXT, "Follow all the action from the World of Cricket with " + getString(R.string.app_name) + " app. https://play.google.com/store/apps/details?id=" + getPackageName());
		        sendIntent.setType("text/plain");
		        startActivity(sendIntent);
                return true;
            case R.id.menuSetting:
       			startActivity(new Intent(currentActivity, SettingsActivity.class));
       			return true;
            // Unhandled ids fall through to the superclass.
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
	
	/**
	 * Polls every 5 seconds until App.REG_ID holds more than 10 characters, then starts a register
	 * load on each tick. Ticks keep firing until onPostExecute cancels the timer after a
	 * successful result, or onDestroy cancels it.
	 */
	public void doRegister(){
		mTimerTask = new TimerTask()
	    {
	        // Runs on the Timer's own thread. A REG_ID longer than 10 characters counts as
	        // received; a null or shorter value makes the tick do nothing, so the poll simply
	        // waits.
	        public void run()
	        {
	        	System.out.println("TimerTask.....");
	        	if(App.REG_ID != null && App.REG_ID.length() > 10){
	        		System.out.println("being start registering.....");
	        		(new Loader( MainActivity.this, Task.register, false)).execute();
	        	}
	        }
	    };
	    // With these delays, the first check is 5 s after scheduling, then one every 5 s, e.g. at
	    // 5, 10 and 15 s.
	    t.schedule(mTimerTask,5000,5000);  // first run after 5 sec, then every 5 sec
	}
	
	
	@Override
	protected void onDestroy() {
		// Stops the registration retries of this screen; the next screen to open starts its own.
		t.cancel();
		super.onDestroy();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// required by NavigationDrawerCallbacks; nothing to do here
	}

	@Override
	public void onFixtureFragmentInteraction(Match match) {
		// Match goes into the intent as an extra, so it must be Serializable or Parcelable.
		Intent intent = new Intent(this,MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	@Override
	public void onTableFragmentInteraction(Team team) {
		Intent intent = new Intent(this,TeamDetailsActivity.class);
		intent.putExtra("team", team);
		startActivity(intent);
	}

	/**
	 * Taps on a player open nothing.
	 */
	@Override
	public void onTopScorerFragmentInteraction(Player player) {
		
	}
	/*************************************************************************************************************************************************************************
	 * 
	 * 
	 * 																ASYNC LOADER  															     *
	 * 
	 * 
	 * ***********************************************************************************************************************************************************************/
	@Override
	public void onPreExecute(Task task) {
		
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// The only loads started from this activity are register loads, so the task is not
		// inspected.
		dataResult = App.dataServiceGame.Register(task, App.REG_ID);
	}

	@Override
	public void onPostExecute(Task task) {
		// A false Status leaves the timer running, so the next tick retries.
		if(dataResult.Status){
			// Only doRegister's ticks start a loader here, so the task exists whenever this runs.
			if(mTimerTask != null){
				mTimerTask.cancel();
				t.cancel();	
				// Saving the flag makes later launches skip doRegister in onCreate.
				App.setAppRegisterd(this);				
			}
		}
	}
	
	/**************************************************************************************
	 * 
	 * 		Fragment Details class
	 * 
	 *************************************************************************************/
	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * FragmentPagerAdapter calls getItem only when it holds no fragment for that position. The
		 * instances, and those restored after a rotation, are also kept in the activity fields so
		 * onPageSelected can refresh them.
		 */
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Stays null for positions outside 0 to 2; getCount keeps the pager inside that range.
			Fragment fragment = null;
			switch (position) {
			  case 0:
				  // Tables
				  if(tab_mode == 0){
					  // The cached instance is reused if an earlier call or instantiateItem
					  // already set the field.
					  if(tablesFragment == null){
						  tablesFragment = TablesFragment.newInstance(null, Refresh.onAllActive, 0);
					  }					  
					  fragment = tablesFragment;
				  }else{
					  if(fixtureFragment == null){
						  fixtureFragment = FixtureFragment.newInstance(null, Task.fixture_list_of_tournament, Refresh.onAllActive);
					  }
					  fragment = fixtureFragment;
				  }
				  break;
			  case 1:
				  // Match Fixture
				  if(tab_mode == 0){
					  // In tab_mode 0 the fixtures move to position 1, behind the tables.
					  if(fixtureFragment == null){
						  fixtureFragment = FixtureFragment.newInstance(null, Task.fixture_list_of_tournament, Refresh.onAllActive);
					  }
					  fragment = fixtureFragment;
				  }else{
					  if(topScorerFragment == null){
						  topScorerFragment = TopScorerFragment.newInstance(null,Refresh.onAllActive);
					  }					  
					  fragment = topScorerFragment;
				  }				  
				  break;
			  case 2:
				  // Top Scorer
				  if(topScorerFragment == null){
					  topScorerFragment = TopScorerFragment.newInstance(null,Refresh.onAllActive);
				  }				  
				  fragment = topScorerFragment;
				  break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rotation the pager gives back its restored fragments without calling getItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// A restored fragment that is neither tables nor fixtures is taken to be the top
			// scorers fragment and cast.
			if(fragment instanceof TablesFragment){
				tablesFragment = (TablesFragment) fragment;
			}else if(fragment instanceof FixtureFragment){
				fixtureFragment = (FixtureFragment) fragment;
			}else{
				topScorerFragment = (TopScorerFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Three tabs when the tournament has groups, two without.
			return tab_mode == 0 ? 3 : 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased with the device's default locale.
			Locale l = Locale.getDefault();
			String title = null;
			switch (position) {
				case 0:
					title = tab_mode == 0 ?  getString(R.string.tab_tables).toUpperCase(l) : getString(R.string.tab_fixtures).toUpperCase(l);
					break;
				case 1:
					title = tab_mode == 0 ? getString(R.string.tab_fixtures).toUpperCase(l) : getString(R.string.tab_top_scorers).toUpperCase(l);
					break;
				case 2:
					title = getString(R.string.tab_top_scorers).toUpperCase(l);
					break;
			}
			return title;
		}
	}

	/**
	 * Only when App.ShowAdd is true: builds a smart banner, adds it to ll_banner, and loads it
	 * with a default AdRequest.
	 */
	public void ShowAdd(){
		if(App.ShowAdd == true){
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
			ll_banner.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder()
			.build();
		
			adView.loadAd(adRequest);
		}
	}
	
}
