/*
 * Opens settings from the all-matches menu and turns off each of the three notification switches,
 * checking that every switch shows on and is saved off in the default shared preferences, where
 * the GCM service reads them. A second test checks that analytics is set up, that the banner holds
 * an ad, and that the share item sends a plain text message with the app's name. With App.ShowAdd
 * off, a new screen shows no banner ad.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.pi.Activity.AllMatchesActivity;
import com.pi.Activity.SettingsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsShareTest extends AppTestBase {

	@Test
	public void settingsFromMenuShowAndSaveTheThreeSwitches() throws Exception {
		AllMatchesActivity all = Robolectric.buildActivity(AllMatchesActivity.class).setup().get();
		shadowOf(all).clickMenuItem(R.id.menuSetting);
		Intent open = shadowOf(all).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		ListView list = settings.getListView();
		// Each switch shows on; a tap turns it off where GCMIntentService reads it.
		String[] titles = {"Notifications", "Sound", "Vibrate"};
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], texts(row).get(0));
			assertTrue(find(row, CompoundButton.class).get(0).isChecked());
			// A click on each row toggles its switch, which is on before the click.
			list.performItemClick(row, i, i);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The fallback is true, so a false here shows that the value was written off and not just
		// missing.
		assertFalse(prefs.getBoolean("notifications_new_message", true));
		assertFalse(prefs.getBoolean("notifications_sound", true));
		assertFalse(prefs.getBoolean("notifications_new_message_vibrate", true));
	}

	@Test
	public void shareBannerAndAnalytics() throws Exception {
		AllMatchesActivity all = Robolectric.buildActivity(AllMatchesActivity.class).setup().get();
		assertNotNull(App.mMixpanel);
		assertTrue(((LinearLayout) all.findViewById(R.id.ll_banner)).getChildAt(0) instanceof AdView);
		shadowOf(all).clickMenuItem(R.id.menuShare);
		Intent share = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(all.getString(R.string.app_name) + " app."));

		// ShowAdd is a static that every test sees, so it is set back in finally even when the
		// assert fails.
		App.ShowAdd = false;
		try {
			all = Robolectric.buildActivity(AllMatchesActivity.class).setup().get();
			assertEquals(0, ((LinearLayout) all.findViewById(R.id.ll_banner)).getChildCount());
		} finally {
			App.ShowAdd = true;
		}
	}
}
