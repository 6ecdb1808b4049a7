// Replacement of com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView): fills the menu of
// a row when the row is swiped open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
