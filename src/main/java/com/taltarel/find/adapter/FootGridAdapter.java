/*
 * Feeds a grid of picked photos followed by an add tile, with at most MAX_IMAGE_NUM photos. Photo
 * strings arrive through the constructor or updatePhotos. getCount adds the extra tile, and
 * getView shows either a photo with a remove icon or the add-picture image. Each remove icon
 * carries its position as tag, so the listener given to setOnRemoveClickListener can tell which
 * photo was tapped.
 */
package com.taltarel.find.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;

import java.io.File;
import java.util.List;

public class FootGridAdapter extends BaseAdapter {

    public static final int MAX_IMAGE_NUM = 9;

    private Context context;
    private List<String> photos;
    private View.OnClickListener removeListener;

    public static class Holder {
        public SimpleDraweeView imageView;
        public ImageView removeIcon;
    }

    public FootGridAdapter(Context context) {
        this(context, null);
    }

    public FootGridAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show up on the next
     * redraw.
     */
    public void updatePhotos(List<String> photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    public void setOnRemoveClickListener(View.OnClickListener listener) {
        removeListener = listener;
    }

    @Override
    public int getCount() {
        if (photos == null) {
            return 1;
        }
        // A null list gives 1 (only the add tile), and 3 photos give 4. With 9 photos the add tile
        // is dropped and the count stays 9.
        return photos.size() == MAX_IMAGE_NUM ? MAX_IMAGE_NUM : photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (photos != null && position < photos.size()) {
            return photos.get(position);
        }
        // Positions past the photos, meaning the add tile, return 0 instead of a string.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_foot, null);
            holder = new Holder();
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_view);
            holder.removeIcon = (ImageView) convertView.findViewById(R.id.remove_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (photos != null && position < photos.size()) {
            // A leading slash marks a local file path, which is turned into a file URI; anything
            // else is parsed as a URI string.
            if (photos.get(position).charAt(0) == '/') {
                holder.imageView.setImageURI(Uri.fromFile(new File(photos.get(position))));
            } else {
                holder.imageView.setImageURI(Uri.parse(photos.get(position)));
            }
            holder.removeIcon.setVisibility(View.VISIBLE);
            // Set on every bind because a recycled cell may now stand at a different position.
            holder.removeIcon.setTag(position);
            holder.removeIcon.setOnClickListener(removeListener);
        } else {
            // The add tile shows the add-picture image and hides the remove icon.
            holder.imageView.setImageResource(R.drawable.ic_add_picture);
            holder.removeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
