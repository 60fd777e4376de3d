/*
 * Supplies a list widget with one row per Comment from the list it is given, showing the author,
 * the text, and a formatted date and time. getView inflates the row layout only when no recycled
 * view is offered. It stores a viewHolder in the view's tag, so child lookups happen once per
 * inflated row and recycled rows reuse them. Count and items are read straight from the caller's
 * list each time the widget asks, so they follow whatever that list holds at that moment.
 */
package com.pi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Comment;
import com.pi.entity.Match;

import java.util.ArrayList;

public class CommentListAdaptor extends BaseAdapter {

    ImageLoader imageLoader;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<Comment> comments;
    Match match;
    Comment comment;

    public CommentListAdaptor(Activity activity,
                              ArrayList<Comment> comments) {
        this.activity = activity;
        // The list is kept by reference, not copied.
        this.comments = comments;
        imageLoader = new ImageLoader(activity);
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each comment's own id rather than its position, so a comment keeps its
        // id if earlier items are added or removed.
        return comments.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        comment = comments.get(position);

        if (convertView == null) {
            // Inflating with a null parent means layout parameters declared on the row's root
            // element are not applied against the list.
            convertView = layoutInflater.inflate(R.layout.list_comment_item,
                    null);

            holder = new viewHolder(convertView);
            // The holder rides on the view's tag so a recycled row hands back its already-found
            // child views instead of searching again.
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.setData(comment);
        return convertView;
    }

    class viewHolder {
        TextView tv_comment_by;
        TextView tv_comment;
        TextView tv_comment_date;
        ImageView iv_event_icon;

        public viewHolder(View convertView) {
            tv_comment_by = (TextView) convertView
                    .findViewById(R.id.tv_comment_by);
            tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            tv_comment_date = (TextView) convertView.findViewById(R.id.tv_comment_date);
        }

        void setData(Comment comment) {
            tv_comment_by.setText(comment.comment_by);
            tv_comment.setText(comment.comment_text);
            // The date pattern comes from the shared App.DateHourMinut formatter, so changing it
            // there changes every comment row.
            tv_comment_date.setText(App.DateHourMinut.format(comment.comment_date));
            comment.print();
        }

    }
}
