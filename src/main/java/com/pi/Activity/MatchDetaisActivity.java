/*
 * Shows one cricket match: a header with teams, logos, scores, venue, status and a countdown to
 * the start, above five tabs in a pager. Data comes through Loader tasks. doInBackground stores
 * the service result in the shared dataResult field, and onPostExecute applies it. A fixture load
 * replaces match with the loaded one, redraws the header and the like and follow controls, and
 * rebuilds the tab adapter. The screen starts either from a serialized Match or, from a
 * notification, from a match id only; a later intent either refreshes the Events tab of the same
 * match or reloads for another one.
 */
package com.pi.Activity;

import android.support.v7.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pi.Utils.OnDialogResultListener;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.entity.Match;
import com.pi.entity.MatchDetails;
import com.pi.entity.MatchEvents;
import com.pi.entity.Team;
import com.pi.fragments.CommentsFragment;
import com.pi.fragments.FixtureFragment;
import com.pi.fragments.HeadToHeadFragment;
import com.pi.fragments.MatchDetailsFragments;
import com.pi.fragments.MatchEventsFragment;
import com.pi.fragments.MatchStatsFragment;
import com.pi.fragments.ScoreCardFragment;
import com.pi.fragments.TablesFragment;
import com.brisarix.clock.ui.FlipClock;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * Implementing ILoader lets Loader hand its onPreExecute, doInBackground and onPostExecute calls
 * back to this activity. Of the fragment listener callbacks, only onFixtureFragmentInteraction has
 * a body.
 */
public class MatchDetaisActivity extends ActionBarActivity implements ILoader,
		FixtureFragment.OnFixtureFragmentInteractionListener,
		TablesFragment.OnTableFragmentInteractionListener,
		CommentsFragment.OnCommentsFragmentInteractionListener,
		MatchEventsFragment.OnMatchEventsFragmentInteractionListener,
		View.OnClickListener {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Holds the serialized copy from the intent, or a bare Match carrying only matchid, until a
	 * fixture load succeeds and replaces it with matchDetails.match.
	 */
	Match match;
	/**
	 * Stays null until the first successful fixture load. getItem reads matchDetails.match, so the
	 * adapter is only built from onPostExecute, through setFragments.
	 */
	MatchDetails matchDetails;
	HeadToHeadFragment headToHeadFragment;
	CommentsFragment commentsFragment;
	MatchEventsFragment matchEventsFragment;
	MatchStatsFragment matchStatsFragment;
	MatchDetailsFragments matchDetailsFragments;
	ScoreCardFragment scoreCardFragment;
	/**
	 * Stays null until onCreateOptionsMenu runs; every method that touches menu items checks it
	 * first, except setFollowActionButtomState.
	 */
	private Menu optionsMenu;
	ViewPager pager;
	TabPageIndicator indicator;
	Context context;
	ImageLoader imageLoader;

	TextView tv_team1_name, tv_team2_name, tv_match_stadium, tv_match_status,
			tv_match_count_down, tv_match_lbl, tv_match_score, tv_vs,
			tv_match_type, tv_team1_score, tv_team2_score;

	ProgressBar pb_common;
	LinearLayout ll_match_status, ll_banner, ll_match_goals1, ll_match_goals2;

	ImageView iv_team1_logo, iv_team2_logo;

	ArrayList<MatchEvents> goalEvents;
	/**
	 * At most one countdown is meant to run at a time: showTimer2 cancels the previous one and
	 * onDestroy cancels the last.
	 */
	CountDownTimer mCountDownTimer;
	Button btn_match_like, btn_match_follow, btn_match_comments;
	Activity currentActivity;
	private AdView adView;
	/**
	 * setDateToView sets this to 1 (Info tab) for a match that starts in the future and to 0
	 * (Score card) otherwise; setFragments and onPostExecute apply it.
	 */
	int selected_tab_index = 0;
	/**
	 * Written by doInBackground and read by onPostExecute for the same task. It keeps the last
	 * result between loads.
	 */
	DataResult dataResult = null;
	boolean by_notification = false;
	FlipClock cwClock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_details);
		if (App.current_tournament != null) {
			// The tournament name is wrapped in a font tag so that Html.fromHtml shows the title
			// in black on the coloured action bar.
			setTitle(Html.fromHtml("<font color=\"black\">"
					+ App.current_tournament.tournamentname + "</font>"));
		} else {
			setTitle(Html.fromHtml("<font color=\"black\">"
					+ getString(R.string.app_name) + "</font>"));
		}

		currentActivity = this;
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.action_bar_color)));
		bar.setDisplayHomeAsUpEnabled(true);
		by_notification = getIntent().getBooleanExtra("by_notification", false);
		initView();
		// From a notification only the id is known, so the header stays empty until the fixture
		// load returns. The spinner call does nothing while optionsMenu is still null.
		if (by_notification) {
			match = new Match();
			// A missing extra gives 0, which is then sent to the service as the match id.
			match.matchid = getIntent().getIntExtra("matchid", 0);
			setRefreshActionButtonState(true);
			new Loader(this, Task.fixture, false).execute();
		} else {
			// The serialized match fills the header at once through setDateToView, which needs
			// team1, team2, venue and startdatetime to be set. The fixture load then refreshes it
			// with full data.
			match = (Match) getIntent().getSerializableExtra("match");
			System.out.println("match.matchid : " + match.matchid);
			System.out.println("match.tournament : " + match.tournament.matchtype);
			System.out.println("match.team1.tournament : " + match.team1.tournament.matchtype);
			System.out.println("match.team2.tournament : " + match.team2.tournament.matchtype);
			System.out.println("match.team1.iccodirank : " + match.team1.iccodirank);
			System.out.println("match.team2.iccodirank : " + match.team2.iccodirank);
			setDateToView();
			new Loader(this, Task.fixture, false).execute();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An id of 0 or less, including a missing extra, is ignored entirely.
		int matchid = intent.getIntExtra("matchid", 0);
		System.out.println("match.matchid : " + matchid);
		if (matchid > 0) {
			if (matchid == match.matchid) {
				System.out.println("same match event");
				if (matchEventsFragment != null) {
					// Position 2 is the Events tab in SectionsPagerAdapter.
					pager.setCurrentItem(2, true);
					matchEventsFragment.refreshForNotification();
				} else if (pager != null) {
					// Creates the Events tab, which loads by itself.
					pager.setCurrentItem(2, true);
				}
			} else {
				System.out.println("other match event");
				// The activity is reused for the other match. Only the id changes here, and the
				// rest of match keeps the old values until the load returns. The tabs of the old
				// match are dropped now, so that the next adapter creates the new match's tabs.
				match.matchid = matchid;
				if (pager != null) {
					// FragmentPagerAdapter finds existing fragments by tags built from getItemId.
					// Since that id includes matchid, the new match's tabs get fresh lookups and
					// do not reuse the old ones.
					pager.setAdapter(null);
				}
				scoreCardFragment = null;
				matchDetailsFragments = null;
				matchEventsFragment = null;
				headToHeadFragment = null;
				commentsFragment = null;
				setRefreshActionButtonState(true);
				new Loader(this, Task.fixture, false).execute();
			}
		}
		// setIntent is not called, so later calls to getIntent still return the intent that first
		// created the activity.
		super.onNewIntent(intent);
	}

	/**
	 * This must run after setContentView and before setDateToView, because every header view used
	 * there is looked up here. ImageLoader shows the team_logo drawable for logos.
	 */
	private void initView() {
		imageLoader = new ImageLoader(this, R.drawable.team_logo);
		pb_common = (ProgressBar) findViewById(R.id.pb_common);

		cwClock = (FlipClock) findViewById(R.id.cwClock);
		iv_team1_logo = (ImageView) findViewById(R.id.iv_team1_logo);
		iv_team1_logo.setOnClickListener(this);
		iv_team2_logo = (ImageView) findViewById(R.id.iv_team2_logo);
		iv_team2_logo.setOnClickListener(this);
		tv_team1_name = (TextView) findViewById(R.id.tv_team1_name);
		tv_team2_name = (TextView) findViewById(R.id.tv_team2_name);

		tv_match_score = (TextView) findViewById(R.id.tv_match_score);

		tv_match_lbl = (TextView) findViewById(R.id.tv_match_lbl);

		tv_match_status = (TextView) findViewById(R.id.tv_match_status);
		tv_match_count_down = (TextView) findViewById(R.id.tv_match_count_down);
		tv_match_stadium = (TextView) findViewById(R.id.tv_match_stadium);

		ll_match_status = (LinearLayout) findViewById(R.id.ll_match_status);
		ll_banner = (LinearLayout) findViewById(R.id.ll_banner);
		ll_match_goals1 = (LinearLayout) findViewById(R.id.ll_match_goals1);
		ll_match_goals2 = (LinearLayout) findViewById(R.id.ll_match_goals2);

		btn_match_like = (Button) findViewById(R.id.btn_match_like);
		btn_match_like.setOnClickListener(this);

		btn_match_follow = (Button) findViewById(R.id.btn_match_follow);
		btn_match_follow.setOnClickListener(this);

		btn_match_comments = (Button) findViewById(R.id.btn_match_comments);
		btn_match_comments.setOnClickListener(this);

		tv_team1_score = (TextView) findViewById(R.id.tv_team1_score);
		tv_team2_score = (TextView) findViewById(R.id.tv_team2_score);

		tv_match_type = (TextView) findViewById(R.id.tv_match_type);
		tv_vs = (TextView) findViewById(R.id.tv_vs);

		// ShowAdd adds the banner into ll_banner, so it has to come after that view is looked up
		// above.
		ShowAdd();
		App.mMixpanel.track("MatchDetails", null);
		App.mMixpanel.flush();
	}

	public void updateData() {

	}

	/**
	 * Runs after every successful fixture load. Fragments that already exist receive the new match
	 * data directly, because the fresh adapter returns the cached instances rather than new ones.
	 */
	public void setFragments() {
		if (matchEventsFragment != null) {
			matchEventsFragment.updateData(matchDetails.match);
		}
		if (matchStatsFragment != null) {
			matchStatsFragment.setData(matchDetails.match.matchStats);
		}
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		pager = (ViewPager) findViewById(R.id.pager);
		// A new adapter is built each time, but getItem returns the fragments cached in the
		// activity fields, so only tabs that were cleared are created again.
		pager.setAdapter(mSectionsPagerAdapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The tab strip becomes visible only once data exists to fill the tabs.
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				System.out.println("Page " + arg0 + " onPageSelected");
				// Analytics are tracked only for the Events, Head to head and Comments tabs.
				switch (arg0) {
				case 2:
					App.mMixpanel.track("Events", null);
					App.mMixpanel.flush();
					break;
				case 4:
					App.mMixpanel.track("Comments", null);
					App.mMixpanel.flush();
					break;
				case 3:
					App.mMixpanel.track("H To H", null);
					App.mMixpanel.flush();
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		// selected_tab_index was computed by setDateToView just before this runs in onPostExecute,
		// so a future match opens on the Info tab.
		pager.setCurrentItem(selected_tab_index, true);
	}

	public void setLikeButton() {
		if (match.liked) {
			// onClick reads this text to choose between like and unlike. For example, 12 likes
			// with liked set gives "12 : Unlike", and a click then sends unLikeMatch.
			btn_match_like.setText(match.num_times_liked + " : Unlike");
		} else {
			btn_match_like.setText(match.num_times_liked + " : Like");
		}
	}

	public void setFollowButton() {
		// Without the menu, neither the icon nor the button text changes, so the button keeps its
		// layout text until onCreateOptionsMenu calls this again.
		if (optionsMenu != null) {
			System.out.println("optionsMenu is not null");
			MenuItem followItem = optionsMenu.findItem(R.id.menuFollow);
			if (match.followed) {
				followItem.setIcon(R.drawable.reminders_48);
				// onClick compares this text to "follow" ignoring case, so these two strings
				// decide which request the button sends.
				btn_match_follow.setText("Unfollow");
			} else {
				followItem.setIcon(R.drawable.reminders_u_48);
				btn_match_follow.setText("Follow");
			}
		} else {
			System.out.println("optionsMenu is null");
		}

	}

	private void setDateToView() {
		tv_team1_name.setText(match.team1.teamname);
		tv_team2_name.setText(match.team2.teamname);
		tv_team1_score.setText(match.team1score);
		tv_team2_score.setText(match.team2score);

		tv_match_score.setText(match.resultdescription);
		tv_match_lbl.setTextColor(Color.BLACK);
		tv_match_lbl.setVisibility(View.VISIBLE);
		tv_vs.setVisibility(View.VISIBLE);
		tv_match_type.setText(match.comments);
		tv_match_stadium.setText(match.venue.venuename + " ("
				+ match.venue.city + ")");

		// Status 0 (not started) shows the formatted start time and hides all scores. Status 1
		// shows a red LIVE label and hides only the result line. Any other status hides the label.
		if (match.status == 0) {
			tv_match_lbl.setText(App.DateMonthHourMinutSeconds
					.format(match.startdatetime));
			tv_match_score.setVisibility(View.GONE);
			tv_team1_score.setVisibility(View.GONE);
			tv_team2_score.setVisibility(View.GONE);
		} else if (match.status == 1) {
			tv_match_lbl.setTextColor(Color.RED);
			tv_match_lbl.setText("LIVE");
			tv_match_score.setVisibility(View.GONE);
		} else {
			tv_match_lbl.setVisibility(View.GONE);
		}

		imageLoader.DisplayImage(match.team1.logourl, iv_team1_logo);

		imageLoader.DisplayImage(match.team2.logourl, iv_team2_logo);

		// Compared against the device clock. For a start 90 seconds ahead, the flip clock counts
		// down from 90000 ms and the Info tab is preselected.
		if (match.startdatetime.getTime() > System.currentTimeMillis()) {
			selected_tab_index = 1;
			ll_match_status.setVisibility(View.VISIBLE);
			tv_match_status.setText("Match Starts in : ");
			showTimer2(match.startdatetime.getTime()
					- System.currentTimeMillis());

		} else {
			selected_tab_index = 0;
			ll_match_status.setVisibility(View.GONE);
		}

	}

	private void showTimer(long mInitialTime, final TextView mTextView) {
		mCountDownTimer = new CountDownTimer(mInitialTime, 1000) {
			StringBuilder time = new StringBuilder();

			public void onTick(long millisUntilFinished) {
				time.setLength(0);
				getCoundownTime(millisUntilFinished, time);
				mTextView.setText(time.toString());
			}

			public void onFinish() {
				new Loader(currentActivity, Task.fixture, false).execute();
			}
		}.start();
	}

	private void showTimer2(long mInitialTime) {
		// Each load of a future match comes here, so the countdown of the previous load is stopped.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = new CountDownTimer(mInitialTime, 1000) {
			// The flip clock gets the remaining milliseconds about once a second. onFinish is
			// empty, so reaching the start time triggers no reload.
			public void onTick(long millisUntilFinished) {
				cwClock.onTimeChanged(millisUntilFinished);

			}

			public void onFinish() {
			}
		}.start();
	}

	private void getCoundownTime(long countdown_time, StringBuilder time) {
		int sec = (int) (countdown_time / 1000);
		int min = sec / 60;
		sec = sec % 60;
		int hours = min / 60;
		min = min % 60;
		int day = hours / 24;
		hours = hours % 24;
		if (day > 0) {
			time.append(day).append(" Day(s)").append(", ");
		}
		time.append(hours).append(" Hour(s)").append(", ").append(min)
				.append(" Minute(s)").append(", ").append(sec)
				.append(" Sec(s)");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so the refresh spinner and follow icon can be changed later. Until this runs,
		// setRefreshActionButtonState and setFollowButton change nothing, so the follow state is
		// applied here too.
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.refresh_menu, menu);
		setFollowButton();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retvalue = true;
		// Handled items return true; anything else goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.menuShare:
			App.mMixpanel.track("AppShare", null);
			App.mMixpanel.flush();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text builds its store link from the running package name.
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
		case R.id.menuRefresh:
			setRefreshActionButtonState(true);
			new Loader(this, Task.fixture, false).execute();
			break;
		case R.id.menuFollow:
			optionsMenu.findItem(R.id.menuFollow);
			// The menu decides from match.followed, while the follow button decides from its own
			// text; setFollowButton keeps the two in step after each change.
			if (!match.followed) {
				new Loader(this, Task.followMatch, false).execute();
			} else {
				new Loader(this, Task.unfollowMatch, false).execute();
			}
			break;
		default:
			retvalue = super.onOptionsItemSelected(item);
			break;
		}
		return retvalue;
	}

	/**
	 * While refreshing, the refresh item shows the indeterminate progress layout in place of its
	 * icon; passing null brings the icon back. Nothing happens if the menu or the item is missing.
	 */
	public void setRefreshActionButtonState(boolean refreshing) {
		if (optionsMenu != null) {
			final MenuItem refreshItem = optionsMenu
					.findItem(R.id.menuRefresh);
			if (refreshItem != null) {
				if (refreshing) {
					refreshItem
							.setActionView(R.layout.actionbar_indeterminate_progress);
				} else {
					refreshItem.setActionView(null);
				}
			}
		}
	}

	public void setFollowActionButtomState(boolean state) {
		MenuItem followItem = optionsMenu.findItem(R.id.menuFollow);
		followItem.setChecked(state);
	}

	@Override
	public void onFixtureFragmentInteraction(Match match) {
		// Opens this same activity for the chosen fixture with the match serialized into the
		// intent, the same form onCreate reads when by_notification is absent.
		Intent intent = new Intent(this, MatchDetaisActivity.class);
		intent.putExtra("match", match);
		startActivity(intent);
	}

	/**
	 * Five fixed tabs. The positions in getItem and getPageTitle must match, and getCount must
	 * equal their number. Created fragments are cached in the activity's fields and reused across
	 * adapters of the same match; getItemId gives each match's tabs ids of their own.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (scoreCardFragment == null) {
					scoreCardFragment = ScoreCardFragment
							.newInstance(matchDetails.match.matchid);
				}
				fragment = scoreCardFragment;
				break;

			case 1:
				if (matchDetailsFragments == null) {
					matchDetailsFragments = MatchDetailsFragments
							.newInstance(matchDetails.match);
				}
				fragment = matchDetailsFragments;
				break;
			case 2:
				if (matchEventsFragment == null) {
					matchEventsFragment = MatchEventsFragment.newInstance(
							matchDetails.match, Refresh.onAllActive);
				}
				fragment = matchEventsFragment;
				break;

			case 3:
				if (headToHeadFragment == null) {
					headToHeadFragment = HeadToHeadFragment
							.newInstance(matchDetails.match.matchid);
				}
				fragment = headToHeadFragment;
				break;

			case 4:
				if (commentsFragment == null) {
					// This reads match.matchid instead of matchDetails.match; after a load both
					// hold the same object, because onPostExecute assigns match from matchDetails.
					commentsFragment = CommentsFragment.newInstance("match",
							match.matchid);
				}
				fragment = commentsFragment;
				break;

			default:
				break;
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rotation the pager gives back its restored tabs without calling getItem; the
			// Events tab is kept for the refresh of a push.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// getItem only ever places a MatchEventsFragment at position 2, which is what this
			// cast relies on.
			if (position == 2) {
				matchEventsFragment = (MatchEventsFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public long getItemId(int position) {
			// Each match takes its own block of five ids. Match 1234 gives 6170 to 6174 and match
			// 1235 gives 6175 to 6179. Casting to long before multiplying keeps large ids from
			// overflowing int.
			return (long) match.matchid * getCount() + position;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String text = null;
			switch (position) {
			case 0:
				// The upper-casing uses the device's default locale.
				text = getString(R.string.tab_match_score_card).toUpperCase();
				break;
			case 1:
				text = getString(R.string.tab_match_info).toUpperCase();
				break;
			case 2:
				text = getString(R.string.tab_match_events).toUpperCase();
				break;
			case 3:
				text = getString(R.string.tab_head_to_head).toUpperCase();
				break;
			case 4:
				text = getString(R.string.tab_comments).toUpperCase();
				break;

			default:
				break;
			}
			return text;

		}
	}

	@Override
	public void onTableFragmentInteraction(Team team) {

	}

	@Override
	public void onCommentsFragmentInteraction(Match match) {

	}

	@Override
	public void doInBackground(Task task) throws Exception {
		switch (task) {
		case fixture:
			dataResult = App.dataServiceGame.fixtures(task, match.matchid);
			break;

		case likeMatch:
			dataResult = App.dataServiceGame.Like(task, match.matchid);
			break;

		case unLikeMatch:
			dataResult = App.dataServiceGame.Like(task, match.matchid);
			break;

		case followMatch:
			dataResult = App.dataServiceGame.Follow(task, match.matchid);
			break;

		case unfollowMatch:
			dataResult = App.dataServiceGame.Follow(task, match.matchid);
			break;
		// A task not listed here leaves dataResult as the previous load set it.
		default:
			break;
		}

	}

	@Override
	public void onPostExecute(Task task) {
		// A fixture load ends the progress bar and the refresh spinner whatever its status. Any
		// other result whose Status is false changes nothing on screen.
		if (task == Task.fixture) {
			pb_common.setVisibility(View.GONE);
			setRefreshActionButtonState(false);
		}
		if (dataResult.Status) {
			switch (task) {
			case fixture:

				if (dataResult.Status) {
					if (pager != null) {
						// The tab is switched on the old adapter before the data is replaced;
						// setFragments below selects it again on the new adapter.
						pager.setCurrentItem(selected_tab_index, true);
					}
					matchDetails = (MatchDetails) dataResult.Data;
					match = matchDetails.match;
					// setDateToView must run before setFragments because it sets
					// selected_tab_index, which setFragments applies.
					setDateToView();
					setLikeButton();
					setFollowButton();
					setFragments();
				}
				break;

			case likeMatch:
				// The count is updated locally and not reloaded. For example, 12 becomes 13 and
				// the button reads "13 : Unlike".
				match.liked = true;
				match.num_times_liked++;
				setLikeButton();
				break;

			case unLikeMatch:
				match.liked = false;
				match.num_times_liked--;
				setLikeButton();
				break;

			case followMatch:
				match.followed = true;
				setFollowButton();
				break;

			case unfollowMatch:
				match.followed = false;
				setFollowButton();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onPreExecute(Task task) {
		// Only fixture loads show the progress bar; like and follow requests show no progress.
		if (task == Task.fixture) {
			pb_common.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMatchEventsFragmentInteraction(Team team) {

	}

	public void ShowAdd() {
		// The banner is added only when App.ShowAdd is set; otherwise ll_banner stays empty.
		if (App.ShowAdd) {
			// Create an ad.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Add the AdView to the view hierarchy. The view will have no size
			// until the ad is loaded.
			ll_banner.addView(adView);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
	}

	public void showTeam(Team team) {
		System.out.println("match.status : " + match.status);
		// A team without a group opens nothing, so tapping its logo has no effect. The log line
		// below also reads team.tournament.
		if (team.group != null) {
			System.out.println("match.team.tournament : " + team.tournament.matchtype);
			System.out.println("@match.team.iccodirank : " + team.iccodirank);
			Intent intent = new Intent(this, TeamDetailsActivity.class);
			System.out.println("team.group.groupid" + team.group.groupid);
			intent.putExtra("team", team);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// The button text, not the match fields, decides the request. Before the first load, the
		// text comes from the layout.
		if (v == btn_match_like) {
			if (btn_match_like.getText().toString().contains("Unlike")) {
				new Loader(this, Task.unLikeMatch, false).execute();
			} else {
				new Loader(this, Task.likeMatch, false).execute();
			}
		} else if (v == btn_match_follow) {
			if (btn_match_follow.getText().toString()
					.equalsIgnoreCase("follow")) {
				new Loader(this, Task.followMatch, false).execute();
			} else {
				new Loader(this, Task.unfollowMatch, false).execute();
			}
		} else if (v == btn_match_comments) {
			// Comments open in a dialog keyed by the "match" type and the current id.
			DialogComments dialog = new DialogComments(currentActivity,
					"match", match.matchid);
			dialog.show();
		} else if (v == iv_team1_logo) {
			System.out.println("@match.team1.tournament : " + match.team1.tournament.matchtype);
			System.out.println("@match.team1.iccodirank : " + match.team1.iccodirank);
			showTeam(match.team1);
		} else if (v == iv_team2_logo) {
			System.out.println("@match.team2.tournament : " + match.team2.tournament.matchtype);
			System.out.println("@match.team2.iccodirank : " + match.team2.iccodirank);
			showTeam(match.team2);
		}
	}

	OnDialogResultListener dialogResultListener = new OnDialogResultListener() {
		public void onResult(int flag) {
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks no longer reach the clock after the activity is
		// destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}
}
