/*
 * Binds a flat list of matches to list_match_item rows, filling only the two team names, a
 * combined score line and the two team logos. Each row's views are found once and cached in a
 * viewHolderChild on the view's tag. getView also records the bound match in the match field. The
 * other views in that layout are never set here, so they keep what the layout itself gives them.
 */
package com.pi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Match;

import java.util.ArrayList;

public class MatchListAdaptor extends BaseAdapter {

    ImageLoader imageLoader;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<Match> matchs;
    Match match;

    public MatchListAdaptor(Activity activity,
                            ArrayList<Match> matchs) {
        this.activity = activity;
        this.matchs = matchs;
        // Logos load through an ImageLoader built with the team_logo drawable.
        imageLoader = new ImageLoader(activity, R.drawable.team_logo);
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
        // Ids are plain positions, so they follow the slot in the list rather than the match.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolderChild holder = null;
        // Overwritten on every call, so after a scroll this field holds the most recently bound
        // match.
        match = matchs.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_match_item,
                    null);

            holder = new viewHolderChild(convertView);
            // The holder is stored on the view so later recycled calls can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }
        holder.setData(match);
        return convertView;
    }

    class viewHolder {
        TextView tv_quiz_desc, tv_quiz_live_time, tv_quiz_price, tv_quiz_title;
    }

    class viewHolderChild {
        TextView tv_team1_name;
        TextView tv_team2_name;
        TextView tv_scores;
        TextView tv_match_type;
        ImageView iv_team1_logo,iv_team2_logo;

        public viewHolderChild(View convertView) {
            tv_team1_name = (TextView) convertView.findViewById(R.id.tv_team1_name);
            tv_team2_name = (TextView) convertView.findViewById(R.id.tv_team2_name);
            tv_scores = (TextView) convertView.findViewById(R.id.tv_scores);
            tv_match_type = (TextView) convertView.findViewById(R.id.tv_match_type);
            iv_team1_logo = (ImageView) convertView.findViewById(R.id.iv_team1_logo);
            iv_team2_logo = (ImageView) convertView.findViewById(R.id.iv_team2_logo);
        }

        void setData(Match match) {
            tv_team1_name.setText(match.team1.teamname);
            tv_team2_name.setText(match.team2.teamname);
            // The two scores are joined around a dash; for example, "3" and "1" give "3 - 1".
            tv_scores.setText(match.team1score + " - " + match.team2score);
            // Logos are requested on each bind so a recycled row shows its new teams' images.
            imageLoader.DisplayImage(match.team1.logourl, iv_team1_logo);
            imageLoader.DisplayImage(match.team2.logourl, iv_team2_logo);
        }
    }
}
