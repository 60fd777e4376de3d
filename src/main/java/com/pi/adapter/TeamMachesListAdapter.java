/*
 * Presents a team's matches in an expandable list with exactly two fixed groups, previous and
 * upcoming, however the input was grouped by date. The constructor flattens every date group once
 * into two lists: status 0 goes to upcoming and any other status to previous, keeping input order
 * within each list. getChild and getChildrenCount then read the previous list for group 0 and the
 * upcoming list for any other group, so both must keep the same mapping. Each child row shows
 * short team names, scores, venue and logos. Depending on status, it also shows the date, a red
 * LIVE marker or the result.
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

public class TeamMachesListAdapter extends BaseExpandableListAdapter {
    Context context;
    LayoutInflater infalInflater;
    private ArrayList<MatchGroupByDate> matchesGroups;
    private ArrayList<Match> previous_matches;
    private ArrayList<Match> upcoming_matches;
    boolean is_match_time_with_date = false;
    ImageLoader imageLoader;

    public TeamMachesListAdapter(Context context, ArrayList<MatchGroupByDate> matchesGroups, boolean is_match_time_with_date) {
        this.context = context;
        this.matchesGroups = matchesGroups;
        // Both lists are filled only here, so changes made to matchesGroups after construction do
        // not reach them.
        previous_matches = new ArrayList<Match>();
        upcoming_matches = new ArrayList<Match>();
        for (MatchGroupByDate matchGroupByDate : this.matchesGroups) {
            for (Match match : matchGroupByDate.matches) {
                // For example, a date group holding matches with status 0, 1 and 2 puts the first
                // into upcoming and the other two, including the live one, into previous.
                if (match.status == 0) {
                    upcoming_matches.add(match);
                } else {
                    previous_matches.add(match);
                }
            }
        }

        this.is_match_time_with_date = is_match_time_with_date;
        this.imageLoader = new ImageLoader(context, R.drawable.team_logo);
        this.infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Any group position other than 0 reads upcoming_matches, matching the mapping used in
        // getChildrenCount.
        return groupPosition == 0 ? this.previous_matches.get(childPosititon) : this.upcoming_matches.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within each group and repeat across the two groups; hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Match match = (Match) getChild(groupPosition, childPosition);

        viewHolderChild holder = null;
        if (convertView == null) {
            // Only a new row is inflated and tagged with a holder; a recycled row's holder comes
            // back through getTag.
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
        return groupPosition == 0 ? this.previous_matches.size() : this.upcoming_matches.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? "Previous Matches" : "Upcoming Matches";
    }

    @Override
    public int getGroupCount() {
        // Always two groups, even when one list is empty; an empty group shows its header with no
        // children.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // headerTitle comes from getGroup, which only returns one of two non-empty titles, so the
        // label is set every time from the group position.
        if (!headerTitle.isEmpty()) {
            lblListHeader.setText(groupPosition == 0 ? "Previous Matches" : "Upcoming Matches");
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
        ImageView iv_team1_logo;
        ImageView iv_team2_logo;
        TextView tv_team1_score;
        TextView tv_team2_score;
        TextView tv_match_venue;
        TextView tv_vs;

        public viewHolderChild(View convertView) {
            tv_team1_name = (TextView) convertView
                    .findViewById(R.id.tv_team1_name);


            tv_team2_name = (TextView) convertView
                    .findViewById(R.id.tv_team2_name);

            tv_scores = (TextView) convertView
                    .findViewById(R.id.tv_scores);

            tv_match_type = (TextView) convertView
                    .findViewById(R.id.tv_match_type);

            // The match type view is hidden once when the holder is created; setData still fills
            // its text, but no shown code makes it visible again.
            tv_match_type.setVisibility(View.GONE);


            tv_match_date_time = (TextView) convertView
                    .findViewById(R.id.tv_match_date_time);

            iv_team1_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team1_logo);

            iv_team2_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team2_logo);

            tv_team1_score = (TextView) convertView
                    .findViewById(R.id.tv_team1_score);

            tv_team2_score = (TextView) convertView
                    .findViewById(R.id.tv_team2_score);

            tv_match_venue = (TextView) convertView
                    .findViewById(R.id.tv_match_venue);

            tv_vs = (TextView) convertView
                    .findViewById(R.id.tv_vs);


        }

        void setData(int childPosition, Match match) {
            tv_team1_name.setText(match.team1.shortform);
            tv_team2_name.setText(match.team2.shortform);
            tv_match_type.setText(match.matchtype.matchtypename);
            tv_team1_score.setText(match.team1score);
            tv_team2_score.setText(match.team2score);
            // Venue text is the venue name followed by the city in brackets, for example a venue
            // named Park in city Town shows "Park (Town)".
            tv_match_venue.setText(match.venue.venuename + " (" + match.venue.city + ")");
            tv_scores.setText(match.resultdescription);

            // Colour and visibility are reset before branching because a recycled row may still
            // carry the red LIVE colour or a hidden result line from the match it showed before.
            tv_match_date_time.setTextColor(Color.BLACK);
            tv_match_date_time.setVisibility(View.VISIBLE);
            tv_scores.setVisibility(View.VISIBLE);

            // Status 0 shows the start date and hides the result. Status 1 shows LIVE in red and
            // hides the result. Any other status shows the start date together with the result
            // description.
            if (match.status == 0) {
                tv_match_date_time.setText(App.DateOnlyWithMonthName.format(match.startdatetime));
                tv_scores.setVisibility(View.GONE);
            } else if (match.status == 1) {
                tv_match_date_time.setTextColor(Color.RED);
                tv_match_date_time.setText("LIVE");
                tv_scores.setVisibility(View.GONE);
            } else {
                tv_match_date_time.setText(App.DateOnlyWithMonthName.format(match.startdatetime));
            }

            // Both logos are requested on every bind, so a recycled row's images are replaced
            // along with its text.
            imageLoader.DisplayImage(match.team1.logourl, iv_team1_logo);
            imageLoader.DisplayImage(match.team2.logourl, iv_team2_logo);
        }
    }
}
