/*
 * Binds a list of player stat records to rows, one row per record, each showing a stat title and
 * its values for the Test, ODI, T20, first-class and List A formats. getView inflates a row layout
 * only when no recycled view is passed in. It keeps the looked-up TextViews in a holder stored as
 * the view's tag, then copies the record's six values into it. The list given to the constructor
 * is kept by reference, so rows show whatever that list holds when the list view next asks for
 * them.
 */
package com.pi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.PlayerStateRecord;

import java.util.ArrayList;

public class PlayerStatRecordListAdaptor extends BaseAdapter {
    Activity activity;
    ArrayList<PlayerStateRecord> stateRecords;
    /**
     * Holds the record last bound by getView and is overwritten on every row request, so it only
     * means something during that call.
     */
    PlayerStateRecord stateRecord;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader;

    public PlayerStatRecordListAdaptor(Activity activity, ArrayList<PlayerStateRecord> stateRecords) {
        this.activity = activity;
        this.stateRecords = stateRecords;
        this.imageLoader = new ImageLoader(activity);
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return stateRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return stateRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot and not the record if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        stateRecord = stateRecords.get(position);

        viewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // attached with setTag. Otherwise the holder stored earlier is fetched back, which avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_player_stat_record, null);
            holder = new viewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.setData(stateRecord);

        return convertView;
    }

    class viewHolder {
        TextView tv_stat_title;
        TextView tv_test_val;
        TextView tv_odi_val;
        TextView tv_t20_val;
        TextView tv_fc_val;
        TextView tv_list_a_val;

        public viewHolder(View convertView) {
            tv_stat_title = (TextView) convertView
                    .findViewById(R.id.tv_stat_title);
            tv_test_val = (TextView) convertView
                    .findViewById(R.id.tv_test_val);

            tv_odi_val = (TextView) convertView
                    .findViewById(R.id.tv_odi_val);

            tv_t20_val = (TextView) convertView
                    .findViewById(R.id.tv_t20_val);

            tv_fc_val = (TextView) convertView
                    .findViewById(R.id.tv_fc_val);

            tv_list_a_val = (TextView) convertView
                    .findViewById(R.id.tv_list_a_val);
        }

        /**
         * Every view is set on each bind, so a recycled row never keeps text from the record it
         * showed before.
         */
        void setData(PlayerStateRecord stateRecord) {
            tv_stat_title.setText(stateRecord.stat_title);
            tv_test_val.setText(stateRecord.test_val);
            tv_odi_val.setText(stateRecord.odi_val);
            tv_t20_val.setText(stateRecord.t20_val);
            tv_fc_val.setText(stateRecord.fc_val);
            tv_list_a_val.setText(stateRecord.list_a_val);
        }
    }

}
