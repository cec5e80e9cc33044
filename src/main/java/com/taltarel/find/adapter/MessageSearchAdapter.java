/*
 * Lists contacts read from the app's content provider and narrows them by a case-insensitive match
 * on name or remark. The constructor loads every contact row once into source and shows all of
 * them. doFilter rebuilds resultItems from source and notifies the list. getCount, getItem and
 * getView read only resultItems. Each row shows the remark if present, else the name, else a fixed
 * label.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.database.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageSearchAdapter extends BaseAdapter {
    /**
     * Full contact set loaded at construction and not changed afterwards, so every filter starts
     * again from all contacts.
     */
    private List<SearchResultItem> source = new ArrayList<>();
    /**
     * Subset currently shown; starts as a copy of source.
     */
    private List<SearchResultItem> resultItems = new ArrayList<>();

    public MessageSearchAdapter(Context context) {
        // The query runs on the calling thread; a null cursor leaves both lists empty.
        Cursor cursor = context.getContentResolver().query(BaseProvider.CONTACTS_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String avatar = cursor.getString(cursor.getColumnIndex("avatarurl"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));

                SearchResultItem item = new SearchResultItem(id, name, avatar, remark);
                source.add(item);
            }
            cursor.close();
        }
        resultItems.addAll(source);
    }

    @Override
    public int getCount() {
        return resultItems.size();
    }

    @Override
    public SearchResultItem getItem(int position) {
        return resultItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the current filtered order and change after
        // doFilter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchResultItem item = getItem(position);
        final ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in the view tag, so inflation and lookups happen
        // only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user_result, parent, false);
            viewHolder.iv_mSearchResultAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_mSearchResultAvatar);
            viewHolder.tv_mSearchResultArea = (TextView) convertView.findViewById(R.id.tv_mSearchResultArea);
            viewHolder.tv_mSearchResultNick = (TextView) convertView.findViewById(R.id.tv_mSearchResultNick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Remark wins over name: remark "Abc" with name "Xyz" shows "Abc"; with both null the row
        // shows "未知".
        if (item.remark != null) {
            viewHolder.tv_mSearchResultNick.setText(item.remark);
        } else {
            if (item.name != null) {
                viewHolder.tv_mSearchResultNick.setText(item.name);
            } else {
                viewHolder.tv_mSearchResultNick.setText("未知");
            }
        }
        viewHolder.iv_mSearchResultAvatar.setImageURI(item.avatarUrl);
        return convertView;
    }

    /**
     * Matching is a case-insensitive substring test: filter "ab" keeps name "xAbc" or remark
     * "ABy". An empty filter keeps every item whose name or remark is non-null.
     */
    public void doFilter(String filter) {
        resultItems.clear();
        for (SearchResultItem item : source) {
            if ((item.name != null && item.name.toLowerCase().contains(filter.toLowerCase())) || (item.remark != null && item.remark.toLowerCase().contains(filter.toLowerCase()))) {
                resultItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public static class SearchResultItem {
        public final String userId;
        public final String name;
        public final String avatarUrl;
        public final String remark;

        public SearchResultItem(String userId, String name, String avatarUrl, String remark) {
            this.userId = userId;
            this.name = name;
            this.avatarUrl = avatarUrl;
            this.remark = remark;
        }
    }

    class ViewHolder {
        SimpleDraweeView iv_mSearchResultAvatar;
        TextView tv_mSearchResultNick;
        TextView tv_mSearchResultArea;
    }
}
