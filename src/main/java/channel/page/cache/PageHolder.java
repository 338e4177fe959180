/*
 * Holds one channel's ChannelTabFragment and keeps its active page index and id after the fragment
 * is detached. While a fragment is attached, getActivePageIndex reads from it. Once detached,
 * getActivePageIndex falls back to the saved index, and the saved id is read through
 * getActivePageIdValue.
 */
package channel.page.cache;

import app.news.channel.page.ChannelTabFragment;

public class PageHolder {

    public ChannelTabFragment pageFragment;
    public String channelName;
    public int channelId;

    // pageFragment分离后保留的页面位置和id
    public int activePageIndex = -1;
    public String activePageId = "";

    public PageHolder(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.pageFragment = null;
    }

    public ChannelTabFragment getPageFragment() {
        return pageFragment;
    }

    public void setPageFragment(ChannelTabFragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * With no fragment this returns "", not the saved id; getActivePageIdValue returns the saved
     * one.
     */
    public String getActivePageId() {
        if (pageFragment != null) {
            return pageFragment.getActivePageId();
        } else {
            return "";
        }
    }

    public void setActivePageId(String activePageId) {
        this.activePageId = activePageId;
    }

    public int getActivePageIndex() {
        if (pageFragment != null) {
            return pageFragment.getActivePageIndex();
        } else {
            return activePageIndex;
        }
    }

    /**
     * Ignored when no fragment is attached. setSavedIndex changes the saved index instead.
     */
    public void setPageIndex(int pageIndex) {
        if (pageFragment != null) {
            pageFragment.setActivePageIndex(pageIndex);
        }
    }

    /**
     * Saves the fragment's index and id before clearing the reference, so the getters can fall
     * back to them. Returns null, and leaves the saved values as they were, when nothing is
     * attached.
     */
    public ChannelTabFragment detachPageFragment() {
        ChannelTabFragment ret = null;

        if (pageFragment != null) {
            activePageIndex = pageFragment.getActivePageIndex();
            activePageId = pageFragment.getActivePageId();

            ret = pageFragment;
            pageFragment = null;
        }

        return ret;
    }

    public void setSavedIndex(int savedIndex) {
        this.activePageIndex = savedIndex;
    }

    public void applyTheme() {
        if (pageFragment != null) {
            pageFragment.applyTheme();
        }
    }

    public String getActivePageIdValue() {
        return activePageId;
    }
}
