/*
 * Lists top performers, one row per TopScore showing the team name, player name, player type and
 * ranking value. Rows are built and recycled like the other list adapters here. A view is inflated
 * only when none is passed in, the looked-up views are kept in a holder stored as its tag, and
 * every field is bound again each time. The image loader is given the player drawable as its
 * resource argument.
 */
package com.pi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.TopScore;

import java.util.ArrayList;

public class TopScoresListAdaptor extends BaseAdapter {
    Activity activity;
    ArrayList<TopScore> topScores;
    /**
     * Holds the score last bound by getView and is overwritten on each row request.
     */
    TopScore topScore;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader;

    public TopScoresListAdaptor(Activity activity, ArrayList<TopScore> topScores) {
        this.activity = activity;
        this.topScores = topScores;
        this.imageLoader=new ImageLoader(activity,R.drawable.player);
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return topScores.size();
    }

    @Override
    public Object getItem(int position) {
        return topScores.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they follow the slot and not the player if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        topScore = topScores.get(position);

        viewHolderChild holder = null;
        // Only a new row is inflated and given a holder; a recycled row's holder is read back from
        // its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_top_score_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }

        holder.setData(topScore);

        return convertView;
    }

    class viewHolderChild {
        TextView tv_teamname, tv_playername, tv_playertypename, tv_numgoals;
        ImageView iv_logo;

        public viewHolderChild(View convertView) {
            tv_teamname = (TextView) convertView
                    .findViewById(R.id.tv_teamname);
            tv_playername = (TextView) convertView
                    .findViewById(R.id.tv_playername);

            tv_playertypename = (TextView) convertView
                    .findViewById(R.id.tv_playertypename);

            tv_numgoals = (TextView) convertView
                    .findViewById(R.id.tv_numgoals);

            iv_logo = (ImageView) convertView
                    .findViewById(R.id.iv_logo);
        }

        void setData(TopScore topScore) {
            tv_teamname.setText(topScore.teamname);
            tv_playername.setText(topScore.playername);
            tv_playertypename.setText(topScore.playertypename);
            // criteriavalue is joined with "" so setText receives text, because an int argument
            // would instead be taken as a string resource id.
            tv_numgoals.setText(topScore.criteriavalue+"");
            imageLoader.DisplayImage("", iv_logo);

        }
    }

    class viewHolder {
        TextView tv_quiz_title, tv_quiz_live_time, tv_quiz_desc, tv_quiz_price;
    }

}
