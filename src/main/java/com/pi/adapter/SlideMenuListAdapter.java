/*
 * Supplies the slide menu's list with one row per tournament, each showing the tournament's name.
 * Rows are recycled through a holder kept in the view's tag, like the other list adapters here.
 * getItemId reports each tournament's own id rather than its position.
 */
package com.pi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Tournament;

import java.util.ArrayList;

public class SlideMenuListAdapter extends BaseAdapter {
    public ArrayList<Tournament> tournaments;
    public Tournament tournament;
    Context context;
    LayoutInflater infalInflater;
    boolean is_match_time_with_date = false;
    ImageLoader imageLoader;

    public SlideMenuListAdapter(Context context,
                                ArrayList<Tournament> tournaments) {
        this.context = context;
        this.tournaments = tournaments;
        this.imageLoader = new ImageLoader(context);
        this.infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.tournaments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tournaments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returning the tournament id means an item click listener receives that id as its id
        // argument, so the tournament stays known even if positions shift.
        return this.tournaments.get(position).tournamentid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Overwritten on each call; it holds the tournament for the row currently being built.
        tournament = this.tournaments.get(position);

        viewHolderChild holder = null;
        // Inflate and tag a holder only for a new row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_slide_menu_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }

        holder.setData(tournament);

        return convertView;
    }

    class viewHolderChild {
        TextView tv_menu_item;
        ImageView iv_team1_logo;

        public viewHolderChild(View convertView) {
            tv_menu_item = (TextView) convertView
                    .findViewById(R.id.tv_menu_item);

            iv_team1_logo = (ImageView) convertView
                    .findViewById(R.id.iv_team1_logo);
        }

        /**
         * Only the name is bound. The logo ImageView found in the constructor is left as the
         * layout defines it.
         */
        void setData(Tournament tournament) {
            tv_menu_item.setText(tournament.tournamentname);
        }
    }

}
