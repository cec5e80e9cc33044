/*
 * Binds a cursor of footprint records to timeline rows and can show a footer row at the end.
 * getItemViewType reports TYPE_FOOTER for the last position once setHasFooter(true) has been
 * called. onCreateViewHolder inflates a FootHolder or a ViewHolder by that type, and
 * onBindViewHolder branches on the holder's class. Tapping a footprint row passes its footprintid
 * and footprint_type to the listener set through setOnMyFootprintClickListener.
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

public class MyFootprintsAdapter extends BaseAbstractRecycleCursorAdapter<RecyclerView.ViewHolder> {

    public interface MyFootprintClickListener {
        void onMyfootprintClick(String footprintId,String groupType);
    }

    private MyFootprintClickListener listener;
    /**
     * Set only through setHasFooter; when true, the last adapter position is drawn as the footer.
     */
    private boolean hasFooter = false;
    /**
     * Chooses the footer text in onBindViewHolder: true shows "加载中", false shows "没有更多的了".
     */
    private boolean hasMore = true;
    /**
     * View type of the footer; every other position uses the type returned by the superclass.
     */
    private int TYPE_FOOTER = 1;

    public MyFootprintsAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public MyFootprintsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // The holder's class, not the cursor data, picks the branch, so the else branch relies on
        // a FootHolder having been created for TYPE_FOOTER.
        if (viewHolder instanceof ViewHolder) {
            // Only the bottom connector depends on position. It is hidden on the last cursor row
            // so the timeline ends at the final entry, and set visible otherwise because holders
            // are recycled.
            if (cursor.getPosition() == cursor.getCount() - 1) {
                ((ViewHolder) viewHolder).timeline_bottom.setVisibility(View.INVISIBLE);
            } else {
                ((ViewHolder) viewHolder).timeline_bottom.setVisibility(View.VISIBLE);
            }

            String date = cursor.getString(cursor.getColumnIndex("createtime"));
            String info = cursor.getString(cursor.getColumnIndex("footprint_info"));
            // footprintId and type are final because the anonymous click listener captures them,
            // tying each row's tap to that row's values.
            final String footprintId = cursor.getString(cursor.getColumnIndex("footprintid"));
            final String type = cursor.getString(cursor.getColumnIndex("footprint_type"));
            String groupImage = cursor.getString(cursor.getColumnIndex("groupimage"));

            // Splits the timestamp on "T" and joins the first two pieces with a comma, so "xTy"
            // shows "x,y"; a value with no "T" is shown unchanged.
            if (date.contains("T")) {
                String[] timeDes = date.split("T");
                ((ViewHolder) viewHolder).tv_mFootprintDate.setText(timeDes[0] + "," + timeDes[1]);
            } else {
                ((ViewHolder) viewHolder).tv_mFootprintDate.setText(date);
            }

            ((ViewHolder) viewHolder).tv_mFootprintInfo.setText(info);
            ((ViewHolder) viewHolder).iv_mGroupImage.setImageURI(Uri.parse(groupImage));

            ((ViewHolder) viewHolder).item_myFootprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still gets taps.
                    if (listener != null) {
                        listener.onMyfootprintClick(footprintId,type);
                    }
                }
            });
        } else {
            if (hasMore) {
                ((FootHolder) viewHolder).tv_mHintMore.setText("加载中");
            } else {
                ((FootHolder) viewHolder).tv_mHintMore.setText("没有更多的了");
            }
        }
    }

    public void setOnMyFootprintClickListener(MyFootprintClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType; any type other than TYPE_FOOTER gets a footprint
        // row.
        if (viewType == TYPE_FOOTER) {
            View item_foot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer, viewGroup, false);
            holder = new FootHolder(item_foot);
        } else {
            View item_myfootprint = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myfootprint, viewGroup, false);
            holder = new ViewHolder(item_myfootprint);
            ((ViewHolder) holder).timeline_top = item_myfootprint.findViewById(R.id.timeline_top);
            ((ViewHolder) holder).timeline_bottom = item_myfootprint.findViewById(R.id.timeline_bottom);

            ((ViewHolder) holder).iv_mGroupImage = (SimpleDraweeView) item_myfootprint.findViewById(R.id.iv_mGroupImage);
            ((ViewHolder) holder).tv_mFootprintInfo = (TextView) item_myfootprint.findViewById(R.id.tv_mFootprintInfo);
            ((ViewHolder) holder).tv_mFootprintDate = (TextView) item_myfootprint.findViewById(R.id.tv_mFootprintDate);
            ((ViewHolder) holder).item_myFootprint = item_myfootprint;
        }
        return holder;
    }

    public void setHasFooter(boolean has) {
        hasFooter = has;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 positions and hasFooter true, position 9 returns TYPE_FOOTER and positions 0 to
        // 8 the superclass type.
        if (position == getItemCount() - 1 && hasFooter) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View timeline_top;
        public View timeline_bottom;

        public SimpleDraweeView iv_mGroupImage;
        public TextView tv_mFootprintInfo;
        public TextView tv_mFootprintDate;
        public View item_myFootprint;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row holding the hint text; unlike ViewHolder, it looks up its view in its own
     * constructor.
     */
    public static class FootHolder extends RecyclerView.ViewHolder {
        public TextView tv_mHintMore;

        public FootHolder(View itemView) {
            super(itemView);
            tv_mHintMore = (TextView) itemView.findViewById(R.id.tv_mHintMore);
        }
    }

}
