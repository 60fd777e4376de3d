/*
 * Backs a two-level list of history entries from one HistoryGroup. The group index picks the list
 * through getHistories. Child views reuse recycled rows through a holder stored in the view's tag,
 * so each row looks up its TextViews only once. The adapter reads historyGroup on every call and
 * keeps no copy.
 */
package com.pi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.entity.History;
import com.pi.entity.HistoryGroup;

import java.util.ArrayList;

/**
 * The day's history in two groups: group 0 "Born" lists historyGroup.born, group 1 "Events" lists
 * historyGroup.events. Each child shows a title and a description.
 */
public class HistoryExpandableListAdapter extends BaseExpandableListAdapter {

    Activity activity;
    LayoutInflater infalInflater;
    HistoryGroup historyGroup;

    public HistoryExpandableListAdapter(Activity activity, HistoryGroup historyGroup) {
        this.activity = activity;
        this.historyGroup = historyGroup;
        this.infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private ArrayList<History> getHistories(int groupPosition) {
        // Any position other than 0 maps to events; both lists must be non-null, since the counts
        // and lookups call into them directly.
        return groupPosition == 0 ? historyGroup.born : historyGroup.events;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return getHistories(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        History history = (History) getChild(groupPosition, childPosition);

        viewHolderChild holder = null;
        // A new row is inflated only when there is none to recycle; a recycled row already carries
        // its holder in the tag.
        if (convertView == null) {
            // Inflating with a null parent drops the layout parameters of the row's root view.
            convertView = infalInflater.inflate(R.layout.list_history_item, null);
            holder = new viewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderChild) convertView.getTag();
        }

        holder.setData(history);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getHistories(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is its title.
        return activity.getString(groupPosition == 0 ? R.string.history_born : R.string.history_events);
    }

    @Override
    public int getGroupCount() {
        // Always two groups, even when a list is empty; that group then shows no children.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // The cast holds because getGroup returns the group's title string.
        lblListHeader.setText((String) getGroup(groupPosition));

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

    /**
     * Holds the two TextViews of a child row so getChildView only rebinds text.
     */
    class viewHolderChild {
        TextView tv_history_title;
        TextView tv_history_desc;

        public viewHolderChild(View convertView) {
            tv_history_title = (TextView) convertView
                    .findViewById(R.id.tv_history_title);
            tv_history_desc = (TextView) convertView
                    .findViewById(R.id.tv_history_desc);
        }

        void setData(History history) {
            tv_history_title.setText(history.historytitle);
            tv_history_desc.setText(history.historydesc);
        }
    }

}
