/*
 * Opens News and History from the drawer of the all-matches screen and checks what each shows. The
 * News tests seed the local database with part of the server's items, then scroll the list to its
 * end to make it load older pages. They check which ids come in, and in what order, as the list
 * pages through the database and then the server. The History test checks the heading, the two
 * expanded groups and their rows, and that Back returns to all matches. The helpers fromDrawer,
 * ids and range are shared by the tests.
 */
package com.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.pi.Activity.AllMatchesActivity;
import com.pi.Activity.HistoryActivity;
import com.pi.Activity.NewsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.Task;
import com.pi.entity.NewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * News and History, each opened from the drawer of the all-matches screen.
 */
public class NewsHistoryTest extends AppTestBase {

	/** Taps the drawer row with this label and opens the screen it starts. */
	static <T extends Activity> T fromDrawer(String label, Class<T> type) {
		// Each call builds a new all-matches screen, so the drawer starts fresh.
		AllMatchesActivity all = Robolectric.buildActivity(AllMatchesActivity.class).setup().get();
		ListView menu = (ListView) all.findViewById(R.id.lv_slide_menu);
		// Every row whose texts contain the label is clicked; the screen it starts is read once
		// after the loop.
		for (int i = 0; i < menu.getCount(); i++) {
			if (texts(menu.getAdapter().getView(i, null, menu)).contains(label)) {
				menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
			}
		}
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The screen is built from the very intent the drawer sent, so its extras are the app's
		// own.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static List<Integer> ids(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < list.getCount(); i++) {
			// Reads the newsitemid of each item in list order, which is newest first.
			ids.add(((NewsItem) list.getItemAtPosition(i)).newsitemid);
		}
		return ids;
	}

	static List<Integer> range(int from, int to) {
		List<Integer> ids = new ArrayList<Integer>();
		// Counts down with both ends included: range(25, 16) gives the ten ids 25 to 16. It is
		// empty when from is below to.
		for (int id = from; id >= to; id--) {
			ids.add(id);
		}
		return ids;
	}

	@Test
	public void newsStoresNewItemsAndPagesOlderOnesFromTheDatabaseThenTheServer() throws Exception {
		// Items 10 to 15 are stored from an earlier visit.
		ArrayList<NewsItem> earlier = (ArrayList<NewsItem>) App.dataServiceGame.News(Task.old_news_web, 16).Data;
		App.mydb.insertNewsItems(new ArrayList<NewsItem>(earlier.subList(0, 6)));
		ListView list = (ListView) fromDrawer("News", NewsActivity.class).findViewById(R.id.lv_news_list);
		// The first page is the ten newest items from the server, 25 to 16. The highest id stored
		// afterwards is 25.
		waitFor(() -> list.getCount() == 10);
		assertEquals(range(25, 16), ids(list));
		NewsItem top = (NewsItem) list.getItemAtPosition(0);
		assertEquals(Arrays.asList(top.title, top.newsdate, top.description), texts(list.getAdapter().getView(0, null, list)));
		assertEquals(25, App.mydb.getLastNewsId());

		// Scrolling to the last row loads the next page. The database supplies its six items (16
		// rows in all), and the next scroll goes to the server for items 9 to 1, giving 25 rows.
		list.setSelection(9);
		waitFor(() -> list.getCount() == 16);
		list.setSelection(15);
		waitFor(() -> list.getCount() == 25);
		assertEquals(range(25, 1), ids(list));
		// The database answer for 10 now holds nine items, the count of the server's last page.
		assertEquals(9, App.mydb.getNewsItems(10).size());
	}

	@Test
	public void newsAsksTheServerWhenTheDatabaseHeldOneFullPage() throws Exception {
		// Items 16 to 25, one page, are stored from an earlier visit.
		App.mydb.insertNewsItems((ArrayList<NewsItem>) App.dataServiceGame.News(Task.new_news_web, 15).Data);
		ListView list = (ListView) fromDrawer("News", NewsActivity.class).findViewById(R.id.lv_news_list);
		waitFor(() -> list.getCount() == 10);
		list.setSelection(9);
		// Because the database held a full page, the next page comes from the server: items 15 to
		// 6, which makes 20 rows.
		waitFor(() -> list.getCount() == 20);
		assertEquals(range(25, 6), ids(list));
	}

	@Test
	public void historyShowsTheDayInTwoExpandedGroupsAndBackOpensAllMatches() throws Exception {
		HistoryActivity history = fromDrawer("History", HistoryActivity.class);
		ExpandableListView list = (ExpandableListView) history.findViewById(R.id.lvExp);
		waitFor(() -> list.getExpandableListAdapter() != null);
		assertEquals("15 March", texts(history.findViewById(R.id.tv_history_heading)).get(0));
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		List<String> rows = rows(list);
		// The seven rows are the group headers and their children: "Born" with two children in
		// rows 0 to 2, then "Events" with three in rows 3 to 6.
		assertEquals(7, rows.size());
		assertEquals("[Born]", rows.get(0));
		assertEquals("[Rowan Ashdown, Avalon's opening batsman was born in Port Avalon.]", rows.get(1));
		assertEquals("[Events]", rows.get(3));
		assertEquals("[Floodlights, Riverside Ground hosted its first day-night match.]", rows.get(6));
		// Back starts all matches and finishes History, rather than only closing it.
		history.onBackPressed();
		assertEquals(AllMatchesActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertTrue(history.isFinishing());
	}
}
