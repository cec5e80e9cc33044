// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served on Maven
// Central): written from the app's calls. The buttons a swiped row shows, in order.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
