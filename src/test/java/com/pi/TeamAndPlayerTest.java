/*
 * Tests the team details and player screens under Robolectric, using the helpers of Screens to
 * start activities, read pages and catch the intents they start. One test walks a team's tabs in
 * order: its header, overview numbers, fixtures, squad and group table. It then starts the player
 * screen from the intent that a squad click produced. The other tests cover reloading after
 * recreate(), the rank label chosen by teamtype, a team with no group losing the TABLES tab, and
 * the player profile loading with or without a current tournament. Because App.current_tournament
 * is a static shared by every test, each test that depends on it sets it first.
 */
package com.pi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.*;

import com.pi.Activity.*;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.Task;
import com.pi.entity.*;
import com.pi.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

public class TeamAndPlayerTest extends Screens {

	/**
	 * The Team travels as the "team" extra, so it must be Serializable or Parcelable for putExtra
	 * to accept it.
	 */
	static TeamDetailsActivity open(Team team) {
		return start(TeamDetailsActivity.class, new Intent().putExtra("team", team));
	}

	/**
	 * Takes the first four texts found under the team-name view's root view. The tests read them
	 * as name, group, rank label and rank: for example, [Avalon, , ODI Rank, 3] for a team shown
	 * without a group.
	 */
	static String header(TeamDetailsActivity details) {
		return texts(details.findViewById(R.id.tv_team_name_details).getRootView()).subList(0, 4).toString();
	}

	@Test
	public void teamShowsOverviewRankFixturesSquadAndGroupTableAndAPlayerOpens() throws Exception {
		// As from a match of the all-matches screen, where no tournament is current.
		App.current_tournament = null;
		TeamDetailsActivity details = open((Team) App.dataServiceGame.Teams(Task.team, 5).Data);
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		assertEquals("[OVERVIEW, FIXTURES, SQUAD, TABLES, COMMENTS]", tabs(details));
		assertEquals("[Eastmarch, Group B, T20 Rank, 6]", header(details));
		assertEquals("[Matches, 1, Won, 1, Lost, 0, Tied, 0, No result, 0, Points, 2, Net run rate, 1.223, Runs for, 124/17.1, "
				+ "Runs against, 120/20]", texts(page(details, OverviewFragment.class)).toString());
		ExpandableListView fixtures = loaded(page(details, TeamFixtureFragment.class));
		List<String> rows = rows(fixtures);
		// Rows 0 and 2 are the two group headers, so row 1 is the one child shown under Previous
		// Matches.
		assertEquals("[Previous Matches][Upcoming Matches]", rows.get(0) + rows.get(2));
		// Child (0,0) is the one previous match, id 2, and child (1,0) the first upcoming match,
		// id 6.
		assertEquals(2 + " " + 6, ((Match) fixtures.getExpandableListAdapter().getChild(0, 0)).matchid + " "
				+ ((Match) fixtures.getExpandableListAdapter().getChild(1, 0)).matchid);
		// Page 2 is SQUAD. The squad list is read only after its tab has been selected.
		pager.setCurrentItem(2);
		ExpandableListView squad = loaded(page(details, SquadFragment.class));
		assertEquals("[[Batsmen], [I. Quayle, ], [Bowlers], [B. Thorne, ], [All-rounders], [W. Selwyn, ], [Wicket-keepers], "
				+ "[V. Radley, ]]", rows(squad).toString());
		// In the flat list, headers and players alternate: 0 Batsmen, 1 I. Quayle, 2 Bowlers, 3 B.
		// Thorne, 4 All-rounders, 5 W. Selwyn. Position 5 therefore opens W. Selwyn.
		squad.performItemClick(null, 5, 0);
		Intent player = opened(details, PlayerDetailsActivity.class);
		// The tournament id is expected to be 1 even though App.current_tournament was set to null
		// above.
		assertEquals(1, player.getIntExtra("tournament_id", 0));
		// Page 3 is TABLES, the tab that exists only because this team has a group.
		pager.setCurrentItem(3);
		assertEquals("[[Group B], [1, Eastmarch, 1, 1, 0, 0, 0, 2, 1.223], [2, Dunmore, 2, 1, 0, 1, 0, 2, 0.423], "
				+ "[3, Fairhaven, 1, 0, 0, 1, 0, 0, -1.982]]", rows(loaded(page(details, TablesFragment.class))).toString());

		// The intent caught from the squad click is now actually started, so the player screen
		// gets exactly the extras that the team screen built.
		PlayerDetailsActivity playerDetails = start(PlayerDetailsActivity.class, player);
		ViewPager tabs = (ViewPager) playerDetails.findViewById(R.id.pager);
		waitFor(() -> tabs.getAdapter() != null);
		assertEquals("[INFO, BATTING, BOWLING]", tabs(playerDetails));
		assertEquals("[W. Selwyn, Born, 22-Jan-1989]", texts(page(playerDetails, PlayerInfoFragment.class)).subList(0, 3).toString());
		// Page 2 is BOWLING. Every ListView under the pager is then collected, and rows 4 and 5 of
		// each are kept, giving two rows from each of the two tables in the assertion below.
		tabs.setCurrentItem(2);
		List<String> stats = new ArrayList<String>();
		for (ListView table : find(tabs, ListView.class)) {
			stats.addAll(rows(table).subList(4, 6));
		}
		assertEquals("[[Runs, 372, 850, 626, -, -], [HS, 118, 66, 112, -, -], [Runs, 1371, 1886, 806, -, -], [Wkts, 32, 41, 22, -, -]]",
				stats.toString());
	}

	@Test
	public void fixturesAndTableLoadAgainAfterRotation() throws Exception {
		App.current_tournament = null;
		ActivityController<TeamDetailsActivity> screen = Robolectric.buildActivity(TeamDetailsActivity.class,
				new Intent().putExtra("team", (Team) App.dataServiceGame.Teams(Task.team, 5).Data)).setup();
		List<String> fixtures = rows(loaded(page(screen.get(), TeamFixtureFragment.class)));
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
		pager.setCurrentItem(3);
		List<String> table = rows(loaded(page(screen.get(), TablesFragment.class)));
		// The pager is moved back to FIXTURES so that the activity is rebuilt with that tab
		// selected.
		pager.setCurrentItem(1);

		// recreate() replaces the activity. The rows must match those read before, so both pages
		// have to load their data again into the new views.
		screen.recreate();
		assertEquals(fixtures, rows(loaded(page(screen.get(), TeamFixtureFragment.class))));
		((ViewPager) screen.get().findViewById(R.id.pager)).setCurrentItem(3);
		assertEquals(table, rows(loaded(page(screen.get(), TablesFragment.class))));
	}

	@Test
	public void rankFollowsTheMatchTypeAndNoTablesWithoutGroups() throws Exception {
		Team avalon = ((MatchDetails) App.dataServiceGame.fixtures(Task.fixture, 8).Data).match.team1;
		TeamDetailsActivity details = open(avalon);
		// The second text is empty and there is no TABLES tab, because this team is shown without
		// a group.
		assertEquals("[Avalon, , ODI Rank, 3]", header(details));
		assertEquals("[OVERVIEW, FIXTURES, SQUAD, COMMENTS]", tabs(details));
		// Any team type but 1 shows the rank in its group.
		avalon.teamtype = 2;
		// The same Team object, reopened with teamtype 2, must switch the label to Group Rank and
		// show its grouprank.
		assertEquals("[Avalon, , Group Rank, " + avalon.grouprank + "]", header(open(avalon)));
	}

	@Test
	public void profileShowsThePlayerOnOnePage() throws Exception {
		App.current_tournament = tournament(0);
		PlayerProfileActivity profile = start(PlayerProfileActivity.class, new Intent().putExtra("player", new Player(21, 2, "J. Ellery", 0, "")));
		TextView team = (TextView) profile.findViewById(R.id.tv_player_team);
		waitFor(() -> team.getText().length() > 0);
		// subList(1, 15) skips the first text and keeps seven label and value pairs, ending with
		// the team.
		assertEquals("[Type, Batsmen, Nick name, Jonno, Born, 23-Nov-1991, City, Borealis City, State, Northern Reach, Country, Borealis, "
				+ "Team, Borealis]", texts(team.getRootView()).subList(1, 15).toString());
	}

	@Test
	public void profileOpensWithoutAPlayerAndLoadsWithoutATournament() throws Exception {
		App.current_tournament = null;
		// This intent has no "player" extra. The test only requires the screen to open without
		// throwing.
		start(PlayerProfileActivity.class, new Intent());
		PlayerProfileActivity profile = start(PlayerProfileActivity.class, new Intent().putExtra("player", new Player(21, 2, "J. Ellery", 0, "")));
		TextView team = (TextView) profile.findViewById(R.id.tv_player_team);
		// Loads run one after the other, so any load of the first screen has ended too.
		waitFor(() -> team.getText().length() > 0);
		// The team name must still load while App.current_tournament is null.
		assertEquals("Borealis", team.getText().toString());
	}
}
