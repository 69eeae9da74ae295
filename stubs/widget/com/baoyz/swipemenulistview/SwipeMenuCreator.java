// A small stand-in for the com.baoyz.swipemenulistview library, written for this project.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
