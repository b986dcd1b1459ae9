package com.melnodex.widget.swipmenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row when it is swiped left.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
