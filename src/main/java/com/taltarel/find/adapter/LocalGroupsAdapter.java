/*
 * Binds a cursor of groups to rows of image and name, and reports taps on a group image to a
 * GroupItemClickListener. onBindViewHolder builds a WKGroup from the groupid, groupname and
 * groupimage columns, loads the image into a SimpleDraweeView and tags that view with the group.
 * onClick, registered on the image only, reads the tag back and passes it on. Taps before
 * setOnItemClickListener are ignored.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.entity.WKGroup;

public class LocalGroupsAdapter extends BaseAbstractRecycleCursorAdapter<LocalGroupsAdapter.ViewHolder> implements View.OnClickListener {

    public static interface GroupItemClickListener {
        void onGroupItemClick(WKGroup group);
    }

    private GroupItemClickListener listener;

    public LocalGroupsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public LocalGroupsAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public void onClick(View v) {
        // Only the image view carries this tag and this listener, so a tap on the name text never
        // reaches here.
        WKGroup group = (WKGroup) v.getTag(R.id.tagkey_group);
        if (group != null && listener != null) {
            listener.onGroupItemClick(group);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View item_local_group = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_local_group, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(item_local_group);
        viewHolder.iv_mGroupImage = (SimpleDraweeView) item_local_group.findViewById(R.id.iv_mGroupImage);
        viewHolder.tv_mGroupName = (TextView) item_local_group.findViewById(R.id.tv_mGroupName);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Cursor cursor) {
        String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
        String groupImage = cursor.getString(cursor.getColumnIndex("groupimage"));
        String groupId = cursor.getString(cursor.getColumnIndex("groupid"));

        WKGroup wkGroup = new WKGroup();
        // groupid must be an integer string, otherwise Integer.valueOf throws
        // NumberFormatException during binding.
        wkGroup.setId(Integer.valueOf(groupId));
        wkGroup.setName(groupName);
        wkGroup.setImage(groupImage);

        viewHolder.iv_mGroupImage.setImageURI(Uri.parse(groupImage));
        viewHolder.tv_mGroupName.setText(groupName);

        // The group is stored on the view rather than in the holder, so onClick recovers the right
        // group even after the holder is rebound to another row.
        viewHolder.iv_mGroupImage.setTag(R.id.tagkey_group, wkGroup);
        viewHolder.iv_mGroupImage.setOnClickListener(this);
    }


    public void setOnItemClickListener(GroupItemClickListener listener) {
        this.listener = listener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iv_mGroupImage;
        public TextView tv_mGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
