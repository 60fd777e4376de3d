package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.pi.Activity.AllMatchesActivity;
import com.pi.Activity.MainActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.GCMIntentService;
import com.pi.NotificationUtils.InitApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RegistrationTest extends AppTestBase {

	@Test
	public void gcmIdIsRegisteredWithDataAndPromoServersOnce() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(AllMatchesActivity.class).setup();
		// GCM answers the REGISTRATION request that the screen sent.
		Intent registration = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		String id = GCMRegistrar.getRegistrationId(app);
		assertEquals(registration.getStringExtra("registration_id"), id);
		assertEquals(id, App.REG_ID);

		// The 5 s timers post it to the data server and the promo server.
		waitFor(() -> App.isAppRegistered(app)
				&& PreferenceManager.getDefaultSharedPreferences(app).getBoolean("promo_Register", false));

		// Next start: the stored id is used, and GCM is not asked again.
		App.REG_ID = "";
		Robolectric.buildActivity(AllMatchesActivity.class).setup();
		assertEquals(id, App.REG_ID);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void closedScreensStopTryingToRegister() throws Exception {
		App.current_tournament = Screens.tournament(0);
		List<Activity> closed = Arrays.asList(Robolectric.buildActivity(AllMatchesActivity.class).setup().destroy().get(),
				Robolectric.buildActivity(MainActivity.class).setup().destroy().get());
		// GCM answers once both screens are closed; their 5 s timers would have posted the id.
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().handleIntent();
		Thread.sleep(7000);
		// Screens of other tests may still be open and registering, so each closed screen's own
		// register result is read: there is none.
		for (Activity screen : closed) {
			Field result = screen.getClass().getDeclaredField("dataResult");
			result.setAccessible(true);
			assertNull(result.get(screen));
		}
	}

	@Test
	public void promoTimerEndsAfterItsPostWhenTheServerIsUnreachable() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		App.SERVER = "http://127.0.0.1:1";
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		new InitApp(activity).RegisterDevice();
		// The timer thread that InitApp made ends once its tick has posted, whatever the answer.
		Thread timer = null;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			timer = !before.contains(thread) && thread.getName().startsWith("Timer") ? thread : timer;
		}
		final Thread polling = timer;
		waitFor(() -> !polling.isAlive());
	}
}
