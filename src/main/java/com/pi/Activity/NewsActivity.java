/*
 * Shows a news list that pages through the local database and fills gaps from the server. On
 * attach it fetches items newer than the latest stored id, saves them, and reads the first
 * database page. Scrolling to the end reads the next page; an empty page triggers a server fetch
 * of older items, which are saved and read back. Every load goes through Loader, which calls
 * doInBackground and then onPostExecute here with the same Task. newsItems_temp carries a page
 * between those two calls, and newsItems is the growing list the adapter shows.
 */
package com.pi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pi.Utils.MyDB;
import com.pi.Utils.Task;
import com.pi.adapter.NewsListAdaptor;
import com.pi.entity.NewsItem;

import java.util.ArrayList;

public class NewsActivity extends ActionBarActivity implements ILoader {
	Activity currentActivity;
	// Action Bar Menu Options
	private Menu optionsMenu;
	// Async Loader
	DataResult dataResult = null;
	ImageLoader imageLoader;
	// ads
	private AdView adView;
	LinearLayout ll_banner;
	// News Item LIst Adaptor
	NewsListAdaptor newsListAdaptor;
	/**
	 * Holds one page between doInBackground and onPostExecute; replaced by each database read or
	 * server result.
	 */
	ArrayList<NewsItem> newsItems_temp;
	/**
	 * The adapter's backing list; pages are appended to it and the adapter is then notified.
	 */
	ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
	
	// UI Controller 
	ListView lv_news_list;
	TextView tv_history_heading;
	
	/**
	 * Newest id in the database, sent to the server to fetch newer items.
	 */
	int latest_newsid = 0;
	/**
	 * Cursor passed to getNewsItems: one past the newest id before the first page, then the id of
	 * the last shown item.
	 */
	int oldest_newsid = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_news);
		
    	// The font tag makes the title black.
    	setTitle(Html.fromHtml("<font color=\"black\">" + "News" + "</font>"));
    	// set up the action bar.
		ActionBar actionBar = getSupportActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.action_bar_color));
		actionBar.setBackgroundDrawable(colorDrawable);
	    // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
	    actionBar.setDisplayHomeAsUpEnabled(true);
	   
	    initView();
	}
	
    
    @Override
    public void onAttachedToWindow() {
        // Every attach restarts the chain: a web fetch of newer items, then the first database
        // page.
        System.out.println("onAttachedToWindow...");
        // load the latest news from web 
		(new Loader(this, Task.new_news_web, false)).execute();
        super.onAttachedToWindow();
    }
	
    /**********************************************************************************************
	 * 
	 * 								InitView and GetControls
	 *********************************************************************************************/
	private void initView(){
		// Image Loader  
		imageLoader = new ImageLoader(this, R.drawable.player);
		lv_news_list = (ListView)findViewById(R.id.lv_news_list);
		// Reads the next database page when the list is scrolled to its end.
		lv_news_list.setOnScrollListener(new EndlessScrollListener());
		
		ll_banner = (LinearLayout)findViewById(R.id.ll_banner);
		// ll_banner was found just above, so the banner has a parent.
		ShowAdd();
		
   	 	App.mMixpanel.track("News", null);
   	 	App.mMixpanel.flush();	
	}	
	/**
	 * Creating the Menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own to the menu.
        return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * option Item will work when user pressed any action bar item
	 */
	@Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
        	case android.R.id.home:
        		// Goes through the onBackPressed override, which opens AllMatchesActivity.
        		this.onBackPressed();
                return true;
            case R.id.menuShare:
            	App.mMixpanel.track("AppShare", null);
            	App.mMixpanel.flush();
            	Intent sendIntent = new Intent();
		        sendIntent.setAction(Intent.ACTION_SEND);
		        // The store link is built from this app's package name.
		        sendIntent.putExtra(Intent.EXTRA_TEXT, "Follow all the action from the World of Cricket with " + getString(R.string.app_name) + " app. https://play.google.com/store/apps/details?id=" + getPackageName());
		        sendIntent.setType("text/plain");
		        startActivity(sendIntent);
                return true;
            case R.id.menuFollow:
            	optionsMenu.findItem(R.id.menuFollow);
    			return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

	@Override
	public void onPreExecute(Task task) {
		
	}


	@Override
	public void doInBackground(Task task) throws Exception {
		switch(task){
			case news_db:
				System.out.println("oldest_newsid1 : " + oldest_newsid);
				newsItems_temp.clear();
				// Reads the page at the current cursor into newsItems_temp.
				newsItems_temp = App.mydb.getNewsItems(oldest_newsid);
				break;
			case new_news_web:
				// Sends the newest stored id to the server.
				latest_newsid = App.mydb.getLastNewsId();
				dataResult = App.dataServiceGame.News(task, latest_newsid);
				break;
			case old_news_web:
				latest_newsid = App.mydb.getLastNewsId();
				// Old-news fetches pass the oldest_newsid cursor instead.
				dataResult = App.dataServiceGame.News(task, oldest_newsid);
				break;
		}
	}


	@Override
	public void onPostExecute(Task task) {
		switch(task){
			case news_db:
				// The page joins the adapter's list here, on the UI thread. The first page gets a new
				// adapter. Beyond that, an empty database page means local data has run out, so older
				// items are requested from the server.
				newsItems.addAll(newsItems_temp);
				if(newsListAdaptor != null){
					if(newsItems_temp.isEmpty()){
						// load the old news items from web 
						(new Loader(this, Task.old_news_web, false)).execute();
					}else{
						newsListAdaptor.notifyDataSetChanged();
					}					
				}else{
					newsListAdaptor = new NewsListAdaptor(currentActivity, newsItems);
					lv_news_list.setAdapter(newsListAdaptor);
				}
				if(!newsItems.isEmpty()){
					// The cursor moves to the last shown item, e.g. if it has id 120, the next
					// database read uses 120.
					oldest_newsid = newsItems.get(newsItems.size()-1).newsitemid;
				}
				
				break;
			case new_news_web:
				if(dataResult.Status == true){
					newsItems_temp = (ArrayList<NewsItem>) dataResult.Data;
					if(!newsItems_temp.isEmpty()){
						// insert the new downloaded items to database
						App.mydb.insertNewsItems(newsItems_temp);
						// The first downloaded item's id becomes latest_newsid.
						latest_newsid = newsItems_temp.get(0).newsitemid;
						System.out.println("oldest_newsid0 : " + oldest_newsid);
					}
					// For example, a newest id of 250 gives a cursor of 251 for the first database
					// read.
					oldest_newsid = latest_newsid + 1;
					// load the news items from db
					new Loader(this, Task.news_db, false).execute();
				}
				break;
			case old_news_web:
				// On a failed result nothing is read and the list stays as it is.
				if(dataResult.Status == true){
					newsItems_temp.clear();
					newsItems_temp = (ArrayList<NewsItem>) dataResult.Data;
					if(!newsItems_temp.isEmpty()){
						// insert the new downloaded items to database
						App.mydb.insertNewsItems(newsItems_temp);
						// An empty server result starts no further load.
						new Loader(this, Task.news_db, false).execute();
					}
				}
				break;
		}		
	}

		
	// go back to the matches list
	public void onBackPressed() {
        // Back always opens AllMatchesActivity, then finishes this screen through the superclass.
        Intent intent = new Intent(currentActivity,AllMatchesActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
	
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

	    private int previousTotal = 0;
	    /**
	     * Starts true and clears once totalItemCount grows past previousTotal, i.e. once a page
	     * has arrived; while true, no further page is requested.
	     */
	    private boolean loading = true;
	 
	    public EndlessScrollListener() {
	    }
	    public EndlessScrollListener(int visibleThreshold) {
	    }
	 
	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
	        if (loading) {
	            if (totalItemCount > previousTotal) {
	                loading = false;
	                previousTotal = totalItemCount;
	            }
	        }
	        
	        // Paging starts only when the list holds at least MyDB.NEWS_PAGE items, so a short
	        // first page never triggers it.
	        if( view.getAdapter() != null && view.getAdapter().getCount() >= MyDB.NEWS_PAGE){
	        	// For example, first visible 10 and 5 visible give 15; with 15 items in total the
	        	// end is showing and a load starts.
	        	int lastInScreen = firstVisibleItem + visibleItemCount;
	        	if (  (lastInScreen == totalItemCount) && !(loading)  ) {
	        		System.out.println("start loading of data///");	                
	        		loading = true;
	        		// load data from the db 				
	        		new Loader(NewsActivity.this, Task.news_db, false).execute();
	            }
	        }	                
	    }
	 
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	    }
	 
	}
	
	/**
	 * Only when App.ShowAdd is true: builds a smart banner in ll_banner and loads it with a
	 * default AdRequest.
	 */
	public void ShowAdd(){
		if(App.ShowAdd == true){
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
			ll_banner.addView(adView);
			
			AdRequest adRequest = new AdRequest.Builder()		
			.build();
		
			adView.loadAd(adRequest);
		}
	}
}
