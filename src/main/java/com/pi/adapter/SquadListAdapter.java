/*
 * Feeds an expandable list of a squad grouped by player type, with a bold type name as each group
 * header and one player per child row. Group and child counts come straight from the list of
 * groups and each group's player list. For example, group g and child c map to
 * playerGroups.get(g).players.get(c). Child rows reuse views through a holder kept in the view's
 * tag, while group headers look up their label again on every call.
 */
package com.pi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.Player;
import com.pi.entity.PlayerGroupByType;
import com.pi.entity.PlayerType;

import java.util.ArrayList;

public class SquadListAdapter extends BaseExpandableListAdapter {

    Context context;
    LayoutInflater infalInflater;
    private ArrayList<PlayerGroupByType> playerGroups;
    ImageLoader imageLoader;

    public SquadListAdapter(Context context, ArrayList<PlayerGroupByType> playerGroups) {
        this.context = context;
        this.playerGroups = playerGroups;
        // The loader is created with the player drawable as its resource argument, rather than the
        // team logo drawable used by the table and match adapters.
        this.imageLoader = new ImageLoader(context, R.drawable.player);
        this.infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The index pair must stay in range of the nested lists; getChildrenCount reads the same
        // list, so the expandable list only asks for valid children.
        return this.playerGroups.get(groupPosition).players.get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first child of every group has id 0.
        // Because hasStableIds returns false, the list does not rely on these ids across data
        // changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Player player = (Player) getChild(groupPosition, childPosition);

        viewHolderChild holder = null;
        // Only a new row is inflated and given a holder; a recycled row's holder is read back from
        // its tag.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_player_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }

        holder.setData(childPosition, player);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.playerGroups.get(groupPosition).players.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the PlayerType itself, not the PlayerGroupByType wrapper, and
        // getGroupView casts it back to read the name.
        return this.playerGroups.get(groupPosition).player_type;
    }

    @Override
    public int getGroupCount() {
        return this.playerGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        PlayerType playerType = (PlayerType) getGroup(groupPosition);
        if (convertView == null) {
            // Header views get no holder, so findViewById runs on each call. This local inflater
            // shadows the field of the same name but comes from the same system service.
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_player_group,
                    null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(playerType.playertypename);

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
        TextView tv_player_name;
        TextView tv_player_score;
        ImageView iv_player_logo;

        public viewHolderChild(View convertView) {
            tv_player_name = (TextView) convertView
                    .findViewById(R.id.tv_player_name);
            tv_player_score = (TextView) convertView
                    .findViewById(R.id.tv_player_score);
            iv_player_logo = (ImageView) convertView
                    .findViewById(R.id.iv_player_logo);
        }

        void setData(int childPosition, Player player) {
            tv_player_name.setText(player.playername);
            // The score text is cleared on every bind, so a recycled row never shows text left
            // over from a previous player.
            tv_player_score.setText("");

            imageLoader.DisplayImage("", iv_player_logo);
        }
    }

}
