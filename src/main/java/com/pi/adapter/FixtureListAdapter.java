/*
 * Feeds an expandable list where each group is a MatchGroupByDate and each child is one of that
 * group's matches. Group rows show a bold date header taken from the group's date value. Child
 * rows use the list_match_item layout, with a viewHolderChild kept in the view tag so recycled
 * rows skip the view lookups. The is_match_time_with_date flag, fixed at construction, decides
 * which formatter a status-0 match's start time goes through. Team logos load through an
 * ImageLoader built with the team_logo drawable.
 */
package com.pi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Match;
import com.pi.entity.MatchGroupByDate;

import java.util.ArrayList;
import java.util.Date;

public class FixtureListAdapter extends BaseExpandableListAdapter {

    ImageLoader imageLoader;
    LayoutInflater infalInflater;
    /**
     * Set only by the constructor. Every child bind reads it when formatting a start time for
     * status 0.
     */
    boolean is_match_time_with_date = false;

    Context context;
    private ArrayList<MatchGroupByDate> matchesGroups;

    public FixtureListAdapter(Context context, ArrayList<MatchGroupByDate> matchesGroups, boolean is_time_with_date) {
        this.context = context;
        this.matchesGroups = matchesGroups;
        this.is_match_time_with_date = is_time_with_date;
        imageLoader = new ImageLoader(context, R.drawable.team_logo);
        infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Both indexes go straight into the lists, so a position past either list's end throws
        // IndexOutOfBoundsException.
        return this.matchesGroups.get(groupPosition).matches.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which agrees with hasStableIds returning false: the widget must
        // not treat an id as lasting across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        viewHolderChild holder = null;
        Match match = (Match) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_match_item, null);

            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }
        holder.setData(childPosition, match);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return matchesGroups.get(groupPosition).matches.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the group's date value, and getGroupView casts it to Long.
        return matchesGroups.get(groupPosition).date;
    }

    @Override
    public int getGroupCount() {
        return this.matchesGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The header is treated as milliseconds since the epoch. A value of 0 or less shows an
        // empty header.
        Long headerTitle = (Long) getGroup(groupPosition);
        // Group rows keep no holder, so the header TextView is looked up on every call, whether
        // the view is new or reused.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // Bold is applied on every call, so the header looks the same whether its view is fresh or
        // recycled.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        if (headerTitle > 0 ) {
            lblListHeader.setText(App.DateOnlyWithMonthName.format(new Date(headerTitle)));
        } else {
            lblListHeader.setText("");
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class viewHolderChild {
        TextView tv_team1_name;
        TextView tv_team2_name;
        TextView tv_scores;
        TextView tv_match_type;
        TextView tv_match_date_time;
        ImageView iv_team1_logo, iv_team2_logo;
        TextView tv_match_venue, tv_team1_score, tv_team2_score, tv_vs;

        public viewHolderChild(View convertView) {
            tv_team1_name = (TextView) convertView
                    .findViewById(R.id.tv_team1_name);
            tv_team2_name = (TextView) convertView
                    .findViewById(R.id.tv_team2_name);

            tv_scores = (TextView) convertView.findViewById(R.id.tv_scores);
            tv_match_type = (TextView) convertView
                    .findViewById(R.id.tv_match_type);
            tv_match_date_time = (TextView) convertView
                    .findViewById(R.id.tv_match_date_time);
            iv_team1_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team1_logo);
            iv_team2_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team2_logo);
            tv_match_venue = (TextView) convertView
                    .findViewById(R.id.tv_match_venue);
            tv_team1_score = (TextView) convertView
                    .findViewById(R.id.tv_team1_score);
            tv_team2_score = (TextView) convertView
                    .findViewById(R.id.tv_team2_score);
            tv_vs = (TextView) convertView.findViewById(R.id.tv_vs);

        }

        void setData(int childPosition, Match match) {

            tv_team1_name.setText(match.team1.teamname);
            tv_team2_name.setText(match.team2.teamname);
            // The match-type view is filled from the match's comments text.
            tv_match_type.setText(match.comments);
            // Venue reads as name then city in brackets; for example, name "Stadium A" and city
            // "Town B" give "Stadium A (Town B)".
            tv_match_venue.setText(match.venue.venuename + " ("
                    + match.venue.city + ")");

            tv_scores.setText(match.resultdescription);
            tv_team1_score.setText(match.team1score);
            tv_team2_score.setText(match.team2score);
            // Colour and both visibilities are reset first because a recycled row may still carry
            // red text or a hidden view from the match it last showed. The branches below then
            // change only what their status needs.
            tv_match_date_time.setTextColor(Color.BLACK);
            tv_match_date_time.setVisibility(View.VISIBLE);
            tv_scores.setVisibility(View.VISIBLE);

            // Status 0 shows the start time and hides the result line. With the flag true the time
            // is formatted by App.DateMonthHourMinutSeconds, otherwise by App.HourMinut.
            if (match.status == 0) {
                if (is_match_time_with_date) {
                    tv_match_date_time.setText(App.DateMonthHourMinutSeconds
                            .format(match.startdatetime));
                } else {
                    tv_match_date_time.setText(App.HourMinut
                            .format(match.startdatetime));
                }
                tv_scores.setVisibility(View.GONE);
            } else if (match.status == 1) {
                // Status 1 replaces the time with a red LIVE label and hides the result line.
                tv_match_date_time.setTextColor(Color.RED);
                tv_match_date_time.setText("LIVE");
                tv_scores.setVisibility(View.GONE);
            } else {
                // Any other status hides the time line and leaves the result description showing.
                tv_match_date_time.setVisibility(View.GONE);
            }
            // Logos are requested on every bind, so a recycled row's images are replaced for its
            // new match.
            imageLoader.DisplayImage(match.team1.logourl, iv_team1_logo);
            imageLoader.DisplayImage(match.team2.logourl, iv_team2_logo);
        }

    }
}
