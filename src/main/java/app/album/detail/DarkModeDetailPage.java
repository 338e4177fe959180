/*
 * Configures a dark-mode video detail page on top of BaseVideoDetailController: it sets a fixed
 * title, switches the pull-refresh layout to dark mode, builds an AiShowDarkModeAdapter whose item
 * actions start playback through playFromCard, and lays out the top container below the status bar
 * in immersive mode. The adapter built in createAdapter is kept in detailAdapter so resetListToTop
 * can later reset it and scroll to the first position. The page reports the scene IShowStyle and
 * page type 208 and never treats a new list as the same as the current one.
 */
package app.album.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.R;
import com.tencent.news.welmemex.darkmode.view.PullRefreshRecyclerFrameLayoutDarkMode;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.ui.BaseActivity;

import androidx.annotation.NonNull;

import app.detail.darkmode.AiShowDarkModeAdapter;
import app.list.item.ItemActionListener;
import app.list.item.ListItemController;
import app.prefs.NewsReadSp;
import app.core.lib.util.DeviceConfig;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.ItemLayoutInfo;
import app.video.detail.PageState;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import g.p.e0.videopage.FeedVideoView;

import java.util.ArrayList;

public class DarkModeDetailPage extends BaseVideoDetailController {
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        if (titleBar != null) {
            titleBar.showTitleText();
            titleBar.setTitleTextColor(R.color.text_color_222222);
            titleBar.setTitleText("详情");
        }
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreState(bundle);
    }

    @Override
    public void onInitLayout() {

    }

    @Override
    public void hideTopContainer() {
    }

    public boolean isDarkModeEnabled() {
        return true;
    }

    @Override
    public void onDestroyDetail() {
        super.onDestroyDetail();
    }

    public AiShowDarkModeAdapter detailAdapter;

    @Override
    public void applyDetailList(ArrayList<Item> list, PageState state, boolean needRefresh, boolean hasError, String msg) {
        super.applyDetailList(list, state, needRefresh, hasError, msg);
    }

    @Override
    public void scheduleTipsCheck() {
        // Replaces the inherited check with only marking the current item as read.
        NewsReadSp.markItemRead(currentItem);
    }

    @Override
    public void enableDarkRefresh() {
        // Only a PullRefreshRecyclerFrameLayoutDarkMode can switch; any other refresh layout is
        // left as is.
        if (refreshLayout instanceof PullRefreshRecyclerFrameLayoutDarkMode) {
            ((PullRefreshRecyclerFrameLayoutDarkMode) refreshLayout).applyDarkMode(true);
        }
    }

    @Override
    public void onItemBind(Item item) {
        super.onItemBind(item);
    }

    @Override
    @NonNull
    public DarkModeDetailAdapter createAdapter() {
        // AiShowDarkModeAdapter is returned as a DarkModeDetailAdapter, so it is that type or a
        // subclass; the field keeps it for resetListToTop.
        detailAdapter = new AiShowDarkModeAdapter(this, getActivity(), detailViews.recyclerView, detailData, getDarkModeParent(), currentItem);

        ListItemController itemController = new FeedVideoView(getActivity(), "", detailAdapter, refreshLayout).setItemActionListener(new ItemActionListener() {

            @Override
            public void onItemAction(ItemLayoutInfo layout, Item item, int i, boolean autoPlay, boolean onWifi) {
                // The cast assumes every layout passed here is a DetailPageView; any other layout
                // throws ClassCastException.
                playFromCard((DetailPageView) layout, item, i, onWifi);
            }
        });

        // The adapter forwards item operations to the FeedVideoView controller built above.
        detailAdapter.setOperatorHandler(itemController);

        return detailAdapter;
    }

    @Override
    public void updateItemInfo(@NonNull Item item) {
        super.updateItemInfo(item);
    }

    @Override
    public void setupData(String channelId, Item item, String src, String subchannelId, boolean isRead) {
        super.setupData(channelId, item, src, subchannelId, isRead);
    }

    @Override
    public void onItemChanged(Item item) {
        if (topContainer != null) {
            // Top padding equals the status bar height only in immersive mode, otherwise zero.
            topContainer.setPadding(0, isImmersiveMode() ? DeviceConfig.getStatusBarHeight(getHostContext()) : 0, 0, 0);
            // The cast requires the container's parent to be a RelativeLayout; the top margin is
            // the D49 dimension in pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
            layoutParams.setMargins(0, DeviceConfig.getDimensionPixelSize2(R.dimen.D49), 0, 0);
            topContainer.setLayoutParams(layoutParams);
            topContainer.setVisibility(View.VISIBLE);
        }


    }

    public void resetListToTop(SimpleNewsDetail detail, boolean clearTail) {
        // Does nothing until createAdapter has stored an adapter.
        if (detailAdapter == null) {
            return;
        }
        detailAdapter.reset();
        detailViews.recyclerView.setSelection(0);
    }

    @Override
    public void setDetailData(ArrayList<Item> data, PageState state, boolean needRefresh, boolean hasError, String msg) {
        super.setDetailData(data, state, needRefresh, hasError, msg);
    }

    @Override
    public boolean isSameVideoList(ArrayList<Item> list) {
        // Returning false means no incoming list is treated as the same as the current one.
        return false;
    }

    @Override
    public String getPageScene() {
        return "IShowStyle";
    }

    @Override
    public String getPageType() {
        return "208";
    }

    private boolean isImmersiveMode() {
        // Immersive only when the host activity is a BaseActivity with immersive mode enabled.
        return getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isImmersiveEnabled();
    }

    public DarkModeDetailPage(WelmeMexDetailDarkModeFragment context, Bundle bundle) {
        super(context, bundle);
    }
}
