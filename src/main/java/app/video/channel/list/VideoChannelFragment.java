/*
 * Hosts the video channel page. It installs a DarkModeDetailListController as the main list
 * controller and a RecommendVideoController as the sub-channel controller, and it serves as the
 * RecommendInserter that passes item inserts and removals to that sub controller. Show and hide
 * set the visible flag and the resume-refresh flag, and they add or remove the dark-mode item on
 * the main list controller. Showing also re-applies the immersive status bar when the page sits in
 * the splash activity. Item intents go through a chain of handlers and fall back to startActivity,
 * and each completed query can schedule a delayed refresh.
 */
package app.video.channel.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.manager.TraceNewsManager;
import app.elravel.ElraVelUtil;
import g.p.e0.o2.immersive.ImmersiveHelper;
import g.p.e0.videopage.LikeHelper;
import app.video.cache.RecommendVideoController;
import app.video.report2.VideoEventReporter;
import channel.bar.skin.ChannelBarSkinPicMgr;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.trace.NewsListItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;

import androidx.annotation.Nullable;

import video.store.VideoTabTipsStore;

import java.util.List;

public class VideoChannelFragment extends AbsChannelContentView implements RecommendInserter {

    /**
     * True between onShow and onHide; isVisibleChannel reads it.
     */
    public boolean visible = false;
    /**
     * Set on show from whether the video tab tip was shown, and cleared on hide; while it is true,
     * each completed query schedules a delayed refresh.
     */
    public boolean shouldRefreshOnResume;

    /**
     * Acts only inside a SplashActivity with immersive mode on; in any other host the status bar
     * is left untouched.
     */
    private void handleImmersiveStatusBar() {
        if (getActivity() == null || !(getActivity() instanceof SplashActivity)) {
            return;
        }
        SplashActivity activity = (SplashActivity) getActivity();
        if (!activity.isImmersiveEnabled()) {
            return;
        }

        boolean isSplashWrapperOpen = InterceptionViewSlideWrapper.isSplashWrapperOpen(activity);
        // The status bar follows the skin style only while a bar skin is shown and the splash
        // wrapper is closed; every other case forces light mode.
        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown() && !isSplashWrapperOpen) {
            activity.mIsStatusBarLightMode = ChannelBarSkinPicMgr.getInstance().isSkinStyleEnabled();
        } else {
            activity.mIsStatusBarLightMode = true;
        }
        ImmersiveHelper.enableImmersiveMode(activity);
    }

    @Override
    public void createChannelListController() {
        mainChannelListController = new DarkModeDetailListController(this, this);
    }

    @Override
    public void initContentView() {
        // The sub-channel controller must be a RecommendVideoController, because removeItem and
        // insertItem cast it to that type and would throw ClassCastException for anything else.
        subChannelController = new RecommendVideoController(this);
    }

    @Override
    public int getLayoutResID() {
        return com.tencent.news.R.layout.video_news_layout;
    }

    @Override
    public String getPageTitle() {
        return "视频频道";
    }

    @Override
    public void removeItem(Item item) {
        ((RecommendVideoController)subChannelController).removeVideoItem(item);
    }

    public boolean isVisibleChannel() {
        return visible;
    }

    @Override
    public void insertItem(int position, Item recommendItem, Item oldItem) {
        ((RecommendVideoController)subChannelController).insertItem(position, recommendItem, oldItem);
    }

    /**
     * A recommended item with no source item goes to the top of the cached list.
     */
    @Override
    public void onItemAdded(Item recommendItem) {
        onItemUpdated(0, null, recommendItem);
    }

    /**
     * Builds the item's normal intent and merges the caller's extras into it, then sends it
     * through startItemIntent so the same interception chain applies.
     */
    public void openWithExtras(Item item, int position, Bundle bundle) {
        Intent intent = buildItemIntent(item, position);
        intent.putExtras(bundle);

        startItemIntent(item, intent);
    }

    @Override
    public void startItemIntent(@Nullable Item aItem, Intent aIntent) {
        // Opening a trace list item marks the trace manager as having no new data, whatever
        // happens to the intent afterwards.
        if (aItem != null && aItem instanceof NewsListItem) {
            TraceNewsManager.getInstance().setNoNewData(true);
        }
        // When ElraVelUtil.canJumpItem2 returns true, nothing is started here.
        if (ElraVelUtil.canJumpItem2(aItem)) {
            return;
        }

        // The cell controller and then the list controller each get a chance to consume the
        // intent; a true return from either ends the chain, and the activity starts only if
        // neither one takes it.
        if (mainChannelCellController != null && mainChannelCellController.onCellIntent(aItem, aIntent)) {
            return;
        }
        if (mainChannelListController != null && mainChannelListController.handleIntent(aItem, aIntent)) {
            return;
        }
        startActivity(aIntent);
    }

    @Override
    public void onQueryCompleted(
            int requestType,
            List newsList,
            int newsStartIndex,
            int requestIdForCheck,
            List adList,
            ChannelSnapshot snapshot,
            int requestReason,
            boolean cannotRetry,
            boolean noNewData,
            boolean hasRead,
            boolean needCheck,
            long updateCount) {
        // The base class handles the result first; the refresh is scheduled only after that.
        super.onQueryCompleted(
                requestType, newsList, newsStartIndex,
                requestIdForCheck, adList, snapshot,
                requestReason, cannotRetry, noNewData, hasRead,
                needCheck, updateCount);
        if (shouldRefreshOnResume) {
            // Posted to the UI thread with a 500 ms delay instead of running inline.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    onDelayedRefresh();
                }
            }, 500L);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Clearing both flags on hide means query results that arrive while hidden schedule no
        // refresh.
        visible = false;
        shouldRefreshOnResume = false;
        // The dark-mode item is added back when the page hides and removed again when it shows.
        if (mainChannelListController != null && mainChannelListController instanceof DarkModeDetailListController) {
            ((DarkModeDetailListController)mainChannelListController).addDarkModeItem();
        }
        // Like-state caches are dropped each time the page is hidden.
        LikeHelper.clearCaches();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The status bar is set up on every show, before the flags change.
        handleImmersiveStatusBar();
        visible = true;
        shouldRefreshOnResume = VideoTabTipsStore.isVideoTabTipShown();
        if (mainChannelListController != null && mainChannelListController instanceof DarkModeDetailListController) {
            ((DarkModeDetailListController)mainChannelListController).removeDarkModeItem();
        }
    }

    @Override
    public void onClickChannelBar() {
        super.onClickChannelBar();
        // Each channel bar tap is reported as a navigationBar/tabBtn event after the base
        // handling.
        VideoEventReporter.reportEventWithPage("navigationBar", "tabBtn");
    }

    private void onDelayedRefresh() {

    }

    public View getRoot() {
        return mRoot;
    }

    @Override
    public void onItemUpdated(int position, Item recommendItem, Item oldItem) {
        // onItemAdded ends here; the arguments pass unchanged to insertItem and from there to the
        // RecommendVideoController.
        insertItem(position, recommendItem, oldItem);
    }
}
