/*
 * Drives the match details screen of the bundled sample server through its tabs: header, score
 * card, info, events, head to head and comments. It also covers refreshing from the menu, also
 * when the server can't be reached, loading again after an event arrives as a new intent or after
 * the screen is recreated, the flip clock countdown of an upcoming match, and Java serialization
 * of a score card. The shared helpers tap and digit simulate a finger on a list row and read which
 * drawable a clock digit shows.
 */
package com.pi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.brisarix.clock.ui.FlipClock;
import com.pi.Activity.*;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.Task;
import com.pi.entity.*;
import com.pi.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

public class MatchDetailsTest extends Screens {

	/**
	 * Opens the screen the way a notification does, with by_notification set and only the match
	 * id, so the screen has to load the match itself.
	 */
	static MatchDetaisActivity byId(int matchid) {
		return start(MatchDetaisActivity.class, new Intent().putExtra("by_notification", true).putExtra("matchid", matchid));
	}

	@Test
	public void byIdShowsHeaderScoreCardInfoEventsHeadToHeadAndRefreshes() throws Exception {
		MatchDetaisActivity details = byId(1);
		LinearLayout card = (LinearLayout) page(details, ScoreCardFragment.class).findViewById(R.id.ll_list1);
		// The score card is filled in asynchronously; 24 rows are the whole first innings of match
		// 1.
		waitFor(() -> card.getChildCount() == 24);
		assertEquals("[Avalon, 129/2 (20), vs, Avalon won by 59 runs, Borealis, 70/3 (20), 1st Match, Group A, Harbour Oval (Port Avalon)]",
				texts(card.getRootView()).subList(0, 8).toString());
		// Children 1, 5, 6, 7 and 9 of the card are a batsman row, extras, total, fall of wickets
		// and a bowler row, as the expected text shows.
		assertEquals("[R. Ashdown, c J. Ellery b D. Hollis, 64, 54, 7, 2, 118.52][Extras, ( lbs 0, w 2, nb 0 ), 2]"
				+ "[Total, ( 2 Wkts, 20 Overs ), 129][Fall of Wickets:  72-1 (R. Ashdown, 11 ov), 100-2 (T. Bellamy, 15.3 ov)]"
				+ "[D. Hollis, 8, 0, 51, 1, 6.38, 2]", texts(card.getChildAt(1)) + "" + texts(card.getChildAt(5))
				+ texts(card.getChildAt(6)) + texts(card.getChildAt(7)) + texts(card.getChildAt(9)));
		assertEquals("[Result, Avalon won by 59 runs, Toss, Avalon - Bat, Umpires, K. Brennan, S. Coulter, R. Eastwood, T. Fairbairn, "
				+ "Match referee, G. Harcourt, Man of the match, R. Ashdown]", texts(page(details, MatchDetailsFragments.class)).subList(6, 16).toString());

		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		// Pager pages by index: 2 is Events, 3 is Head to head and 4 is Comments.
		pager.setCurrentItem(2);
		ListView events = find(page(details, MatchEventsFragment.class), ListView.class).get(0);
		waitFor(() -> events.getAdapter() != null);
		assertEquals("[[20', Avalon won by 59 runs, , , ], [, , , 20' , Innings closed: Borealis 70/3 (20)]]", rows(events).subList(0, 2).toString());
		pager.setCurrentItem(3);
		ListView h2h = find(page(details, HeadToHeadFragment.class), ListView.class).get(0);
		waitFor(() -> h2h.getAdapter() != null);
		assertEquals("[Team 1 wins, 1, Ties, 0, No result, 0, Team 2 wins, 1]", rows(h2h).get(0));
		// Row 0 is the head-to-head summary and opens nothing; row 1 is a past match and opens
		// match 11.
		tap(h2h, 0);
		assertNull(shadowOf(details).getNextStartedActivity());
		tap(h2h, 1);
		assertEquals(11, ((Match) opened(details, MatchDetaisActivity.class).getSerializableExtra("match")).matchid);

		details.findViewById(R.id.iv_team2_logo).performClick();
		assertEquals("Borealis", ((Team) opened(details, TeamDetailsActivity.class).getSerializableExtra("team")).teamname);

		// While a refresh runs, the menu item shows a spinner action view; the view is cleared
		// once the data is back.
		MenuItem refresh = shadowOf(details).getOptionsMenu().findItem(R.id.menuRefresh);
		shadowOf(details).clickMenuItem(R.id.menuRefresh);
		assertNotNull(refresh.getActionView());
		waitFor(() -> refresh.getActionView() == null);
	}

	@Test
	public void aRefreshThatFailsEndsItsSpinners() throws Exception {
		MatchDetaisActivity details = byId(1);
		// The screen's own progress bar, next to the pager (the tabs have theirs).
		View progress = ((ViewGroup) details.findViewById(R.id.pager).getParent()).getChildAt(1);
		waitFor(() -> progress.getVisibility() == View.GONE);
		// The server can't be reached.
		App.SERVER = "http://127.0.0.1:1";
		MenuItem refresh = shadowOf(details).getOptionsMenu().findItem(R.id.menuRefresh);
		shadowOf(details).clickMenuItem(R.id.menuRefresh);
		// The bar is shown at once, before the failing request returns; the wait then needs both
		// the menu spinner and the bar to be gone.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> refresh.getActionView() == null && progress.getVisibility() == View.GONE);
	}

	@Test
	public void eventsAndCommentsLoadAgainAfterRotationAndAFailedRefreshStopsTheSpinner() throws Exception {
		// A profile and one comment on match 1 are created first, so the Comments tab has a row to
		// show after recreation.
		App.dataServiceGame.Profile(Task.profile, "Rotor");
		App.dataServiceGame.Comment(Task.commentOnMatch, 1, "Still here");
		ActivityController<MatchDetaisActivity> screen = Robolectric.buildActivity(MatchDetaisActivity.class,
				new Intent().putExtra("by_notification", true).putExtra("matchid", 1)).setup();
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(2);
		View events = page(screen.get(), MatchEventsFragment.class);
		waitFor(() -> find(events, ListView.class).get(0).getAdapter() != null);
		// An event of this match while the server can't be reached.
		App.SERVER = "http://127.0.0.1:1";
		// A new intent that carries only the match id stands for a match event. Its reload fails,
		// and the Events tab's swipe spinner still has to stop.
		screen.newIntent(new Intent().putExtra("matchid", 1));
		SwipeRefreshLayout spinner = find(events, SwipeRefreshLayout.class).get(0);
		waitFor(() -> !spinner.isRefreshing());
		// Points the app back at the test server so the Comments tab and later loads succeed.
		App.SERVER = server.url();
		pager.setCurrentItem(4);
		waitFor(() -> find(page(screen.get(), CommentsFragment.class), ListView.class).get(0).getCount() > 0);

		// recreate() rebuilds the activity and its fragments as a rotation does, so the views are
		// looked up again below.
		screen.recreate();
		ViewPager again = (ViewPager) screen.get().findViewById(R.id.pager);
		waitFor(() -> again.getAdapter() != null);
		again.setCurrentItem(2);
		ListView list = find(page(screen.get(), MatchEventsFragment.class), ListView.class).get(0);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("[20', Avalon won by 59 runs, , , ]", rows(list).get(0));
		// An event of this match refreshes the restored Events tab.
		ListAdapter loaded = list.getAdapter();
		screen.newIntent(new Intent().putExtra("matchid", 1));
		waitFor(() -> list.getAdapter() != loaded);
		again.setCurrentItem(4);
		ListView comments = find(page(screen.get(), CommentsFragment.class), ListView.class).get(0);
		waitFor(() -> comments.getCount() > 0);
		// In a comment row, text 2 is the comment's body.
		assertEquals("Still here", texts(comments.getAdapter().getView(0, null, comments)).get(2));
	}

	@Test
	public void upcomingMatchCountsDownOnTheFlipClock() throws Exception {
		MatchDetaisActivity details = byId(6);
		View status = details.findViewById(R.id.ll_match_status);
		waitFor(() -> status.getVisibility() == View.VISIBLE);
		// The expected digits are derived from the same start time the screen reads and from the
		// time left now. Digits 3 and 4 of the drawable array are compared with the two hour
		// digits.
		long start = ((MatchDetails) App.dataServiceGame.fixtures(Task.fixture, 6).Data).match.startdatetime.getTime();
		int[] digits = FlipClock.getDigitDrawables(true, FlipClock.get24HourDigits(start - System.currentTimeMillis()));
		assertEquals(digits[3] + " " + digits[4], digit(details, R.id.dcHour0) + " " + digit(details, R.id.dcHour1));
		int second = digit(details, R.id.dcSec1);
		// Advancing the main looper by one second runs the clock's tick, so the last seconds digit
		// must change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(second, digit(details, R.id.dcSec1));

		// 23:59:59 follows 1 day 00:00:00: the digits that wrapped (3, 5 and 5) flip from 0.
		((FlipClock) details.findViewById(R.id.cwClock)).onTimeChanged(Duration.ofHours(24).minusSeconds(1).toMillis());
		assertEquals(R.anim.flip_r_3_0 + " " + R.anim.flip_r_5_0 + " " + R.anim.flip_r_5_0,
				digit(details, R.id.dcHour1) + " " + digit(details, R.id.dcMinute0) + " " + digit(details, R.id.dcSec0));
	}

	@Test
	public void scoreCardSurvivesSerialization() throws Exception {
		// A round trip through Java serialization. The test compares the JSON text because that is
		// what the copy must carry over.
		ScoreCard card = (ScoreCard) App.dataServiceGame.fixtures(Task.score_card, 1).Data;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(card);
		ScoreCard copy = (ScoreCard) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(card.jsonObject.toString(), copy.jsonObject.toString());
	}

	/** Taps a list row as a finger would, so the list decides whether the row takes the tap. */
	static void tap(ListView list, int position) {
		// A row past the last visible one has no child view, so the list is scrolled to it and
		// given 100 ms to lay out.
		if (position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Child views are indexed from the first visible row, not from the adapter's position 0.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// A down and an up at the row's centre let the list treat them as a click and decide
		// whether the row takes it. Idling afterwards runs the click handler and any screen it
		// starts.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The resource id that a clock digit's background was created from: a digit drawable or a flip
	 * animation.
	 */
	static int digit(MatchDetaisActivity details, int id) {
		return shadowOf(details.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
