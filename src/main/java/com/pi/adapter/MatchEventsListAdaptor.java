/*
 * Lists match events in one column, placing each event on either the first team's side or the
 * second team's side of a shared row layout. The adapter gets the match when it is built and
 * compares each event's teamid with match.team1.teamid. The matching side is shown and the other
 * is hidden. Rows use list_match_event_item with views cached in a viewHolderChild on the tag.
 * Within the shown side, the player name is hidden when it is empty and the icon is hidden when
 * the event type id is 0.
 */
package com.pi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Match;
import com.pi.entity.MatchEvents;

import java.util.ArrayList;

public class MatchEventsListAdaptor extends BaseAdapter {

    ImageLoader imageLoader;
    LayoutInflater layoutInflater;
    Activity activity;
    ArrayList<MatchEvents> matchEvents;
    Match match;
    MatchEvents matchEvent;

    public MatchEventsListAdaptor(Activity activity,
                                  ArrayList<MatchEvents> matchEvents, Match match) {
        this.activity = activity;
        this.matchEvents = matchEvents;
        // Kept for setData, which needs team1's id to pick a side for every event.
        this.match = match;
        imageLoader = new ImageLoader(activity);
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return matchEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return matchEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not event identifiers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolderChild holder = null;
        // Assigned before the holder is fetched and then passed to setData for this row.
        matchEvent = matchEvents.get(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_match_event_item,
                    null);

            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }
        holder.setData(matchEvent);
        return convertView;
    }

    class viewHolder {
        TextView tv_quiz_desc, tv_quiz_live_time, tv_quiz_price, tv_quiz_title;
    }

    class viewHolderChild {
        RelativeLayout ll_event_team1,ll_event_team2;
        TextView tv_event_player1,tv_event_player2,tv_event_desc1,tv_event_desc2,tv_event_minits1,tv_event_minits2;
        ImageView iv_event_icon1,iv_event_icon2;

        public viewHolderChild(View convertView) {
            ll_event_team1 = (RelativeLayout) convertView.findViewById(R.id.ll_event_team1);
            ll_event_team2 = (RelativeLayout) convertView.findViewById(R.id.ll_event_team2);
            tv_event_player1 = (TextView) convertView.findViewById(R.id.tv_event_player1);
            tv_event_player2 = (TextView) convertView.findViewById(R.id.tv_event_player2);
            tv_event_desc1 = (TextView) convertView.findViewById(R.id.tv_event_desc1);
            tv_event_desc2 = (TextView) convertView.findViewById(R.id.tv_event_desc2);
            tv_event_minits1 = (TextView) convertView.findViewById(R.id.tv_event_minits1);
            tv_event_minits2 = (TextView) convertView.findViewById(R.id.tv_event_minits2);
            iv_event_icon1 = (ImageView) convertView.findViewById(R.id.iv_event_icon1);
            iv_event_icon2 = (ImageView) convertView.findViewById(R.id.iv_event_icon2);
        }

        void setData(MatchEvents matchEvent) {


            // Any teamid that is not team1's goes to the second side, including one that matches
            // neither team.
            if(match.team1.teamid == matchEvent.teamid) {

                // Both panels are set on every bind because a recycled row may last have shown the
                // other team's event.
                ll_event_team1.setVisibility(View.VISIBLE);
                ll_event_team2.setVisibility(View.GONE);

                // isEmpty is called directly, so playername must be non-null here. An empty name
                // hides the player line rather than showing a blank one.
                if (matchEvent.playername.isEmpty()) {
                    tv_event_player1.setVisibility(View.GONE);
                } else {
                    tv_event_player1.setVisibility(View.VISIBLE);
                    tv_event_player1.setText(matchEvent.playername);
                }
                tv_event_desc1.setText(matchEvent.matcheventdescription);
                // The minute gets a trailing apostrophe; for example, 67 becomes "67'".
                tv_event_minits1.setText(matchEvent.matchminute + "'");
                // Type id 0 means no icon: the view is hidden and no image is requested.
                if (matchEvent.matcheventtypeid == 0) {
                    iv_event_icon1.setVisibility(View.GONE);
                } else {
                    iv_event_icon1.setVisibility(View.VISIBLE);
                    // The icon is loaded from the event type's icon file each time the row is
                    // bound.
                    imageLoader.DisplayImage(matchEvent.matcheventtypeiconfile, iv_event_icon1);
                }
            } else {
                ll_event_team1.setVisibility(View.GONE);
                ll_event_team2.setVisibility(View.VISIBLE);
                if (matchEvent.playername.isEmpty()) {
                    tv_event_player2.setVisibility(View.GONE);
                } else {
                    tv_event_player2.setVisibility(View.VISIBLE);
                    tv_event_player2.setText(matchEvent.playername);
                }
                tv_event_desc2.setText(matchEvent.matcheventdescription);
                // This side adds a space after the mark, so 67 becomes "67' ".
                tv_event_minits2.setText(matchEvent.matchminute + "' ");
                if (matchEvent.matcheventtypeid == 0) {
                    iv_event_icon2.setVisibility(View.GONE);
                } else {
                    iv_event_icon2.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(matchEvent.matcheventtypeiconfile, iv_event_icon2);
                }
            }
        }
    }
}
