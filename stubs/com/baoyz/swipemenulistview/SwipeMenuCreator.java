package com.baoyz.swipemenulistview;

/** Stand-in for the swipe menu library's SwipeMenuCreator: fills the menu of a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
