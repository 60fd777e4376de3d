/*
 * Tests the all-matches drawer and the tournament screen under Robolectric. The drawer lists two
 * tournaments, News and History, and opens each of them. A tournament with groups shows TABLES,
 * FIXTURES and TOP SCORERS: table rows open team details, fixtures are listed by match id, and
 * each criteria button reloads the top-scorer list, whose rows open player details. A tournament
 * without groups has no TABLES page. Other tests check that the chosen criteria survives its page
 * being rebuilt, that a tab loads after recreate(), and that GroupTeamMap pairs groups with their
 * teams. Tests that need a tournament set the shared static App.current_tournament before starting
 * a screen.
 */
package com.pi;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.*;

import com.pi.Activity.*;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.entity.*;
import com.pi.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

public class TournamentTest extends Screens {

	@Test
	public void drawerListsTournamentsNewsAndHistoryAndOpensThem() throws Exception {
		AllMatchesActivity all = start(AllMatchesActivity.class, null);
		ListView menu = (ListView) all.findViewById(R.id.lv_slide_menu);
		// The menu is filled once its data arrives, so the test waits for all four entries before
		// reading them.
		waitFor(() -> menu.getAdapter().getCount() == 4);
		assertEquals("[[Island Cup T20], [Tri-Nation ODI Series], [News], [History]]", rows(menu).toString());
		// Positions 2 and 3 follow the two tournaments. Each opens its own activity, and the test
		// checks that activity's intent.
		menu.performItemClick(null, 2, 0);
		opened(all, NewsActivity.class);
		menu.performItemClick(null, 3, 0);
		opened(all, HistoryActivity.class);
		// Position 1 is the second tournament. Choosing it both opens MainActivity and makes that
		// tournament, id 2, the current one.
		menu.performItemClick(null, 1, 0);
		opened(all, MainActivity.class);
		assertEquals(2, App.current_tournament.tournamentid);
	}

	@Test
	public void withGroupsTablesOpenTeamsFixturesAndTopScorersByCriteriaOpenPlayers() throws Exception {
		App.current_tournament = tournament(0);
		MainActivity main = start(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals("[TABLES, FIXTURES, TOP SCORERS]", tabs(main));
		ExpandableListView tables = loaded(page(main, TablesFragment.class));
		// Row 0 is the Group A header and row 1 that group's leading team.
		assertEquals("[[Group A], [1, Avalon, 2, 2, 0, 0, 0, 4, 2.311]]", rows(tables).subList(0, 2).toString());
		// Group B's header at row 4 means Group A shows three team rows, at rows 1 to 3.
		assertEquals("[Group B]", rows(tables).get(4));
		// Row 6 is the second team under the Group B header at row 4, and the expected team name
		// is Dunmore.
		tables.performItemClick(null, 6, 0);
		assertEquals("Dunmore", ((Team) opened(main, TeamDetailsActivity.class).getSerializableExtra("team")).teamname);
		// The first tournament's fixtures must come in the order of match ids 1 to 6.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), matchIds(loaded(page(main, FixtureFragment.class))));

		pager.setCurrentItem(2);
		ListView scorers = find(page(main, TopScorerFragment.class), ListView.class).get(0);
		LinearLayout criteria = (LinearLayout) main.findViewById(R.id.ll_criteria);
		List<String> tops = new ArrayList<String>();
		// Each criteria button is checked in turn. The first is already in effect when the page
		// opens, and the others are clicked one by one.
		for (int i = 0; i < criteria.getChildCount(); i++) {
			// For i == 0, before is null, so the wait ends as soon as any adapter is set. For
			// later buttons it holds the current adapter, so the wait ends only when a new adapter
			// object replaces it.
			Adapter before = i == 0 ? null : scorers.getAdapter();
			if (i > 0) {
				criteria.getChildAt(i).performClick();
			}
			waitFor(() -> scorers.getAdapter() != before);
			tops.add(((TextView) criteria.getChildAt(i)).getText() + " " + rows(scorers).get(0));
		}
		assertEquals("[Most Runs [R. Ashdown, Avalon, Batsmen, 133], Most Wickets [K. Carver, Avalon, All-rounders, 4], "
				+ "Highest Score [R. Ashdown, Avalon, Batsmen, 69], Most Sixes [R. Ashdown, Avalon, Batsmen, 4]]", tops.toString());
		// This click is made while the Most Sixes list is showing, and the expected player id is
		// 31.
		scorers.performItemClick(null, 1, 0);
		assertEquals(31, ((Player) opened(main, PlayerDetailsActivity.class).getSerializableExtra("player")).playerid);
	}

	@Test
	public void topScorersKeepTheChosenCriteriaWhenTheirPageComesBack() throws Exception {
		App.current_tournament = tournament(0);
		MainActivity main = start(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		ListView scorers = find(page(main, TopScorerFragment.class), ListView.class).get(0);
		waitFor(() -> scorers.getAdapter() != null);
		Adapter before = scorers.getAdapter();
		((LinearLayout) main.findViewById(R.id.ll_criteria)).getChildAt(1).performClick();
		waitFor(() -> scorers.getAdapter() != before);
		// Away from the page and back: its view is made anew.
		pager.setCurrentItem(0);
		pager.setCurrentItem(2);
		LinearLayout criteria = (LinearLayout) page(main, TopScorerFragment.class).findViewById(R.id.ll_criteria);
		List<Boolean> enabled = new ArrayList<Boolean>();
		for (int i = 0; i < criteria.getChildCount(); i++) {
			enabled.add(criteria.getChildAt(i).isEnabled());
		}
		// Only the chosen criteria, index 1, is disabled in the rebuilt view, which shows that the
		// choice was kept.
		assertEquals("[true, false, true, true]", enabled.toString());
		ListView again = find(page(main, TopScorerFragment.class), ListView.class).get(0);
		waitFor(() -> again.getAdapter() != null);
		// The first row of the rebuilt list is the Most Wickets leader, the same player the first
		// tournament test expects, not the Most Runs leader.
		assertEquals("[K. Carver, Avalon, All-rounders, 4]", rows(again).get(0));
	}

	@Test
	public void withoutGroupsOnlyFixturesAndTopScorers() throws Exception {
		App.current_tournament = tournament(1);
		MainActivity main = start(MainActivity.class, null);
		// Without groups there is no TABLES page, so FIXTURES is page 0 and TOP SCORERS page 1.
		assertEquals("[FIXTURES, TOP SCORERS]", tabs(main));
		assertEquals(Arrays.asList(8, 9, 10, 11), matchIds(loaded(page(main, FixtureFragment.class))));
		ListView scorers = find(page(main, TopScorerFragment.class), ListView.class).get(0);
		waitFor(() -> scorers.getAdapter() != null);
		assertEquals("[J. Ellery, Borealis, Batsmen, 204]", rows(scorers).get(0));
	}

	@Test
	public void afterARotationTheTabSwitchedToLoads() throws Exception {
		App.current_tournament = tournament(1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity is recreated before any tab change, so switching tabs must trigger the load
		// in the new activity.
		controller.recreate();
		MainActivity main = controller.get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
		ListView scorers = find(page(main, TopScorerFragment.class), ListView.class).get(0);
		waitFor(() -> scorers.getAdapter() != null);
		assertEquals("[J. Ellery, Borealis, Batsmen, 204]", rows(scorers).get(0));
	}

	@Test
	public void groupsAndTheirTeamsPairUpWhenAnEntryHasNoGroup() throws Exception {
		// The first entry has a "teams" list but no "group" key.
		GroupTeamMap map = new GroupTeamMap(new org.json.JSONArray("[{\"teams\": []}, "
				+ "{\"group\": {\"groupid\": 2, \"groupname\": \"Group B\"}, \"teams\": [{\"teamid\": 5, \"teamname\": \"Eastmarch\"}]}]"));
		// Group B is at index 0, so the entry without a group added no group. The next line checks
		// that Eastmarch is paired with Group B, not shifted onto another group.
		assertEquals("Group B", map.groups.get(0).groupname);
		assertEquals("Eastmarch", map.get(map.groups.get(0)).get(0).teamname);
	}
}
