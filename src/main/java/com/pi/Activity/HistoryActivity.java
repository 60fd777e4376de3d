/*
 * Shows a history screen built from one server call. onCreate styles the action bar and finds the
 * views, then onAttachedToWindow starts a Loader for Task.history, whose callbacks come back into
 * this activity as its ILoader. doInBackground stores the service reply in the dataResult field,
 * and onPostExecute reads that same field to fill the expandable list and heading. Both back and
 * the up arrow open AllMatchesActivity before leaving.
 */
package com.pi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.ImageLoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;
import com.pi.adapter.HistoryExpandableListAdapter;
import com.pi.entity.HistoryGroup;

public class HistoryActivity extends ActionBarActivity implements ILoader {
	
	 ProgressBar pb_common;
	 ExpandableListView expListView;
	 HistoryGroup historyGroup;
	 ImageLoader imageLoader ;
	 private Menu optionsMenu;
	 LinearLayout ll_banner;
	 Activity currentActivity;
	 TextView  tv_history_heading;
	 /**
	  * Written by doInBackground and read by onPostExecute; it holds null until the first load has
	  * stored a reply.
	  */
	 DataResult dataResult=null;
	
	ListView lv_history_list;
	
	private AdView adView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity=this;
		setContentView(R.layout.activity_history);
		setTitle(Html.fromHtml("<font color=\"black\">History</font>"));
		
		android.support.v7.app.ActionBar bar = getSupportActionBar();
		  ColorDrawable colorDrawable=new ColorDrawable(getResources().getColor(	R.color.action_bar_color));
		  bar.setBackgroundDrawable(colorDrawable);
		  bar.setDisplayHomeAsUpEnabled(true);
		  
	
		initView();
		
	}
	
	@Override
	public void onAttachedToWindow() {
		System.out.println("onAttachedToWindow...");
		// Loading starts here and not in onCreate, after initView has found the list and heading
		// that onPostExecute fills.
		new Loader(currentActivity,Task.history,false).execute();
		super.onAttachedToWindow();
		
	}

	private void initView() {
		imageLoader=new ImageLoader(this, R.drawable.player);
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		pb_common=(ProgressBar)findViewById(R.id.pb_common);  
		
		
		// Returning false leaves the click unconsumed, so the list still expands or collapses the
		// group as usual.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
				return false;
			}
		});
		
		tv_history_heading=(TextView)findViewById(R.id.tv_history_heading);//history date upper header
		ll_banner=(LinearLayout)findViewById(R.id.ll_banner);
		// ShowAdd adds its banner to ll_banner, so this call must come after the lookup above.
		ShowAdd();
		
		
		App.mMixpanel.track("History", null);
		App.mMixpanel.flush();
	}
	

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	    // The up arrow, enabled in onCreate, takes the same path as the back key.
	    case android.R.id.home:
	        onBackPressed();
	        break;
			
		  case R.id.menuShare:
				App.mMixpanel.track("AppShare",null);
				App.mMixpanel.flush();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Follow all the action from the World of Cricket with "+getString(R.string.app_name)+" app. https://play.google.com/store/apps/details?id="+getPackageName());
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				break;
			case R.id.menuFollow:
				optionsMenu.findItem(R.id.menuFollow);
				break;
		
			
				
			default:
				return super.onOptionsItemSelected(item);
		}
	 return true;
	}

	/**
	 * Only when App.ShowAdd is set: builds a smart banner, adds it to ll_banner and requests an
	 * ad. Otherwise adView stays null.
	 */
	public void ShowAdd()
    {
    	if(App.ShowAdd)
    	{
    	adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		ll_banner.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
    	}
    }

	@Override
	public void onPreExecute(Task task) {
		
	}

	@Override
	public void doInBackground(Task task) throws Exception {
		// Only the history task is handled; for any other task dataResult keeps its previous
		// value.
		switch (task) {
		    case history:
		    	System.out.println("doInBackground...");
		    	// Requests history with 0 as the second argument; the reply is a DataResult whose
		    	// Data onPostExecute casts to HistoryGroup.
		    	dataResult = App.dataServiceGame.History(task,0);
		    	break;

		}
	}

	@Override
	public void onPostExecute(Task task) {
		
		// When Status is false nothing on screen changes.
		if (dataResult.Status) {
	       switch (task) {
	       
	        case history:
	        
	        historyGroup=(HistoryGroup)dataResult.Data;
	        expListView.setAdapter(new HistoryExpandableListAdapter(currentActivity, historyGroup));
	        tv_history_heading.setText(historyGroup.date);
			// Opens the first two groups, positions 0 and 1, of the adapter built from
			// historyGroup.
			expListView.expandGroup(0);
	        expListView.expandGroup(1);
	        break;
	       }
		}
	}
	
	@Override
	public void onBackPressed() {
		// Starts the matches screen before finishing this one, so leaving history always lands on
		// AllMatchesActivity.
		startActivity(new Intent(currentActivity, AllMatchesActivity.class));
		super.onBackPressed();
	}
	
	
}
