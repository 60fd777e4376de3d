/*
 * Shows one row per MatchStat, each with a stat name between the first and second team's values.
 * getView stores the current item in the stat field and then calls setData, which reads that
 * field. The field must therefore be set before each bind. Rows use list_match_stat_item, with
 * views cached in a viewHolderChild on the tag.
 */
package com.pi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Match;
import com.pi.entity.MatchStat;

import java.util.ArrayList;

public class MatchStatsListAdaptor extends BaseAdapter {

    ImageLoader imageLoader;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MatchStat> matchStats;
    Match match;
    MatchStat stat;

    public MatchStatsListAdaptor(Activity activity,
                                 ArrayList<MatchStat> matchStats) {
        this.activity = activity;
        this.matchStats = matchStats;
        imageLoader = new ImageLoader(activity);
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return matchStats.size();
    }

    @Override
    public Object getItem(int position) {
        return matchStats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not stat identifiers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolderChild holder = null;
        // This assignment must come before holder.setData, because setData reads the stat field.
        stat = matchStats.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_match_stat_item,
                    null);

            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }
        holder.setData(stat);
        return convertView;
    }

    class viewHolderChild {
        TextView tv_team1_value, tv_team2_value, tv_state_name;

        public viewHolderChild(View convertView) {
            // The holder field names differ from the layout ids they look up: tv_team1_value reads
            // R.id.tv_teams1_value.
            tv_team1_value = (TextView) convertView.findViewById(R.id.tv_teams1_value);
            tv_team2_value = (TextView) convertView.findViewById(R.id.tv_teams2_value);
            tv_state_name = (TextView) convertView.findViewById(R.id.tv_state_name);

        }

        void setData(MatchStat matchStat) {

            // Appending "" makes each value a String through concatenation, so setText gets text;
            // for example, an int 12 becomes "12" and a null becomes "null".
            tv_team1_value.setText(stat.team1_val + "");
            tv_team2_value.setText(stat.team2_val + "");
            tv_state_name.setText(stat.state_name + "");
        }

    }
}
