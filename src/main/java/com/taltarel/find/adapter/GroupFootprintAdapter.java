/*
 * Shows the footprint rows of a cursor as cards with place, time, a styled heading before the
 * text, and a cover picture. Each row's footprint_id is stored as a tag on both the card and its
 * more-options button, and this adapter is their single click listener. onClick reads the tag back
 * and routes it to the FootprintItemListener according to which view was tapped. The listener may
 * be set at any time, and clicks before that do nothing.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;

public class GroupFootprintAdapter extends BaseAbstractRecycleCursorAdapter<GroupFootprintAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the views found once in onCreateViewHolder, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_mLocation;
        public TextView tv_mCreateTime;
        public View iv_moreOptions;
        public TextView tv_mFootPrintContent;
        public SimpleDraweeView iv_mFootPrintCover;
        public View item_footprint;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the footprint id of a tapped card or options button.
     */
    public interface FootprintItemListener {

        void onViewDetailClick(String footprintId);

        void onMoreOptionsClick(String footprintId);
    }

    /**
     * Built once and shared by all rows; it is appended in front of every footprint's text.
     */
    private static final SpannableString header = new SpannableString("我的足记:");

    static {
        // Both spans cover the heading's full length, and 1.2 is relative to the view's text size.
        header.setSpan(new ForegroundColorSpan(Color.parseColor("#3C887E")), 0, header.length(), 0);
        header.setSpan(new RelativeSizeSpan(1.2f), 0, header.length(), 0);
    }

    private FootprintItemListener listener;

    public GroupFootprintAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public GroupFootprintAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public void setFootprintItemListener(FootprintItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_group_footprint = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_footprint, parent, false);
        ViewHolder viewHolder = new ViewHolder(item_group_footprint);
        viewHolder.tv_mLocation = (TextView) item_group_footprint.findViewById(R.id.tv_mLocation);
        viewHolder.tv_mCreateTime = (TextView) item_group_footprint.findViewById(R.id.tv_mCreateTime);
        viewHolder.iv_moreOptions = item_group_footprint.findViewById(R.id.iv_moreOptions);
        viewHolder.iv_mFootPrintCover = (SimpleDraweeView) item_group_footprint.findViewById(R.id.iv_mFootPrintCover);
        viewHolder.tv_mFootPrintContent = (TextView) item_group_footprint.findViewById(R.id.tv_mFootPrintContent);
        // The whole card is the click target for opening the detail.
        viewHolder.item_footprint = item_group_footprint;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
        String province = cursor.getString(cursor.getColumnIndex("province"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        // The stored time is split at a "T" or a space, so "aTb" or "a b" gives "a" and "b", which
        // appear below as "a, b".
        String[] timeDes = cursor.getString(cursor.getColumnIndex("time")).split("T| ");
        String content = cursor.getString(cursor.getColumnIndex("content"));
        String imagelist = cursor.getString(cursor.getColumnIndex("images"));
        String footprintId = cursor.getString(cursor.getColumnIndex("footprint_id"));
        String cover = null;
        // The images column holds addresses separated by ";", and the first one is the cover. An
        // empty column splits into one empty string, which falls back to the default picture; ";"
        // alone gives no parts, so cover stays null.
        String[] imageStringList = imagelist.split(";");
        if (imageStringList.length > 0) {
            cover = imageStringList[0];
        }

        // Both parts are required; if either is empty, the place shows a fixed unknown text.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            holder.tv_mLocation.setText(province + ", " + city);
        } else {
            holder.tv_mLocation.setText("未知,未知");
        }
        holder.tv_mCreateTime.setText(timeDes[0] + ", " + timeDes[1]);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(header);
        sb.append(content);

        holder.tv_mFootPrintContent.setText(sb);

        if (!TextUtils.isEmpty(cover)) {
            holder.iv_mFootPrintCover.setImageURI(Uri.parse(cover));
        }else {
            // Without a cover, a res: URI for the bundled default picture is set, so a recycled
            // card does not keep an earlier cover.
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.foot_no_pic_default)).build();
            holder.iv_mFootPrintCover.setImageURI(uri);
        }

        // Tags are set on every bind because holders are reused for other rows, so a click reads
        // the id of the row shown now.
        holder.iv_moreOptions.setTag(R.id.tagkey_footprintid, footprintId);
        holder.item_footprint.setTag(R.id.tagkey_footprintid, footprintId);

        holder.iv_moreOptions.setOnClickListener(this);
        holder.item_footprint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String footprintId = (String) v.getTag(R.id.tagkey_footprintid);
        // The view's id picks the action, and both the footprint id and the listener must be
        // present, or the tap does nothing.
        switch (v.getId()) {
            case R.id.item_footprint:
                if (footprintId != null && listener != null) {
                    listener.onViewDetailClick(footprintId);
                }
                break;
            case R.id.iv_moreOptions:
                if (footprintId != null && listener != null) {
                    listener.onMoreOptionsClick(footprintId);
                }
                break;
        }
    }
}
