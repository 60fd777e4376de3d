/*
 * Checks the launch path without printing anything. The countdown activity, once told it is
 * attached to a window, starts AllMatchesActivity. That activity's pager offers exactly two pages,
 * titled UPCOMING and LAST 7 DAYS.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pi.Activity.AllMatchesActivity;
import com.pi.Activity.TournamentCountdown;
import com.viewpagerindicator.TabPageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensAllMatchesWithTwoTabs() throws Exception {
		TournamentCountdown countdown = Robolectric.buildActivity(TournamentCountdown.class).setup().get();
		countdown.onAttachedToWindow();
		Intent next = shadowOf(countdown).getNextStartedActivity();
		// The started intent holds a ComponentName rather than a Class, so the test compares class
		// names.
		assertEquals(AllMatchesActivity.class.getName(), next.getComponent().getClassName());

		AllMatchesActivity all = Robolectric.buildActivity(AllMatchesActivity.class, next).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) all.findViewById(com.pi.CricketBuddy.R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("UPCOMING", pager.getAdapter().getPageTitle(0));
		assertEquals("LAST 7 DAYS", pager.getAdapter().getPageTitle(1));
	}
}
