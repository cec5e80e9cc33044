/*
 * Renders saved collection rows from a database cursor, picking one of four row layouts from each
 * row's integer type column. getViewTypeCount and getItemViewType tell the list how many layout
 * kinds exist, so recycled rows go back only to rows of the same type. newView inflates the layout
 * for the type and bindView fills it. Every bind builds a fresh Holder with the row's ids and
 * content and stores it as the view's tag, so a clicked view exposes its row data.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;

public class CollectionAdapter extends CursorAdapter {

    /**
     * Values match the integers stored in the type column; LENGTH is the number of kinds and must
     * stay one past the highest value.
     */
    public class ViewType {
        public static final int IMAGE = 0;
        public static final int TEXT = 1;
        public static final int URL = 2;
        public static final int VOICE = 3;
        public static final int LENGTH = 4;
    }

    public CollectionAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type value, since the list keeps one recycle pool for each type index
        // from 0 to this count minus one.
        return ViewType.LENGTH;
    }

    // 返回有限数量的非负类型的整数。
    @Override
    public int getItemViewType(int position) {
        // Moves the shared cursor to the row so its type column can be read; CursorAdapter moves
        // it to the position again before calling newView and bindView.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getInt(cursor.getColumnIndex("type"));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = null;
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int layoutResId = -1;
        // The type column picks the layout; the switch in bindView must stay in step with this one
        // so each binder finds the view ids it looks up.
        switch (type) {
            case ViewType.TEXT:
                layoutResId = R.layout.row_collection_text;
                break;
            case ViewType.IMAGE:
                layoutResId = R.layout.row_collection_photo;
                break;
            case ViewType.VOICE:
                layoutResId = R.layout.row_collection_voice;
                break;
            case ViewType.URL:
                layoutResId = R.layout.row_collection_url;
                break;
        }
        if (layoutResId != -1) {
            view = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        switch (type) {
            case ViewType.TEXT:
                bindTextCollectionView(view, cursor);
                break;
            case ViewType.IMAGE:
                bindPhotoCollectionView(view, cursor);
                break;
            case ViewType.VOICE:
                bindVoiceCollectionView(view, cursor);
                break;
            case ViewType.URL:
                bindUrlCollectionView(view, cursor);
                break;
        }
    }

    /**
     * For photo rows the content column holds the image location, parsed as a URI for the photo
     * view.
     */
    private View bindPhotoCollectionView(View view, Cursor cursor) {
        Holder holder = newBasicHolder(view, cursor);
        holder.photo = (SimpleDraweeView) view.findViewById(R.id.photo);
        Uri uri = Uri.parse(holder.core);
        holder.photo.setImageURI(uri);
        view.setTag(holder);
        return view;
    }

    private View bindTextCollectionView(View view, Cursor cursor) {
        Holder holder = newBasicHolder(view, cursor);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.content.setText(holder.core);
        view.setTag(holder);
        return view;
    }

    /**
     * Binds only the author, time and ids shared by all types; the content value is kept in the
     * Holder but no view shows it.
     */
    private View bindVoiceCollectionView(View view, Cursor cursor) {
        Holder holder = newBasicHolder(view, cursor);
        view.setTag(holder);
        return view;
    }

    private View bindUrlCollectionView(View view, Cursor cursor) {
        Holder holder = newBasicHolder(view, cursor);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.content.setText(holder.core);
        view.setTag(holder);
        return view;
    }

    /**
     * Reads the columns common to every type and fills the avatar, author-name and time views that
     * each row layout provides.
     */
    private Holder newBasicHolder(View view, Cursor cursor) {
        Holder holder = new Holder();
        holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
        holder.type = cursor.getInt(cursor.getColumnIndex("type"));
        holder.authorID = cursor.getString(cursor.getColumnIndex("author_id"));
        holder.collectionID = cursor.getString(cursor.getColumnIndex("collection_id"));
        holder.core = cursor.getString(cursor.getColumnIndex("content"));

        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
        holder.authorName = (TextView) view.findViewById(R.id.author_name);
        holder.time = (TextView) view.findViewById(R.id.time);

        String avatarStr = cursor.getString(cursor.getColumnIndex("author_avatar"));
        if (avatarStr != null) {
            Uri avatar = Uri.parse(avatarStr);
            holder.avatar.setImageURI(avatar);
        }

        // A remark set for the author takes precedence; the author's own name is read only when
        // the remark column is null.
        String authorRemark = cursor.getString(cursor.getColumnIndex("author_remark"));
        if (authorRemark != null) {
            holder.authorName.setText(authorRemark);
        } else {
            String authorName = cursor.getString(cursor.getColumnIndex("author_name"));
            holder.authorName.setText(authorName);
        }

        String date = cursor.getString(cursor.getColumnIndex("date"));
        holder.time.setText(date);
        return holder;
    }

    /**
     * Row data kept as the view's tag: the cursor's _id and type, the author and collection ids,
     * core from the content column, and the bound child views.
     */
    public static class Holder {
        public int _id;
        public int type;
        public String authorID;
        public String collectionID;
        public String core;

        public SimpleDraweeView avatar;
        public TextView authorName;
        public TextView time;
        public TextView content;
        public SimpleDraweeView photo;
    }
}
