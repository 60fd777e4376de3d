/*
 * Shows a points table as an expandable list in which each group is a tournament group and each
 * child is one team's row. A row shows the rank, name, matches played, wins, ties, losses, no
 * results, points, net run rate and logo. Group g and child c map to
 * teamsByGroups.get(g).teams.get(c). The team id given at construction marks one row, painting
 * that team grey and every other row white. Group headers are hidden when the app's current
 * tournament says group names are not to be displayed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Group;
import com.pi.entity.Team;
import com.pi.entity.TeamsByGroup;

import java.util.ArrayList;

public class TablesListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    LayoutInflater infalInflater;
    private ArrayList<TeamsByGroup> teamsByGroups;
    /**
     * Compared with each team's teamid in setData. A value that matches no team, such as the
     * default 0 if no team has that id, leaves all rows white.
     */
    int selected_team_id = 0;
    ImageLoader imageLoader;

    public TablesListAdapter(Context context, ArrayList<TeamsByGroup> teamsByGroups, int team_id) {
        this._context = context;
        this.teamsByGroups = teamsByGroups;
        this.selected_team_id = team_id;
        // The loader gets the team logo drawable as its resource argument, and each row's image is
        // then loaded from the team's logo URL.
        this.imageLoader = new ImageLoader(context, R.drawable.team_logo);
        this.infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.teamsByGroups.get(groupPosition).teams.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions inside a group, so they repeat across groups; hasStableIds
        // returning false keeps the list from relying on them.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Team team = (Team) getChild(groupPosition, childPosition);

        viewHolderChild holder = null;
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_team_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }

        holder.setData(childPosition, team);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.teamsByGroups.get(groupPosition).teams.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the Group entity, which getGroupView casts back to read its name.
        return this.teamsByGroups.get(groupPosition).group;
    }

    @Override
    public int getGroupCount() {
        return this.teamsByGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Group match_group = (Group) getGroup(groupPosition);
        if (convertView == null) {
            // Header views have no holder, so the label is found and styled again on every call,
            // including for recycled headers.
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(match_group.groupname);

        // The shared App.current_tournament is read at bind time. When it is null the header stays
        // visible. When its displaygroupname is 0, the whole header view is set to GONE, so the
        // teams appear without a heading.
        if (App.current_tournament != null) {
            if (App.current_tournament.displaygroupname == 0) {
                convertView.setVisibility(View.GONE);
            }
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
        LinearLayout ll_main_row;
        TextView tv_index;
        TextView tv_team_name;
        TextView tv_played;
        TextView tv_win;
        TextView tv_draw;
        TextView tv_losses;
        TextView tv_goal;
        TextView tv_point;
        ImageView iv_team_logo;
        TextView tv_nrr;

        public viewHolderChild(View convertView) {

            ll_main_row = (LinearLayout) convertView
                    .findViewById(R.id.ll_main_row);

            tv_index = (TextView) convertView
                    .findViewById(R.id.tv_index);

            tv_team_name = (TextView) convertView
                    .findViewById(R.id.tv_team_name);

            tv_played = (TextView) convertView
                    .findViewById(R.id.tv_played);

            tv_win = (TextView) convertView
                    .findViewById(R.id.tv_win);

            tv_draw = (TextView) convertView
                    .findViewById(R.id.tv_draw);

            tv_losses = (TextView) convertView
                    .findViewById(R.id.tv_losses);

            tv_goal = (TextView) convertView
                    .findViewById(R.id.tv_goal);

            tv_point = (TextView) convertView
                    .findViewById(R.id.tv_point);

            iv_team_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team_logo);

            tv_nrr = (TextView) convertView
                    .findViewById(R.id.tv_nrr);

        }

        void setData(int childPosition, Team team) {
            // Rank comes from the position, not from the team, so a group's list order is the
            // table order. For example, child position 0 shows "1" and position 2 shows "3".
            tv_index.setText((childPosition + 1) + "");
            tv_team_name.setText(team.teamname);
            // Numbers are joined with "" to make strings, because TextView.setText given an int
            // would treat it as a string resource id.
            tv_played.setText(team.played + "");
            tv_win.setText(team.wins + "");
            tv_draw.setText(team.ties + "");
            tv_losses.setText(team.losses + "");
            // The tv_goal column is filled with the team's no-result count.
            tv_goal.setText(team.noresults + "");
            tv_point.setText(team.points + "");
            tv_nrr.setText(team.nrr + "");


            imageLoader.DisplayImage(team.logourl, iv_team_logo);

            // Both branches set a colour. This matters because rows are recycled, and without the
            // white branch a reused row could keep the grey highlight meant for the selected team.
            if (selected_team_id == team.teamid) {
                ll_main_row.setBackgroundColor(Color.GRAY);
            } else {
                ll_main_row.setBackgroundColor(Color.WHITE);
            }
        }
    }

    class viewHolderGroup {
        TextView tv_group_lbl;


    }

}
