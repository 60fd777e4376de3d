/*
 * Covers what the GCM service does with incoming messages. push feeds a receive intent to the
 * service, which posts a notification; its content intent is then read as the screen a tap would
 * open. Match events open the match screen, or refresh it when that match is showing, and load
 * another match when it is not. The tests also cover History messages, messages without a known
 * type, promo messages, and how the sound, vibrate and new-message switches shape the
 * notification. The last test checks that the GCM response screen prints its extras and finishes.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.Activity.HistoryActivity;
import com.pi.Activity.MatchDetaisActivity;
import com.pi.Activity.TournamentCountdown;
import com.pi.CricketBuddy.GCMIntentService;
import com.pi.CricketBuddy.GCMResponceActivity;
import com.pi.CricketBuddy.R;
import com.pi.NotificationUtils.PromoActivity;
import com.pi.fragments.MatchDetailsFragments;
import com.pi.fragments.ScoreCardFragment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends Screens {

	/** Delivers a message to GCMIntentService as GCM would; extras are name, value pairs. */
	private static void push(String... extras) {
		// The intent action is the one GCM uses to deliver a message. Extras are read in pairs, so
		// an odd count throws ArrayIndexOutOfBoundsException.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// handleIntent runs the service's work on this thread, so the notification exists as soon
		// as this returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private static Notification notification(int id) {
		Context app = RuntimeEnvironment.getApplication();
		// Returns the notification posted under this id, or null when none was posted. The app's
		// messages use id 0; a promo uses its package name's hashCode.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static Intent tap(Notification n) {
		// The intent saved in the notification's PendingIntent: the screen that tapping the
		// notification would start.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void matchEventOpensItsMatchThenRefreshesOrReloads() throws Exception {
		push("eventtype", "MatchEvent", "id", "6", "message", "Toss won by Eastmarch");
		Notification n = notification(0);
		assertEquals("Toss won by Eastmarch", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With the switches at their defaults, both sound and vibration are requested.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		Intent open = tap(n);
		assertEquals(MatchDetaisActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<MatchDetaisActivity> c = Robolectric.buildActivity(MatchDetaisActivity.class, open).setup();
		final MatchDetaisActivity match = c.get();
		waitFor(() -> text(match, R.id.tv_team1_name).equals("Eastmarch"));
		// Upcoming: the Info tab is shown, so the Events tab next to it is loaded too.
		waitFor(() -> eventsList(match) != null);
		final ListAdapter before = eventsList(match).getAdapter();

		// The same match again: the Events tab is shown and its events are fetched anew.
		push("eventtype", "MatchEvent", "id", "6", "message", "Rain delay");
		// Giving the same match's intent to the open screen switches it to page 2 and fetches its
		// events again, so the adapter is replaced.
		c.newIntent(tap(notification(0)));
		assertEquals(2, ((ViewPager) match.findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> eventsList(match).getAdapter() != before);

		// Another match: the screen loads it.
		push("eventtype", "MatchEvent", "id", "5", "message", "Wicket");
		c.newIntent(tap(notification(0)));
		waitFor(() -> text(match, R.id.tv_team1_name).equals("Borealis"));
		assertEquals("Caledon", text(match, R.id.tv_team2_name));
		// Every tab now shows that match, as a screen opened for it does.
		MatchDetaisActivity fresh = MatchDetailsTest.byId(5);
		assertEquals(texts(page(fresh, MatchDetailsFragments.class)), texts(page(match, MatchDetailsFragments.class)));
		View card = page(match, ScoreCardFragment.class), freshCard = page(fresh, ScoreCardFragment.class);
		waitFor(() -> ((ViewGroup) freshCard.findViewById(R.id.ll_list1)).getChildCount() > 0 && texts(card).equals(texts(freshCard)));

		// The same match before its Events tab exists (a live match opens on Score card): the tab is
		// made, shown and loaded.
		push("eventtype", "MatchEvent", "id", "5", "message", "Four");
		// Match 5 is live, so the screen opened on the score card and its Events tab had not been
		// made; the event must make it and show page 2.
		c.newIntent(tap(notification(0)));
		assertEquals(2, ((ViewPager) match.findViewById(R.id.pager)).getCurrentItem());
		waitFor(() -> eventsList(match) != null);
	}

	@Test
	public void historyMessageOpensHistoryWithSoundOff() throws Exception {
		// With sound off, only vibration is left in the defaults. A History message opens the
		// History screen.
		prefs().putBoolean("notifications_sound", false).commit();
		push("eventtype", "History", "id", "1", "message", "On this day");
		Notification n = notification(0);
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
		assertEquals(HistoryActivity.class.getName(), tap(n).getComponent().getClassName());
	}

	@Test
	public void messageWithoutAKnownEventtypeOpensTheApp() throws Exception {
		// With no eventtype, the tap opens the tournament countdown screen.
		push("message", "Season starts soon");
		Notification n = notification(0);
		assertEquals("Season starts soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(TournamentCountdown.class.getName(), tap(n).getComponent().getClassName());
	}

	@Test
	public void promoIgnoresTheNewMessageSwitchAndOpensTheStore() throws Exception {
		// With new messages off, a match event posts nothing. A promo is still shown, with sound
		// only, since vibrate is off as well.
		prefs().putBoolean("notifications_new_message", false).putBoolean("notifications_new_message_vibrate", false).commit();
		push("eventtype", "MatchEvent", "id", "5", "message", "Wicket");
		assertNull(notification(0));
		push("type", "promo", "title", "Quiz", "message", "Try our quiz", "package_name", "com.example.quiz");
		Notification n = notification("com.example.quiz".hashCode());
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		assertEquals("Quiz", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, tap(n)).setup().get();
		assertEquals("Try our quiz", text(promo, R.id.tv_promo_message));
		promo.findViewById(R.id.btn_promo_open).performClick();
		// The open button starts the store page for the promo's package name, and the promo screen
		// finishes.
		assertEquals("market://details?id=com.example.quiz", shadowOf(promo).getNextStartedActivity().getDataString());
		assertTrue(promo.isFinishing());
	}

	@Test
	public void gcmResponceActivityLogsAndFinishes() {
		// System.out is swapped to catch the screen's printed extras. It is put back in finally so
		// that a failing setup does not leave it redirected for other tests.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		Activity a;
		try {
			a = Robolectric.buildActivity(GCMResponceActivity.class,
					new Intent().putExtra("action", "open").putExtra("action_id", "7")).setup().get();
		} finally {
			System.setOut(out);
		}
		assertTrue(log.toString().contains("action : open"));
		assertTrue(log.toString().contains("action_id : 7"));
		assertTrue(a.isFinishing());
	}

	private static SharedPreferences.Editor prefs() {
		// Returns an editor only; callers must commit() for the service to see the values.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	private static ListView eventsList(MatchDetaisActivity a) {
		// The Events tab is found by its adapter type. It is null until that tab has been built
		// and filled.
		for (ListView l : find(a.getWindow().getDecorView(), ListView.class)) {
			if (l.getAdapter() instanceof com.pi.adapter.MatchEventsListAdaptor) {
				return l;
			}
		}
		return null;
	}
}
