/*
 * Tests the all-matches screen. Its two tabs list matches grouped by day, a tap opens that match's
 * details, a pull reloads, and after a rotation both tabs still load. Other tests check a match
 * row's score text, DateMatchMap's grouping by start date, and a Loader that hides its spinner
 * when the background step throws. Loaders run off the main thread, so each test waits with
 * waitFor before asserting.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.*;

import com.pi.Activity.*;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.adapter.MatchListAdaptor;
import com.pi.entity.DateMatchMap;
import com.pi.entity.Match;
import com.pi.entity.MatchDetails;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.*;

public class AllMatchesTest extends Screens {

	@Test
	public void tabsListMatchesByDayAMatchOpensItsDetailsAndPullReloads() throws Exception {
		AllMatchesActivity all = start(AllMatchesActivity.class, null);
		ViewPager pager = (ViewPager) all.findViewById(R.id.pager);
		List<ExpandableListView> lists = find(pager, ExpandableListView.class);
		waitFor(() -> lists.get(0).getExpandableListAdapter() != null);
		pager.setCurrentItem(1);
		// The second tab's list is awaited only after the pager has moved to it.
		waitFor(() -> lists.get(1).getExpandableListAdapter() != null);

		assertEquals(Arrays.asList(6, 10, 11), matchIds(lists.get(0)));
		Match first = (Match) lists.get(0).getExpandableListAdapter().getChild(0, 0);
		// The start time goes through the app's own formatter, so the expected text follows
		// whatever time zone the machine uses; the empty strings are the score cells of a match
		// not yet played.
		assertEquals("[6th Match, Group B, Eastmarch, , vs, Fairhaven, , " + App.HourMinut.format(first.startdatetime)
				+ ", Cliffside Stadium (Fairhaven)]", rows(lists.get(0)).get(1));
		assertEquals(Arrays.asList(1, 2, 9, 3, 4, 5), matchIds(lists.get(1)));
		List<String> last7days = rows(lists.get(1));
		assertEquals("[1st Match, Group A, Avalon, 129/2 (20), vs, Borealis, 70/3 (20), Avalon won by 59 runs, Harbour Oval (Port Avalon)]",
				last7days.get(1));
		assertEquals("[5th Match, Group A, Borealis, 101/2 (20), vs, Caledon, 73/1 (12.3), LIVE, Harbour Oval (Port Avalon)]",
				last7days.get(last7days.size() - 1));

		// Flat position 1 is the first match under the first day header, which sits at position 0.
		lists.get(1).performItemClick(null, 1, 0);
		// Robolectric only records a started activity, so the details screen is built from the
		// intent that the tap sent.
		MatchDetaisActivity details = start(MatchDetaisActivity.class, opened(all, MatchDetaisActivity.class));
		assertEquals("Avalon won by 59 runs", ((TextView) details.findViewById(R.id.tv_match_score)).getText().toString());

		// A pull ends in the layout's OnRefreshListener, once the spinner's animation (not drawn here) is over.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		// SwipeRefreshLayout keeps its listener in a private field, so reflection is needed to
		// reach it.
		listener.setAccessible(true);
		// The old adapter is kept, because a reload sets a new one and the change shows that the
		// load has ended.
		ExpandableListAdapter before = lists.get(0).getExpandableListAdapter();
		((SwipeRefreshLayout.OnRefreshListener) listener.get(find(pager, SwipeRefreshLayout.class).get(0))).onRefresh();
		waitFor(() -> lists.get(0).getExpandableListAdapter() != before);
		// The same ids after the reload show that it fetched the same day's matches.
		assertEquals(Arrays.asList(6, 10, 11), matchIds(lists.get(0)));
	}

	@Test
	public void tabsLoadAgainAfterRotation() throws Exception {
		// setup runs the activity through create, start and resume.
		ActivityController<AllMatchesActivity> screen = Robolectric.buildActivity(AllMatchesActivity.class).setup();
		waitFor(() -> find(screen.get().findViewById(R.id.pager), ExpandableListView.class).get(0).getExpandableListAdapter() != null);
		// Destroys the activity and builds a new one with its saved state, as a rotation does.
		screen.recreate();
		// Views are looked up again because recreate gives a new activity instance.
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
		List<ExpandableListView> lists = find(pager, ExpandableListView.class);
		waitFor(() -> lists.get(0).getExpandableListAdapter() != null);
		assertEquals(Arrays.asList(6, 10, 11), matchIds(lists.get(0)));
		// The pager gave back its tabs without getItem: the last 7 days tab still loads when chosen.
		pager.setCurrentItem(1);
		waitFor(() -> lists.get(1).getExpandableListAdapter() != null);
		assertEquals(Arrays.asList(1, 2, 9, 3, 4, 5), matchIds(lists.get(1)));
	}

	@Test
	public void matchRowShowsBothScoresAndMatchesKeepTheirDates() throws Exception {
		AllMatchesActivity all = start(AllMatchesActivity.class, null);
		// The data service is called on the test thread, so the match is ready before the row is
		// built.
		Match first = ((MatchDetails) App.dataServiceGame.fixtures(Task.fixture, 1).Data).match;
		// The row is built straight from the adapter, with a spare ListView as its parent.
		View row = new MatchListAdaptor(all, new ArrayList<Match>(Arrays.asList(first))).getView(0, null, new ListView(all));
		assertEquals("129/2 (20) - 70/3 (20)", ((TextView) row.findViewById(R.id.tv_scores)).getText().toString());

		String match = "{\"team1\": {}, \"team2\": {}, \"winner\": {}, \"matchtype\": {}, \"venue\": {}, \"tournament\": {}, "
				+ "\"matchid\": %d, \"startdatetime\": %d}";
		DateMatchMap byDate = new DateMatchMap(new JSONArray("[{\"teams\": [" + String.format(match, 1, 86400000)
				+ "]}, {\"teams\": [" + String.format(match, 2, 172800000) + "]}]"));
		// 86400000 ms is one day after the epoch and 172800000 ms is two, so each match lands
		// under its own date key.
		assertEquals(1, byDate.get(new Date(86400000)).get(0).matchid);
		assertEquals(2, byDate.get(new Date(172800000)).get(0).matchid);
	}

	@Test
	public void aLoaderWithItsSpinnerHidesItWhenItsStepFails() throws Exception {
		AllMatchesActivity all = start(AllMatchesActivity.class, null);
		new Loader(all, new ILoader() {
			public void onPreExecute(Task task) {}
			public void doInBackground(Task task) throws Exception { throw new IOException("offline"); }
			public void onPostExecute(Task task) {}
		}, Task.fixture, true).execute();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// The spinner must close even though doInBackground throws and onPostExecute does nothing.
		waitFor(() -> !spinner.isShowing());
	}
}
