/* Stand-in for the baoyz swipe menu list view: not served by the registries here. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
