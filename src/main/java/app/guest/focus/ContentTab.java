/*
 * Tracks one page of the tab: its index, tag, launch intent, a lifecycle state code and the
 * content view, which is null until set. State changes are pushed to the view through
 * transitionTo, and changeState stores whatever state the view returns. When the view is released,
 * its active page index is kept in lastPageIndex so the page can be restored later.
 */
package app.guest.focus;

import android.content.Context;
import android.content.Intent;

import com.tencent.news.ui.view.MainContentSubView;
import com.tencent.news.ui.view.MainContentView;

/**
 * 我的tab中单个页面的状态
 *
 */
public class ContentTab {
    public static final int STATE_INIT = 0;
    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_DESTROY = 4;
    public Context context;
    public ActivityLauncher launcher;
    public String tag;
    public int tabIndex;
    public Intent intent;
    public int state;
    public MainContentView view;
    /**
     * -1 means no page index has been recorded yet.
     */
    public int lastPageIndex = -1;

    public ContentTab(Context context, ActivityLauncher launcher, int tabIndex, String tag, Intent intent) {
        this.context = context;
        this.launcher = launcher;
        this.tabIndex = tabIndex;
        this.tag = tag;
        this.intent = intent;
        state = STATE_INIT;
        view = null;
    }

    /**
     * Casts view to MainContentSubView, so a view of any other type throws ClassCastException here
     * and in changeState.
     */
    public void applyTheme() {
        if (view != null) {
            ((MainContentSubView) view).applyTheme();
        }
    }

    public MainContentView getView() {
        return view;
    }

    /**
     * 获取tab当前的页面视图
     */
    public MainContentView getContentView() {
        return view;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public int getLastPageIndex() {
        return lastPageIndex;
    }

    public void destroyView() {
        if (view != null) {
            view.transitionTo(STATE_DESTROY);
        }
    }

    public void releaseView() {
        final MainContentView mainSubView = view;
        if (mainSubView != null) {
            // The active index is read before destroyView, because the view is dropped right
            // after.
            lastPageIndex = mainSubView.getActivePageIndex();
            destroyView();
            view = null;
        }
    }

    public void onShow() {
        if (view != null) {
            // STATE_PAUSED is the view's on-screen state (see MainContentSubView.markPaused).
            view.transitionTo(MainContentSubView.STATE_PAUSED);
        }
    }

    public void onHide() {
        if (view != null) {
            view.transitionTo(STATE_HIDE);
        }
    }

    public void setActivePage(int index) {
        // Recorded even when no view exists, so getLastPageIndex still returns it.
        lastPageIndex = index;
        if (view != null) {
            view.setActivePageIndex(index);
        }
    }

    public void changeState(int newState) {
        // STATE_INIT and any unknown code change nothing; every other case needs a view, and
        // without one state keeps its old value.
        switch (newState) {
            case STATE_INIT:
                break;
            case STATE_SHOW:
                if (view != null) {
                    state = ((MainContentSubView) view).transitionTo(STATE_SHOW);
                }
                break;
            case STATE_HIDE:
                if (view != null) {
                    state = ((MainContentSubView) view).transitionTo(STATE_HIDE);
                }
                break;
            case STATE_PAUSE:
                if (view != null) {
                    state = ((MainContentSubView) view).transitionTo(STATE_PAUSE);
                }
                break;
            case STATE_DESTROY:
                if (view != null) {
                    state = ((MainContentSubView) view).transitionTo(STATE_DESTROY);
                    // Only the destroy case drops the view, so a later transition call sees null
                    // and does nothing.
                    view = null;
                }
                break;
        }
    }
}
