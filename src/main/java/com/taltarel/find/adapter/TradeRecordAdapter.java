/*
 * Shows trade records as item_trade_record rows, fed by the mvchelper data flow through
 * IDataAdapter. notifyDataChanged either replaces or appends pages in one internal list. getCount,
 * getItem and getView all read that same list, so the rows always match what was last delivered.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.retrofit.response.WKTradeRecordResponse;
import com.taltarel.find.view.mvchelper.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表: 每行的 tag 是 Holder, 其 id 为交易 id
 */
public class TradeRecordAdapter extends BaseAdapter implements IDataAdapter<List<WKTradeRecordResponse.TradeRecord>> {

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter and never replaced. getData hands out this live list, so outside edits
     * show after the next notifyDataSetChanged.
     */
    private final List<WKTradeRecordResponse.TradeRecord> records = new ArrayList<>();

    public TradeRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataChanged(List<WKTradeRecordResponse.TradeRecord> data, boolean isRefresh) {
        // A refresh clears the list before adding, so page one replaces the old rows. A load-more
        // call appends instead: 20 rows plus a page of 10 gives 30.
        if (isRefresh) {
            records.clear();
        }
        // Null data adds nothing, so on a refresh it leaves the list empty.
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<WKTradeRecordResponse.TradeRecord> getData() {
        return records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public WKTradeRecordResponse.TradeRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trade_record, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WKTradeRecordResponse.TradeRecord record = records.get(position);
        // The id is written on every bind, so a reused row never keeps the previous record's id.
        holder.id = record.getId();
        holder.title.setText(record.getTitle());
        holder.money.setText(record.getMoney());
        holder.time.setText(record.getCreatetime());
        return convertView;
    }

    public static class Holder {
        public String id;
        TextView title;
        TextView money;
        TextView time;
    }
}
