package com.pi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.*;
import android.view.View;
import android.widget.*;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.Task;
import com.pi.entity.*;

import org.robolectric.Robolectric;

import java.util.*;

/** Starts screens as the app does and reads what they show. */
public abstract class Screens extends AppTestBase {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen that an activity opened, checked to be of that class. */
	static Intent opened(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The view of the activity's fragment of a type, once it has one. */
	static View page(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
		View[] view = new View[1];
		waitFor(() -> {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				view[0] = type.isInstance(f) && f.getView() != null ? f.getView() : view[0];
			}
			return view[0] != null;
		});
		return view[0];
	}

	/** The expandable list of a view, once filled. */
	static ExpandableListView loaded(View view) throws Exception {
		ExpandableListView list = find(view, ExpandableListView.class).get(0);
		waitFor(() -> list.getExpandableListAdapter() != null);
		return list;
	}

	/** The match ids of a list grouped by day, each match being on its group's day. */
	static List<Integer> matchIds(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<Integer> ids = new ArrayList<Integer>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Match match = (Match) adapter.getChild(g, c);
				assertEquals(texts(adapter.getGroupView(g, true, null, list)).get(0), App.DateOnlyWithMonthName.format(match.startdatetime));
				ids.add(match.matchid);
			}
		}
		return ids;
	}

	/** The tab titles that a screen shows. */
	static String tabs(Activity activity) {
		return texts(activity.findViewById(R.id.indicator)).toString();
	}

	/** A tournament of the server's, as the drawer lists them. */
	@SuppressWarnings("unchecked")
	static Tournament tournament(int index) {
		return ((List<Tournament>) App.dataServiceGame.Tournaments(Task.tournaments).Data).get(index);
	}
}
