/*
 * Shows groups as rows of image and name, from an internal list that callers replace through
 * updateGroups.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.entity.WKGroup;

import java.util.ArrayList;
import java.util.List;

public class CurrentGroupsAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Created here and never reassigned, so getCount returns 0 before the first update.
     */
    private List<WKGroup> groups = new ArrayList<>();

    public CurrentGroupsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public WKGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; recycled rows carry their
        // ViewHolder as tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_current_group, null);
            holder = new ViewHolder();
            holder.iv_mGroupImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_mGroupImage);
            holder.tv_mGroupName = (TextView) convertView.findViewById(R.id.tv_mGroupName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WKGroup group = getItem(position);

        if (group != null) {
            holder.tv_mGroupName.setText(group.getName());
            holder.iv_mGroupImage.setImageURI(Uri.parse(group.getImage()));
        }

        return convertView;
    }

    public void updateGroups(List<WKGroup> groups) {
        // Copies the given items into the adapter's own list rather than keeping the caller's
        // list, then tells the view to redraw.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public SimpleDraweeView iv_mGroupImage;
        public TextView tv_mGroupName;
    }

}
