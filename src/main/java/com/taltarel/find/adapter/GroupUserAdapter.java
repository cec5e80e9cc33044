/*
 * Binds a list of WKUserInfo members to item_group_user rows, reusing recycled rows through a
 * Holder kept as each row's tag. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then calls notifyDataSetChanged to refresh the rows.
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
import com.taltarel.find.retrofit.response.WKUserInfo;

import java.util.List;

/**
 * 现场成员列表, 每行的 tag 是 Holder, 其 id 为该成员的用户 id
 */
public class GroupUserAdapter extends BaseAdapter {
    private final Context context;
    private final List<WKUserInfo> users;

    public GroupUserAdapter(Context context, List<WKUserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public WKUserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so it changes when the list changes. Code that
        // needs the member reads Holder.id instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_user, parent, false);
            holder = new Holder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_mUserAvatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_mUserName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WKUserInfo user = getItem(position);
        holder.id = user.getId();
        holder.name.setText(user.getName());
        // A null header image passes a null Uri. That clears any avatar left in a recycled row,
        // rather than letting Uri.parse fail on null.
        holder.avatar.setImageURI(user.getHeaderimage() == null ? null : Uri.parse(user.getHeaderimage()));
        return convertView;
    }

    public static class Holder {
        public String id;
        SimpleDraweeView avatar;
        TextView name;
    }
}
