package app.tab.controller;

import app.tab.item.TabItemViewHolder;

/**
 * Builds the refresh reminder of a bottom tab.
 */
public class TabControllerFactory {

    public static TabController create(TabItemViewHolder tabItem, String tabType) {
        return new TabController(tabItem, tabType);
    }
}
