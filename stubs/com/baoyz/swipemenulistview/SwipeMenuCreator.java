// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served on Maven
// Central): written from the app's calls. Fills the menu of a swiped row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
