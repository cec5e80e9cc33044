/*
 * Shows a cursor of group records as a vertical timeline and sends taps on each row's three action
 * controls to one listener. onCreateViewHolder inflates item_history_group and caches its views in
 * a ViewHolder. onBindViewHolder reads groupid, name, createtime and address from the cursor's
 * current row, fills the texts and tags each action view with a new WKGroup under tagkey_group.
 * The adapter is itself the click listener of those views, so onClick reads the tagged group back
 * and calls onDelete, onViewFootprint or onStartChat according to the tapped view's id.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.utils.Logger;

public class HistoryGroupsAdapter extends BaseAbstractRecycleCursorAdapter<HistoryGroupsAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Stays null until setItemClickListener is called, and while null onClick drops every tap.
     */
    private HistoryGroupItemListener listener;

    /**
     * Callbacks for the three row controls; each gets the WKGroup tagged on the tapped view, which
     * carries only the id and name.
     */
    public static interface HistoryGroupItemListener {
        void onDelete(WKGroup group);

        void onViewFootprint(WKGroup group);

        void onStartChat(WKGroup group);
    }

    public void setItemClickListener(HistoryGroupItemListener listener) {
        this.listener = listener;
    }

    public HistoryGroupsAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public HistoryGroupsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View item_history_group = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_group, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(item_history_group);

        viewHolder.tv_mGroupLocation = (TextView) item_history_group.findViewById(R.id.tv_mGroupLocation);
        viewHolder.tv_mCreateTime = (TextView) item_history_group.findViewById(R.id.tv_mCreateTime);
        viewHolder.tv_mGroupName = (TextView) item_history_group.findViewById(R.id.tv_mGroupName);
        viewHolder.tv_mAddFootPrint = (TextView) item_history_group.findViewById(R.id.tv_mAddFootPrint);
        viewHolder.tv_mStartGroupChat = (TextView) item_history_group.findViewById(R.id.tv_mStartGroupChat);
        viewHolder.iv_mDeleteHistoryGroup = (ImageView) item_history_group.findViewById(R.id.iv_mDeleteHistoryGroup);

        viewHolder.timeline_top = item_history_group.findViewById(R.id.timeline_top);
        viewHolder.timeline_bottom = item_history_group.findViewById(R.id.timeline_bottom);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
        String groupName = cursor.getString(cursor.getColumnIndex("name"));
        String createtime = cursor.getString(cursor.getColumnIndex("createtime"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        // Keeps only the text after the first '省': "AB省CD" gives indexOf 2, index 3, and shows
        // "CD". When the character is absent indexOf returns -1, index becomes 0 and the whole
        // address is kept.
        if (address != null) {
            int index = address.indexOf("省") + 1;
            address = address.substring(index);
        }

        viewHolder.tv_mCreateTime.setText(createtime);
        viewHolder.tv_mGroupLocation.setText(address);
        viewHolder.tv_mGroupName.setText(groupName);

        WKGroup wkGroup = new WKGroup();
        // groupid must hold a decimal integer string, otherwise Integer.valueOf throws
        // NumberFormatException while the row is bound.
        wkGroup.setId(Integer.valueOf(groupId));
        wkGroup.setName(groupName);

        // Each control carries the row's group itself, so onClick can find the data from the
        // tapped view alone, with no position lookup.
        viewHolder.iv_mDeleteHistoryGroup.setTag(R.id.tagkey_group, wkGroup);
        viewHolder.tv_mAddFootPrint.setTag(R.id.tagkey_group, wkGroup);
        viewHolder.tv_mStartGroupChat.setTag(R.id.tagkey_group, wkGroup);

        // The connector above the dot is hidden on the first row and the one below on the last
        // row, so the line only joins neighbouring entries; a one-row cursor hides both. Both
        // branches set visibility because a recycled holder keeps the previous row's state.
        if (cursor.getPosition() == 0) {
            viewHolder.timeline_top.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.timeline_top.setVisibility(View.VISIBLE);
        }

        if (cursor.getPosition() == cursor.getCount() - 1) {
            viewHolder.timeline_bottom.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.timeline_bottom.setVisibility(View.VISIBLE);
        }

        viewHolder.iv_mDeleteHistoryGroup.setOnClickListener(this);
        viewHolder.tv_mAddFootPrint.setOnClickListener(this);
        viewHolder.tv_mStartGroupChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is null on a view that was never bound, and the null checks below then skip the
        // callback; view ids not listed do nothing.
        WKGroup group = (WKGroup) v.getTag(R.id.tagkey_group);
        switch (v.getId()) {
            case R.id.iv_mDeleteHistoryGroup:
                if (listener != null && group != null) {
                    listener.onDelete(group);
                }
                break;
            case R.id.tv_mAddFootPrint:
                Logger.d("id " + group);
                if (listener != null && group != null) {
                    listener.onViewFootprint(group);
                }
                break;
            case R.id.tv_mStartGroupChat:
                if (listener != null && group != null) {
                    listener.onStartChat(group);
                }
                break;
        }
    }


    /**
     * Caches the row's views so binding avoids repeated findViewById calls; onCreateViewHolder
     * fills the fields, not this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View timeline_top;
        public View timeline_bottom;
        public TextView tv_mAddFootPrint;
        public TextView tv_mStartGroupChat;
        public TextView tv_mGroupName;
        public TextView tv_mGroupLocation;
        public TextView tv_mCreateTime;
        public ImageView iv_mDeleteHistoryGroup;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
