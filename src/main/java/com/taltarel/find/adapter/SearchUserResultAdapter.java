/*
 * Shows user search results from a list of WKUserInfo as rows of avatar, name and area.
 * updateResult replaces the list contents and refreshes the view. getView reuses row views through
 * a ViewHolder stored in the view tag.
 */
package com.taltarel.find.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.response.WKUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchUserResultAdapter extends BaseAdapter {
    private List<WKUserInfo> userInfos = new ArrayList<>();

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public WKUserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reused rows keep their holder in the tag, so inflation and findViewById run only for new
        // rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_user_result, parent, false);
            viewHolder.iv_mSearchResultAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_mSearchResultAvatar);
            viewHolder.tv_mSearchResultNick = (TextView) convertView.findViewById(R.id.tv_mSearchResultNick);
            viewHolder.tv_mSearchResultArea = (TextView) convertView.findViewById(R.id.tv_mSearchResultArea);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (getItem(position) != null) {
            WKUserInfo userInfo = getItem(position);
            // The avatar is cleared when there is no header image, because a recycled row would
            // otherwise keep the previous user's picture.
            if (userInfo.getHeaderimage() != null) {
                viewHolder.iv_mSearchResultAvatar.setImageURI(Uri.parse(userInfo.getHeaderimage()));
            } else {
                viewHolder.iv_mSearchResultAvatar.setImageURI((Uri) null);
            }
            viewHolder.tv_mSearchResultNick.setText(userInfo.getName());
            // The area text is the province followed directly by the city, with no separator.
            viewHolder.tv_mSearchResultArea.setText(userInfo.getProvince() + userInfo.getCity());
        }
        return convertView;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not shown until the next call; the argument must not be null, since addAll throws on
     * null.
     */
    public void updateResult(List<WKUserInfo> userInfos) {
        this.userInfos.clear();
        this.userInfos.addAll(userInfos);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        SimpleDraweeView iv_mSearchResultAvatar;
        TextView tv_mSearchResultNick;
        TextView tv_mSearchResultArea;
    }

}
