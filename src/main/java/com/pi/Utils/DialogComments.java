/*
 * Dialog that shows the comments on one team or match and lets the user post new ones, running
 * each step through Loader with itself as the callback. On create it fetches comments from the
 * service, stores them with App.mydb, then fills the list from the database. Scrolling to the
 * bottom pages in older stored comments. A post sends the text, stores the returned comments and
 * only counts them in a banner; tapping the banner rebuilds the list. The fields dataResult,
 * last_comment_id and the two flags carry state from one Loader step to the next.
 */
package com.pi.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.adapter.CommentListAdaptor;
import com.pi.entity.Comment;

import java.util.ArrayList;

public class DialogComments extends Dialog implements ILoader ,android.view.View.OnClickListener{

	private ListView lv_comment_list; 
	/**
	 * Backing list held by the adapter, so it is cleared and appended to but never replaced; a new
	 * list would not reach the screen.
	 */
	ArrayList<Comment> comments = new ArrayList<Comment>();
	ArrayList<Comment> comments_temp;
	
	CommentListAdaptor commentListAdaptor;
	private EditText et_comment_text;
	private Button btn_post_comment;
	private TextView tv_new_comment_count;
	String comment_type;
	Integer comment_type_id;
	String comment_text;
	/**
	 * Written by each background step and read by the matching onPostExecute.
	 */
	DataResult dataResult = null;
	private Activity activity;
	private Intent intent;
	/**
	 * Cursor used both for the service fetch and for database paging; each batch moves it to the
	 * id of that batch's last row.
	 */
	Integer last_comment_id=0;
	/**
	 * Running total shown in the banner; it grows with each post reply until the banner is tapped.
	 */
	int new_comment_count=0;
	
	/**
	 * True only before the first database fill and after a banner tap, when the list must be
	 * rebuilt from empty.
	 */
	boolean is_first_load=true;
	/**
	 * Set true only by the scroll listener, to mark a database read as a next-page request.
	 */
	boolean is_nest_data=true;
	Comment comment;
	
	
	public DialogComments(Activity a,String comment_type,int comment_type_id) {
		super(a);
		this.activity = a;
		this.comment_type= comment_type;
		this.comment_type_id= comment_type_id;
	}	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comment);
		
      
		lv_comment_list = (ListView) findViewById(R.id.lv_comment_list); 
		
		et_comment_text = (EditText)findViewById(R.id.et_comment_text);
		tv_new_comment_count = (TextView)findViewById(R.id.tv_new_comment_count);
		tv_new_comment_count.setOnClickListener(this);
		tv_new_comment_count.setVisibility(View.GONE);
		
		btn_post_comment = (Button)findViewById(R.id.btn_post_comment);
		btn_post_comment.setOnClickListener(this);
		
		new_comment_count=0;
		is_nest_data=false;
		
		
		// The id returned by getLastCommentId for this type and id is the cursor sent with the
		// first fetch.
		last_comment_id = App.mydb.getLastCommentId(comment_type,comment_type_id);
		getComments();

	}
	
	private void getComments()
	{
		// Any type other than "team", in any letter case, is handled as a match.
		if(comment_type.equalsIgnoreCase("team")) new Loader(this,Task.viewTeamComments, false).execute();
		else
			new Loader(this,Task.viewMatchComments, false).execute();
		
	}

	@Override
	public void onPreExecute(Task task) {

	}

	@Override
	public void doInBackground(Task task) throws Exception {
		switch (task) {		
		
		// Both post tasks send the text read at the tap; the task value alone tells the service
		// whether it is a match or team comment.
		case commentOnMatch:
			System.out.println(" doInBackground ... commentOnMatch");
			dataResult = App.dataServiceGame.Comment(task, comment_type_id,  comment_text);
			break;
			
		case commentOnTeam:
			System.out.println(" doInBackground ... commentOnMatch");
			dataResult = App.dataServiceGame.Comment(task, comment_type_id,  comment_text);
			break;
		
		case viewTeamComments:				
			dataResult = App.dataServiceGame.Comment(task,comment_type_id, last_comment_id);		
			break;
			
		case viewMatchComments:				
			dataResult = App.dataServiceGame.Comment(task,comment_type_id, last_comment_id);		
			break;
		default:
			break;
		}		

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Task task) {
		
		 switch (task) {	
		
		 case get_comments_db:
			
			// Rebuilding creates a fresh adapter and a fresh scroll listener, whose previousTotal
			// restarts at 0.
			if(is_first_load)
			{
				comments.clear();
				commentListAdaptor = new CommentListAdaptor(activity,this.comments);  
				lv_comment_list.setAdapter(commentListAdaptor); 
				
				lv_comment_list.setOnScrollListener(new EndlessScrollListener());
			}			
				
			comments_temp=  App.mydb.getOlderComments(last_comment_id,comment_type,comment_type_id,is_nest_data);
			
			// An empty batch leaves the cursor and list as they were.
			if(comments_temp.isEmpty() == false)
			{
				last_comment_id = comments_temp.get(comments_temp.size() -1).id;				
				comments.addAll(comments_temp);
				commentListAdaptor.notifyDataSetChanged();
			}
			
			// Only the first fill jumps to the top, so appended pages do not move the user's
			// place.
			if(is_first_load) lv_comment_list.setSelection(0); 
			
			// Later database reads append unless a banner tap sets the flag again.
			is_first_load=false;	
			is_nest_data=false;
			break;
				
			
		case commentOnMatch:
		
			// A posted reply is not shown in the list; its comments go to the database and are
			// only counted, so with 2 pending and 3 returned the banner reads "5 new Comment.".
			if(dataResult.Status == true)
			{
				// Only the posted text is cleared, so text typed after the tap stays.
				if(et_comment_text.getText().toString().startsWith(comment_text)) et_comment_text.getText().delete(0, comment_text.length());
				comments_temp = (ArrayList<Comment>)dataResult.Data;					
	             
				// Hidden first, so an empty reply leaves the banner hidden even when the count is
				// above zero.
				tv_new_comment_count.setVisibility(View.GONE);						
				App.mydb.insertComments(comments_temp,comment_type,comment_type_id);
				
				if(comments_temp.size() > 0)
				{
					tv_new_comment_count.setVisibility(View.VISIBLE);							
					new_comment_count += comments_temp.size();
					tv_new_comment_count.setText(new_comment_count+" new Comment." );
				}
						
			}	
			break;
			
		case commentOnTeam:
			
			if(dataResult.Status == true)
			{
				if(et_comment_text.getText().toString().startsWith(comment_text)) et_comment_text.getText().delete(0, comment_text.length());
				comments_temp = (ArrayList<Comment>)dataResult.Data;					
	             
				tv_new_comment_count.setVisibility(View.GONE);						
				App.mydb.insertComments(comments_temp,comment_type,comment_type_id);
				
				if(comments_temp.size() > 0)
				{
					tv_new_comment_count.setVisibility(View.VISIBLE);							
					new_comment_count += comments_temp.size();
					tv_new_comment_count.setText(new_comment_count+" new Comment." );
				}
						
			}	
			break;
			
			
		case viewTeamComments:
			if(dataResult.Status == true)
			{					
				comments_temp = (ArrayList<Comment>)dataResult.Data;
				for (Comment comment : this.comments_temp) {
					comment.print();
				}
				
				App.mydb.insertComments(comments_temp,comment_type,comment_type_id);
						
				// The cursor moves past the fetched rows before the database read that follows.
				if(comments_temp.isEmpty() == false) last_comment_id = comments_temp.get(comments_temp.size() -1).id;
			
			}
			// The list is filled from the database, not straight from the network reply, and so
			// shows the stored comments when the fetch fails.
			new Loader(this,Task.get_comments_db, false).execute();
			break;
			
		case viewMatchComments:
			if(dataResult.Status == true)
			{					
				comments_temp = (ArrayList<Comment>)dataResult.Data;
				for (Comment comment : this.comments_temp) {
					comment.print();
				}
				
				App.mydb.insertComments(comments_temp,comment_type,comment_type_id);
						
				if(comments_temp.isEmpty() == false) last_comment_id = comments_temp.get(comments_temp.size() -1).id;
			
			}
			new Loader(this,Task.get_comments_db, false).execute();
			break;
			
			
		default:
			break;

		}
		

	}
	@Override
	public void onClick(View v) {
		if(v == btn_post_comment)
		{
			// Nothing is sent for empty text or when App.checkNicName returns null.
			if(et_comment_text.getText().toString().isEmpty() == false && App.checkNicName(activity, 0)!=null )
			{
				// The text is captured once so the post and the later clear at onPostExecute use
				// the same string.
				comment_text = et_comment_text.getText().toString();
				if(comment_type.equalsIgnoreCase("team")) new Loader(this,Task.commentOnTeam, false).execute();
				else
					new Loader(this,Task.commentOnMatch, false).execute();
				
					
			}
		}
		else if (v == tv_new_comment_count) 
		{
			tv_new_comment_count.setVisibility(View.GONE);
			
			
			// The count restarts, and the cursor goes back to the newest stored comment before the
			// list is rebuilt from empty.
			new_comment_count=0;
			tv_new_comment_count.setText(""+new_comment_count);
			last_comment_id = App.mydb.getLastCommentId(comment_type,comment_type_id);	
			
			is_first_load=true;
			is_nest_data=false;
			new Loader(this,Task.get_comments_db, false).execute();
			
		}
	}
	
	
	
	/**
	 * Loads the next page from the database when the last row comes into view, one page at a time.
	 */
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		
		// The total item count seen after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;

		public EndlessScrollListener() {
			
			previousTotal = 0;
			loading = true;

		}

		/**
		 * The argument is not used; the fields keep their defaults of 0 and true.
		 */
		public EndlessScrollListener(int visibleThreshold) {
			
		}

		// This happens many times a second during a scroll, so be wary of the
		// code you place here.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// If it's still loading, we check to see if the dataset count has
			// changed, if so we conclude it has finished loading and update the
			// total item count.
			if (loading && (totalItemCount > previousTotal)) {
				// A page has arrived once the total grows; an empty page leaves loading true, so
				// this listener asks for no more pages.
				loading = false;
				previousTotal = totalItemCount;
				
			}

			// If it isn't currently loading and the end of the list is
			// visible, load the older comments from the database.
			if (view.getAdapter() != null
					&& view.getAdapter().getCount() >= MyDB.COMMENTS_PAGE) {
				// With firstVisibleItem 5 and visibleItemCount 10, l is 15; if totalItemCount is
				// 15, the last row shows and a page loads.
				int l = visibleItemCount + firstVisibleItem;
				if (l == totalItemCount && !loading) {
					loading = true;
					is_nest_data=true;
					new Loader(DialogComments.this, Task.get_comments_db, false).execute();					
					
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}	
	
	
}
