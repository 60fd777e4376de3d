package com.pi;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pi.Application.App;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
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
		// A device of its own for each test, as the server keeps likes, follows and nicknames per device.
		App.REG_ID = "test-device-" + UUID.randomUUID();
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

	/** The texts that a view tree shows, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Each row of an expandable list as the texts it shows: group rows, then their children. */
	protected static List<String> rows(ExpandableListView list) {
		List<String> rows = new ArrayList<String>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			rows.add(texts(adapter.getGroupView(g, true, null, list)).toString());
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				rows.add(texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list)).toString());
			}
		}
		return rows;
	}

	/** Each row of a list as the texts it shows. */
	protected static List<String> rows(AbsListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)).toString());
		}
		return rows;
	}

	/** The views of a type in a view tree. */
	protected static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
