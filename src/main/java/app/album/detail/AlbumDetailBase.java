/*
 * Base controller for a detail page whose top area holds one dark-mode item view and whose list
 * sits in a RecyclerViewEx. When an item arrives, onItemChanged makes sure the item view is in
 * topContainer and binds the item to it. It then hands the view to the player's page logic and
 * wires the player's touch interceptor into its content view. The interceptor can arrive before or
 * after the item view, so onPlayerReady and onItemChanged both call bindTouchHandler, which does
 * nothing until both exist. Subclasses supply the item view through createItemView.
 */
package app.album.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.detail.view.LoadMoreView;
import com.tencent.news.welmemex.experiment.albumvideo.KkAlbumExpHeaderView;
import com.tencent.news.welmemex.experiment.albumvideo.RelativeLayout4AlbumExp;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import app.media.player.TouchInterceptor;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.report2.NewsListBossHelper;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.video.channel.list.DetailPageView;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;

public abstract class AlbumDetailBase extends BaseVideoDetailController {

    public KkAlbumExpHeaderView albumHeaderView;
    /**
     * Set by ensureItemView, and null until an item has been shown while topContainer is non-null.
     * Several methods below skip their work while it is null.
     */
    public WelmeMexDetailDarkModeItemView darkModeItemView;
    /**
     * Kept by onPlayerReady so the interceptor can be applied again whenever an item is rebound.
     */
    public TouchInterceptor touchHandler;

    public AlbumDetailBase(WelmeMexDetailDarkModeFragment parent, Bundle bundle) {
        super(parent, bundle);
    }

    @Override
    public void onPlayerReady(TouchInterceptor touchInterceptor) {
        this.touchHandler = touchInterceptor;
        bindTouchHandler();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        this.recyclerView.setOnItemClickListener(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // Taps on the load-more footer go to the onLoadMoreClick hook, and every other
                // position goes to the adapter.
                if (view instanceof LoadMoreView) {
                    AlbumDetailBase.this.onLoadMoreClick();
                } else {
                    AlbumDetailBase.this.adapter.onItemClicked(itemPosition);
                }
            }
        });
    }

    @Override
    public void resetPlayer() {
        super.resetPlayer();
        if (this.recyclerView != null) {
            // The header is detached from the list when the player resets, but the field keeps its
            // reference.
            this.recyclerView.removeHeaderView(this.albumHeaderView);
        }
    }

    @Override
    public void onItemChanged(Item item) {
        // A null item only refreshes the adapter and leaves the top area unchanged.
        if (item == null) {
            refreshAdapter();
            return;
        }
        if (this.topContainer != null) {
            ensureItemView();
            onItemBind(item);
            this.darkModeItemView.setKkDarkModeDetailParent(getDarkModeParent());
            this.darkModeItemView.bindDarkModeLayout();
            bindTouchHandler();
            this.topContainer.setVisibility(View.VISIBLE);
        }
    }

    public void bindTouchHandler() {
        WelmeMexDetailDarkModeItemView welmeMexDetailDarkModeItemView;
        // Needs both the interceptor and the item view. The assignment inside the condition only
        // caches the field in a local.
        if (this.touchHandler != null && (welmeMexDetailDarkModeItemView = this.darkModeItemView) != null) {
            welmeMexDetailDarkModeItemView.setScrollHolderView(this.playerContainer.getVideoPageLogic());
            View contentView = this.darkModeItemView.findViewById(R.id.base_content);
            // Only a RelativeLayout4AlbumExp content view takes the interceptor, and other layouts
            // are left as they are.
            if (contentView != null && (contentView instanceof RelativeLayout4AlbumExp)) {
                ((RelativeLayout4AlbumExp) contentView).setTouchHandler(this.touchHandler, this.playerContainer);
            }
        }
    }

    /**
     * Reuses a WelmeMexDetailDarkModeItemView found at child 0 of topContainer. Otherwise the view
     * kept in darkModeItemView is used, created once if needed. alreadyAdded stops a view that is already
     * child 0 from being added a second time.
     */
    public void ensureItemView() {
        if (this.topContainer != null) {
            boolean alreadyAdded = false;
            if (this.topContainer.getChildCount() > 0) {
                View childAt = this.topContainer.getChildAt(0);
                if (childAt != null && (childAt instanceof WelmeMexDetailDarkModeItemView)) {
                    this.darkModeItemView = (WelmeMexDetailDarkModeItemView) childAt;
                    alreadyAdded = true;
                }
            }
            if (this.darkModeItemView == null) {
                this.darkModeItemView = createItemView();
            }
            if (!alreadyAdded) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view spans the full width
                // and is as tall as its content.
                this.topContainer.addView(this.darkModeItemView, new FrameLayout.LayoutParams(-1, -2));
            }
            this.darkModeItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemBind(Item item) {
        if (item != null && this.darkModeItemView != null) {
            // Binds only when both the item and the item view exist. The page logic is then
            // pointed at this view, which must also be a DetailPageView for the cast to succeed.
            this.darkModeItemView.setData(item, false, 0, null, null, true);
            if (this.playerContainer != null && this.playerContainer.getVideoPageLogic() != null) {
                this.playerContainer.getVideoPageLogic().setCommunicatorView((DetailPageView) this.darkModeItemView);
            }
        }
    }

    @Override
    public WelmeMexDetailDarkModeItemView findCurrentItemView() {
        return this.darkModeItemView;
    }

    @Override
    public DetailPageView getCommentView() {
        return this.darkModeItemView;
    }

    public void onAlbumItemClick(Item item, int itemPosition) {
        if (item != null) {
            KkVideosEntity kkVideosEntity = item.getKkVideosEntity();
            if (this.darkModeItemView != null) {
                // When offline, only a toast is shown: the play count is not changed, nothing
                // plays and nothing is reported.
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showTips(this.context.getResources().getString(R.string.network_error));
                    return;
                }
                if (item.getPlayVideoInfo() != null) {
                    // Counts the tap locally before playback, so a playcount of "41" becomes "42".
                    item.getPlayVideoInfo().playcount = String.valueOf(StringUtils.parseIntOrZero(item.getPlayVideoInfo().playcount) + 1);
                }
                if (kkVideosEntity != null) {
                    onPlay(this.darkModeItemView, item, itemPosition, false, kkVideosEntity, false, false);
                } else {
                    // Passes an empty entity so that onPlay does not receive null when the item
                    // carries none.
                    onPlay(this.darkModeItemView, item, itemPosition, false, new KkVideosEntity(), false, false);
                }
                NewsListBossHelper.reportWithExtras("videoAlbumDetailCellClick", getChannel(), item, null);
            }
        }
    }

    /**
     * ensureItemView calls this only while darkModeItemView is null and child 0 of topContainer is
     * not already an item view.
     */
    public abstract WelmeMexDetailDarkModeItemView createItemView();

    /**
     * Empty by default. Subclasses override it to react to taps on the load-more footer.
     */
    public void onLoadMoreClick() {
    }
}
