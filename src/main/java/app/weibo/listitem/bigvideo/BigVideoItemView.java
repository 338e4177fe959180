/*
 * A list cell that shows a weibo video as an image with a play button, a bottom bar of duration,
 * comment and play counts, and a progress overlay for items still sending. initViews looks up the
 * child views once, and bindItem fills them for each item, reconciling the cached play count with
 * the server value before drawing it. Each instance registers with KkSyncCache, whose
 * onSyncChanged callback redraws the counts when the bound video's data changes. Clicks on the
 * image reach the list's onItemClick3 and a video click report only when the list is interactive.
 * The static getters give the anonymous click listener access to fields.
 */
package app.weibo.listitem.bigvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.view.BigVideoItemBottomLayer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.PlayButtonView;

import androidx.annotation.Nullable;

import app.welmemex.KkSyncCache;
import app.list.item.CardLayoutCallback;
import app.list.item.ItemActionCallback;
import app.list.item.ItemActionListener;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.news.list.item.AbsNewsListRecommendFocusItem;
import app.alvelia.cache.AlveLiaDataCache;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.video.channel.list.DetailPageView;
import g.p.e0.videopage.LikeHelper;
import app.weibo.util.WeiboUtils;
import focus.tab.report.FocusTabReporter;
import news.listitem.image.behavior.DefaultImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import report.api.click.ClickReporter;

public class BigVideoItemView extends AbsNewsListRecommendFocusItem implements
        KkSyncCache.SyncListener, CardLayoutCallback, DetailPageView, BigVideoItemBottomLayer.ConfigurationChangedCallback {

    public TextView sendFailView;

    /**
     * Last state applied by updateSendFailVisibility. It starts true to match the play button made
     * visible in initViews, and it lets later binds skip visibility changes that would change
     * nothing.
     */
    public boolean playBtnShown = true;

    public BigVideoItemBottomLayer bottomLayer;
    public PlayButtonView playButton;
    public AsyncImageView imageView;
    public TNVideoView videoView;
    public RelativeLayout contentLayout;
    public View playBtnWrapper;
    public View bottomLayerContainer;
    public AlertDialog alertDialog;
    /**
     * When set, this receives visibility events ahead of the list's floating controller (see
     * setVisibleState).
     */
    public ItemActionListener listener;

    /**
     * Each constructor registers this view with the shared KkSyncCache, so onSyncChanged receives
     * count updates.
     */
    public BigVideoItemView(Context context) {
        super(context);
        KkSyncCache.getInstance().addListener(this);
    }

    public BigVideoItemView(Context context, View view) {
        super(context, view);
        KkSyncCache.getInstance().addListener(this);
    }

    public BigVideoItemView(Context context, ItemActionCallback fragment, SearchCardListener callbackProvider,
                            ItemClickListener itemListener, WeiboLookup listener) {
        super(context, fragment, callbackProvider, itemListener);
        KkSyncCache.getInstance().addListener(this);
    }

    @Override
    public void setCallback(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weibo_big_video;
    }

    /**
     * Content top in the list's coordinates is the cell's top plus the content layout's offset
     * inside it. For example, a cell top of 300 and a content top of 24 give 324.
     */
    @Override
    public int getRelativeTopMargin() {
        return getListItemTop() + contentLayout.getTop();
    }

    @Override
    public int getRelativeBottomMargin() {
        return getListItemTop() + contentLayout.getBottom();
    }

    @Override
    public void setEnablePlayBtn(boolean playBtnEnable) {

    }

    @Override
    public TNVideoView getVideoView() {
        return videoView;
    }

    @Override
    public String getNewsId() {
        Item newItem = currentItem;
        return (null != newItem) ? newItem.getId() : null;
    }

    /**
     * Prefers the listener passed to setCallback. Without one, the event goes to the item
     * listener's floating controller, and nothing happens if neither exists.
     */
    @Override
    public void setVisibleState(boolean visible) {
        if (listener != null) {
            listener.onItemAction(this, currentItem, position, true, visible);
        } else {
            if (this.itemListener != null && this.itemListener.getFloatingController() != null) {
                this.itemListener.getFloatingController().onItemAction(this, currentItem, position, true, visible);
            }
        }
    }

    @Override
    public void release() {

    }

    private void onPositionChanged(int position) {

    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        bottomLayer = (BigVideoItemBottomLayer) rootLayout.findViewById(R.id.recommend_focus_video_bottom_layer);
        playButton = (PlayButtonView) rootLayout.findViewById(R.id.recommend_focus_big_image_play);
        imageView = (AsyncImageView) rootLayout.findViewById(R.id.recommend_focus_big_image_image);
        contentLayout = (RelativeLayout) rootLayout.findViewById(R.id.recommend_focus_content);
        playBtnWrapper = rootLayout.findViewById(R.id.play_btn_wrapper);
        // Same id as bottomLayer, so this field refers to the same view; bindImageView resizes it
        // through this field.
        bottomLayerContainer = rootLayout.findViewById(R.id.recommend_focus_video_bottom_layer);
        ViewUtils.setVisibility(bottomLayer, View.VISIBLE);
        ViewUtils.setVisibility(playButton, View.VISIBLE);
        // Moves the bar and the button to the front of their parent's drawing order, so siblings
        // drawn later do not cover them.
        bottomLayer.bringToFront();
        playButton.bringToFront();
        sendFailView = (TextView) rootLayout.findViewById(R.id.recommend_focus_play_send_fail);

        initVideoView();
    }


    public void initVideoView() {
        videoView = (TNVideoView) rootLayout.findViewById(R.id.tn_video_view);
        // Guarded because findViewById returns null when the layout has no view with this id.
        if (null != videoView) {
            videoView.setAspectRatio(1.7666667f);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (sendFailView != null) {
            // Setting a click listener makes the label clickable, so taps on it are consumed here
            // and do not reach the cell behind it.
            sendFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    /**
     * Reads currentItem without a null check, so it may run only after a bind. A blocked item
     * never counts as send-failed.
     */
    private boolean isSendFailed() {
        return currentItem.isWeiBo()
                && (currentItem.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue())
                && !WeiboUtils.isItemBlocked(currentItem);
    }


    /**
     * When the root is wrapped in a ListItemUnderline, the wrapper's top is used, because the
     * root's own top is relative to that wrapper. The method returns 0 before the root exists.
     */
    private int getListItemTop() {
        final View rootLayout = this.rootLayout;
        int top;
        if (rootLayout != null) {
            if (rootLayout.getParent() != null && rootLayout.getParent() instanceof ListItemUnderline) {
                top = ((ListItemUnderline) rootLayout.getParent()).getTop();
            } else {
                top = rootLayout.getTop();
            }
        } else {
            top = 0;
        }
        return top;
    }

    @Override
    public void bindItem(final Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        item.setIsNewsListItemBigVideo(true);

        // Assumes the item has a video channel with a video; if either is missing, this line
        // throws.
        String videoDuration = item.getVideoChannel().getVideo().getDuration();
        String comment = LikeHelper.getCommentCountText(item);

         /*
        设置播放时间和评论
         */
        bottomLayer.setData(comment, videoDuration);
         /*
        设置播放次数
         */
        int playCountFromCache = KkSyncCache.getInstance().getVideoCount(item.getVideoVid());
        // Both the cached text and the server playcount ("0" when there is no play info) are
        // parsed, and text that is not a number counts as 0.
        String cacheCount = KkSyncCache.getInstance().getPlayCountText(item.getVideoVid());
        String serverCount = item.getPlayVideoInfo() != null ? item.getPlayVideoInfo().playcount : "0";
        int serverCountInt = 0;
        int cacheCountInt = 0;
        try {
            cacheCountInt = Integer.valueOf(cacheCount);
        } catch (Throwable ignored) {

        }
        try {
            serverCountInt = Integer.valueOf(serverCount);
        } catch (Throwable ignored) {

        }

        // The larger server value wins and is written back to the cache. Cache "120" with server
        // "150" stores 150 and shows "150"; cache "200" with server "150" keeps "200".
        if (cacheCountInt < serverCountInt) {
            KkSyncCache.getInstance().setVideoCount(item.getVideoVid(), Integer.valueOf(serverCount));
            cacheCount = serverCount;
        }

        // playCountFromCache was read before the write-back above, so it holds the old cached
        // number. A value of 0 means nothing was cached, and item.videoNum is shown in its place.
        if (playCountFromCache == 0) {
            bottomLayer.setPlayVideoNum(cacheCount, item.videoNum);
        } else {
            bottomLayer.setPlayVideoNum(cacheCount, "" + playCountFromCache);
        }

        bottomLayer.setVideoConfigurationChangedCallback(this);
        bindImageView(item, channel, position);

        // Must run after the play counts are set, because an unaudited item has them overwritten
        // with "0" and "0".
        resetPlayVideoNum(item);
        updateSendFailVisibility();

        // The progress layout shows only for items held in AlveLiaDataCache with sending status.
        // Every other bind hides it, so a recycled view does not keep a stale state.
        if (null != AlveLiaDataCache.getInstance().findItem(item.id)) {
            if (item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
                showProgressLayout();
            } else {
                hideProgressLayout();
            }
        } else {
            hideProgressLayout();
        }

    }

    private void resetPlayVideoNum(Item item) {
        if (null == item) {
            return;
        }
        if (!item.isWeiBoAudited()) {
            bottomLayer.setPlayVideoNum("0", "0");
        }
    }

    private void updateSendFailVisibility() {
        boolean playBtnVisible = true;
        // The send-fail label replaces the play button only when isSendFailed holds and both views
        // exist.
        if (isSendFailed() && sendFailView != null && playButton != null) {
            playBtnVisible = false;
        }
        if (playBtnShown != playBtnVisible) {
            playBtnShown = playBtnVisible;

            if (playBtnShown) {
                if (sendFailView != null) {
                    sendFailView.setVisibility(View.GONE);
                }
                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (sendFailView != null) {
                    sendFailView.setVisibility(View.VISIBLE);
                }
                if (playButton != null) {
                    // INVISIBLE rather than GONE, so the button keeps its space in the layout
                    // while the label shows.
                    playButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Ignores calls that come before the views or an item exist, and updates for other videos.
     * Unlike bindItem, it does not compare against the server count; it redraws from the cache
     * alone and passes a null duration to setData.
     */
    @Override
    public void onSyncChanged(String vid, String key, int value, Object data) {
        if (bottomLayer == null) {
            return;
        }
        if (currentItem == null) {
            return;
        }
        if (TextUtils.equals(currentItem.getVideoVid(), vid)) {
            String playCount = KkSyncCache.getInstance().getPlayCountText(vid);
            String comment = KkSyncCache.getInstance().getViewCountText(vid);
            bottomLayer.setData(comment, null);
            int cacheCount = KkSyncCache.getInstance().getVideoCount(currentItem.getVideoVid());
            if (cacheCount == 0) {
                bottomLayer.setPlayVideoNum(playCount, currentItem.videoNum);
            } else {
                bottomLayer.setPlayVideoNum(playCount, "" + cacheCount);
            }
        }
    }

    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }


    @Override
    @Nullable
    public ImageRenderer<Item> createItemCache() {
        return new DefaultImageRenderer();
    }

    public Bitmap getPlaceholderBitmap() {
        return ListItemHelper.getInstance().getBannerBitmap();
    }

    /**
     * Only when the list callback exists and is interactive does this forward the click with the
     * bound item and position and report a video click. The card id is empty when there is no data
     * provider. The generic click report runs on every click.
     */
    public View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getListContext(BigVideoItemView.this) != null && getListContextForState(BigVideoItemView.this).isInteractive()) {
                getListContextForClick(BigVideoItemView.this).onItemClick3(view, getItemOf(BigVideoItemView.this), getPositionOf(BigVideoItemView.this));
                FocusTabReporter.reportVideoClick(getCurrentItemForClick(BigVideoItemView.this), getChannelId(BigVideoItemView.this),
                        getPlayerCallback(BigVideoItemView.this) != null ? getPlayerCallbackForClick(BigVideoItemView.this).getCardId() : "");
            }
            ClickReporter.getInstance().reportClick(view);
        }
    };


    public void bindImageView(final Item item, final String channel, final int position) {
        // Image binding is skipped when no renderer is available; the listeners and sizes below
        // are still applied.
        final ImageRenderer<Item> imageRenderer = getItemCache();
        if (imageRenderer != null) {
            imageRenderer.bindImage(imageView, item, channel);

        }
        final String[] imageUrls = new String[]{item.getSingleImageUrl()};

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleImageClick(BigVideoItemView.this, view, imageUrls, 0);
                ClickReporter.getInstance().reportClick(view);
            }
        });

        // Only an interactive list gets clickListener3 and the view tag. Otherwise the listener
        // and tag are cleared and the image is made non-clickable, so a recycled cell keeps no
        // click state from its last item.
        if (itemListener != null && itemListener.isInteractive()) {
            imageView.setOnClickListener(clickListener3);
            imageView.setTag(this);
            imageView.setClickable(true);
        } else {
            imageView.setOnClickListener(null);
            imageView.setTag(null);
            imageView.setClickable(false);
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Vertical videos get the fixed vertical cell width and height; other videos fill the
        // width and take their height from the content.
        if (item.isVerticalVideo()) {
            lp.width = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_width);
            lp.height = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_height);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The play button wrapper and the bottom bar follow the video's screen type rather than
        // isVerticalVideo. Type 1 narrows them to the vertical video width, and any other value
        // fills the width.
        if (null != playBtnWrapper) {
            ViewGroup.LayoutParams playBtnSize = playBtnWrapper.getLayoutParams();
            if (item.getVideoChannel().getVideo().getScreenType() == 1) {
                playBtnSize.width = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_width);
            } else {
                playBtnSize.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        if (null != bottomLayerContainer) {
            ViewGroup.LayoutParams layoutParams = bottomLayerContainer.getLayoutParams();
            if (item.getVideoChannel().getVideo().getScreenType() == 1) {
                layoutParams.width = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_width);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Static so the anonymous listener can call back into the outer view; it delegates to
     * openImagePreview.
     */
    public static void handleImageClick(BigVideoItemView itemView, View view, String[] imageUrls, int position) {
        itemView.openImagePreview(view, imageUrls, position);
    }

    /**
     * Stays null until the progress stub is first inflated; hideProgressLayout never inflates it.
     */
    @Nullable
    public ViewGroup progressLayout;

    /**
     * Inflates the ViewStub once and caches the result, because a ViewStub can be inflated only
     * once. The size comes from the item bound at that first inflation and follows the same
     * vertical-video rule as the image.
     */
    private ViewGroup ensureProgressLayout() {
        if (progressLayout == null) {
            ViewStub stub = (ViewStub) rootLayout.findViewById(R.id.progress_layout);
            progressLayout = (ViewGroup) stub.inflate();
            ViewGroup.LayoutParams lp = progressLayout.getLayoutParams();
            if (currentItem.isVerticalVideo()) {
                lp.width = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_width);
                lp.height = DeviceConfig.getDimensionPixelSize2(R.dimen.list_cell_vertical_video_height);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        return progressLayout;
    }

    private void hideProgressLayout() {
        ViewUtils.setVisibility(progressLayout, View.GONE);
    }

    private void showProgressLayout() {
        ViewUtils.setVisibility(ensureProgressLayout(), View.VISIBLE);
    }

    /**
     * Static getters used by clickListener3. The three list-context getters all return
     * itemListener, and both player-callback getters return getDataProvider().
     */
    public static ItemActionCallback getListContextForState(BigVideoItemView itemView) {
        return itemView.itemListener;
    }

    public static Item getItemOf(BigVideoItemView itemView) {
        return itemView.currentItem;
    }

    public static int getPositionOf(BigVideoItemView itemView) {
        return itemView.position;
    }

    public static ItemActionCallback getListContext(BigVideoItemView itemView) {
        return itemView.itemListener;
    }

    public static ItemActionCallback getListContextForClick(BigVideoItemView itemView) {
        return itemView.itemListener;
    }

    public static Item getCurrentItemForClick(BigVideoItemView itemView) {
        return itemView.currentItem;
    }

    public static String getChannelId(BigVideoItemView itemView) {
        return itemView.channel2;
    }


    public static SearchCardListener getPlayerCallback(BigVideoItemView itemView) {
        return itemView.getDataProvider();
    }

    public static SearchCardListener getPlayerCallbackForClick(BigVideoItemView itemView) {
        return itemView.getDataProvider();
    }

    /**
     * Checks for picShowType 35, and a null item gives false. ShowTextBigVideoItemView declares a
     * static method with the same name that checks a different value.
     */
    public static boolean isPicShowType35(Item item) {
        return item != null && item.picShowType == 35;
    }

    /**
     * A big video cell is the item with pic show type 35 (isPicShowType35).
     */
    public static boolean isBigVideoItem(Item item) {
        return isPicShowType35(item);
    }
}
