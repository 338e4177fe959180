package app.tab.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.tab.item.TabItemViewHolder;
import app.tabbar.factory.TabBarFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refresh reminder of a bottom tab that shows channel lists. The tab's pages report each refresh
 * of one of its channels; once the tab has been left and none of the tracked channels has been
 * refreshed for the remind interval (in minutes), the tab shows its tip, which selecting the tab
 * clears.
 */
public class TabController {

    public final TabItemViewHolder tabItem;
    public final String tabType;
    public List<String> channelIds = new ArrayList<>();
    // Minutes without a refresh after which the tab shows its tip.
    public long refreshRemindInterval = 10L;
    // Last refresh (elapsed realtime, ms) of each tracked channel.
    public final Map<String, Long> lastRefreshTimes = new HashMap<>();
    public boolean selected;
    public boolean tipShown;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable remindTask = new Runnable() {
        @Override
        public void run() {
            checkRemind();
        }
    };

    public TabController(TabItemViewHolder tabItem, String tabType) {
        this.tabItem = tabItem;
        this.tabType = tabType;
    }

    public void setChannelIds(List<String> ids) {
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }
            }
        }
        channelIds = list;
    }

    public void setRefreshRemindInterval(long minutes) {
        refreshRemindInterval = minutes;
    }

    public long getRemindIntervalMillis() {
        return refreshRemindInterval * 60L * 1000L;
    }

    /**
     * A page of the tab (named by its channel id, or the tab's own type) was shown or refreshed.
     */
    public void refreshTab(String channel) {
        markRefreshed(channel);
    }

    /**
     * A pull or bottom refresh started in a channel of the tab.
     */
    public void handleTabEvent(String channel) {
        markRefreshed(channel);
    }

    /**
     * A refresh in a channel of the tab has finished.
     */
    public void exposeTab(String channel) {
        markRefreshed(channel);
    }

    public void selectTab() {
        selected = true;
        handler.removeCallbacks(remindTask);
        hideTip();
    }

    public void deselectTab() {
        selected = false;
        scheduleRemind();
    }

    public void markRefreshed(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (TextUtils.equals(channel, tabType)) {
            for (String id : channelIds) {
                lastRefreshTimes.put(id, now);
            }
        } else if (channelIds.contains(channel)) {
            lastRefreshTimes.put(channel, now);
        } else {
            return;
        }
        if (selected) {
            hideTip();
        } else {
            scheduleRemind();
        }
    }

    /**
     * The time of the latest refresh of any tracked channel, 0 when none was refreshed yet.
     */
    public long getLastRefreshTime() {
        long last = 0;
        for (String id : channelIds) {
            Long time = lastRefreshTimes.get(id);
            if (time != null && time > last) {
                last = time;
            }
        }
        return last;
    }

    public void scheduleRemind() {
        handler.removeCallbacks(remindTask);
        if (refreshRemindInterval <= 0 || channelIds.isEmpty()) {
            return;
        }
        long last = getLastRefreshTime();
        long delay = last == 0 ? getRemindIntervalMillis() : last + getRemindIntervalMillis() - SystemClock.elapsedRealtime();
        handler.postDelayed(remindTask, Math.max(0, delay));
    }

    public void checkRemind() {
        if (selected || tipShown) {
            return;
        }
        long last = getLastRefreshTime();
        if (last == 0 || SystemClock.elapsedRealtime() - last >= getRemindIntervalMillis()) {
            tipShown = true;
            TabBarFactory.updateTabTip(tabType, true);
        } else {
            scheduleRemind();
        }
    }

    public void hideTip() {
        if (tipShown) {
            tipShown = false;
            TabBarFactory.updateTabTip(tabType, false);
        }
    }
}
