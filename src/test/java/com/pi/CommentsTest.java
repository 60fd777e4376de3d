/*
 * Tests comments on a match and on a team. openMatch opens a match as a notification would and
 * waits for its details. openTeam opens a team with data fetched first on the test thread. One
 * test checks that the match's Comments tab pages older rows in order, newest first. The other
 * checks that a team comment first asks for a nickname and then shows up through the new-comment
 * banner.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.Activity.MatchDetaisActivity;
import com.pi.Activity.TeamDetailsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DialogNickName;
import com.pi.Utils.Task;
import com.pi.entity.Team;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Comments on a match (its Comments tab) and on a team (the dialog of its Comments button).
 */
public class CommentsTest extends AppTestBase {

	/** A match's screen as a match-event notification opens it, once its details have loaded. */
	static MatchDetaisActivity openMatch(int matchid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetaisActivity.class)
				.putExtra("by_notification", true).putExtra("matchid", matchid);
		MatchDetaisActivity match = Robolectric.buildActivity(MatchDetaisActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) match.findViewById(R.id.pager);
		// The pager gets its adapter only once the match details have loaded.
		waitFor(() -> pager.getAdapter() != null);
		return match;
	}

	static TeamDetailsActivity openTeam(int teamid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class)
				.putExtra("team", (Team) App.dataServiceGame.Teams(Task.team, teamid).Data);
		return Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void matchTabListsNewestFirstAndPagesOlderRowsFromTheDatabase() throws Exception {
		// 17 comments on match 4, posted under a nickname through the app's data service.
		App.dataServiceGame.Profile(Task.profile, "Pager");
		for (int i = 1; i <= 17; i++) {
			App.dataServiceGame.Comment(Task.commentOnMatch, 4, "c" + i);
		}
		ViewPager pager = (ViewPager) openMatch(4).findViewById(R.id.pager);
		// Page 4 of the pager is the Comments tab.
		pager.setCurrentItem(4);
		// The tab's list exists only after the pager has built that page.
		waitFor(() -> pager.findViewById(R.id.lv_comment_list) != null);
		ListView list = (ListView) pager.findViewById(R.id.lv_comment_list);
		// The first page holds 15 of the 17 comments.
		waitFor(() -> list.getCount() == 15);
		// Selecting the last loaded row scrolls to the end of the list, which loads the older
		// page.
		list.setSelection(14);
		waitFor(() -> list.getCount() > 15);
		// Newest first, each row once: the older page starts below the last row shown.
		for (int i = 0; i < 17; i++) {
			// Text 2 of a row is the comment body; c17 is the newest, so row i shows c(17 - i):
			// row 0 shows c17 and row 16 shows c1.
			assertEquals("c" + (17 - i), texts(list.getAdapter().getView(i, null, list)).get(2));
		}
	}

	@Test
	public void postingAsksForANicknameFirstAndTheBannerReloadsTheList() throws Exception {
		// Team 5's Comments button opens a dialog that holds the list.
		openTeam(5).findViewById(R.id.btn_team_comments).performClick();
		Dialog comments = ShadowDialog.getLatestDialog();
		ListView list = (ListView) comments.findViewById(R.id.lv_comment_list);
		waitFor(() -> list.getAdapter() != null);
		// The count before posting shows later that a new comment is not added until the banner is
		// tapped.
		int before = list.getCount();
		EditText text = (EditText) comments.findViewById(R.id.et_comment_text);
		text.setText("Great side");
		View post = comments.findViewById(R.id.btn_post_comment);
		// Without a stored nickname, this first tap opens DialogNickName instead of posting.
		post.performClick();

		Dialog nick = ShadowDialog.getLatestDialog();
		assertTrue(nick instanceof DialogNickName);
		// An empty nickname gives a toast and keeps the dialog open.
		nick.findViewById(R.id.btn_nick_name_submit).performClick();
		assertEquals("Enter Nick Name", ShadowToast.getTextOfLatestToast());
		assertTrue(nick.isShowing());
		((EditText) nick.findViewById(R.id.et_nick_name)).setText("Fan");
		nick.findViewById(R.id.btn_nick_name_submit).performClick();
		waitFor(() -> !nick.isShowing());
		assertEquals("Fan", App.getNickName());

		// Once the nickname is stored, the second tap posts the comment.
		post.performClick();
		TextView banner = (TextView) comments.findViewById(R.id.tv_new_comment_count);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("1 new Comment.", banner.getText().toString());
		assertEquals("", text.getText().toString());
		// The list keeps its old count until the banner is tapped.
		assertEquals(before, list.getCount());
		banner.performClick();
		waitFor(() -> list.getCount() == before + 1);
		List<String> first = texts(list.getAdapter().getView(0, null, list));
		// Text 0 of a row is the poster's nickname, and text 2 is the comment body.
		assertEquals("Fan", first.get(0));
		assertEquals("Great side", first.get(2));
	}
}
