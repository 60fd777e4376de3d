/*
 * Backs a flat list of matches, binding each one to the list_match_item row layout through a
 * viewHolderChild kept in the row's tag. The match-type view is hidden once, when a holder is
 * built. Start dates are always formatted with App.DateOnlyWithMonthName, with no time part.
 * getView stores the match it is binding in the public match field before calling setData.
 */
package com.pi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Match;

import java.util.ArrayList;

public class HToHMatchesListAdapter extends BaseAdapter {

    ImageLoader imageLoader;
    LayoutInflater infalInflater;
    boolean is_match_time_with_date = false;

    Context context;
    /**
     * Public and held by reference, so code outside the adapter can read or change the rows it
     * shows.
     */
    public ArrayList<Match> matchs;
    public Match match;

    public HToHMatchesListAdapter(Context context, ArrayList<Match> matchs, boolean is_time_with_date) {
        this.context = context;
        this.matchs = matchs;
        this.is_match_time_with_date = is_time_with_date;
        imageLoader = new ImageLoader(context, R.drawable.team_logo);
        infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return matchs.size();
    }

    @Override
    public Object getItem(int position) {
        return matchs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they describe a slot in the list, not a particular match.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolderChild holder = null;
        // Overwritten on each call, so an outside reader of this field sees the most recently
        // bound row, which is not necessarily a selected or visible one.
        match  = matchs.get(position);

        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_match_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }
        holder.setData(match);
        return convertView;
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
            tv_team1_name = (TextView) convertView.findViewById(R.id.tv_team1_name);
            tv_team2_name = (TextView) convertView.findViewById(R.id.tv_team2_name);
            tv_scores = (TextView) convertView.findViewById(R.id.tv_scores);
            tv_match_type = (TextView) convertView.findViewById(R.id.tv_match_type);
            // Hidden only in the constructor. A holder lives as long as its inflated view, so the
            // match-type view stays hidden through every later rebind of that row.
            tv_match_type.setVisibility(View.GONE);
            tv_match_date_time = (TextView) convertView.findViewById(R.id.tv_match_date_time);
            iv_team1_logo = (ImageView) convertView.findViewById(R.id.iv_team1_logo);
            iv_team2_logo = (ImageView) convertView.findViewById(R.id.iv_team2_logo);
            tv_match_venue = (TextView) convertView.findViewById(R.id.tv_match_venue);
            tv_team1_score = (TextView) convertView.findViewById(R.id.tv_team1_score);
            tv_team2_score = (TextView) convertView.findViewById(R.id.tv_team2_score);
            tv_vs = (TextView) convertView.findViewById(R.id.tv_vs);
        }

        void setData(Match m) {

            tv_team1_name.setText(m.team1.teamname);
            tv_team2_name.setText(m.team2.teamname);
            // Venue reads as name then city in brackets; for example, "Stadium A (Town B)".
            tv_match_venue.setText(m.venue.venuename + " (" + m.venue.city + ")");

            tv_scores.setText(m.resultdescription);
            tv_team1_score.setText(m.team1score);
            tv_team2_score.setText(m.team2score);
            // Colour and visibilities are reset first so that a recycled row last used for a LIVE
            // match or a hidden result does not carry that state over.
            tv_match_date_time.setTextColor(Color.BLACK);
            tv_match_date_time.setVisibility(View.VISIBLE);
            tv_scores.setVisibility(View.VISIBLE);

            // Status 0 shows the start date and hides the result line.
            if (m.status == 0) {
                tv_match_date_time.setText(App.DateOnlyWithMonthName
                        .format(m.startdatetime));
                tv_scores.setVisibility(View.GONE);
            } else if (m.status == 1) {
                // Status 1 shows a red LIVE label in place of the date and hides the result line.
                tv_match_date_time.setTextColor(Color.RED);
                tv_match_date_time.setText("LIVE");
                tv_scores.setVisibility(View.GONE);
            } else {
                // Any other status shows the start date and keeps the result line visible, so both
                // appear together.
                tv_match_date_time.setText(App.DateOnlyWithMonthName
                        .format(m.startdatetime));
            }
            // Logos are requested on every bind so a recycled row's images follow its new match.
            imageLoader.DisplayImage(m.team1.logourl, iv_team1_logo);
            imageLoader.DisplayImage(m.team2.logourl, iv_team2_logo);
        }
    }
}
