/*
 * Runs an album video detail page in which the player area, an album header, the album's video
 * rows and a comment section share one RecyclerView through a MergeAdapter, with the album adapter
 * added first so comments sit below the videos. applyDetailList splits incoming videos into a
 * first batch and a remainder kept in static lists, and the load-more row appends the remainder
 * later. startPlay2, playNextItem and onAlbumItemClick move currentItem, which refreshTitleBar,
 * the header, sharing and the comment bar all read. The comment section is built once by
 * initBottomList. initListener uses wrapperAdapter, so setAdapterToView must run before it;
 * onDestroyDetail undoes registrations and clears the static lists.
 */
package app.album.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.detail.itemview.AlbumVideoTopItemView;
import com.tencent.news.welmemex.detail.view.LoadMoreView;
import com.tencent.news.welmemex.experiment.albumvideo.KkAlbumExpHeaderView;
import com.tencent.news.welmemex.view.DetailVideoCompleteView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import g.p.l0.a.netstatus.NetStatusUtils;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.comment.image.CommentViewHelper;
import app.comment.manager.CommentFacade;
import comment.list.CommentListPresenter;
import comment.list.CommentListRequester;
import app.valtalio.BossReportBuilder;
import app.valtalio.ItemClickReporter;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.share.ShareImages;
import app.guest.focus.GuestFocusPresenter;
import app.list.adapter.MergeAdapter;
import app.media.player.ListLabelCallback;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.util.ClickUtils;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.detail.darkmode.CommentDarkModeAdapter;
import app.album.comment.request.AlbumCommentPresenter;
import app.album.comment.request.CommentHandler;
import app.album.comment.request.CommentListAdapter;
import app.album.comment.request.CommentPresenter;
import app.video.detail.PageState;
import app.videoutil.VideoDetailUtils;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.video.report2.VideoEventReporter;
import app.core.news.video.experiment.ExperimentReporter;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoItemState;
import app.video.channel.list.DetailPageView;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Collection;

public class AlbumDetailPage extends AlbumDetailBase implements DetailPageCallback {
    /**
     * Static, so one list is shared by every instance of this page in the process. storeListData
     * fills it with the first getFirstTimeShowVideoCount items, and that same count sets its
     * starting capacity.
     */
    public static ArrayList<Item> sFirstVideos = new ArrayList<>(CommonValuesHelper.getFirstTimeShowVideoCount());
    /**
     * Items past the first batch. storeListData fills it, and it is handed to the base list only
     * when the load-more row is clicked.
     */
    public static ArrayList<Item> sRemainingVideos = new ArrayList();
    /**
     * The list this page passes to the base applyDetailList. It stays null until the first
     * applyDetailList or storeListData call, and at that point it can become the very list object
     * the caller passed in.
     */
    public static ArrayList<Item> sAllItems;
    /**
     * Guards initBottomList so the comment section is built once. applyDetailList or
     * showNetworkError sets it after building, and onDestroyDetail resets it.
     */
    public boolean bottomInited = false;
    /**
     * Replaced on each refreshTitleBar call that shows the follow button, so it always tracks the
     * guest of the current item.
     */
    public GuestFocusPresenter authorClickListener;
    public CommentDarkModeAdapter albumAdapter;
    public CommentPresenter commentPresenter;
    /**
     * Created and registered in bindCommentView and unregistered in onDestroyDetail.
     */
    public CommentCountReceiver commentReceiver;
    /**
     * True while the end-of-video overlay is attached with its countdown meant to run. The scroll
     * listener uses it to restart the countdown once the list returns to the top.
     */
    public boolean completeShowing = false;
    public AlbumCommentPresenter bottomPresenter;
    /**
     * Stays 0 in this class. It is passed to showCommentDialog and returned by getCommentListType.
     */
    public int commentListType = 0;
    public CommentListView2 interactor;
    /**
     * Written by the scroll listener: true when the list cannot scroll further up.
     */
    public boolean isAtTop = false;
    /**
     * Written by the touch listener and read by the scroll listener, so only user drags stop the
     * overlay countdown.
     */
    public boolean isTouching = false;
    public MergeAdapter wrapperAdapter;
    /**
     * listParams, hasMore, showFooter and loadKey are saved by storeListData so onLoadMoreClick
     * can replay them into the base applyDetailList.
     */
    public PageState listParams;
    public boolean hasMore;
    public boolean showFooter;
    public String loadKey;
    /**
     * onListLoaded hides the footer when this is true and shows it otherwise.
     */
    public boolean noMoreData = false;
    /**
     * Comment rows that form the second section of wrapperAdapter. setAdapterToView creates it
     * lazily and keeps it across calls, and onDestroyDetail clears and drops it.
     */
    public CommentListAdapter recommendAdapter;

    public AlbumDetailPage(WelmeMexDetailDarkModeFragment root2, Bundle argument) {
        super(root2, argument);
    }

    @Override
    public void selectCurrentIndex() {
    }

    /**
     * The base binds the views first, so the title bar can then be wired against the bound
     * titleBar and writingCommentView.
     */
    @Override
    public void onViewBind(View rootView) {
        super.onViewBind(rootView);
        refreshTitleBar();
    }

    @Override
    @NonNull
    public DarkModeDetailAdapter createAdapter() {
        // The field is assigned before disableRecycler runs, because that method reads
        // albumAdapter.
        this.albumAdapter = new CommentDarkModeAdapter(this, getActivity(), this.detailViews.recyclerView, this.detailData, getDarkModeParent(), this.currentItem);
        disableRecycler();
        return this.albumAdapter;
    }

    /**
     * Called whenever currentItem may have changed: on view bind, in setupData, in applyDetailList
     * and in startPlay2. With a null titleBar nothing happens. Otherwise it rewires sharing on
     * both the title bar and the comment bar, then sets up the centre author area and the follow
     * button from currentItem's card and guest info.
     */
    private void refreshTitleBar() {
        if (this.titleBar != null) {
            this.titleBar.resetShareState();
            this.titleBar.setShareBtnEnabled(true);
            // Fetched once per refresh. A null button is tolerated by the checks further down.
            final FrameLayout tipAuthorBtn = this.titleBar.getFocusButton();
            if (this.writingCommentView != null) {
                this.writingCommentView.setItem(getChannel(), getTopItem());
            }
            refreshCommentView();
            // The listener reads currentItem when it is clicked, not when it is registered, so the
            // share always describes the item playing at tap time.
            this.titleBar.setShareClickListener(this.currentItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlbumDetailPage.this.currentItem != null) {
                        // Stops the end-of-video countdown so an automatic next-video action
                        // cannot fire while the share list is open.
                        AlbumDetailPage.this.hideCompleteView();
                        ShareDialog mShareDialog = ((BaseActivity) AlbumDetailPage.this.context).getShareDialog();
                        mShareDialog.setShareFrom("titleBar");
                        AlbumDetailPage.this.setupShareData(mShareDialog);
                        mShareDialog.setShareDlgCallback(new ShareDialog.ShareCallback() {
                            @Override
                            public void onShareResult(int shareDest, String chlid) {
                                BossReport.reportNewsShare(AlbumDetailPage.this.context, AlbumDetailPage.this.currentItem, "share_from_titlebar", chlid, AlbumDetailPage.this.context.getClass().getSimpleName(), "TitleBar");
                            }

                            @Override
                            public boolean intercept(int type) {
                                // Only types 12 and 13 are consumed. For those the comment input
                                // panel is closed and true is returned. Every other type returns
                                // false and goes through normally.
                                if (12 != type && 13 != type) {
                                    return false;
                                }
                                if (AlbumDetailPage.this.writingCommentView != null) {
                                    AlbumDetailPage.this.writingCommentView.hideInputPanel();
                                }
                                return true;
                            }
                        });
                        mShareDialog.showShareList(AlbumDetailPage.this.context, 101, AlbumDetailPage.this.titleBar.getShareBtn());
                        // The snapshot hook only forwards to root.getSnapshot2, and it does
                        // nothing when root is null.
                        mShareDialog.setSnapShotMethod(new SnapshotProvider() {
                            @Override
                            public void getSnapshot() {
                                if (AlbumDetailPage.this.root != null) {
                                    AlbumDetailPage.this.root.getSnapshot2();
                                }
                            }
                        });
                    }
                    // The click is reported even when currentItem is null and no dialog opens.
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            // The comment bar's share button is enabled only when the bar and its dialog both
            // exist. setupShareData reads currentItem directly, so this path relies on currentItem
            // being set.
            if (!(this.writingCommentView == null || this.writingCommentView.getShareDialog() == null)) {
                ShareDialog helper = this.writingCommentView.getShareDialog();
                this.writingCommentView.setChildViewEnabled(R.id.share_img, true);
                setupShareData(helper);
                this.writingCommentView.setSnapShotMethod(new SnapshotProvider() {
                    @Override
                    public void getSnapshot() {
                        if (AlbumDetailPage.this.root != null) {
                            AlbumDetailPage.this.root.getSnapshot2();
                        }
                    }
                });
            }
            // With no item or no card, both the centre author view and the follow button are
            // hidden.
            if (this.currentItem == null || this.currentItem.card == null) {
                this.titleBar.hideCenterView();
                if (tipAuthorBtn != null) {
                    ViewUtils.setVisibility(tipAuthorBtn, View.GONE);
                }
            } else {
                // The centre view appears only when both the nickname and the avatar URL are
                // non-empty. Otherwise its click listener is cleared as well, so the hidden area
                // cannot open the guest page.
                if (StringUtils.isEmpty(GuestUtils.getGuestNickName(this.currentItem)) || StringUtils.isEmpty(MediaDataHelper.getAvatarUrl(this.currentItem))) {
                    this.titleBar.hideCenterView();
                    this.titleBar.setCenterLayoutClickListener(null);
                } else {
                    this.titleBar.showCenterView();
                    this.titleBar.setCenterTitleText(GuestUtils.getGuestNickName(this.currentItem));
                    this.titleBar.setCenterPic(MediaDataHelper.getAvatarUrl(this.currentItem));
                    this.titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlbumDetailPage.this.openGuestPage();
                            ClickReporter.getInstance().reportClick(v);
                        }
                    });
                }
                // The follow button is shown with a fresh GuestFocusPresenter only when guest info
                // exists and belongs to someone other than the current user. With null guest info,
                // the button keeps whatever visibility it already had.
                final GuestInfo guestInfo = GuestUtils.getGuestFromItem(this.currentItem);
                if (guestInfo != null) {
                    boolean isSelf = GuestUtils.isCurrentUser(guestInfo);
                    if (tipAuthorBtn != null) {
                        if (!isSelf) {
                            ViewUtils.setVisibility(tipAuthorBtn, View.VISIBLE);
                            this.authorClickListener = new GuestFocusPresenter(this.context, guestInfo, tipAuthorBtn);
                            tipAuthorBtn.setOnClickListener(this.authorClickListener);
                        } else {
                            ViewUtils.setVisibility(tipAuthorBtn, View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when the host activity is a BaseActivity that reports immersive mode.
     * fixTopContainerHeight uses it to decide whether to pad for the status bar.
     */
    private boolean isImmersiveSupported() {
        boolean isSupportImmersive = false;
        if (getActivity() != null && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isImmersiveEnabled()) {
            isSupportImmersive = true;
        }
        logDebug("isSupportImmersive:" + isSupportImmersive);
        return isSupportImmersive;
    }

    /**
     * Does nothing without a current item or guest info. The bundle tags the guest page with where
     * it was opened from and which tab to select.
     */
    private void openGuestPage() {
        if (this.currentItem != null) {
            GuestInfo mGuestInfoFromItem = GuestUtils.getGuestFromItem(this.currentItem);
            if (mGuestInfoFromItem != null) {
                Bundle bundle = new Bundle();
                bundle.putString("com.tencent_news_detail_chlid", "new_video_detail");
                bundle.putString("RSS_MEDIA_OPEN_FROM", "NewVideoDetail");
                bundle.putString("selected_tab", "om_video");
                MediaDataHelper.openGuest(this.context, mGuestInfoFromItem, getChannel(), "detail_video", bundle);
            }
        }
    }

    /**
     * Overlay mode always gets a light bar. Without a channel bar skin, night mode decides. With a
     * skin shown, the skin's style flag decides.
     */
    @Override
    public boolean shouldUseLightBar(boolean overlayMode) {
        if (overlayMode) {
            return true;
        }
        if (!ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
            return ThemeManager.getInstance().isNightMode();
        }
        return ChannelBarSkinPicMgr.getInstance().isSkinStyleEnabled();
    }

    @Override
    public void resetPlayer() {
        super.resetPlayer();
    }

    @Override
    public void setupData(String channel2, Item item, String schemeFrom, String simpleName, boolean isDoAutoRequest) {
        // The base stores the new data first, so refreshTitleBar sees the updated currentItem.
        super.setupData(channel2, item, schemeFrom, simpleName, isDoAutoRequest);
        refreshTitleBar();
    }

    /**
     * Reveals the held-back videos. The extra load-more row is turned off, the remainder is
     * appended to sAllItems, and super.applyDetailList is called directly so this class's
     * splitting override is skipped. Example: with a first-batch count of 5 and 12 videos, 5 show
     * first, this adds the other 7, and sAllItems grows to 12.
     */
    @Override
    public void onLoadMoreClick() {
        super.onLoadMoreClick();
        this.albumAdapter.setShowExtraItem(false);
        if (sAllItems != null) {
            sAllItems.addAll(sRemainingVideos);
        }
        super.applyDetailList(sRemainingVideos, this.listParams, this.showFooter, this.hasMore, this.loadKey);
        this.recyclerView.setFootVisibility(false);
    }

    /**
     * access_type is "relative_video" for a tap in the list and "next_article" for the overlay's
     * next action.
     */
    private void reportNextVideo(String articleId, String type) {
        new BossReportBuilder("boss_play_next_video_mode").put2("article_id", articleId).put2("access_type", type).put2("page_type", "detail").send();
    }

    @Override
    public void applyDetailList(ArrayList<Item> list, PageState mPageState, boolean showFooter2, boolean hasMore2, String loadKey2) {
        // A null list only switches the refresh layout to state 2. Nothing is stored.
        if (list == null) {
            this.refreshLayout.showState(2);
            return;
        }
        // With zero or one item, sAllItems is replaced by these items and nothing is passed to the
        // base. So the header, the split and the comment section are all skipped for lists this
        // short.
        if (CollectionUtils2.isEmpty((Collection) list) || list.size() == 1) {
            if (sAllItems != null) {
                sAllItems.clear();
                sAllItems.addAll(list);
            } else {
                // sAllItems then refers to the caller's own list object, not a copy.
                sAllItems = list;
            }
        } else {
            // The first item drives the header title and, when it matches, a rebind of the top
            // item view.
            Item data = list.get(0);
            String vid = VideoDetailUtils.getVid3(data);
            String vidTopItem = VideoDetailUtils.getVid3(this.currentItem);
            logDebug("want update:vid:" + StringUtils.safeValue(vid) + ",vidTopItem:" + StringUtils.safeValue(vidTopItem));
            // When the first item's vid is non-empty and equals the current item's vid (ignoring
            // case), the top view is only rebound. The page type "207" branch makes the first item
            // current instead, but this class's getPageType returns "101", so that branch does not
            // run here.
            if (!StringUtils.isEmptyText(vid) && vid.equalsIgnoreCase(vidTopItem)) {
                onItemBind(data);
            } else if (getPageType().equals("207")) {
                this.currentItem = data;
                onItemBind(data);
            }
            refreshHeader(list, data);
            // Must run before the base call below, because it rebuilds sAllItems from the first
            // batch.
            storeListData(list, mPageState, showFooter2, hasMore2, loadKey2);
            // initBottomList uses recommendAdapter, which setAdapterToView creates.
            if (!this.bottomInited) {
                initBottomList();
                this.bottomInited = true;
            }
            refreshTitleBar();
            // The base receives sAllItems, which holds only the first batch at this point. The
            // remainder waits for onLoadMoreClick.
            super.applyDetailList(sAllItems, mPageState, showFooter2, hasMore2, loadKey2);
        }
    }

    /**
     * Left empty, so page state changes have no effect here.
     */
    @Override
    public void applyPageState(PageState ps) {
    }

    /**
     * Left empty. onItemChanged calls it for a null item, and that call does nothing in this
     * class.
     */
    @Override
    public void refreshAdapter() {
    }

    // Splits the list into the videos shown at first and the ones revealed by "load more".
    public void storeListData(ArrayList<Item> list, PageState mPageState, boolean showFooter2, boolean hasMore2, String loadKey2) {
        // Example: with pageStep 5 and 8 items, indices 0 to 4 go to sFirstVideos and 5 to 7 go to
        // sRemainingVideos, each tagged "relate_news". With 5 or fewer items, all go to
        // sFirstVideos untagged and sRemainingVideos ends up empty.
        int pageStep = CommonValuesHelper.getFirstTimeShowVideoCount();
        if (list.size() > pageStep) {
            sFirstVideos.clear();
            sRemainingVideos.clear();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setContextType("relate_news");
                if (i < pageStep) {
                    sFirstVideos.add(list.get(i));
                } else {
                    sRemainingVideos.add(list.get(i));
                }
            }
        } else {
            sFirstVideos.clear();
            sRemainingVideos.clear();
            sFirstVideos.addAll(list);
        }
        this.listParams = mPageState;
        this.showFooter = showFooter2;
        this.hasMore = hasMore2;
        this.loadKey = loadKey2;
        // The existing list object is reused when present, then refilled with the first batch
        // only.
        if (sAllItems != null) {
            sAllItems.clear();
        } else {
            sAllItems = new ArrayList();
        }
        sAllItems.addAll(sFirstVideos);
        // The extra load-more row is turned on only when something was held back. onLoadMoreClick
        // is the place that turns it off.
        if (this.albumAdapter != null && list.size() > pageStep) {
            this.albumAdapter.setShowExtraItem(true);
        }
    }

    /**
     * The header data comes from currentItem and detailData.likeUsers, while the title comes from
     * data, the first list item, which can differ from currentItem.
     */
    public void refreshHeader(ArrayList<Item> list, Item data) {
        if (this.albumHeaderView != null) {
            this.albumHeaderView.setData(this.currentItem, this.channel, this.detailData.likeUsers);
            setHeaderTitle(data);
        }
    }

    @Override
    public void bindTouchHandler() {
        if (this.albumHeaderView != null) {
            // The header's like control gets its click handling here, and only when the header
            // exists.
            this.albumHeaderView.getUpAndDownView().setClickLike();
        }
    }

    @Override
    public WelmeMexDetailDarkModeItemView createItemView() {
        return new AlbumVideoTopItemView(getActivity());
    }

    /**
     * Fixed to "101" for this page. It is compared against "101", "207" and "102" in startPlay2,
     * applyDetailList, onItemClick5 and the retry handler.
     */
    @Override
    public String getPageType() {
        return "101";
    }

    /**
     * The item must be non-null. The fixed prefix always contains "· ", so indexOf never returns
     * -1. In the prefix "· " starts at index 3, so the colour covers characters 0 to 2 and the
     * item title keeps the default colour. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public void setHeaderTitle(Item item) {
        String title = "专辑 · " + StringUtils.safeValue(item.getTitle());
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5e9de6")), 0, title.indexOf("· "), 33);
        this.albumHeaderView.setTitle(spannableString);
    }

    @Override
    public void startPlay2(DetailPageView detail, Item item, int position, boolean autoPlay, boolean needIntercept, int listPosition) {
        // The base starts playback first. The overlay is then detached so it does not cover the
        // new video.
        super.startPlay2(detail, item, position, autoPlay, needIntercept, listPosition);
        detachCompleteView();
        // Always true in this class, so each play makes the item current and refreshes the title
        // bar, the header title and the comment section's item.
        if (getPageType().equals("101")) {
            this.currentItem = item;
            refreshTitleBar();
            if (this.albumHeaderView != null) {
                setHeaderTitle(item);
            }
            if (this.bottomPresenter != null) {
                this.bottomPresenter.onItemLoaded(this.currentItem);
                this.bottomPresenter.isInitialized();
            }
        }
        if (this.albumAdapter != null) {
            // Rebinds every album row so they reflect the new current item.
            this.albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Advances currentIndex to the next row for which ListItemHelper.isHobbyVideoItem is true. An
     * index past the end is clamped to the last row and nothing plays. Example: with 6 rows and
     * index 5, the increment gives 6, which is clamped back to 5. If a video is already playing,
     * the player swaps in the new item directly. Otherwise the row is opened as if clicked and the
     * list scrolls to it.
     */
    @Override
    public void playNextItem(boolean autoPlay) {
        this.currentIndex++;
        int totalSize = this.albumAdapter.getDataCount();
        if (this.currentIndex < 0 || this.currentIndex >= totalSize) {
            this.currentIndex = totalSize - 1;
            return;
        }
        boolean visitScroll = true;
        if (this.playerContainer.getVideoPageLogic() != null) {
            if (this.playerContainer.getVideoPageLogic().getPlayController() != null) {
                this.playerContainer.getVideoPageLogic().getPlayController().setEnablePlayBtn(true);
            }
            Item otherItem = null;
            // Skips rows that are not hobby video items. If none remain, the index runs to the end
            // and is clamped below.
            while (this.currentIndex < this.albumAdapter.getDataCount()) {
                otherItem = this.albumAdapter.getItemAt(this.currentIndex);
                if (ListItemHelper.isHobbyVideoItem(otherItem)) {
                    break;
                }
                this.currentIndex++;
            }
            if (this.currentIndex >= this.albumAdapter.getDataCount()) {
                otherItem = null;
                this.currentIndex = this.albumAdapter.getDataCount() - 1;
            }
            if (otherItem != null) {
                reportNextArticleExpose(otherItem);
                KkVideosEntity entity = otherItem.getKkVideosEntity();
                // While playing, playback is paused, given a new VideoItemState for the found
                // item, and restarted. No row click is simulated in this case.
                if (this.playerContainer.getVideoPageLogic().isPlayingNow()) {
                    this.playerContainer.getVideoPageLogic().pausePlayback();
                    // adVideoType falls back to 0 without a videos entity, and the scheme source
                    // falls back to null without detailData.
                    VideoItemState state = new VideoItemState(null, otherItem, this.currentIndex, this.channel, true, autoPlay, entity != null ? entity.adVideoType : 0, this.detailData != null ? this.detailData.getSchemeFrom() : null);
                    this.playerContainer.getVideoPageLogic().setItemState(state);
                    this.playerContainer.getVideoPageLogic().startPlayback();
                    ItemExposeReporter.getInstance().newExposeRequest(otherItem, getChannel(), this.currentIndex).send();
                    if (this.impressionTracker != null) {
                        // The impression tracker is told one item per page, and the new position
                        // is recorded as seen.
                        this.impressionTracker.setPageSize(1);
                        this.impressionTracker.onPositionChanged(this.currentIndex);
                    }
                } else {
                    Item item;
                    if (this.currentIndex < 0 || this.currentIndex > this.albumAdapter.getDataCount() - 1) {
                        item = null;
                    } else {
                        item = this.albumAdapter.getItemAt(this.currentIndex);
                    }
                    if (item != null) {
                        visitScroll = false;
                        ensureItemView();
                        onAlbumItemClick(item, this.currentIndex);
                        int offsetTop = 0;
                        if (this.albumHeaderView != null) {
                            offsetTop = this.albumHeaderView.getMeasuredHeight();
                        }
                        // The header view count is added because currentIndex counts album rows
                        // only. The album header's measured height is used as the top offset so
                        // the row lands just below it.
                        this.recyclerView.smoothScrollToPositionFromTop(this.currentIndex + this.recyclerView.getHeaderViewsCount(), offsetTop, 800);
                    }
                    if (visitScroll) {
                        // Used only when no row item was found. The offset is the channel bar
                        // height, plus the status bar height in immersive full screen.
                        int swipeRect = PlayerViewProxy.channelBarHeight;
                        if (PlayerLayoutHelper.isImmersiveFullScreen(this.context)) {
                            swipeRect += MobileUtil.getStatusBarHeight(getHostContext());
                        }
                        this.recyclerView.smoothScrollToPositionFromTop(this.currentIndex + this.recyclerView.getHeaderViewsCount(), swipeRect, 800);
                    }
                }
            }
        }
    }

    @Override
    public void setAdapterToView() {
        // albumAdapter must already exist from createAdapter.
        this.albumAdapter.setRecyclerView(this.recyclerView);
        if (this.recommendAdapter == null) {
            this.recommendAdapter = new CommentListAdapter(this.context, this.recyclerView);
            this.recommendAdapter.setOperatorHandler(CommentListView.createCommentHelper(getHostContext(), this.recommendAdapter, this.channel, null));
        }
        // A new MergeAdapter is built on every call, while recommendAdapter is reused. Both
        // sections are then reattached and item clicks are rebound against the new wrapper.
        this.wrapperAdapter = new MergeAdapter();
        this.wrapperAdapter.setRecyclerView(this.recyclerView);
        attachAdapters();
        bindItemClickListeners();
        this.recyclerView.setAdapter(this.wrapperAdapter);
    }

    private void attachAdapters() {
        // The hasAdapter checks make attaching idempotent. The list footer is enabled together
        // with the comment section.
        if (!this.wrapperAdapter.hasAdapter(this.albumAdapter)) {
            this.wrapperAdapter.addAdapter(this.albumAdapter);
        }
        if (!this.wrapperAdapter.hasAdapter(this.recommendAdapter)) {
            this.wrapperAdapter.addAdapter(this.recommendAdapter);
            this.recyclerView.setHasFooter(true);
        }
    }

    /**
     * Null-guarded so it can run after teardown. The footer is switched off together with the
     * comment section.
     */
    private void detachAdapters() {
        if (!(this.albumAdapter == null || this.wrapperAdapter == null)) {
            this.wrapperAdapter.removeAdapter(this.albumAdapter);
        }
        if (!(this.wrapperAdapter == null || this.recommendAdapter == null)) {
            this.wrapperAdapter.removeAdapter(this.recommendAdapter);
            this.recyclerView.setHasFooter(false);
        }
    }

    /**
     * Per-adapter click binding is turned off so one recycler-level listener can dispatch instead.
     * The merged position is mapped to the owning adapter's listener, which receives the
     * adapter-local position from getPositionInfo rather than the merged index.
     */
    private void bindItemClickListeners() {
        if (this.albumAdapter != null) {
            this.albumAdapter.setNeedBindItemClickListener(false);
        }
        if (this.recommendAdapter != null) {
            this.recommendAdapter.setNeedBindItemClickListener(false);
        }
        this.recyclerView.setOnItemClickListener(ClickUtils.singleTriggerProxy(new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RecyclerViewEx.OnItemClickListener itemClickListener = AlbumDetailPage.this.wrapperAdapter.getItemClickListener(position);
                MergeAdapter.AdapterPosition positionInfo = AlbumDetailPage.this.wrapperAdapter.getPositionInfo(position);
                if (itemClickListener != null && positionInfo != null) {
                    itemClickListener.onItemClick(view, positionInfo.position);
                }
            }
        }, "onItemClick", null, 1000));
        this.recyclerView.setOnItemLongClickListener(new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                RecyclerViewEx.OnItemLongClickListener itemLongClickListener = AlbumDetailPage.this.wrapperAdapter.getItemLongClickListener(position);
                MergeAdapter.AdapterPosition positionInfo = AlbumDetailPage.this.wrapperAdapter.getPositionInfo(position);
                // Without a listener or a position mapping, the long press is left unconsumed.
                if (itemLongClickListener == null || positionInfo == null) {
                    return false;
                }
                return itemLongClickListener.onItemLongClick(view, positionInfo.position);
            }
        });
    }

    /**
     * Builds a new presenter over the comment adapter and list on each call. It binds the top item
     * only when one exists.
     */
    private void initCommentPresenter2() {
        this.commentPresenter = new CommentPresenter(this.context, this.recommendAdapter, this.recyclerView, this.wrapperAdapter, this);
        this.commentPresenter.init();
        if (!(this.commentPresenter == null || getTopItem() == null)) {
            this.commentPresenter.bindItem(getTopItem(), getChannel());
        }
    }

    /**
     * Reads wrapperAdapter and albumAdapter, so setAdapterToView must have run first.
     */
    @Override
    public void initListener() {
        // A footer tap is consumed only when a comment section exists, in which case it resumes
        // that section.
        this.recyclerView.setOnClickFootViewListener(new AbsPullRefreshRecyclerView.OnClickFootViewListener() {
            @Override
            public boolean onClickFootView(int type) {
                if (AlbumDetailPage.this.bottomPresenter != null) {
                    AlbumDetailPage.this.bottomPresenter.onResume();
                    return true;
                }
                return false;
            }
        });
        // Tracks whether a finger is still on the list (released on ACTION_UP / ACTION_CANCEL).
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent != null && (1 == motionEvent.getAction() || 3 == motionEvent.getAction())) {
                    AlbumDetailPage.this.isTouching = false;
                } else {
                    AlbumDetailPage.this.isTouching = true;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
        this.recyclerView.setOnScrollPositionListener(new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx recyclerView, int firstVisible, int visibleCount, int totalCount) {
                // canScrollVertically(-1) is false exactly at the top. Returning there while the
                // overlay is shown restarts its countdown, and a finger drag away from the top
                // stops it.
                AlbumDetailPage.this.isAtTop = !recyclerView.canScrollVertically(-1);
                if (AlbumDetailPage.this.isAtTop && AlbumDetailPage.this.completeShowing) {
                    AlbumDetailPage.this.showCompleteTip();
                }
                if (AlbumDetailPage.this.isTouching && !AlbumDetailPage.this.isAtTop) {
                    AlbumDetailPage.this.hideCompleteView();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int state) {
            }
        });
        // When offline, a toast is shown and nothing else happens. The load-more row reveals the
        // held-back videos. Any other row opens its item and reports a "relative_video" next-play.
        this.wrapperAdapter.setItemClickListener(this.albumAdapter, new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (!NetStatusUtils.isConnected()) {
                    TipsToast2.getInstance().showTips(AlbumDetailPage.this.context.getResources().getString(R.string.network_error));
                } else if (view instanceof LoadMoreView) {
                    AlbumDetailPage.this.onLoadMoreClick();
                } else {
                    Item item = AlbumDetailPage.this.albumAdapter.getItemAt(position);
                    if (item != null) {
                        item.expose_from = "list";
                        item.setPageType("detail");
                        AlbumDetailPage.this.onItemClick5(item, position);
                    }
                    if (item != null) {
                        AlbumDetailPage.this.reportNextVideo(item.getId(), "relative_video");
                    }
                }
            }
        });
        this.wrapperAdapter.setItemClickListener(this.recommendAdapter, new RecyclerViewEx.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Comment rows are handled by interactor, which initBottomList creates.
                AlbumDetailPage.this.interactor.onCommentItemAction(view, position);
            }
        });
        this.wrapperAdapter.setItemLongClickListener(this.recommendAdapter, new RecyclerViewEx.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                AlbumDetailPage.this.interactor.bindCommentItem(view, position);
                // A long press on a comment row is always consumed.
                return true;
            }
        });
    }

    /**
     * completeShowing is cleared only when the layout and the overlay both exist.
     */
    public void removeCompleteView() {
        if (!(this.detailViews == null || this.detailViews.contentLayout == null || this.detailViews.completeView == null)) {
            this.completeShowing = false;
            this.detailViews.contentLayout.removeView(this.detailViews.completeView);
        }
    }

    /**
     * Created once and reused across videos until the page is destroyed.
     */
    private void createCompleteView() {
        if (this.detailViews != null && this.detailViews.completeView == null) {
            this.detailViews.completeView = new DetailVideoCompleteView(this.context);
        }
    }

    private void showCompleteView() {
        if (this.detailViews != null && this.detailViews.completeView != null && this.detailViews.contentLayout != null) {
            this.completeShowing = true;
            // Removed from any previous parent first, because Android throws if a view that
            // already has a parent is added again. The overlay then fills contentLayout, and each
            // show reports an overlay exposure.
            ViewUtils.removeFromParent(this.detailViews.completeView);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
            this.detailViews.contentLayout.addView(this.detailViews.completeView, p);
            reportOverlayExpose();
        }
    }

    /**
     * Only stops the overlay's countdown. The view stays attached.
     */
    public void hideCompleteView() {
        if (!(this.detailViews == null || this.detailViews.completeView == null)) {
            this.detailViews.completeView.stopProgressTimer();
        }
    }

    /**
     * Restarts the overlay countdown without attaching the view.
     */
    public void showCompleteTip() {
        if (!(this.detailViews == null || this.detailViews.completeView == null)) {
            this.detailViews.completeView.startProgressTimer();
        }
    }

    /**
     * The body is empty, so every debug message passed here is discarded.
     */
    private void logDebug(String msg) {
    }

    /**
     * Restarts currentItem at currentIndex with autoPlay false and listPosition -1. The replay
     * button uses it.
     */
    public void playNextVideo() {
        startPlay2(this.darkModeItemView, this.currentItem, this.currentIndex, false, true, -1);
    }

    public void detachCompleteView() {
        // Removes the overlay from its parent without clearing completeShowing.
        ViewUtils.removeFromParent(this.detailViews.completeView);
    }

    @Override
    public void onAlbumItemClick(Item item, int position) {
        // The overlay is stopped and removed, and currentItem is set, before the base handles the
        // click, so the base sees the new item.
        hideCompleteView();
        removeCompleteView();
        this.currentItem = item;
        super.onAlbumItemClick(item, position);
    }

    /**
     * With no album rows: offline shows state 2, while online shows state 0, fills the header and
     * builds the comment section once. The footer is then set to its add-more form. With rows
     * already present, only an offline toast is shown.
     */
    @Override
    public void showNetworkError() {
        if (this.albumAdapter == null || this.albumAdapter.getDataCount() <= 0) {
            if (this.refreshLayout != null) {
                if (!NetStatusUtils.isConnected()) {
                    this.refreshLayout.showState(2);
                } else {
                    this.refreshLayout.showState(0);
                    if (this.albumHeaderView != null) {
                        this.albumHeaderView.setData(this.currentItem, this.channel, this.detailData.likeUsers);
                    }
                    if (!this.bottomInited) {
                        initBottomList();
                        this.bottomInited = true;
                    }
                }
            }
            if (this.recyclerView != null) {
                if (this.recyclerView.getmFooterImpl() != null) {
                    this.recyclerView.getmFooterImpl().setNeverShow(false);
                }
                this.recyclerView.setFootViewAddMore(true, false, false);
                this.showFooter = true;
                if (this.albumAdapter instanceof DarkModeDetailAdapter) {
                    this.albumAdapter.setPlayFlag(true);
                    this.albumAdapter.updateDarkModeViews();
                }
            }
        } else if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showGatedTips(Application.getInstance().getResources().getString(R.string.apk_no_network));
        }
    }

    public boolean removeHeader(View headerView) {
        // Returns false for a null header or list. Otherwise it returns whatever removeHeaderView
        // reports.
        return headerView != null && this.recyclerView != null && this.recyclerView.removeHeaderView(headerView);
    }

    private void reportOverlayExpose() {
        new BossReportBuilder("boss_video_overlay").put2("page", "overlay").put2("action", "expose").send();
    }

    public void onItemClick5(Item item, int position) {
        // Exposure is tagged "list" before the click, so the report carries the list origin.
        reportListExpose(item);
        onAlbumItemClick(item, position);
        // The ad state is reset only for page types "207" and "102", and this class returns "101".
        if ("207".equals(getPageType()) || "102".equals(getPageType())) {
            resetAdState(this.currentItem, this.channel, getPageType(), this.albumAdapter, isAlbumPage());
        }
    }

    /**
     * If the list's first header is already a KkAlbumExpHeaderView, it is adopted, and the flag i
     * set to 1 prevents adding it twice. Otherwise the existing field or a new header is added.
     * The title is set only for a non-null item.
     */
    private void addAlbumHeader(Item item) {
        int i = 0;
        if (this.recyclerView != null && this.recyclerView.getHeaderViewsCount() > 0 && !CollectionUtils2.isEmpty((Collection) this.recyclerView.getHeaderViews())) {
            View header = (View) this.recyclerView.getHeaderViews().get(0);
            if (header != null && (header instanceof KkAlbumExpHeaderView)) {
                this.albumHeaderView = (KkAlbumExpHeaderView) header;
                i = 1;
            }
        }
        if (this.albumHeaderView == null) {
            this.albumHeaderView = new KkAlbumExpHeaderView(getActivity());
        }
        if (i == 0 && this.recyclerView != null) {
            this.recyclerView.addHeaderView(this.albumHeaderView);
        }
        if (item != null) {
            setHeaderTitle(item);
        }
    }

    @Override
    public void onPageEnter() {
        if (this.currentItem != null) {
            ensureItemView();
            // -10000 is passed as the position for the item the page opens on.
            onAlbumItemClick(this.currentItem, -10000);
        }
    }

    /**
     * Detaches both sections from the wrapper and destroys the comment presenter. The adapters
     * themselves are kept.
     */
    public void onStopPage() {
        detachAdapters();
        if (this.commentPresenter != null) {
            this.commentPresenter.destroy();
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Stops the overlay countdown while the page is paused.
        hideCompleteView();
    }

    @Override
    public void onListLoaded(ArrayList<Item> list, boolean showFooter2, boolean hasMore2, String loadKey2) {
        super.onListLoaded(list, showFooter2, hasMore2, loadKey2);
        // Footer visibility follows noMoreData after the base handles the loaded list.
        if (this.noMoreData) {
            this.recyclerView.setFootVisibility(false);
        } else {
            this.recyclerView.setFootVisibility(true);
        }
    }

    public void disableRecycler() {
        // Calls setSuppressBind(false) on albumAdapter, which must be non-null.
        this.albumAdapter.setSuppressBind(false);
    }

    /**
     * Undoes what the page set up. The comment bar is hidden with its count reset to -1, the
     * comment listener and the broadcast receiver from bindCommentView are removed, and the like
     * view is reset. The static lists are cleared, which empties them for every instance.
     */
    @Override
    public void onDestroyDetail() {
        super.onDestroyDetail();
        removeCompleteView();
        hideCompleteView();
        resetTitleBar2();
        if (this.writingCommentView != null) {
            this.writingCommentView.setCommentNum(-1);
            this.writingCommentView.setVisibility(View.GONE);
        }
        // Reset so the next applyDetailList with two or more items builds the comment section
        // again.
        this.bottomInited = false;
        if (this.bottomPresenter != null) {
            CommentFacade.getInstance().removeListener(this.bottomPresenter.getCommentHelper());
            this.bottomPresenter.hideRetryView();
        }
        if (this.commentReceiver != null) {
            getHostContext().unregisterReceiver(this.commentReceiver);
        }
        if (!(this.albumHeaderView == null || this.albumHeaderView.getUpAndDownView() == null)) {
            this.albumHeaderView.getUpAndDownView().reset();
        }
        if (sAllItems != null) {
            sAllItems.clear();
        }
        if (sFirstVideos != null) {
            sFirstVideos.clear();
        }
        if (sRemainingVideos != null) {
            sRemainingVideos.clear();
        }
        if (this.bottomPresenter != null) {
            this.bottomPresenter.hideRetryView();
        }
        // The presenters, adapter and interactor are dropped, so any later call needing them must
        // go through setAdapterToView and initBottomList again.
        this.commentPresenter = null;
        if (this.recommendAdapter != null) {
            this.recommendAdapter.clearData();
            this.recommendAdapter = null;
        }
        this.interactor = null;
        this.bottomPresenter = null;
    }

    /**
     * Clears the author text, picture and click target, so a stale author cannot be opened after
     * teardown.
     */
    private void resetTitleBar2() {
        if (this.titleBar != null) {
            this.titleBar.setCenterTitleText("");
            this.titleBar.setCenterPic("");
            this.titleBar.hideCenterView();
            this.titleBar.setCenterLayoutClickListener(null);
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        ExperimentReporter.reportExpose("ImmerseAlbumDetailPage_ExpStyle");
    }

    @Override
    public void bindListeners() {
        this.titleBar.setBackBtnClickListener(this.backClickListener);
        // Retry switches the layout to state 3 and marks the data as refreshing. The ad reset runs
        // only for page types "207" and "102".
        this.refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailPage.this.refreshLayout.showState(3);
                AlbumDetailPage.this.detailData.setRefreshing(true);
                if ("207".equals(AlbumDetailPage.this.getPageType()) || "102".equals(AlbumDetailPage.this.getPageType())) {
                    AlbumDetailPage.this.resetAdState(AlbumDetailPage.this.currentItem, AlbumDetailPage.this.channel, AlbumDetailPage.this.getPageType(), AlbumDetailPage.this.albumAdapter, AlbumDetailPage.this.isAlbumPage());
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Builds the comment section in dependency order: interactor, then its presenter and handler,
     * then the comment presenter, then layout, dialog, current item and adapter section.
     * recommendAdapter must already exist. Existing interactor and presenter objects are reused.
     * The CommentFacade listener added here is removed in onDestroyDetail.
     */
    private void initBottomList() {
        if (this.interactor == null) {
            this.interactor = new CommentListView2(this.recommendAdapter, this, this.recyclerView);
        }
        if (this.bottomPresenter == null) {
            this.bottomPresenter = new AlbumCommentPresenter(this.interactor, new CommentListRequester());
        }
        this.interactor.setPresenter(this.bottomPresenter);
        this.bottomPresenter.setHandler(new CommentHandler(this.interactor).getHandler());
        initCommentPresenter2();
        this.interactor.setCommentPresenter(this.commentPresenter);
        if (this.bottomPresenter != null) {
            bindBottomLayout();
            this.bottomPresenter.showCommentDialog(this.context, this.commentListType, "merge_bottom_list");
            this.bottomPresenter.onItemLoaded(this.currentItem);
            if (this.recommendAdapter != null) {
                this.recommendAdapter.setCommentListView(this.bottomPresenter.getCommentSection());
            }
            CommentFacade.getInstance().addListener(this.bottomPresenter.getCommentHelper());
            this.bottomPresenter.isInitialized();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The centre view is shown here, and refreshTitleBar hides it later when the item lacks an
        // author nickname or avatar.
        this.titleBar.showCenterView();
        this.titleBar.resetShareState();
        this.titleBar.resetTitleBar();
    }

    @Override
    public void initView() {
        super.initView();
        // The comment bar is bound after the base creates its views.
        bindCommentView();
    }

    @Override
    public String getChlid() {
        return getChannel();
    }

    @Override
    public String getPageScene() {
        return "NewAlbumDetail";
    }

    /**
     * Comments start disabled, and afterDataInit or notifyCommentNum enables them later.
     * getTopItem is dereferenced directly for the vid and image, so currentItem must be set. A
     * receiver is registered for comment-count broadcasts.
     */
    public void bindCommentView() {
        if (this.writingCommentView != null) {
            this.writingCommentView.setVisibility(View.VISIBLE);
            this.writingCommentView.resetInput();
            this.writingCommentView.setDCPage(0);
            this.writingCommentView.resetCommentState();
            this.writingCommentView.setCommentEnabled(false);
            this.writingCommentView.setItem(getChannel(), getTopItem());
            this.writingCommentView.updateCommentVisibility();
            // An invalid article shows count -1 and a reset comment state.
            if (CommentViewHelper.isInvalidArticle(getTopItem())) {
                this.writingCommentView.setCommentNum(-1);
                this.writingCommentView.resetCommentState();
            }
            this.writingCommentView.setVid(getTopItem().getVideoVid());
            this.writingCommentView.setImg(getTopItem().getShareImg());
            this.writingCommentView.setDetailCommentChangeClick(new WritingCommentView.DetailCommentChangeListener() {
                @Override
                public void onCommentChangeClick() {
                    AlbumDetailPage.this.hideCompleteView();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) AlbumDetailPage.this.recyclerView.getLayoutManager();
                    // Jump to the comment section when it is below the visible area, otherwise back to the top.
                    if (layoutManager.findLastVisibleItemPosition() < AlbumDetailPage.sAllItems.size() + 2) {
                        // Example: with 5 videos in sAllItems and the last visible position at 4,
                        // the test passes because 4 is below 7. The list then jumps to the album
                        // row count plus the header views plus 1, which lands just past the album
                        // section. This happens only while the comment presenter is live.
                        if (AlbumDetailPage.this.commentPresenter != null && !AlbumDetailPage.this.commentPresenter.isReleased()) {
                            VideoEventReporter.reportCommentPage("comment_num", "click", "2", AlbumDetailPage.this.getChannel(), AlbumDetailPage.this.getTopItem(), null);
                            layoutManager.scrollToPositionWithOffset(AlbumDetailPage.this.albumAdapter.getDataCount() + AlbumDetailPage.this.albumAdapter.getHeaderViewsCount() + 1, 0);
                        }
                    } else {
                        AlbumDetailPage.this.recyclerView.setSelection(0);
                    }
                }
            });
            if (this.writingCommentView.getShareDialog() != null) {
                ShareDialog helper = this.writingCommentView.getShareDialog();
                this.writingCommentView.setChildViewEnabled(R.id.share_img, true);
                setupShareData(helper);
                this.writingCommentView.setSnapShotMethod(new SnapshotProvider() {
                    @Override
                    public void getSnapshot() {
                        if (AlbumDetailPage.this.root != null) {
                            AlbumDetailPage.this.root.getSnapshot2();
                        }
                    }
                });
            }
            // Every comment-bar action stops the overlay countdown first. recycle also opens the
            // bar's more menu.
            this.writingCommentView.setOnWritingViewClickListener(new ListLabelCallback() {
                @Override
                public void clear() {
                    AlbumDetailPage.this.hideCompleteView();
                }

                @Override
                public void recycle() {
                    AlbumDetailPage.this.hideCompleteView();
                    AlbumDetailPage.this.writingCommentView.onMoreClick();
                }

                @Override
                public void bind(ImageView view, TextView txtCommentNum) {
                    AlbumDetailPage.this.hideCompleteView();
                }
            });
            this.writingCommentView.setOnPublishClick(new WritingCommentView.PublishClickListener() {
                @Override
                public void onClick() {
                    AlbumDetailPage.this.hideCompleteView();
                }
            });
            // The receiver object is reused. onDestroyDetail unregisters it.
            if (this.commentReceiver == null) {
                this.commentReceiver = new CommentCountReceiver();
            }
            getHostContext().registerReceiver(this.commentReceiver, new IntentFilter("refresh.comment.number.action"));
        }
    }

    @Override
    public void afterDataInit(boolean hasComment) {
        // writingCommentView must be non-null here, since there is no null check.
        this.writingCommentView.setCommentEnabled(hasComment);
    }

    public void refreshCommentView() {
        if (this.writingCommentView != null) {
            this.writingCommentView.refreshLayout();
        }
    }

    /**
     * A count update also enables commenting.
     */
    @Override
    public void notifyCommentNum(int num) {
        if (this.writingCommentView != null) {
            this.writingCommentView.setCommentEnabled(true);
            this.writingCommentView.setCommentNum(num);
        }
    }

    public void bindBottomLayout() {
        if (this.bottomPresenter != null) {
            this.bottomPresenter.bindLayout();
        }
    }

    @Override
    public void showForbidUI() {
        if (this.writingCommentView != null) {
            // -1 with a reset state is the same display used for invalid articles.
            this.writingCommentView.setCommentNum(-1);
            this.writingCommentView.resetCommentState();
        }
    }

    @Override
    public Context getInputContext() {
        return getHostContext();
    }

    public void resumeBottomList() {
        if (this.bottomPresenter != null) {
            // Passes the channel to onSearchWordChanged on the comment section.
            this.bottomPresenter.onSearchWordChanged(getChannel());
        }
    }

    /**
     * reportListExpose and reportNextArticleExpose differ only in the expose_from tag, "list" or
     * "next_article". Each mutates the item before reporting.
     */
    public void reportListExpose(Item item) {
        item.setPageType("detail");
        item.expose_from = "list";
        ItemClickReporter.reportClickOnce(getChannel(), item, null);
    }

    public void reportNextArticleExpose(Item item) {
        item.setPageType("detail");
        item.expose_from = "next_article";
        ItemClickReporter.reportClickOnce(getChannel(), item, null);
    }

    public void setFootVisible(boolean isPlay) {
        // Forwards isPlay to playCurrentItem.
        playCurrentItem(isPlay);
    }

    /** Loads the comments below the album again (the retry row of the comment list). */
    public void stopBottomList() {
        if (this.bottomPresenter != null) {
            this.bottomPresenter.refreshComments();
        }
    }

    /**
     * Pauses the comment section when one exists.
     */
    public void pauseBottomList() {
        if (this.bottomPresenter != null) {
            this.bottomPresenter.onPause();
        }
    }

    /**
     * Shows the end-of-video overlay with next and replay actions. The countdown starts only when
     * hasNextItem is true. Otherwise the timer is stopped and completeShowing cleared while the
     * view stays attached. Action type 1 passes false to setFootVisible, and any other type passes
     * true. Replay restarts currentItem.
     */
    @Override
    public void restartPlayback() {
        if (!(this.detailViews == null || this.detailViews.contentLayout == null)) {
            createCompleteView();
            if (this.detailViews.completeView != null) {
                showCompleteView();
                this.detailViews.completeView.setOnNextTimerListener(new DetailVideoCompleteView.NextTimerListener() {
                    @Override
                    public boolean isTimerEnabled() {
                        // The countdown runs only while hasNextItem holds.
                        return AlbumDetailPage.this.hasNextItem();
                    }

                    @Override
                    public void onAction(int type) {
                        boolean isAuto = true;
                        if (type == 1) {
                            isAuto = false;
                        }
                        AlbumDetailPage.this.hideCompleteView();
                        AlbumDetailPage.this.removeCompleteView();
                        AlbumDetailPage.this.setFootVisible(isAuto);
                        if (AlbumDetailPage.this.currentItem != null) {
                            AlbumDetailPage.this.reportNextVideo(AlbumDetailPage.this.currentItem.getId(), "next_article");
                        }
                    }
                });
                this.detailViews.completeView.setReplayClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlbumDetailPage.this.hideCompleteView();
                        AlbumDetailPage.this.removeCompleteView();
                        AlbumDetailPage.this.playNextVideo();
                        ClickReporter.getInstance().reportClick(v);
                    }
                });
                this.detailViews.completeView.setData(this.currentItem, this.channel);
                if (hasNextItem()) {
                    this.completeShowing = true;
                    this.detailViews.completeView.startProgressTimer();
                    return;
                }
                hideCompleteView();
                this.completeShowing = false;
            }
        }
    }

    @Override
    public void fixTopContainerHeight() {
        // topOff and h feed only the debug log. The container is padded by the status bar height
        // when immersive, offset by the D49 dimension, spans the width and wraps its height.
        int topOff = 0;
        if (!(this.playerContainer == null || this.playerContainer.getVideoPageLogic() == null || this.playerContainer.getVideoPageLogic().getPlayerHost() == null)) {
            topOff = this.playerContainer.getVideoPageLogic().getPlayerHost().topOffset;
        }
        if (this.topContainer != null) {
            int h = MobileUtil.getDimensionPixelSize(R.dimen.video_channel_item_button_bar_height) + topOff;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            this.topContainer.setPadding(0, isImmersiveSupported() ? MobileUtil.getStatusBarHeight(getHostContext()) : 0, 0, 0);
            params.setMargins(0, MobileUtil.getDimensionPixelSize(com.tencent.R.dimen.D49), 0, 0);
            this.topContainer.setLayoutParams(params);
            this.topContainer.setVisibility(View.VISIBLE);
            logDebug("[fixAlbumTopContainerHeight()] h:" + h);
        }
    }

    private void setupShareData(ShareDialog shareDialog) {
        // currentItem must be non-null, with a video channel and video. The same image array
        // serves both share target groups, and the image URL falls back to null without a videos
        // entity.
        KkVideosEntity entity = this.currentItem.getKkVideosEntity();
        shareDialog.setVid(this.currentItem.getVideoChannel().getVideo().getVid());
        shareDialog.setNewsItem(this.currentItem, "");
        String vid = VideoDetailUtils.getVid3(this.currentItem);
        String[] images = ShareImages.buildShareImages(this.currentItem, entity != null ? entity.getImageurl() : null);
        shareDialog.setImageWeiXinQQUrls(images);
        shareDialog.setImageWeiBoQZoneUrls(images);
        shareDialog.setParams(vid, null, this.currentItem, "", getChannel());
        // The dismiss listener is a no-op.
        shareDialog.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onItemChanged(Item item) {
        // A null item only calls refreshAdapter, which does nothing in this class.
        if (item == null) {
            refreshAdapter();
            return;
        }
        // The top item view is rebound, released and refreshed only when topContainer exists. The
        // header is ensured either way, built from currentItem rather than the argument.
        if (this.topContainer != null) {
            ensureItemView();
            onItemBind(item);
            this.darkModeItemView.setKkDarkModeDetailParent(getDarkModeParent());
            this.darkModeItemView.release();
            refreshItemView();
            this.topContainer.setVisibility(View.VISIBLE);
        }
        addAlbumHeader(this.currentItem);
    }

    public void bottomPageUnload() {
    }

    public Item getTopItem() {
        return this.currentItem;
    }

    public CommentListPresenter getBottomPresenter() {
        return this.bottomPresenter;
    }

    /**
     * Updates the comment bar's count from a broadcast. The item id is matched first, with a
     * fallback to the comment id. Broadcasts without a count extra, or for other items, are
     * ignored.
     */
    public class CommentCountReceiver extends BroadcastReceiver {
        public CommentCountReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("refresh_comment_number")) {
                // hasExtra is checked above, so the default 0 applies only when the extra is not
                // an int.
                int commentNum = intent.getIntExtra("refresh_comment_number", 0);
                if (AlbumDetailPage.this.getTopItem() != null) {
                    String currentId = AlbumDetailPage.this.getTopItem().getId();
                    String commentCurrentId = AlbumDetailPage.this.getTopItem().getCommentid();
                    if (!StringUtils.isEmpty(currentId) && currentId.equals(intent.getStringExtra("refresh_comment_item_id"))) {
                        if (AlbumDetailPage.this.writingCommentView != null) {
                            AlbumDetailPage.this.writingCommentView.setCommentNum(commentNum);
                        }
                    } else if (!StringUtils.isEmpty(commentCurrentId) && commentCurrentId.equals(intent.getStringExtra("refresh_comment_id")) && AlbumDetailPage.this.writingCommentView != null) {
                        AlbumDetailPage.this.writingCommentView.setCommentNum(commentNum);
                    }
                }
            }
        }
    }

    @Override
    public int getCommentListType() {
        return this.commentListType;
    }
}
