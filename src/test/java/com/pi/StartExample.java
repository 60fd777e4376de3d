/*
 * Walks the app's opening screens under Robolectric and prints what they show rather than
 * asserting it. It starts the countdown launcher, follows the intent that the launcher started
 * into AllMatchesActivity, and waits until both tab lists have adapters. It then prints the
 * activity title, each tab's title and that tab's rows.
 */
package com.pi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.pi.Activity.AllMatchesActivity;
import com.pi.Activity.TournamentCountdown;
import com.pi.CricketBuddy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The README's start: the stub server, the launcher, the all-matches screen and what it shows.
 */
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + com.pi.Application.App.SERVER);
		TournamentCountdown countdown = Robolectric.buildActivity(TournamentCountdown.class).setup().get();
		// The test calls this itself before it reads the started activity, so the intent taken on
		// the next line is the one the countdown launched at that point.
		countdown.onAttachedToWindow();
		Intent next = shadowOf(countdown).getNextStartedActivity();
		AllMatchesActivity all = Robolectric.buildActivity(AllMatchesActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) all.findViewById(R.id.pager);
		final List<ExpandableListView> lists = find(pager, ExpandableListView.class);
		waitFor(() -> lists.get(0).getExpandableListAdapter() != null);
		// The last-7-days tab loads when it is selected.
		pager.setCurrentItem(1);
		// This waits on index 1, which assumes that find returned the second tab's list second.
		waitFor(() -> lists.get(1).getExpandableListAdapter() != null);
		System.out.println("== " + all.getTitle());
		for (int tab = 0; tab < 2; tab++) {
			System.out.println("-- " + pager.getAdapter().getPageTitle(tab));
			for (String row : rows(lists.get(tab))) {
				System.out.println("   " + row);
			}
		}
	}

}
