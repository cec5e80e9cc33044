/*
 * Pages through a list of image paths, making one ImagePreviewFragment per position from the path
 * at that index. setPhotos stores the caller's list itself and refreshes the pager, and getPhotos
 * returns that same live list.
 */
package com.taltarel.find.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltarel.find.fragment.ImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;

public class MultiImageAdapter  extends FragmentPagerAdapter {
    private List<String> photos = new ArrayList<>();

    public MultiImageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override public ImagePreviewFragment getItem(int position) {
        return ImagePreviewFragment.newInstance(photos.get(position));
    }

    @Override  public int getCount() {
        return photos.size();
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }
}
