// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served on Maven
// Central): written from the app's calls. One button of a swipe menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    String title;
    int titleSize = 14;
    int titleColor;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int sp) {
        this.titleSize = sp;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setWidth(int px) {
        this.width = px;
    }
}
