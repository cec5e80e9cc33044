/*
 * Binds contact rows from a cursor to the search-result item layout. CursorAdapter moves the
 * cursor to each row before bindView, so every read here comes from that row.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.database.ContactsTable.ContactColumns;

/**
 * Rows of the contacts table for MyContactsActivity: avatar, remark (the name when there is no
 * remark), and province with city.
 */
public class ContactsAdapter extends CursorAdapter {

    public ContactsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_search_user_result, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name on every bind, so the query must include each column named
        // here. A null avatar clears the image, so a recycled row does not keep another contact's
        // picture.
        String avatar = cursor.getString(cursor.getColumnIndex(ContactColumns.CONTACT_AVATAR));
        ((SimpleDraweeView) view.findViewById(R.id.iv_mSearchResultAvatar)).setImageURI(avatar == null ? null : Uri.parse(avatar));
        // The name stands in when the remark is empty. The area line joins province and city with
        // no separator, so "A" and "B" give "AB".
        String remark = cursor.getString(cursor.getColumnIndex(ContactColumns.CONTACT_REMARK));
        ((TextView) view.findViewById(R.id.tv_mSearchResultNick)).setText(TextUtils.isEmpty(remark)
                ? cursor.getString(cursor.getColumnIndex(ContactColumns.CONTACT_NAME)) : remark);
        ((TextView) view.findViewById(R.id.tv_mSearchResultArea)).setText(cursor.getString(cursor.getColumnIndex(ContactColumns.CONTACT_PROVINCE))
                + cursor.getString(cursor.getColumnIndex(ContactColumns.CONTACT_CITY)));
    }
}
