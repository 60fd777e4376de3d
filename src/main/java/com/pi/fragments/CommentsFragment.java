/*
 * Displays the comments for one team or match and lets the user post new ones, filling the list
 * only from the local database. Each Loader started here calls doInBackground and then
 * onPostExecute with the same Task. On start a view task fetches comments from the server and
 * stores them, then a get_comments_db task pages them from the database into the list, and
 * scrolling to the end requests further pages. The fields last_comment_id, is_first_load and
 * is_nest_data are shared by all these paths and decide where a page starts and whether the list
 * is rebuilt.
 */
package com.pi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.MyDB;
import com.pi.Utils.Refresh;
import com.pi.Utils.Task;
import com.pi.adapter.CommentListAdaptor;
import com.pi.adapter.FixtureListAdapter;
import com.pi.entity.Comment;
import com.pi.entity.Match;
import com.pi.entity.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows and posts comments for a team or a match.
 * Activities that contain this fragment must implement the
 * {@link CommentsFragment.OnCommentsFragmentInteractionListener} interface.
 * Use the {@link CommentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CommentsFragment extends Fragment implements ILoader, View.OnClickListener  {


    private OnCommentsFragmentInteractionListener mListener;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    DataResult dataResult = null;
    ProgressBar pb_common;
    FixtureListAdapter listAdapter;
    private Intent intent;
    private Activity activity;
    Refresh refresh;
    boolean nextRefresh=true;
    Team team;
    CommentListAdaptor commentListAdaptor;
    private ListView lv_comment_list;
    ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * Paging cursor sent to the server fetches and to getOlderComments; each non-empty batch moves
     * it to the id of that batch's last comment.
     */
    Integer last_comment_id = 0;
    private EditText et_comment_text;
    private Button btn_post_comment;
    private TextView tv_new_comment_count;
    String comment_type;
    Comment comment;
    /**
     * Running total of comments returned by posts since the view was built or the banner was
     * tapped; e.g. a total of 2 plus a reply of 3 comments shows "5 new Comment."
     */
    int new_comment_count = 0;
    Integer comment_type_id;
    /**
     * Holds only the latest batch, from a server reply or from one database page, and is replaced
     * at each step.
     */
    ArrayList<Comment> comments_temp;
    /**
     * Snapshot of the field taken at the tap; onPostExecute removes exactly this prefix from the
     * field after a successful post.
     */
    String comment_text;


    /**
     * While true, the next get_comments_db result clears the list and installs a new adapter and
     * scroll listener; onResume, onDetach and a banner tap set it back to true.
     */
    boolean is_first_load = true;
    /**
     * Passed to getOlderComments; only the scroll listener sets it to true, and every
     * get_comments_db result sets it back to false.
     */
    boolean is_nest_data = true;


    @Override
    public void onPreExecute(Task task) {

    }

    @Override
    public void doInBackground(Task task) throws Exception {
         // Work is skipped once the fragment has no activity; get_comments_db has no case here
         // because its database read happens in onPostExecute.
         if (getActivity() != null) {
            switch (task) {
                case commentOnMatch:
                    System.out.println(" doInBackground ... commentOnMatch");
                    // The comment text was read from the EditText on the UI thread, at the tap.
                    dataResult = App.dataServiceGame.Comment(task, comment_type_id, comment_text);
                    break;

                case commentOnTeam:
                    System.out.println(" doInBackground ... commentOnMatch");
                    dataResult = App.dataServiceGame.Comment(task, comment_type_id, comment_text);
                    break;

                case viewTeamComments:
                    // Fetches send last_comment_id instead of text, through the other Comment
                    // overload.
                    dataResult = App.dataServiceGame.Comment(task, comment_type_id, last_comment_id);
                    break;


                case viewMatchComments:
                    dataResult = App.dataServiceGame.Comment(task, comment_type_id, last_comment_id);
                    break;


            }
        }
    }


    @Override
    public void onPostExecute(Task task) {
        if (getActivity() != null) {

            switch (task) {
                case get_comments_db:
                    // Resetting on the first load means a reload after a resume or a banner tap
                    // replaces the old rows instead of appending to them.
                    if (is_first_load) {
                        comments.clear();
                        commentListAdaptor = new CommentListAdaptor(getActivity(), comments);
                        lv_comment_list.setAdapter(commentListAdaptor);
                        lv_comment_list.setOnScrollListener(new EndlessScrollListener());
                    }
                    // Reads one page from the database starting at last_comment_id; e.g. if the
                    // page's last comment has id 40, the next page is read from 40.
                    comments_temp = App.mydb.getOlderComments(last_comment_id, comment_type, comment_type_id,is_nest_data);
                    if (!comments_temp.isEmpty()) {
                        last_comment_id = comments_temp.get(comments_temp.size() - 1).id;
                        comments.addAll(comments_temp);
                        commentListAdaptor.notifyDataSetChanged();
                    }


                    if (is_first_load) {

                        lv_comment_list.setSelection(0);



                    }

                    // Both flags drop after every database page, so later pages append, until
                    // something sets is_first_load to true again.
                    is_first_load = false;
                    is_nest_data = false;


                    break;

                case commentOnMatch:
                    // Only a successful post changes the field, the database or the banner.
                    if (dataResult.Status) {


                        // The posted text is cleared only when the post succeeded, so a failed
                        // post keeps the typed text, and text typed after the tap stays.
                        if (et_comment_text.getText().toString().startsWith(comment_text))
                            et_comment_text.getText().delete(0, comment_text.length());
                        // The reply is cast to a list of comments, which is stored in the database
                        // but not added to the visible list; the list picks them up when the
                        // banner is tapped.
                        comments_temp = (ArrayList<Comment>) dataResult.Data;

                        // Hidden first, so an empty reply leaves the banner hidden even if earlier
                        // posts had shown it, while new_comment_count keeps its total.
                        tv_new_comment_count.setVisibility(View.GONE);

                        App.mydb.insertComments(comments_temp, comment_type, comment_type_id);

                        if (comments_temp.size() > 0) {
                            tv_new_comment_count.setVisibility(View.VISIBLE);
                            new_comment_count += comments_temp.size();
                            tv_new_comment_count.setText(new_comment_count + " new Comment.");
                        }
                    }
                    break;

                case commentOnTeam:
                    // Same steps as the match post, differing only in the Task that sent it.
                    if (dataResult.Status) {


                        if (et_comment_text.getText().toString().startsWith(comment_text))
                            et_comment_text.getText().delete(0, comment_text.length());
                        comments_temp = (ArrayList<Comment>) dataResult.Data;

                        tv_new_comment_count.setVisibility(View.GONE);

                        App.mydb.insertComments(comments_temp, comment_type, comment_type_id);

                        if (comments_temp.size() > 0) {
                            tv_new_comment_count.setVisibility(View.VISIBLE);
                            new_comment_count += comments_temp.size();
                            tv_new_comment_count.setText(new_comment_count + " new Comment.");
                        }
                    }
                    break;


                case viewTeamComments:
                    // A failed fetch stores nothing and starts no database page.
                    if (dataResult.Status) {


                        comments_temp = (ArrayList<Comment>) dataResult.Data;


                        for (Comment comment : comments_temp) {
                            comment.print();
                        }


                        // Stored before the list is filled, because the list is read only from the
                        // database.
                        App.mydb.insertComments(comments_temp, comment_type, comment_type_id);

                        if (!comments_temp.isEmpty()) {
                            // The cursor moves to the last fetched id before the database page is
                            // read with it.
                            last_comment_id = comments_temp.get(comments_temp.size() - 1).id;

                        }
                        // The list is filled by a separate get_comments_db task, whose work runs
                        // in onPostExecute.
                        new Loader(this, Task.get_comments_db, false).execute();


                    }
                    break;

                case viewMatchComments:
                    if (dataResult.Status) {


                        comments_temp = (ArrayList<Comment>) dataResult.Data;


                        for (Comment comment : comments_temp) {
                            comment.print();
                        }


                        App.mydb.insertComments(comments_temp, comment_type, comment_type_id);

                        if (!comments_temp.isEmpty()) {
                            last_comment_id = comments_temp.get(comments_temp.size() - 1).id;

                        }
                        // As with team comments, the list is filled from the database after the
                        // fetched batch is stored.
                        new Loader(this, Task.get_comments_db, false).execute();


                    }
                    break;


            }
        }
    }


    /**
     * comment_type "team", in any letter case, selects the team tasks; any other value selects the
     * match tasks.
     */
    public static CommentsFragment newInstance(String comment_type, int comment_type_id) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        // comment_type and comment_type_id go into the arguments bundle, which onCreate reads, so
        // a fragment that the system recreates through the empty constructor has them too.
        args.putString("comment_type", comment_type);
        args.putInt("comment_type_id", comment_type_id);
        fragment.setArguments(args);
        return fragment;
    }

    public CommentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance stores no "team" entry, so team is null for fragments built through it.
            team = (Team) getArguments().getSerializable("team");
            comment_type = getArguments().getString("comment_type");
            comment_type_id = getArguments().getInt("comment_type_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("onCreateView ");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_comment, null);

        lv_comment_list = (ListView) view.findViewById(R.id.lv_comment_list);
        et_comment_text = (EditText) view.findViewById(R.id.et_comment_text);
        tv_new_comment_count = (TextView) view.findViewById(R.id.tv_new_comment_count);
        tv_new_comment_count.setOnClickListener(this);
        tv_new_comment_count.setVisibility(View.GONE);
        btn_post_comment = (Button) view.findViewById(R.id.btn_post_comment);
        btn_post_comment.setOnClickListener(this);

        // Reset each time the view is built, so a new view starts with no banner count.
        new_comment_count = 0;
        is_nest_data = false;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        System.out.println("onActivityCreated ");

        // The cursor starts at the value getLastCommentId returns from the database, so the first
        // server fetch is sent that id.
        last_comment_id = App.mydb.getLastCommentId(comment_type,comment_type_id);

        System.out.println("last_comment_id : "+last_comment_id);


        getComments();


        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {

        // Resetting here makes the next database page rebuild the list with a fresh adapter.
        is_nest_data = false;
        is_first_load = true;

        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("onAttach ");
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            mListener = (OnCommentsFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCommentsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        is_nest_data = false;
        is_first_load = true;
    }


    private void getComments() {



        // The comparison ignores case, so "Team" also selects team comments.
        if(comment_type.equalsIgnoreCase("team")) {


            new Loader(this, Task.viewTeamComments, false).execute();

        }else
        {

            new Loader(this, Task.viewMatchComments, false).execute();

        }



    }


    @Override
    public void onClick(View v) {
        if (v == btn_post_comment) {

            // Posting needs non-empty text and a non-null result from App.checkNicName; otherwise
            // the tap does nothing.
            if (!et_comment_text.getText().toString().isEmpty() && App.checkNicName(getActivity(), 0) != null) {
                comment_text = et_comment_text.getText().toString();




                if(comment_type.equalsIgnoreCase("team")) {


                    new Loader(this, Task.commentOnTeam, false).execute();

                }else
                {

                    new Loader(this, Task.commentOnMatch, false).execute();

                }

            }


        } else if (v == tv_new_comment_count) {
            // Tapping the banner clears the count, moves the cursor back to the value from
            // getLastCommentId and sets is_first_load, so the next database page rebuilds the
            // list.
            tv_new_comment_count.setVisibility(View.GONE);
            new_comment_count = 0;
            tv_new_comment_count.setText("" + new_comment_count);
            last_comment_id = App.mydb.getLastCommentId(comment_type,comment_type_id);
            is_first_load = true;
            is_nest_data = false;

            new Loader(this, Task.get_comments_db, false).execute();
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCommentsFragmentInteractionListener {
        public void onCommentsFragmentInteraction(Match match);
    }


    /**
     * Requests another database page when the last row becomes visible; the loading flag blocks
     * repeated requests until the row count grows.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
            this.previousTotal = 0;
            this.loading = true;
        }

        public EndlessScrollListener(int visibleThreshold) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // E.g. after a request made at 15 rows, loading stays true until more than 15 rows are
            // reported; if no rows arrive, no further page is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {

                    // The list has completely been updated.
                    loading = false;
                    previousTotal = totalItemCount;

                }
            }
            // Load more only once the list holds at least 15 items.
            if (view.getAdapter() != null) {
                if ((view.getAdapter().getCount() >= MyDB.COMMENTS_PAGE)) {
                    // l is one past the last visible index; e.g. first visible 10 plus 5 visible
                    // gives 15, which equals 15 total rows, so the end is reached.
                    int l = visibleItemCount + firstVisibleItem;
                    if (l == totalItemCount && !loading) {
                        // It is time to add new data.
                        loading = true;
                        // Tells getOlderComments that this request is for a further page; the
                        // database result sets it back to false.
                        is_nest_data = true;
                        new Loader(CommentsFragment.this, Task.get_comments_db, false).execute();


                    }

                }
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }
}
