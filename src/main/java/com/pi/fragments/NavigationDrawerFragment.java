/*
 * Fills the drawer list in two steps: footer rows for News and History with an empty tournament
 * adapter at once, then a new adapter when the tournament load ends. ILoader's steps share
 * dataResult: doInBackground fills it and onPostExecute reads it. setUp wires an
 * ActionBarDrawerToggle into the DrawerLayout. A tap closes the drawer, passes the row position to
 * the host's callbacks and starts the row's screen.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.Activity.HistoryActivity;
import com.pi.Activity.MainActivity;
import com.pi.Activity.NewsActivity;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.adapter.SlideMenuListAdapter;
import com.pi.entity.Tournament;

import java.util.ArrayList;

/**
 * Slide menu of the main screens: the tournaments, loaded through Loader, then News and History as
 * footer rows. The host activity must implement NavigationDrawerCallbacks and call setUp.
 */
public class NavigationDrawerFragment extends Fragment implements ILoader {
	/**
	 * Set in onAttach and cleared in onDetach, so selectItem relies on the fragment being
	 * attached.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;
	ListView lv_slide_menu;
	SlideMenuListAdapter listAdapter;
	/**
	 * Result of the last tournament load; only doInBackground writes it, and it stays null until
	 * that step has run.
	 */
	DataResult dataResult = null;

	/**
	 * Data objects of the footer rows; selectItem compares the clicked item to these, which tells
	 * footers apart from the Tournament objects of the adapter rows.
	 */
	static final String ITEM_NEWS = "news";
	static final String ITEM_HISTORY = "history";

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the drawer toggle see the home button.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		lv_slide_menu = (ListView) view.findViewById(R.id.lv_slide_menu);
		// Footers are added before setAdapter because older platform versions accept them only
		// then; the third argument makes the row clickable.
		lv_slide_menu.addFooterView(menuRow(inflater, R.string.drawer_news), ITEM_NEWS, true);
		lv_slide_menu.addFooterView(menuRow(inflater, R.string.drawer_history), ITEM_HISTORY, true);
		// An empty tournament list until the load ends, so News and History show at once.
		listAdapter = new SlideMenuListAdapter(getActivity(), new ArrayList<Tournament>());
		lv_slide_menu.setAdapter(listAdapter);
		lv_slide_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tournament rows come first, then the footers: with 3 tournaments, News is
				// position 3 and History position 4, and getItemAtPosition returns the footer's
				// data string.
				selectItem(position, parent.getItemAtPosition(position));
			}
		});
		return view;
	}

	private View menuRow(LayoutInflater inflater, int title) {
		View row = inflater.inflate(R.layout.list_slide_menu_item, null);
		((TextView) row.findViewById(R.id.tv_menu_item)).setText(title);
		return row;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the load after the activity exists, since the background and post steps check
		// getActivity.
		new Loader(this, Task.tournaments, false).execute();
	}

	/**
	 * fragmentId is this fragment's id in the host layout; drawerLayout holds it.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Looks the view up in the activity's hierarchy, so the host must call this after its
		// content view is set.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		// As a drawer listener, the toggle animates the home indicator while the drawer slides.
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Posted so syncState runs after the DrawerLayout has restored its open or closed state,
		// and the indicator matches it.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
	}

	/**
	 * A tournament becomes the current one and opens its screen; the footers open News and
	 * History.
	 */
	private void selectItem(int position, Object item) {
		mDrawerLayout.closeDrawer(mFragmentContainerView);
		// The host hears of the position before the new screen starts.
		mCallbacks.onNavigationDrawerItemSelected(position);
		if (item instanceof Tournament) {
			// A static field that other screens read; TablesFragment, for example, loads this
			// tournament when it has no group.
			App.current_tournament = (Tournament) item;
			startActivity(new Intent(getActivity(), MainActivity.class));
		} else if (ITEM_NEWS.equals(item)) {
			startActivity(new Intent(getActivity(), NewsActivity.class));
		} else if (ITEM_HISTORY.equals(item)) {
			startActivity(new Intent(getActivity(), HistoryActivity.class));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement NavigationDrawerCallbacks");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle has to reload its resources after a configuration change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes the home button tap to open or close the drawer; other items fall
		// through to the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPreExecute(Task task) {
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// After a detach, dataResult keeps its previous value.
		if (getActivity() == null) { return; }
		dataResult = App.dataServiceGame.Tournaments(task);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task task) {
		// When the load fails, the empty adapter stays, so only News and History are listed.
		if (getActivity() != null && dataResult.Status) {
			// The new adapter replaces the old one, and the footers remain because they belong to
			// the ListView.
			listAdapter = new SlideMenuListAdapter(getActivity(), (ArrayList<Tournament>) dataResult.Data);
			lv_slide_menu.setAdapter(listAdapter);
		}
	}

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}
}
