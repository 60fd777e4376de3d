/*
 * Checks that liking and following a match and a team change the buttons and the follow menu icon,
 * and that the server keeps those choices. Each test acts on one screen, waits for the labels or
 * icon to change, then opens the same match or team again to see the kept state shown. The test
 * finally reads the server's copy to see that every choice was undone. The match test uses match 3
 * and the team test uses team 6, so the two tests do not share any like or follow state.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.pi.Activity.MatchDetaisActivity;
import com.pi.Activity.TeamDetailsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.Task;
import com.pi.entity.Match;
import com.pi.entity.MatchDetails;
import com.pi.entity.Team;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Like / unlike and follow / unfollow of a match and a team: the buttons and the menu, kept by the
 * server for the device.
 */
public class LikeFollowTest extends AppTestBase {

	/**
	 * Reads the resource id that the follow menu item's icon was created from. The tests expect
	 * reminders_48 while the item is followed and reminders_u_48 while it is not.
	 */
	static int followIcon(Activity activity) {
		return shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menuFollow).getIcon()).getCreatedFromResId();
	}

	@Test
	public void matchButtonsAndMenuFollowTheStateTheServerKeeps() throws Exception {
		MatchDetaisActivity match = CommentsTest.openMatch(3);
		Button like = (Button) match.findViewById(R.id.btn_match_like);
		Button follow = (Button) match.findViewById(R.id.btn_match_follow);
		// The label reads "<count> : Like", so the first token before the space is the current
		// count; for example, "4 : Like" gives n = 4.
		int n = Integer.parseInt(like.getText().toString().split(" ")[0]);
		assertEquals(n + " : Like", like.getText().toString());
		// Both clicks send their own request. The wait below is only on the follow text, and the
		// like label is then expected to have moved from, say, "4 : Like" to "5 : Unlike".
		like.performClick();
		follow.performClick();
		waitFor(() -> follow.getText().toString().equals("Unfollow"));
		assertEquals((n + 1) + " : Unlike", like.getText().toString());
		assertEquals(R.drawable.reminders_48, followIcon(match));

		// Loaded again, with the answer before the menu: liked and followed, the menu unfollows, the
		// button unlikes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetaisActivity.class)
				.putExtra("by_notification", true).putExtra("matchid", 3);
		// Only create() runs at first. Waiting here for the pager's adapter lets the loaded match
		// arrive before start, resume and visible, so the screen must show the state it was given.
		ActivityController<MatchDetaisActivity> c = Robolectric.buildActivity(MatchDetaisActivity.class, intent).create();
		waitFor(() -> ((ViewPager) c.get().findViewById(R.id.pager)).getAdapter() != null);
		MatchDetaisActivity again = c.start().resume().visible().get();
		// The options menu may be built after visible() returns, so the test polls for it before
		// reading its icon.
		waitFor(() -> shadowOf(again).getOptionsMenu() != null);
		assertEquals("Unfollow", ((Button) again.findViewById(R.id.btn_match_follow)).getText().toString());
		assertEquals(R.drawable.reminders_48, followIcon(again));
		Button likeAgain = (Button) again.findViewById(R.id.btn_match_like);
		assertEquals((n + 1) + " : Unlike", likeAgain.getText().toString());
		// Unfollowing from the menu and then unliking puts the count back to n, for example from
		// "5 : Unlike" to "4 : Like".
		shadowOf(again).clickMenuItem(R.id.menuFollow);
		likeAgain.performClick();
		waitFor(() -> likeAgain.getText().toString().equals(n + " : Like"));
		waitFor(() -> followIcon(again) == R.drawable.reminders_u_48);
		// Asks the data service for fixture 3 again, so the asserts check the server's stored
		// state and not the screen.
		Match kept = ((MatchDetails) App.dataServiceGame.fixtures(Task.fixture, 3).Data).match;
		assertFalse(kept.liked || kept.followed);
		assertEquals(n, kept.num_times_liked);
	}

	@Test
	public void teamButtonAndMenuFollowTheStateTheServerKeeps() throws Exception {
		// A team as a list hands it on, without this device's like and follow state.
		Team listed = (Team) App.dataServiceGame.Teams(Task.team, 6).Data;
		// Liking on this screen, then following from its menu; the wait on the icon stands in for
		// the follow answer.
		TeamDetailsActivity team = CommentsTest.openTeam(6);
		Button like = (Button) team.findViewById(R.id.btn_team_like);
		like.performClick();
		shadowOf(team).clickMenuItem(R.id.menuFollow);
		waitFor(() -> followIcon(team) == R.drawable.reminders_48);
		assertEquals("Unlike", like.getText().toString());

		// Opens the team from the listed Team extra. The like label must still come to read
		// "Unlike", so this screen fetches the device's state itself rather than using the extra.
		TeamDetailsActivity again = Robolectric.buildActivity(TeamDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TeamDetailsActivity.class).putExtra("team", listed)).setup().get();
		Button likeAgain = (Button) again.findViewById(R.id.btn_team_like);
		waitFor(() -> likeAgain.getText().toString().equals("Unlike"));
		assertEquals(R.drawable.reminders_48, followIcon(again));
		shadowOf(again).clickMenuItem(R.id.menuFollow);
		likeAgain.performClick();
		// Both requests are answered in their own time, so one wait covers the like label and the
		// follow icon together.
		waitFor(() -> likeAgain.getText().toString().equals("Like") && followIcon(again) == R.drawable.reminders_u_48);
		Team kept = (Team) App.dataServiceGame.Teams(Task.team, 6).Data;
		assertFalse(kept.liked || kept.followed);
	}
}
