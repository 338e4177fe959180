package app.setting.status;

import app.tabbar.factory.TabConfigUtil;

/**
 * Saved tab status of the home screen.
 */
public class StatusHolder {

    /**
     * Drops the configured tabs and goes back to the default ones.
     */
    public static void reset() {
        TabConfigUtil.getInstance().resetTabs();
    }
}
