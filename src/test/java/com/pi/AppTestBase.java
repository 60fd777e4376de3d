package com.pi;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.pi.Application.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs each test with the app pointed at one stub server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static StubServer server;

	@Before
	public void pointAtStubServer() {
		// Robolectric leaves this flag off the package parsed from aapt's APK, and then finds no
		// activity of it.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
		if (server == null) {
			server = StubServer.start();
		}
		App.SERVER = server.url();
	}

	/** Runs the main looper until the condition holds (loaders run on real threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
