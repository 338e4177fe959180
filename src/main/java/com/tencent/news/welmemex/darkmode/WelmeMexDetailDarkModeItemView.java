/*
 * Binds one video entry of the dark-mode detail list: a cover and player holder, a title and
 * source row with an expandable tag panel, a hot comment, comments posted locally ("virtual"
 * comments), a write-comment bar, and a like/comment/share bar. setData refreshes each part from
 * the bound Item and its KkVideosEntity. Clicks first pass checkInterceptPlay, which plays a
 * non-current item in place of the click's own action. A translucent mask (alphaItemParent) moves
 * between 0.75 and 0 through timed animations and delayed NamedTasks on one Handler; isAlphaHiding
 * and isAlphaShowing keep these from overlapping, and removeAllTasks resets them. Like counts live
 * in item.likeInfo, VoteCache and AppPreferences and are posted on StickyEventBus, and release
 * drops pending tasks and cache listeners.
 */
package com.tencent.news.welmemex.darkmode;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.iconfont.view.IconFontView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeVideoTagListView;
import com.tencent.news.welmemex.darkmode.view.WelmeMexDetailNiceCommentView;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.kk.KkCommentItem;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.video.TNVideoView;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.cache.UserFocusCache;
import image.cache.DefaultBitmaps;
import g.p.e0.videopage.VideoSwitchHelper;
import app.video.detail.darkmode.DarkModeDetailAdapter;
import app.comment.state.CommentExpandRegistry;
import app.comment.state.RefreshCallback;
import app.detail.darkmode.AiShowDarkModeAdapter;
import app.album.detail.VideoDetailJumpHelper;
import app.videoutil.VideoDetailUtils;
import app.welmemex.KkSyncCache;
import app.welmemex.VideoJumpChecker;
import app.welmemex.VideoTagHelper;
import app.video.channel.list.RecommendHost;
import app.video.channel.list.DetailPageView;
import app.player.detail.anim.AiShowPlayerLayout;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.video.report2.VideoClickReporter;
import app.video.report2.VideoEventReporter;
import app.recognize.region.DebugLog;
import video.playback.listener.PlaybackListener;
import app.prefs.AppPreferences;
import app.prefs.RedPacketPrefs;
import app.report2.BossReporter;
import app.report2.LikeReporter;
import app.report2.NewsListBossHelper;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.share.dialog.WelmeMexShareDialog;
import app.share.ShareImages;
import app.share.ShareUtils;
import app.thread.NamedTask;
import app.textsize.TextSizeHelper;
import app.guest.focus.CommentPublishDialog;
import app.animation.pulse.AnimatorEndListener;
import app.base.news.ui.like.LikeIdHelper;
import app.base.news.welmemex.KkLikeHelper;
import app.base.news.welmemex.darkmode.DarkModeLikeReporter;
import app.base.news.text.format.TextFormatter;
import app.list.item.MediaDataHelper;
import app.topic.refresh.CodedLabel;
import topic.cache.TopicCache;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import app.vote.VoteCache;
import app.list.item.ListItemController;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 深夜模式视频item
 */
public class WelmeMexDetailDarkModeItemView extends kkDarkModeBaseView implements View.OnClickListener, RefreshCallback,
        PlaybackListener, AbsTopicTagCpCache.ChannelChangeListener {
    public static final int SCROLL_DURATION_LONG = 330;
    /**
     * Duration in ms passed to scrollToComments when the title is tapped.
     */
    public static final int SCROLL_DURATION = 300;
    public static final String TAG = "WelmeMexDetailDarkModeItemView";
    public static final boolean DEBUG = false;
    /**
     * Mask alpha when fully shown. The fade durations in setOverLayerTransparentAnim and
     * startShowAlpha scale by the fraction of this value that is still left to travel.
     */
    public static final float ALPHA_SHOWN = 0.75F;
    /**
     * Alpha that the scroll-driven mask in updateAlphaByScroll moves toward across its trigger
     * distance, so scrolling alone dims the mask only within a narrow band just below ALPHA_SHOWN.
     */
    public static final float ALPHA_HIDDEN_DEFAULT = 0.7F;
    public static final float ALPHA_ZERO = 0.0F;
    /**
     * Static key-to-hex-color tables filled in the static block below. A value such as
     * "5E9DE6_A4ABB3" holds two colors joined by an underscore.
     */
    public static final Map<String, String> DARK_TEXT_COLORS = new HashMap<>();
    public static final Map<String, String> DARK_LINE_COLORS = new HashMap<>();
    public static final Map<String, String> DARK_TITLE_COLORS = new HashMap<>();
    public static final Map<String, String> LIGHT_BUTTON_COLORS = new HashMap<>();
    public static final Map<String, String> LIGHT_TEXT_COLORS = new HashMap<>();
    /**
     * Cached VoteCache.isLiked result. refreshBottomBar and refreshViews read it again before
     * choosing the like text color and the Lottie progress.
     */
    public boolean liked;
    public boolean isFirstScreen;
    public View.OnClickListener writeCommentListener;
    public GalleryVideoHolderView.PlayListener galleryClickListener;
    public KkDarkModeDetailParentView detailParentView;
    public NamedTask loadTask;
    public Handler handler;
    public ThemeManager contextHelper;
    public Context context;
    public int mode;
    public View alphaItemParent;
    public View rootView;
    public ViewGroup titleLayout;
    public TextView titleView;
    public View titleSpace;
    public IconFontView expandIcon;
    public ViewGroup bottomLayout;
    public ViewGroup omContainer;
    public TextView omName;
    public RoundedAsyncImageView omAvatar;
    public View detailLayout;
    public KkDarkModeVideoTagListView tagList;
    public TextView hotCommentText;
    public WelmeMexDetailNiceCommentView niceCommentView;
    public ViewGroup niceCommentRoot;
    public LinearLayout virtualCommentContainer;
    public ViewGroup writeCommentLayout;
    public IconFontView commentIcon;
    /**
     * Set when a comment row is clicked or a comment is posted here. onCommentClick passes it (or
     * true in compact mode) to the parent listener and clears it afterwards.
     */
    public boolean hasPendingComment;
    public ViewGroup bottomBar;
    public ViewGroup leftView;
    @Nullable
    public TextView bottomUpNum;
    public IconFontView likeAnimIcon;
    public LottieAnimationView likeLottieView;
    public LinearLayout middleView;
    public IconFontView commentImage;
    public TextView bottomCommentNum;
    public LinearLayout rightView;
    public View extraView;
    public TextView reasonText;
    /**
     * Status-bar height read in findViews. In immersive layouts getOffsetHeight adds it to the
     * list's top offset.
     */
    public int topOffset = 0;
    /**
     * Given to each nice-comment view. A click marks a pending comment first, so the next
     * onCommentClick reports it, and then the click is reported.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WelmeMexDetailDarkModeItemView.this.hasPendingComment = true;
            ClickReporter.getInstance().onViewClicked(view);
        }
    };
    /**
     * Guards item.templeVirtualComments while refreshVirtualComments rebuilds from it,
     * onReceiveWriteBackEvent prunes it and addTempComment appends to it.
     */
    public final Object tempCommentLock = new Object();
    /**
     * True from the start to the end of the write-comment grow animation. showWriteComment and
     * refreshWriteCommentVisibility return early while it is set, so the animation is neither
     * restarted nor cut off by a visibility change.
     */
    public boolean isAnimatingShow = false;
    /**
     * Whether the tag panel is open. The expand button branches on it, and both expandDetail and
     * collapseDetail update it at once, before their animation ends.
     */
    public boolean isExpanded = false;
    /**
     * Posted 1.5 s after autoPlay starts playback. It reports the click only if this item is still
     * the player's current item when it runs, so an item scrolled past in the meantime is not
     * counted.
     */
    public NamedTask showBarTask = new NamedTask("1") {
        @Override
        public void run() {
            if (WelmeMexDetailDarkModeItemView.this.isSameItem()) {
                WelmeMexDetailDarkModeItemView view = WelmeMexDetailDarkModeItemView.this;
                VideoClickReporter.report(view.context, view.getDataItem(), view.getKkVideosEntity());
            }
        }
    };
    /**
     * Player proxy set through setScrollHolderView. While it is null, getScrollHolder falls back
     * to the base class's proxy.
     */
    public PlayerViewProxy scrollHolder = null;
    /** Told when the video of this item is clicked while it is already the current one. */
    public GalleryVideoHolderView.PlayListener playClickListener;
    /** The host that inserts recommended videos after this one. */
    public RecommendHost recommendHost;
    public View dividerView;
    /** Where the detail page was opened from: "4" for a single video, other values for albums. */
    public String fromType = "4";

    /**
     * The player proxy of the list operator's page, when the operator has a page.
     */
    private PlayerViewProxy getOperatorProxy() {
        // Only a ListItemController operator can yield a page. Any other operator type, or a
        // controller without page logic, gives null, and setData then notifies getScrollHolder
        // instead.
        if (videoItemOperatorHandler instanceof ListItemController) {
            VideoPageLogic pageLogic = ListItemController.getController((ListItemController) videoItemOperatorHandler);
            return pageLogic == null ? null : pageLogic.getPlayLogic();
        }
        return null;
    }

    /** The area the video plays in. */
    public View getVideoArea() {
        // Falls back to the whole item when the layout has no gallery holder, so
        // updateAlphaByScroll still has a top and a height to measure.
        return galleryVideoHolderView != null ? galleryVideoHolderView : this;
    }
    /**
     * Posted by fadeOutAlpha 3 s later. It snaps the mask to 0 after the one-second fade, even if
     * that animation was cleared before it ended.
     */
    public NamedTask hideAlphaTask = new NamedTask("2") {
        @Override
        public void run() {
            WelmeMexDetailDarkModeItemView.this.alphaItemParent.clearAnimation();
            WelmeMexDetailDarkModeItemView.this.alphaItemParent.setAlpha(0.0F);
        }
    };
    /**
     * Posted by setOverLayerTransparentAnim once the full interval has passed. It pins the mask at
     * 0 in case the shorter animation was cut off, and clears isAlphaHiding so another timed hide
     * can start.
     */
    public NamedTask hideAlphaDelayedTask = new NamedTask("3") {
        @Override
        public void run() {
            WelmeMexDetailDarkModeItemView.this.alphaItemParent.clearAnimation();
            WelmeMexDetailDarkModeItemView.this.alphaItemParent.setAlpha(0.0F);
            WelmeMexDetailDarkModeItemView.this.isAlphaHiding = false;
        }
    };
    /**
     * Posted by hideAlphaThenFade after fadeDelay to run a second, one-second fade through
     * fadeOutAlpha.
     */
    public NamedTask hideDetailTask = new NamedTask("4") {
        @Override
        public void run() {
            WelmeMexDetailDarkModeItemView.this.fadeOutAlpha();
        }
    };
    /**
     * Posted by startShowAlpha for the end of its animation. It clears isAlphaShowing so a later
     * show request is not ignored.
     */
    public NamedTask unmaskTask = new NamedTask("5") {
        @Override
        public void run() {
            WelmeMexDetailDarkModeItemView.this.isAlphaShowing = false;
        }
    };
    /**
     * Set while a timed hide is in flight. setOverLayerTransparentAnim ignores non-zero requests
     * until hideAlphaDelayedTask or removeAllTasks clears it. isAlphaShowing plays the same role
     * for startShowAlpha.
     */
    public boolean isAlphaHiding = false;
    public boolean isAlphaShowing = false;
    public boolean isCompact;

    static {
        DARK_TEXT_COLORS.put("shoumiaobiancolor1", "DFE2E6");
        DARK_TEXT_COLORS.put("shoutianchongcolor1", "2883E9");
        DARK_LINE_COLORS.put("shoumiaobiancolor1", "A5A7AB");
        DARK_LINE_COLORS.put("shoutianchongcolor1", "2883E9");
        DARK_TITLE_COLORS.put("shoumiaobiancolor1", "222222");
        DARK_TITLE_COLORS.put("shoutianchongcolor1", "2883E9");
        LIGHT_TEXT_COLORS.put("jiahaocolor1-1", "5E9DE6");
        LIGHT_TEXT_COLORS.put("duihaocolor1-2", "A4ABB3");
        LIGHT_TEXT_COLORS.put("guanzhubgcolor", "FFFFFF");
        LIGHT_TEXT_COLORS.put("wenzi1-1", "A4ABB3");
        LIGHT_TEXT_COLORS.put("wenzi1-2", "5E9DE6_A4ABB3");
        LIGHT_BUTTON_COLORS.put("jiahaocolor1-1", "2883E9");
        LIGHT_BUTTON_COLORS.put("duihaocolor1-2", "848E98");
        LIGHT_BUTTON_COLORS.put("guanzhubgcolor", "2B517B");
        LIGHT_BUTTON_COLORS.put("wenzi1-1", "848E98");
        LIGHT_BUTTON_COLORS.put("wenzi1-2", "2883E9_848E98");
    }

    public WelmeMexDetailDarkModeItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * isCompact is stored before initView because findViews calls refreshBottomLayout, which sizes
     * the bottom layout and hides the title row from this flag.
     */
    public WelmeMexDetailDarkModeItemView(Context context, boolean isCompact) {
        super(context);
        this.isCompact = isCompact;
        initView(context);
    }

    public WelmeMexDetailDarkModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelmeMexDetailDarkModeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Without a player proxy the item counts as current, so clicks are handled normally. With a
     * proxy, a missing current item or a different video (by VideoItemData.isSameVideo) counts as
     * not current.
     */
    private boolean isNotCurrentItem() {
        PlayerViewProxy player = getScrollHolder();
        if (player != null) {
            Item playingItem = getScrollHolder().getCurrentItem();
            return playingItem == null || !VideoItemData.isSameVideo(playingItem, getDataItem());
        }
        return false;
    }

    private void refreshBottomLayout() {
        // In compact mode the title row is hidden and the bottom layout gets a fixed height (the
        // item-bottom dimen plus 20 dp) on a dark background. In full mode the layout's inflated
        // params stay as they are.
        ViewUtils.setVisibility(titleLayout, isCompact ? View.GONE : View.VISIBLE);
        if (bottomLayout != null && isCompact) {
            int height = MobileUtil.getDimens(R.dimen.video_details_item_bottom_height) + MobileUtil.dp2px(20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bottomLayout.setLayoutParams(layoutParams);
            int color = isCompact ? Color.parseColor("#24282c") : Color.TRANSPARENT;
            bottomLayout.setBackgroundColor(color);
        }
    }

    /**
     * Shows the bar only when the item already earned it; hideAlphaTasks sets
     * isShowWriteCommentView. The update is skipped during the grow animation so a rebind doesn't
     * hide the bar part-way through.
     */
    private void refreshWriteCommentVisibility() {
        if (writeCommentLayout != null) {
            if (isAnimatingShow){
                return;
            }
            if (getDataItem() != null && getDataItem().isShowWriteCommentView) {
                writeCommentLayout.setVisibility(View.VISIBLE);
            } else {
                writeCommentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fast repeat clicks, and clicks that only start playback of a non-current item, don't open
     * the comment page. Type 2 makes openCommentPage report the comment button. The click is
     * reported either way.
     */
    private View.OnClickListener createWriteListener() {
        writeCommentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MobileUtil.isFastClick() && !checkInterceptPlay()) {
                    openCommentPage(2);
                }
                ClickReporter.getInstance().onViewClicked(view);
            }
        };
        return writeCommentListener;
    }

    /**
     * Reads the follow state before toggling it, then registers a one-shot UserFocusCache
     * listener. On the next change, that listener unregisters itself and shows an info toast
     * chosen by the old state. Then it reports the select or unselect event and adds or cancels
     * the focus. Nothing happens without a card.
     */
    private void followCp() {
        Item tmpItem = getDataItem();
        if (tmpItem == null || tmpItem.card == null) return;
        boolean oldState = UserFocusCache.getInstance().isFocused(tmpItem.getFocusId());
        final CpInfo cpInfo = tmpItem.card;
        UserFocusCache.getInstance().registerListener(new AbsTopicTagCpCache.ChannelChangeListener() {
            @Override
            public void onChannelChange() {
                UserFocusCache.getInstance().unregisterListener(this);
                if (!oldState) {
                    TipsToast2.getInstance().showInfoTips("关注后内容将在推荐页卡更新");
                } else {
                    TipsToast2.getInstance().showInfoTips("已取消关注");
                }
            }
        });
        String infoId = VideoDetailUtils.getInfoId(tmpItem);
        KkVideosEntity kkVideosEntity = getKkVideosEntity();
        if (!oldState){
            VideoEventReporter.reportSelect("interestInfoArea","followBtn","selected",infoId,
                    kkVideosEntity != null ? kkVideosEntity.getAlginfo() : "",infoId);
            UserFocusCache.getInstance().addFocus(cpInfo);
        }else{
            VideoEventReporter.reportSelect("interestInfoArea","followBtn","unselected",infoId,
                    kkVideosEntity != null ? kkVideosEntity.getAlginfo() : "",infoId);
            UserFocusCache.getInstance().cancelFocus(cpInfo);
        }
    }

    /**
     * Tag list content height plus 14 dp. For example, a 60 px list at density 2 gives 60 + 28 =
     * 88 px. This value is the target of the expand and the start of the collapse animation.
     */
    private int getTagLayoutHeight() {
        int height = MobileUtil.dp2px(14);
        if (tagList != null) {
            height += tagList.getContentHeight();
        }
        return height;
    }

    /**
     * Returns the item's first hot comment. A missing one is replaced by a fixed fake comment only
     * in debug builds with the test-comment switch on. Without a bound item the result is null.
     */
    private Comment getFirstHotComment() {
        if (getDataItem() == null) {
            return null;
        }
        Comment comment = Item.getFirstHotComment(getDataItem());
        if (comment == null && MobileUtil.isDebug() && RedPacketPrefs.isTestCommentEnabled()) {
            comment = new Comment();
            comment.nick = "测试";
            comment.reply_content = "[哈哈][苦笑][喜欢]这是测试，这是测试，这是测试，这是测试，这是测试，这是测试，这是测试，这是测试，多福多寿，对方是否都是发，电风扇，电风扇方式的，电风扇多福多寿，打发斯蒂芬是，打发斯蒂芬，电风扇";
            comment.agree_count = "666";
        }
        return comment;
    }

    private String getLikeId() {
        return LikeIdHelper.getLikeId(getDataItem());
    }

    @Nullable
    private List<KkTag> getKkTags() {
        return VideoTagHelper.getTags(getDataItem().getKkVideosEntity());
    }

    /**
     * Shows the nice-comment view only when there is a first hot comment. It is bound with false
     * for the flag that addNiceCommentView passes as true for virtual comments.
     */
    private void refreshNiceComment() {
        if (niceCommentView == null) return;
        Comment comment = getFirstHotComment();
        if (comment != null) {
            niceCommentView.setData(comment, false, channel, item, itemClickListener);
            ViewUtils.setVisibility(niceCommentView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(niceCommentView, View.GONE);
        }
    }

    /**
     * Rebuilds the container from item.templeVirtualComments under the lock, so a recycled view
     * doesn't keep another item's comment views. A null or empty list hides the container.
     */
    private void refreshVirtualComments() {
        if (getDataItem() == null || virtualCommentContainer == null) return;
        synchronized (tempCommentLock) {
            List<Comment> tempVirtualComments = getDataItem().templeVirtualComments;
            // All children are removed before re-adding; without this, each rebind would append
            // the same comments again.
            virtualCommentContainer.removeAllViews();
            if (!CollectionUtils2.isEmpty(tempVirtualComments)) {
                for (Comment comment : tempVirtualComments) {
                    addNiceCommentView(comment);
                }
                virtualCommentContainer.setVisibility(View.VISIBLE);
            } else {
                virtualCommentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onProgress once half the video has played. If the item allows comments, it
     * reveals the write-comment bar with the grow animation and records isShowWriteCommentView, so
     * refreshWriteCommentVisibility shows the bar at once on later binds. An already visible bar
     * is left alone. In debug builds with the test switch on, the bar shows without the comment
     * check.
     */
    private void hideAlphaTasks() {
        if (writeCommentLayout == null) return;
        if (writeCommentLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if(MobileUtil.isDebug() && RedPacketPrefs.isTestCommentEnabled()){
            showWriteComment();
            return;
        }
        // When commenting is not allowed the bar is hidden, and the item's flag is left as it was.
        if (!Item.canComment(getDataItem())) {
            ViewUtils.setVisibility(writeCommentLayout, View.GONE);
            return;
        } else {
            showWriteComment();
            getDataItem().isShowWriteCommentView = true;
        }
    }

    /**
     * Cancels all four mask tasks and resets both in-flight flags, so the next show or hide starts
     * fresh. showBarTask and loadTask are not touched; release removes them separately.
     */
    private void removeAllTasks() {
        handler.removeCallbacks(unmaskTask);
        handler.removeCallbacks(hideDetailTask);
        handler.removeCallbacks(hideAlphaTask);
        handler.removeCallbacks(hideAlphaDelayedTask);
        isAlphaHiding = false;
        isAlphaShowing = false;
    }

    /**
     * Restores the tag panel state recorded for this item in CommentExpandRegistry, without
     * animation. setTagLayout has already collapsed the panel, so only an expanded record changes
     * anything.
     */
    private void refreshAlphaIfNeeded() {
        if (CommentExpandRegistry.isExpanded(getDataItem())) {
            expandDetail(false);
        } else {
            collapseDetail(false);
        }
    }

    private void hideWriteComment() {
        if (writeCommentLayout != null) {
            writeCommentLayout.setVisibility(View.GONE);
        }
    }

    private void reportLike() {
        LikeReporter.report("like", getDataItem(), "news_video_top", "", true);
    }

    /**
     * Shows the first KkCommentItem behind a hot-comment label for type 1 or a common-comment
     * label for type 2. Any other type, an empty or null list, comment status 1 or a missing
     * entity hides the text.
     */
    private void refreshHotCommentText() {
        if (hotCommentText == null) return;
        KkVideosEntity kkVideosEntity = getKkVideosEntity();
        if (kkVideosEntity == null) {
            hotCommentText.setVisibility(View.GONE);
            return;
        }
        ArrayList<KkCommentItem> comments = kkVideosEntity.getComment();
        boolean onCommentStatus = comments != null && comments.size() > 0 &&
                kkVideosEntity.getCommentStatus() != 1;
        boolean show = false;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (onCommentStatus) {
            KkCommentItem kkCommentItem = comments.get(0);
            if (kkCommentItem.getType() == 1) {
                builder.append(context.getString(R.string.video_detail_dark_mode_hot_comment));
                builder.append(kkCommentItem.getContent());
                show = true;
            } else if (kkCommentItem.getType() == 2) {
                builder.append(context.getString(R.string.video_detail_dark_mode_common_comment));
                builder.append(kkCommentItem.getContent());
                show = true;
            }
        }
        if (show) {
            hotCommentText.setText(builder);
            hotCommentText.setVisibility(View.VISIBLE);
        } else {
            hotCommentText.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the bar's height from 0 to 20 dp over 600 ms with deceleration. The bar turns visible
     * in onAnimationStart, and isAnimatingShow guards it until the end. Each call that gets past
     * the guards reports one exposure, even though the animation has only just started.
     */
    private void showWriteComment() {
        if (writeCommentLayout != null) {
            if (writeCommentLayout.getVisibility() == View.VISIBLE || isAnimatingShow) {
                return;
            }
            AnimatorSet animatorSet = new AnimatorSet();
            int height = MobileUtil.dp2px(20);
            writeCommentLayout.setMinimumHeight(height);
            // The animated int is written into the bar's layout params each frame, so the bar
            // needs layout params from its parent by the time the animation runs.
            ValueAnimator writeCommentAnimator = ValueAnimator.ofInt(0, height);
            writeCommentAnimator.addListener(new AnimatorEndListener() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    isAnimatingShow = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    writeCommentLayout.setVisibility(View.VISIBLE);
                    isAnimatingShow = true;
                }
            });
            writeCommentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = writeCommentLayout.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    writeCommentLayout.setLayoutParams(layoutParams);
                }
            });
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(writeCommentAnimator);
            animatorSet.start();
            NewsListBossHelper.report("outcombox_exposure", channel, item, null);
        }
    }

    /**
     * Undoes the two registrations made in bindClickListeners. Called from release.
     */
    private void unregisterListeners() {
        UserFocusCache.getInstance().unregisterListener(this);
        TopicCache.getInstance().unregisterListener(this);
    }

    @Override
    public int getRelativeTopMargin() {
        return getTop();
    }

    /**
     * Shared dispatcher for every child click. A fast repeat click, or one that starts this
     * non-current item in its place, does nothing else, but every click is still reported. The
     * expand button records the new state in CommentExpandRegistry before animating, so
     * refreshAlphaIfNeeded can restore it on the next bind.
     */
    @Override
    public void onClick(View view) {
        if (!MobileUtil.isFastClick() && !checkInterceptPlay()) {
            switch (view.getId()) {
                case R.id.btn_expand:
                    if (isExpanded) {
                        CommentExpandRegistry.setExpanded(getDataItem(), false);
                        collapseDetail(true);
                    } else {
                        CommentExpandRegistry.setExpanded(getDataItem(), true);
                        expandDetail(true);
                    }
                    break;
                case R.id.left_view:
                    toggleLike("1");
                    break;
                case R.id.comment_image:
                case R.id.middle_view:
                    onCommentClick(false, false);
                    break;
                case R.id.right_view:
                    // Type 1 opens the share list. The position argument is read only for type 2,
                    // which shares directly.
                    share(view, 1, 0);
                    break;
                case R.id.kkNiceCommentView:
                case R.id.nice_comment_root:
                    onCommentClick(true, false);
                    break;
                case R.id.tv_title:
                    scrollToComments(SCROLL_DURATION);
                    break;
                case R.id.layout_write_comment:
                    openWriteComment();
                    break;
                case R.id.virtualCommentContainer:
                    onCommentClick(true, true);
                    break;
                default:
                    break;
            }
        }
        ClickReporter.getInstance().onViewClicked(view);
    }

    /**
     * Handles two kinds of event. A thumb-up update goes to the nice-comment view with the comment
     * id and new count. A delete removes every virtual comment whose id matches (ignoring case)
     * and rebuilds the container. A delete with no id or no virtual comments changes nothing, and
     * other event types are ignored.
     */
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        if (event != null) {
            if (event.getActionType() == ListWriteBackEvent.ActionType.thumbUpState) {
                String commentId = event.getId();
                int thumbUpNum = event.getCount();
                if (niceCommentView != null) {
                    niceCommentView.updateThumbUp(commentId, thumbUpNum);
                }
            }
            // Reads getDataItem() without a null check, so a delete event needs a bound item.
            if (event.getActionType() == ListWriteBackEvent.ActionType.delete) {
                synchronized (tempCommentLock) {
                    List<Comment> tempVirtualComments = getDataItem().templeVirtualComments;
                    String cmlId = event.getId();
                    if (!CollectionUtils2.isEmpty(tempVirtualComments) && cmlId != null) {
                        // Iterator.remove lets matches be dropped while the list is walked, and
                        // repeated ids are all removed.
                        Iterator<Comment> it = tempVirtualComments.iterator();
                        while (it.hasNext()) {
                            Comment comment = it.next();
                            if (comment != null && cmlId.equalsIgnoreCase(comment.getCommentID())) {
                                it.remove();
                            }
                        }
                        refreshVirtualComments();
                    }
                }
            }
        }
    }

    /**
     * The player proxy is told about the change while item still holds the previous item,
     * so it sees both the old and the new item.
     */
    @Override
    public void setData(Item channelItem, boolean isFullPlay, int index, RecommendHost host, GalleryVideoHolderView.PlayListener listener, boolean isFirst) {
        if (channelItem != item) {
            if (getOperatorProxy() != null) {
                getOperatorProxy().onItemChanged(channelItem, item);
            } else if (getScrollHolder() != null) {
                getScrollHolder().onItemChanged(channelItem, item);
            }
        }
        //数据源赋值
        this.item = channelItem;
        // A null item is rejected only after item was assigned and the proxy was notified.
        if (channelItem == null) {
            throw new RuntimeException("item  为  null！");
        }
        //index赋值
        this.position = index;
        isFirstScreen = isFirst;
        galleryClickListener = listener;
        // Position and the play listener are stored before the refreshes, because bindVideoHolder
        // chooses the cover source by position and the other refreshes read the new item.
        bindVideoHolder(host, listener, isFirst);
        refreshOmCard();
        refreshTagLayout();
        refreshBottomViews();
        refreshTitle();
        setDividerVisible(true);
        refreshVideoLayout();
        refreshReasonText(getKkVideosEntity());
        reportCommentExposure(channelItem, index);
        refreshNiceComment();
        refreshVirtualComments();
        refreshWriteCommentVisibility();
        refreshBottomLayout();
        // refreshTagLayout has already collapsed the panel without animation, so this step only
        // re-expands it when the registry marks the item as expanded.
        refreshAlphaIfNeeded();
        refreshViews();
        // Restores a mask that was shown when this item was last bound. Setting the alpha directly
        // skips any fade, and no task is posted.
        if (channelItem.showMask){
            alphaItemParent.setAlpha(ALPHA_SHOWN);
        }
    }

    @Override
    public void setEnablePlayBtn(boolean enable) {
        if (galleryVideoHolderView != null) {
            galleryVideoHolderView.setEnablePlayBtn(enable);
        }
    }

    public void setKkDarkModeDetailParent(KkDarkModeDetailParentView parentView) {
        detailParentView = parentView;
    }

    /**
     * Hides the mask. A zero interval snaps it to 0 and cancels every pending mask task. A
     * non-zero interval animates it to 0 over a share of the interval equal to the alpha still
     * left, while hideAlphaDelayedTask pins 0 once the full interval ends. Both adapters are told
     * before the change, and showMask is cleared so a rebind won't restore the mask.
     */
    public void setOverLayerTransparentAnim(int interval) {
        // An alpha within 0.0001 of zero counts as already hidden, so listeners are not told and
        // showMask is left as it was.
        if (Math.abs(alphaItemParent.getAlpha()) < 0.0001) {
            return;
        }
        if (interval == 0) {
            dispatchTransparentAnim(true, 0);
            notifyTransparentAnim(true,0);
            removeAllTasks();
            alphaItemParent.clearAnimation();
            alphaItemParent.setAlpha(ALPHA_ZERO);
            isAlphaHiding = false;
            getItem().showMask = false;
            return;
        } else {
            // A second non-zero request while a hide is still running changes nothing except
            // clearing showMask below.
            if (!isAlphaHiding) {
                dispatchTransparentAnim(true, interval);
                notifyTransparentAnim(true,interval);
                removeAllTasks();
                alphaItemParent.clearAnimation();

                isAlphaHiding = true;
                handler.postDelayed(hideAlphaDelayedTask, interval);
                // The duration scales with the remaining alpha so the fade speed stays the same.
                // For example, with an interval of 1000: alpha 0.75 gives 1000 ms and alpha 0.375
                // gives 500 ms.
                int animInterval = (int) (interval * (alphaItemParent.getAlpha() / ALPHA_SHOWN));
                alphaItemParent.animate().alpha(ALPHA_ZERO).setDuration(animInterval);
            }
        }
        //alphaItemParent需要恢复到未显示的状态
        getItem().showMask = false;
    }

    public void setParentAlpha(float alpha) {
        if (alphaItemParent != null) {
            alphaItemParent.setAlpha(alpha);
        }
    }

    public void setScrollHolderView(PlayerViewProxy scrollHolder) {
        this.scrollHolder = scrollHolder;
    }

    /**
     * Closes the panel without animation and then loads this item's tags. A recycled view
     * therefore never shows the previous item's open panel or tags.
     */
    public void setTagLayout() {
        if (tagList == null) return;
        collapseDetail(false);
        //刷新tag列表
        List<KkTag> tags = getKkTags();
        tagList.setData(tags);
    }

    /**
     * 继续播放
     */
    @Override
    public void startPlay(boolean fromPlayIcon) {
        // Reports a continue-play event, then plays with a scroll to the comments. The banner flag
        // is set only when the call did not come from the play icon.
        KkVideosEntity kkVideosEntity = getKkVideosEntity();
        VideoEventReporter.report("videoBigCard", "continuePlay",
                VideoDetailUtils.getVid(getDataItem(),kkVideosEntity),
                kkVideosEntity != null ? kkVideosEntity.getAlginfo() : "",
                VideoDetailUtils.getVid(getDataItem(),kkVideosEntity));
        onPlayClick(true, !fromPlayIcon);
    }

    /**
     * Animates the mask to 0 over one second, then posts hideAlphaTask for 3 s later to force 0.
     * Any earlier hideAlphaTask is removed first, so only one is pending.
     */
    public void fadeOutAlpha() {
        alphaItemParent.clearAnimation();
        alphaItemParent.animate().alpha(0.0F).setDuration(1000);
        handler.removeCallbacks(hideAlphaTask);
        handler.postDelayed(hideAlphaTask, 3000);
    }

    public void refreshTagLayout() {
        setTagLayout();
    }

    @Override
    public PlayerViewProxy getScrollHolder() {
        if (scrollHolder != null) {
            return scrollHolder;
        }
        return super.getScrollHolder();
    }

    /**
     * Holder clicks act only once bindVideoHolder has set playClickListener. A click on a
     * non-current item is reported first. On Wi-Fi with a player proxy, a click on the current
     * item while it is preparing or playing is dropped so playback doesn't restart. Off Wi-Fi, or
     * without a proxy, every click goes to handlePlayClick.
     */
    public void bindGalleryClick() {
        ViewUtils.setOnClickListener(galleryVideoHolderView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playClickListener != null) {
                    boolean isSameItem = isSameItem();
                    if (!isSameItem) {
                        VideoClickReporter.report(context, getDataItem(), getKkVideosEntity());
                        BossReporter.reportPlayClick(channel, getDataItem());
                    }
                    // The two conditions together mean a click on a different item always passes.
                    // The current item passes only when it is neither preparing nor playing.
                    if (NetStatusUtils.isWifi()) {
                        if (getScrollHolder() != null) {
                            if ((!isSameItem || !getScrollHolder().isPreparing())
                                    && (!isSameItem || !getScrollHolder().isPlaying())) {
                                handlePlayClick();
                            }
                        }else{
                            handlePlayClick();
                        }
                    } else {
                        handlePlayClick();
                    }
                }
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
    }

    /**
     * Clears any interruption flag on the page's play logic, then either starts this item through
     * onPlayClick or, for the current item, sends onPlay again through playClickListener and tells
     * the adapter. When no entity is bound, a fresh empty KkVideosEntity is passed, so the
     * listener never receives null. playClickListener must be set, as bindGalleryClick checks.
     */
    public void handlePlayClick() {
        VideoItemData videoPageLogic = null;
        if (getScrollHolder() != null) {
            PlayerViewProxy holder = getScrollHolder().getVideoPageLogic().getPlayLogic();
            if (holder instanceof VideoItemData) {
                videoPageLogic = (VideoItemData) holder;
            }
        }
        if (videoPageLogic != null) {
            videoPageLogic.setInterrupted(false);
        }

        if (!isSameItem()) {
            onPlayClick(true, false);
        } else {
            KkVideosEntity kkVideosEntity = getKkVideosEntity();
            if (kkVideosEntity != null) {
                playClickListener.onPlay(this, getDataItem(), position,
                        false, kkVideosEntity, false, false);
            } else {
                playClickListener.onPlay(this, getDataItem(), position,
                        false, new KkVideosEntity(), false, false);
            }
            if (adapter != null) {
                adapter.notifyPlayClicked();
            }
        }
    }

    /**
     * Reconciles the like count. The local count stored in AppPreferences for this like id and
     * state wins when it is larger than the server count in likeInfo, and it is then written back
     * to likeInfo. Otherwise the server count is used. For example, local 12 and server 10 show 12
     * and store "12"; local 8 and server 10 show 10. A zero count shows empty text, and the final
     * count is posted on StickyEventBus.
     */
    public void refreshBottomBar() {
        final Item item = getDataItem();
        if (item == null) {
            ViewUtils.setText(bottomUpNum, "");
            return;
        }

        refreshLikeVisibility();
        String likeId = LikeIdHelper.getLikeId(getDataItem());
        liked = VoteCache.isLiked(getDataItem());
        //本地点赞数
        int likeNum = AppPreferences.getLikeNum(likeId, liked);
        //服务器点赞数
        int serverLikeNum = Integer.parseInt(StringUtils.isEmpty(getDataItem().likeInfo) ? "0" : getDataItem().likeInfo);
        //本地点赞数更大时以本地数据为准
        if (serverLikeNum < likeNum) {
            getDataItem().likeInfo = String.valueOf(likeNum);
        } else {
            likeNum = serverLikeNum;
        }
        // A running like animation is paused so setProgress can set it to the liked end state or
        // the unliked start state.
        if (likeLottieView.isAnimating()) {
            likeLottieView.pauseAnimation();
        }
        liked = VoteCache.isLiked(getDataItem());
        if (likeNum != 0) {
            if (liked) {
                ViewUtils.setTextColor(bottomUpNum, getResources().getColor
                        (R.color.comment_icon_selected_color));
                likeLottieView.setProgress(1.0F);
            } else {
                ViewUtils.setTextColor(bottomUpNum, getResources().getColor(R.color
                        .color_646464));
                likeLottieView.setProgress(0.0F);
            }
            bottomUpNum.setText(StringUtils.formatLikeNum(String.valueOf(likeNum)));
        } else {
            bottomUpNum.setText("");
        }
        likeAnimIcon.setTextColor(liked ? getResources().getColor(R.color.comment_icon_selected_color) : getResources().getColor(R.color.comment_icon_default_color));
        StickyEventBus.getInstance().post(new CodedLabel(getDataItem().id, likeNum));
    }

    /**
     * Uses the item's source card when its channel id is non-empty and not "-1": the name and the
     * avatar then open the source page. Otherwise the avatar is hidden and the first tag takes the
     * name slot, and with no tags the title is hidden and the name cleared. In the card case, the
     * expand icon shows whenever there are tags; in the tag case, it shows only if tags remain
     * after the first one.
     */
    public void refreshOmCard() {
        final Item itemData = getDataItem();
        List<KkTag> tags = getKkTags();
        if (itemData != null && itemData.card != null
                && !TextUtils.isEmpty(itemData.card.getChlid()) && !TextUtils.equals(itemData.card.getChlid(), "-1")) {
            setTitleVisible(true);
            if (omName != null) {
                omName.setText(itemData.card.getChlname());
                omName.setOnClickListener(new CpClickListener());
            }
            if (omAvatar != null) {
                //设置Cp头像
                omAvatar.setVisibility(View.VISIBLE);
                omAvatar.setUrl(itemData.card.icon, ImageType.SMALL_IMAGE, DefaultBitmaps.get(R.drawable.user_center_head_icon));
                omAvatar.setOnClickListener(new CpClickListener());
            }
        } else {
            if (omAvatar != null) {
                omAvatar.setVisibility(View.GONE);
            }
            if (!CollectionUtils2.isEmpty(tags)) {
                setTitleVisible(true);
                if (omName != null) {
                    // remove(0) changes the list that getKkTags returned, so the expand-icon check
                    // below sees only the remaining tags. A single tag therefore leaves the icon
                    // hidden and the spacer shown.
                    KkTag tag = tags.remove(0);
                    TagClickListener tagClickListener = new TagClickListener();
                    tagClickListener.setTag(tag);
                    omName.setOnClickListener(tagClickListener);
                    omName.setText(tag.getName());
                }
            } else {
                setTitleVisible(false);
                if (omName != null) {
                    omName.setText("");
                }
            }
        }
        // No further tags means nothing to expand, so the icon is hidden and the spacer fills its
        // place. getTitleWidth also reads the icon's visibility.
        if (CollectionUtils2.isEmpty(tags)) {
            if (expandIcon != null) {
                expandIcon.setVisibility(View.GONE);
            }
            ViewUtils.setVisibility(titleSpace, View.VISIBLE);
        } else {
            if (expandIcon != null) {
                expandIcon.setVisibility(View.VISIBLE);
            }
            ViewUtils.setVisibility(titleSpace, View.GONE);
        }
    }

    /**
     * Scales the title dimen by the user's text-size ratio. For example, a 48 px dimen at ratio
     * 1.25 gives 60 px. Without a context the base falls back to 16, and it is still applied as
     * pixels.
     */
    public void refreshTitle() {
        if (titleView != null) {
            titleView.setText(getTitleText(getDataItem()));
        }
        float textSizeRatio = TextSizeHelper.getTextSizeRatio();
        float currentDimension;
        if (context != null) {
            currentDimension = context.getResources().getDimension(R.dimen.video_detail_dark_mode_title_size);
        } else {
            currentDimension = 16;
        }
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentDimension * textSizeRatio);
        }
    }

    /**
     * Builds the publish extras and opens the comment dialog; a published comment becomes a
     * virtual comment on this item. The click is reported even when the dialog could not be
     * created. Without a bound item nothing is opened or reported.
     */
    public void openWriteComment() {
        if (item == null) {
            return;
        }
        Intent intent = buildCommentIntent();
        CommentPublishDialog writeDialog = CommentPublishDialog.create(context, intent.getExtras());
        if (writeDialog != null) {
            writeDialog.setOnPublishListener(new CommentPublishDialog.OnPublishListener() {
                @Override
                public void onPublish(CommentPublishObj object) {
                    if (object != null) {
                        addVirtualComment(object);
                        NewsListBossHelper.report("outcomment_send", channel, item, null);
                    }
                }
            });
        }
        NewsListBossHelper.report("outcombox_click", channel, item, null);
    }

    public boolean isFullMode() {
        return !isCompact;
    }

    /**
     * Casts the adapter to DarkModeDetailAdapter, so any adapter set on this view must be one
     * before this is called.
     */
    public void notifyItemChanged() {
        //刷新当前item
        if (adapter != null) {
            ((DarkModeDetailAdapter) adapter).refreshItem(position);
        }
    }

    /**
     * Sets the adapter's playing position, optionally scrolls this item to the comments, and stops
     * the playback of another item. When the video switch is off, the page's play logic may have
     * intercepted this view; AiShowPlayerLayout play logic always counts as intercepting. The
     * parent listener is asked to play unless this is a comment jump with the switch on and no
     * interception. In that case the only possible result is a no-network warning.
     */
    public void onPlayClick(boolean jumpToComment, boolean fromBanner) {
        VideoItemData videoPageLogic = null;
        if (getScrollHolder() != null) {
            PlayerViewProxy holder = getScrollHolder().getVideoPageLogic().getPlayLogic();
            if (holder instanceof VideoItemData) {
                videoPageLogic = (VideoItemData) holder;
            }
        }
        if (adapter != null) {
            ((DarkModeDetailAdapter) adapter).setPlayingPosition(position + 1);
        }

        if (jumpToComment) {
            scrollToComments(300);
        }
        boolean hasInterceptByItemData = false;
        if (!VideoSwitchHelper.isSwitchOn()) {
            if (!isSameItem() && getScrollHolder() != null) {
                getScrollHolder().stop();
            }
            // Interception is read and then reset right away, so it affects only this click.
            hasInterceptByItemData = videoPageLogic != null && (videoPageLogic.isInterceptView(this) || videoPageLogic.isIntercepted());
            if (videoPageLogic != null) {
                videoPageLogic.resetIntercept();
            }
        }
        if (videoPageLogic instanceof AiShowPlayerLayout) {
            if (!isSameItem() && getScrollHolder() != null) {
                getScrollHolder().stop();
            }
            hasInterceptByItemData = true;
        }
        if (detailParentView != null) {
            // With the switch on, a comment jump leaves playback to the scroll; this branch only
            // warns when the network is down. Interception or a plain play goes to the parent
            // listener instead.
            if (jumpToComment && !hasInterceptByItemData && VideoSwitchHelper.isSwitchOn()) {
                if (!NetStatusUtils.isAvailable()) {
                    TipsToast2.getInstance().showWarnTips(getResources().getString(R.string.string_http_data_nonet));
                    return;
                }
            } else {
                detailParentView.getKkListener().onPlayClick(this, getDataItem(), position, fromBanner);
                // On the last row of the list, the play logic is asked whether to load more.
                if (videoPageLogic != null && adapter != null && adapter.getDataCount() - 1 == position) {
                    videoPageLogic.checkLoadMore(position);
                }
            }
        }
    }

    public String getCommentId() {
        if (getDataItem() != null) {
            return getDataItem().getCommentid();
        }
        return "";
    }

    public String getVideoVid2() {
        if (getDataItem() != null) {
            return getDataItem().getVideoVid();
        }
        return "";
    }

    /**
     * In immersive layouts the status-bar height read in findViews is added to the list's top
     * offset. For example, a 72 px status bar gives LIST_TOP_OFFSET + 72. updateAlphaByScroll uses
     * this for rows after 0.
     */
    public int getOffsetHeight() {
        if (PlayerLayoutHelper.isImmersive(context)) {
            return topOffset + VideoPageLogic.LIST_TOP_OFFSET;
        }
        return VideoPageLogic.LIST_TOP_OFFSET;
    }

    public void setDividerVisible(boolean visible) {
        if (extraView != null) {
            if (visible) {
                extraView.setVisibility(View.VISIBLE);
            } else {
                extraView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends every clickable child through onClick, wires the gallery holder and the tag list, and
     * registers this view with the follow and topic caches. release undoes the registrations.
     * initView calls it once.
     */
    public void bindClickListeners() {
        writeCommentListener = createWriteListener();
        ViewUtils.setOnClickListener(titleView, this);
        ViewUtils.setOnClickListener(leftView, this);
        ViewUtils.setOnClickListener(commentImage, this);
        ViewUtils.setOnClickListener(middleView, this);
        ViewUtils.setOnClickListener(rightView, this);
        ViewUtils.setOnClickListener(niceCommentView, this);
        ViewUtils.setOnClickListener(niceCommentRoot, this);
        ViewUtils.setOnClickListener(writeCommentLayout, this);
        ViewUtils.setOnClickListener(virtualCommentContainer, this);
        // The whole item is clickable too. A tap outside the child views still passes
        // checkInterceptPlay, so it starts a non-current item or hides a visible mask.
        setOnClickListener(this);
        bindGalleryClick();
        ViewUtils.setOnClickListener(expandIcon, this);
        if (tagList != null) {
            tagList.setOnTagClickListener(new KkDarkModeVideoTagListView.OnTagClickListener() {
                @Override
                public void onTagClick(KkTag tag) {
                    if (MobileUtil.isFastClick()) {
                        return;
                    }
                    if (checkInterceptPlay()) {
                        return;
                    }
                    KkVideosEntity kkVideosEntity = getKkVideosEntity();
                    if (tag != null && kkVideosEntity != null) {
                        VideoEventReporter.report(
                                "interestInfoArea",
                                "tagBtn",tag.getType(),VideoDetailUtils.getVid(getDataItem(),kkVideosEntity),
                                kkVideosEntity.getAlginfo(),VideoDetailUtils.getVid(getDataItem(),kkVideosEntity),
                                tag.getId());
                    }
                    if (tag != null) {
                        handleTagClick(tag, tag.getType());
                    }
                }
            });
        }
        // These registrations keep this view in the caches' listener lists until release calls
        // unregisterListeners.
        UserFocusCache.getInstance().registerListener(this);
        TopicCache.getInstance().registerListener(this);
    }

    public boolean isAlphaZero() {
        return alphaItemParent.getAlpha() <= ALPHA_ZERO;
    }

    /**
     * Screen width less both horizontal margins, and less D10 plus 15 dp when the expand icon is
     * visible. For example, a 1080 px screen with 48 px margins gives 984 px before the icon
     * deduction.
     */
    @Override
    public int getTitleWidth() {
        int result = MobileUtil.getScreenWidth() - MobileUtil.getDimens(R.dimen.video_details_item_margin_hor) * 2;

        if (ViewUtils.isVisible(expandIcon)) {
            result = result - MobileUtil.getDimens(R.dimen.D10) - MobileUtil.dp2px(15);
        }
        return result;
    }

    /**
     * Compares info ids instead of Item references, so a rebound copy of the playing item still
     * counts as current. Unlike isNotCurrentItem, a missing player returns false here, and so does
     * a missing bound item or current item.
     */
    public boolean isSameItem() {
        PlayerViewProxy player = getScrollHolder();
        return player != null && getDataItem() != null && player.getCurrentItem() != null
                && TextUtils.equals(VideoDetailUtils.getInfoId(getDataItem()), VideoDetailUtils.getInfoId(player.getCurrentItem()));
    }

    public boolean isCompact() {
        return isCompact;
    }

    public boolean isAlphaVisible() {
        return alphaItemParent.getAlpha() > ALPHA_ZERO;
    }

    public boolean hasPendingComment() {
        return hasPendingComment;
    }

    /**
     * Debug builds only. It adds a padded white text view near the top of the content layout and
     * records it as extraInfoView. refreshReasonText returns at once while reasonText is null, so
     * other builds show no reason.
     */
    public void addReasonView() {
        if (MobileUtil.isDebug()) {
            reasonText = new TextView(getContext());
            reasonText.setBackgroundResource(R.drawable.bg_timeline_reason);
            reasonText.setTextColor(Color.WHITE);
            reasonText.setPadding(30, 15, 30, 15);
            RelativeLayout.LayoutParams layout1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout1Params.setMargins(0, 30, 0, 0);
            containerLayout.addView(reasonText, layout1Params);
            extraInfoView = reasonText;
        }
    }

    /**
     * Square layout is used only for items with the square show type in full mode. Compact mode
     * always uses the normal layout.
     */
    public void refreshVideoLayout() {
        if (galleryVideoHolderView != null) {
            if (Item.isVideoShowTypeSquare(item) && isFullMode()) {
                galleryVideoHolderView.setSquareLayout();
            } else {
                galleryVideoHolderView.setLayout();
            }
        }
    }

    /**
     * Applies the like state and the fixed icon colors again, and re-themes each virtual comment
     * view in the container. The like part is skipped without a bound item.
     */
    public void refreshViews() {
        if (getDataItem() != null) {
            if (likeLottieView.isAnimating()) {
                likeLottieView.pauseAnimation();
            }
            liked = VoteCache.isLiked(getDataItem());
            if (liked) {
                ViewUtils.setTextColor(bottomUpNum, getResources().getColor
                        (R.color.comment_icon_selected_color));
                likeLottieView.setProgress(1.0F);
            } else {
                ViewUtils.setTextColor(bottomUpNum, getResources().getColor(R.color
                        .color_646464));
                likeLottieView.setProgress(0.0F);
            }
        }
        if (expandIcon != null) {
            expandIcon.setTextColor(Color.parseColor("#A4ABB3"));
        }

        if (virtualCommentContainer != null && virtualCommentContainer.getChildCount() > 0) {
            int size = virtualCommentContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View childAt = virtualCommentContainer.getChildAt(i);
                if (childAt != null && childAt instanceof WelmeMexDetailNiceCommentView) {
                    ((WelmeMexDetailNiceCommentView) childAt).applyTheme();
                }
            }
        }
        if (commentIcon != null) {
            commentIcon.setTextColor(Color.parseColor("#848e98"));
        }
    }

    /**
     * Only acts for an item that is not already current. It starts playback without scrolling to
     * the comments and schedules showBarTask to report the click 1.5 s later.
     */
    public void autoPlay() {
        if (!isSameItem()) {
            handler.postDelayed(showBarTask, 1500L);
            onPlayClick(false, false);
        }
    }

    /**
     * Ensures the entity has at least one KkCommentItem, adding an empty one to a null or empty
     * list. The parent listener handles the add when the status is 2, the first item is type 1 or
     * 2, or the item has content. Only an empty placeholder opens the publish dialog here.
     */
    public void onAddCommentClick() {
        final KkVideosEntity kkVideosEntity = getKkVideosEntity();
        if (kkVideosEntity == null) return;
        ArrayList<KkCommentItem> kkCommentItems = kkVideosEntity.getComment();
        if (kkCommentItems == null) {
            kkCommentItems = new ArrayList<>();
            kkVideosEntity.setComment(kkCommentItems);
            kkCommentItems.add(new KkCommentItem());
        }
        if (kkCommentItems.size() == 0) {
            kkCommentItems.add(new KkCommentItem());
        }
        final KkCommentItem kkCommentItem;
        if (kkCommentItems != null && kkCommentItems.size() > 0) {
            kkCommentItem = kkCommentItems.get(0);
        } else {
            kkCommentItem = null;
        }
        // The null check here cannot pass after the list was filled above, so the decision rests
        // on the status, the type and the content.
        final Item item = getDataItem();
        //没有评论，则认为是普通评论
        if (kkCommentItem == null || kkVideosEntity.getCommentStatus() == 2 || kkCommentItem.getType() == 1 ||
                kkCommentItem.getType() == 2 || !TextUtils.isEmpty(kkCommentItem.getContent())) {
            if (detailParentView != null) {
                detailParentView.getKkListener().onAddComment(this, item, kkVideosEntity);
            }
        } else {
            // Same extras as buildCommentIntent, except that the entity's id is used as the vid
            // and its alginfo is added.
            Intent intent = new Intent();
            intent.putExtra("com.tencent.news.write.channel", channel);
            intent.putExtra("com.tencent.news.write", (Parcelable) item);
            intent.putExtra("com.tencent.news.write.vid", kkVideosEntity.getId());
            intent.putExtra("com.tencent.news.write.isRoseDetail", false);
            intent.putExtra("video_detail_page_algo", kkVideosEntity.getAlginfo());
            Comment origComment = new Comment();
            origComment.setArticle_imgurl(item.getSingleImageUrl());
            origComment.setArticleID(item.getId());
            origComment.setArticleTitle(item.getTitle());
            origComment.setUrl(item.getUrl());
            intent.putExtra("com.tencent.news.write.orig", (Parcelable) origComment);
            CommentPublishDialog publishDialog = CommentPublishDialog.create(context, intent.getExtras());
            if (publishDialog != null) {
                publishDialog.setOnPublishListener(new CommentPublishDialog.OnPublishListener() {
                    @Override
                    public void onPublish(CommentPublishObj object) {
                        if (object != null) {
                            // The placeholder is changed in place, so the entity keeps the posted
                            // text as a type-2 comment, and refreshHotCommentText shows it with
                            // the common-comment label.
                            kkCommentItem.setType(2);
                            kkCommentItem.setContent(object.getReplyContent());
                            refreshHotCommentText();
                        }
                    }
                });
            }
        }
    }

    /**
     * The like button shows only when the video channel's open-support value is 1, and each
     * refresh logs the decision. Requires a bound item with a video channel.
     */
    public void refreshLikeVisibility() {
        Item item = getDataItem();
        if (item.getVideoChannel().getOpenSupport() == 1){
            ViewUtils.setVisibility(leftView,View.VISIBLE);
            DebugLog.d("视频沉浸模式底层页-点赞","可以点赞: " + item.getTitle());
        }else{
            ViewUtils.setVisibility(leftView,View.GONE);
            DebugLog.d("视频沉浸模式底层页-点赞","禁止点赞: " + item.getTitle());
        }
    }

    /**
     * Needs a bound item, because getDataItem() is used without a check. Callers test the returned
     * entity for null.
     */
    public KkVideosEntity getKkVideosEntity() {
        final Item item = getDataItem();
        return item.getKkVideosEntity();
    }

    /**
     * Stops the mask where it is. Pending tasks are removed, the in-flight flags are reset and the
     * property animation is cancelled, so the current alpha stays.
     */
    public void cancelAlphaAnim() {
        removeAllTasks();
        alphaItemParent.clearAnimation();
        alphaItemParent.animate().cancel();
    }

    /**
     * Requires item to be non-null; openWriteComment checks this before calling.
     */
    public Intent buildCommentIntent() {
        Intent intent = new Intent();
        intent.putExtra("com.tencent.news.write.channel", channel);
        intent.putExtra("com.tencent.news.write", (Parcelable) item);
        intent.putExtra("com.tencent.news.write.vid", getVideoVid2());
        // The origin Comment gives the publish dialog the article's image, id, title and url.
        Comment origComment = new Comment();
        origComment.setArticle_imgurl(item.getSingleImageUrl());
        origComment.setArticleID(item.getId());
        origComment.setArticleTitle(item.getTitle());
        origComment.setUrl(item.getUrl());
        intent.putExtra("com.tencent.news.write.orig", (Parcelable) origComment);
        return intent;
    }

    /**
     * Drops every delayed task and message on the handler, and cancels the load task when one was
     * set. The cache listeners are unregistered even without a handler.
     */
    public void release() {
        if (handler != null) {
            removeAllTasks();
            handler.removeCallbacks(showBarTask);
            if (loadTask != null) {
                Application.getInstance().cancelTask(loadTask);
            }
            handler.removeCallbacks(unmaskTask);
            // A null token removes everything still queued on this handler, including anything
            // posted outside the named tasks.
            handler.removeCallbacksAndMessages(null);
        }
        unregisterListeners();
    }

    public void refreshBottomViews() {
        refreshBottomBar();
        refreshCommentNum();
        refreshHeaderViews();
    }

    /**
     * Gate for interactive clicks. A tap on a non-current item plays it with a scroll to the
     * comments, reports the play click and returns true, so the caller drops its own action. On
     * the current item, a visible mask starts a one-second hide with a second fade 3 s later, and
     * false is returned.
     */
    public boolean checkInterceptPlay() {
        if (isNotCurrentItem()) {
            onPlayClick(true, false);
            BossReporter.reportPlayClick(channel, getDataItem());
            return true;
        }
        if (alphaItemParent.getAlpha() > 0.0F) {
            startHideAlpha(1000);
        }
        return false;
    }

    /**
     * Sets the comment icon, then works out the count. For synced entries at row 0, the count is
     * shared per vid through KkSyncCache: a cached value replaces the item's count, and otherwise
     * the item's count is cached.
     */
    public void refreshCommentNum() {
        KkVideosEntity videosEntity = getKkVideosEntity();
        if (videosEntity != null && videosEntity.getComment() != null && videosEntity.getComment().size() > 0 && videosEntity.getCommentStatus() == 2) {
            commentImage.setText(R.string.xwcomment);
        } else {
            commentImage.setText(R.string.xwcomment);
        }

        int videoCommentNum = Item.getVideoCommentNum(getDataItem(), videosEntity);
        if (VideoDetailJumpHelper.isSyncType(fromType) && position == 0) {
            if (KkSyncCache.getInstance().contains(getVideoVid2())) {
                videoCommentNum = KkSyncCache.getInstance().getCommentNum(getVideoVid2());
            } else {
                KkSyncCache.getInstance().putCommentNum(getVideoVid2(), videoCommentNum);
            }
        }
        // Zero shows the plain comment label instead of a number. Other counts are formatted by
        // StringUtils.formatCount.
        if (videoCommentNum == 0) {
            bottomCommentNum.setText(context.getResources().getString(R.string.comment));
        } else {
            bottomCommentNum.setVisibility(View.VISIBLE);
            bottomCommentNum.setText(StringUtils.formatCount(videoCommentNum));
        }
    }

    /**
     * When animated, rotates the icon from 180 to 0 and shrinks the panel from
     * getTagLayoutHeight() to 0 over 250 ms, hiding it at the end. Without animation, it hides the
     * panel and resets the rotation. Nothing happens if the layout lacks the panel or the icon.
     */
    public void collapseDetail(boolean animate) {
        if (detailLayout == null || expandIcon == null) return;
        if (animate) {
            // isExpanded is cleared before the animation ends, so a second tap during the collapse
            // expands again.
            isExpanded = false;
            AnimatorSet mExpandCollapseAnimator = new AnimatorSet();
            ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", 180f, 0f);
            ValueAnimator tagAnimator = ValueAnimator.ofInt(getTagLayoutHeight(), 0);
            tagAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    detailLayout.setVisibility(View.GONE);
                }
            });
            tagAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = detailLayout.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    detailLayout.setLayoutParams(layoutParams);
                }
            });
            mExpandCollapseAnimator.setDuration(250);
            mExpandCollapseAnimator.setInterpolator(new DecelerateInterpolator());
            mExpandCollapseAnimator.play(expandAnimator).with(tagAnimator);
            mExpandCollapseAnimator.start();
        } else {
            isExpanded = false;
            detailLayout.setVisibility(View.GONE);
            expandIcon.setRotation(0);
        }
    }

    /**
     * Mirrors collapseDetail. When animated, the panel turns visible when the animation starts and
     * grows from 0 to getTagLayoutHeight() while the icon turns to 180. Without animation, both
     * jump to the open state.
     */
    public void expandDetail(boolean animate) {
        if (detailLayout == null || expandIcon == null) return;
        if (animate) {
            isExpanded = true;
            AnimatorSet mExpandCollapseAnimator = new AnimatorSet();
            ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(expandIcon, "rotation", 0f, 180f);
            int layoutHeight = getTagLayoutHeight();
            // The minimum height is raised to the target first, so the panel measures at least its
            // full tag height.
            detailLayout.setMinimumHeight(layoutHeight);
            ValueAnimator tagAnimator = ValueAnimator.ofInt(0, layoutHeight);
            tagAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    detailLayout.setVisibility(View.VISIBLE);
                }
            });
            tagAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = detailLayout.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    detailLayout.setLayoutParams(layoutParams);
                }
            });
            mExpandCollapseAnimator.setDuration(250);
            mExpandCollapseAnimator.setInterpolator(new DecelerateInterpolator());
            mExpandCollapseAnimator.play(expandAnimator).with(tagAnimator);
            mExpandCollapseAnimator.start();
        } else {
            expandIcon.setRotation(180);
            isExpanded = true;
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before anything else touches the views. It creates the handler that every mask task
     * is posted to, reads the status-bar height, and finds all child views in the inflated layout.
     * refreshBottomLayout runs as soon as the title layout is found.
     */
    public void findViews(Context context) {
        this.context = context;
        topOffset = MobileUtil.getStatusBarHeight(getContext());
        handler = new Handler();
        contextHelper = ThemeManager.getInstance();
        // Inflates into this view. The returned root is this view itself, so rootView.findViewById
        // and findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);

        videoView = (TNVideoView) findViewById(R.id.tn_video_view);
        bottomLayout = (ViewGroup) findViewById(R.id.layoutBottomLayout);
        omContainer = (ViewGroup) findViewById(R.id.om_container);
        omName = (TextView) findViewById(R.id.om_name);
        omAvatar = (RoundedAsyncImageView) findViewById(R.id.om_avatar);
        detailLayout = findViewById(R.id.detail_layout);
        expandIcon = (IconFontView) findViewById(R.id.btn_expand);
        titleSpace = findViewById(R.id.title_space);
        tagList = (KkDarkModeVideoTagListView) findViewById(R.id.tag_list);
        alphaItemParent = rootView.findViewById(R.id.kk_alpha_item_parent);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        if (titleView != null) {
            // The inflated title text size is kept in titleSize before refreshTitle rescales the
            // title.
            titleSize = titleView.getTextSize();
        }
        titleLayout = (ViewGroup) rootView.findViewById(R.id.layoutTitle);
        refreshBottomLayout();
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.base_content);
        galleryVideoHolderView = (GalleryVideoHolderView) rootView.findViewById(R.id.gallery_video_holder_view);
        if (galleryVideoHolderView != null) {
            // The holder calls back into this view as its communicator, and the 1 px top padding
            // is set here rather than in the layout.
            galleryVideoHolderView.setCommunicator(this);
            galleryVideoHolderView.setPadding(0, 1, 0, 0);
        }
        niceCommentView = (WelmeMexDetailNiceCommentView) findViewById(R.id.kkNiceCommentView);
        niceCommentRoot = (ViewGroup) findViewById(R.id.nice_comment_root);
        virtualCommentContainer = (LinearLayout) findViewById(R.id.virtualCommentContainer);
        writeCommentLayout = (ViewGroup) findViewById(R.id.layout_write_comment);
        commentIcon = (IconFontView) findViewById(R.id.btnComment);

        bottomBar = (ViewGroup) rootView.findViewById(R.id.bottom_bar);
        leftView = (ViewGroup) rootView.findViewById(R.id.left_view);
        bottomUpNum = (TextView) rootView.findViewById(R.id.bottom_up_num);
        likeAnimIcon = (IconFontView) rootView.findViewById(R.id.like_anim);
        likeLottieView = (LottieAnimationView) rootView.findViewById(R.id.lt_up_view);
        middleView = (LinearLayout) rootView.findViewById(R.id.middle_view);
        commentImage = (IconFontView) rootView.findViewById(R.id.comment_image);
        bottomCommentNum = (TextView) rootView.findViewById(R.id.bottom_comment_num);
        rightView = (LinearLayout) rootView.findViewById(R.id.right_view);

        dividerView = rootView.findViewById(R.id.divider);
    }

    /**
     * Like-only path for RefreshCallback. It likes the item once when VoteCache allows it: it
     * plays the animation, raises the count by one, saves it and broadcasts it. It never unlikes.
     * A non-numeric likeInfo throws inside the try and is printed, with no like counted.
     */
    @Override
    public void onRefresh() {
        if (getDataItem() != null) {
            try {
                if (VoteCache.canLike(getDataItem())) {
                    String oldLikeNumStr = TextUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
                    //未点赞设置已点赞
                    VoteCache.like(item);
                    if (likeLottieView != null) {
                        likeLottieView.playAnimation();
                    }
                    if (bottomUpNum != null) {
                        bottomUpNum.setText(StringUtils.formatLikeNum(String.valueOf(Integer.parseInt(oldLikeNumStr) + 1)));
                    }
                    // For example, likeInfo "41" shows 42 and stores "42".
                    int oldLikeNum = Integer.parseInt(oldLikeNumStr) + 1;
                    item.likeInfo = String.valueOf(oldLikeNum);

                    AppPreferences.saveLikeNum(getLikeId(), VoteCache.isLiked(item), oldLikeNum);

                    bottomUpNum.setTextColor(context.getResources().getColor(R.color.color_de1c31));

                    DarkModeLikeReporter.report("like", item, channel, "", "0");
                    app.video.detail.darkmode.BossReporter.reportClick(app.video.detail.darkmode.BossReporter.VALUE_1, channel, item, null, "once");

                    AppPreferences.saveLikeNum(getLikeId(), true, oldLikeNum);

                    StickyEventBus.getInstance().post(new CodedLabel(item.id, oldLikeNum));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Past the halfway point (for example 30000 of 60000 ms) the half hook runs and the
     * write-comment bar is revealed. This repeats on every later progress callback; the visibility
     * check in hideAlphaTasks stops further animations.
     */
    @Override
    public void onProgress(long currentPosition, long duration, int percentage) {
        if (currentPosition * 1.0F / duration >= 0.5F) {
            onPlayHalf();
            hideAlphaTasks();
        }
    }

    /**
     * Order matters: views must exist before listeners are bound, and before refreshViews reads
     * the Lottie view and the comment container.
     */
    public void initView(Context context) {
        findViews(context);
        bindClickListeners();
        refreshViews();
    }

    /**
     * Shows the recommend reason. In debug builds with algorithm info turned on, a non-empty
     * alginfo string replaces it.
     */
    private void refreshReasonText(KkVideosEntity kkVideosEntity) {
        if (reasonText == null) {
            return;
        }
        // The text is cleared first so a recycled view never keeps the previous item's reason.
        reasonText.setVisibility(View.GONE);
        reasonText.setText("");
        if (kkVideosEntity != null && !TextUtils.isEmpty(kkVideosEntity.getRmdReason())) {
            reasonText.setText(kkVideosEntity.getRmdReason());
            reasonText.bringToFront();
        }
        // This check runs after the reason has been set, so alginfo wins whenever both are
        // present.
        if (MobileUtil.isDebug() && AppPreferences.isShowAlgInfo() && kkVideosEntity != null && kkVideosEntity.getAlginfo() != null) {
            String alginfo = kkVideosEntity.getAlginfo();
            if (!TextUtils.isEmpty(alginfo)) {
                reasonText.setText(alginfo);
                reasonText.bringToFront();
            }
        }
        if (reasonText.getText() == null) {
            reasonText.setVisibility(View.GONE);
        } else if (reasonText.getText().toString().length() == 0) {
            reasonText.setVisibility(View.GONE);
        } else {
            reasonText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the number back into the item and its entity through Item.setVideoCommentNum, then
     * shows it. Zero shows the plain comment label.
     */
    public void setCommentNum(final int number) {
        Item.setVideoCommentNum(number, getDataItem(), getKkVideosEntity());
        bottomCommentNum.setVisibility(View.VISIBLE);
        if (number == 0) {
            bottomCommentNum.setText(context.getResources().getString(R.string.comment));
        } else {
            bottomCommentNum.setVisibility(View.VISIBLE);
            bottomCommentNum.setText(StringUtils.formatCount(number));
        }
    }

    /**
     * Type 2 reports the comment button and other types report the common view. The type is also
     * passed as page_style, with page_type 6, in the comment page intent.
     */
    private void openCommentPage(int type) {
        if (type == 2) {
            VideoEventReporter.report("videoBigCard", "commentBtn");
        } else {
            VideoEventReporter.report("videoBigCard", "commonView");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 6);
        bundle.putInt("page_style", type);
        Intent intent = ListItemHelper.getCommentIntent(context, getDataItem(), channel, "", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sets the count to KkLikeHelper's count minus one, clears and then marks the like id as liked
     * in preferences, and shows empty text for zero. It then posts the count, reports a like and
     * applies the like state again.
     */
    private void applyLikeCount(Item item) {
        String likeId = getLikeId();
        int likeNum = KkLikeHelper.getLikeNum(item, likeId) - 1;
        AppPreferences.clearLike(likeId);
        ViewUtils.setText(bottomUpNum, TextFormatter.format(likeNum != 0 ? "" + likeNum : ""));
        AppPreferences.setLiked(likeId, true);
        AppPreferences.saveLikeNum(likeId, true, likeNum);
        item.likeInfo = String.valueOf(likeNum);
        StickyEventBus.getInstance().post(new CodedLabel(item.id, likeNum));
        reportLike();
        refreshViews();
    }

    /**
     * Installs a play listener that starts this item, or only notifies the adapter when the item
     * is already current. Row 0, and rows without an entity, take the cover from the item's video
     * channel. Other rows build a VideoInfo from the entity's duration text and play count,
     * starting at position 0.
     */
    private void bindVideoHolder(RecommendHost host, GalleryVideoHolderView.PlayListener listener, boolean isFirst) {
        if (galleryVideoHolderView == null) {
            return;
        }
        recommendHost = host;
        playClickListener = new GalleryVideoHolderView.PlayListener() {
            @Override
            public void onPlay(DetailPageView itemHolder, Item item, int index, boolean isFullPlay,
                    KkVideosEntity entity, boolean autoPlay, boolean fromList) {
                if (!WelmeMexDetailDarkModeItemView.this.isSameItem()) {
                    WelmeMexDetailDarkModeItemView.this.onPlayClick(true, false);
                } else {
                    if (WelmeMexDetailDarkModeItemView.this.adapter != null) {
                        WelmeMexDetailDarkModeItemView.this.adapter.notifyPlayClicked();
                    }
                }
            }
        };
        KkVideosEntity kkVideosEntity = getKkVideosEntity();
        // Row 0 keeps the channel's own VideoInfo even when an entity is bound.
        if (position == 0) {
            galleryVideoHolderView.setCoverContent(getDataItem(), getDataItem().getVideoChannel().getVideo(), position, isFirst, false);
        } else if (kkVideosEntity != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.duration = kkVideosEntity.getTimeDesc();
            videoInfo.curPosition = 0;
            videoInfo.playcount = String.valueOf(kkVideosEntity.getPlaycount());
            galleryVideoHolderView.setCoverContent(getDataItem(), videoInfo, position, isFirst, false);
        } else {
            galleryVideoHolderView.setCoverContent(getDataItem(), getDataItem().getVideoChannel().getVideo(), position, isFirst, false);
        }
        galleryVideoHolderView.setClickListener(playClickListener);
    }

    /**
     * Hides over the given duration, then runs the one-second fade 3 s later.
     */
    public void startHideAlpha(int duration) {
        hideAlphaThenFade(duration, 3000);
    }

    private void handleTagClick(KkTag tag, String type) {
        VideoTagHelper.openTag(context, tag, type);
    }

    /**
     * A disliked item refuses a like with a toast. Otherwise the like flips. An unlike resets the
     * Lottie view to 0 and subtracts one; a like plays the animation and adds one. For example,
     * likeInfo "10" becomes "9" or "11". The new count goes to likeInfo, preferences,
     * StickyEventBus and a thumbUpState write-back event, so other lists showing the item can
     * update. Parse errors are caught and printed.
     */
    private void toggleLike(final String type) {
        final Item item = getDataItem();
        if (item != null) {
            try {
                if (VoteCache.isDisliked(item)) {
                    TipsToast2.getInstance().showTips("您已踩过TA，不能再点赞哦~", 0);
                    return;
                }
                String oldLikeNumStr = TextUtils.isEmpty(item.likeInfo) ? "0" : item.likeInfo;
                int oldLikeNum;
                if (VoteCache.isLiked(item)) {
                    //取消点赞
                    VoteCache.cancelLike(item);
                    //已点赞设为未点赞
                    if (likeLottieView.isAnimating()) {
                        likeLottieView.pauseAnimation();
                    }
                    likeLottieView.setProgress(0.0F);
                    bottomUpNum.setText(StringUtils.formatLikeNum(String.valueOf(Integer.parseInt
                            (oldLikeNumStr) - 1)));
                    oldLikeNum = Integer.parseInt(oldLikeNumStr) - 1;
                    item.likeInfo = String.valueOf(oldLikeNum);
                    AppPreferences.saveLikeNum(getLikeId(), VoteCache.isLiked(item), oldLikeNum);
                    bottomUpNum.setTextColor(context.getResources().getColor(R.color.color_646464));
                    DarkModeLikeReporter.report("like", item, channel);
                    app.video.detail.darkmode.BossReporter.reportCancel(app.video.detail.darkmode.BossReporter.VALUE_1, channel, item, null);
                } else {
                    VoteCache.like(item);
                    //未点赞设置已点赞
                    likeLottieView.playAnimation();
                    bottomUpNum.setText(StringUtils.formatLikeNum(String.valueOf(Integer.parseInt
                            (oldLikeNumStr) + 1)));
                    oldLikeNum = Integer.parseInt(oldLikeNumStr) + 1;
                    item.likeInfo = String.valueOf(oldLikeNum);
                    AppPreferences.saveLikeNum(getLikeId(), VoteCache.isLiked(item), oldLikeNum);
                    bottomUpNum.setTextColor(context.getResources().getColor(R.color.color_de1c31));
                    DarkModeLikeReporter.report("like", item, channel, "", "0");
                    app.video.detail.darkmode.BossReporter.reportClick(app.video.detail.darkmode.BossReporter.VALUE_1, channel, item, null, "once");
                }
                AppPreferences.saveLikeNum(getLikeId(), true, oldLikeNum);
                StickyEventBus.getInstance().post(new CodedLabel(item.id, oldLikeNum));
                // The write-back event carries the item id and the new count, the same pair that
                // onReceiveWriteBackEvent reads for thumb-up updates.
                ListWriteBackEvent listWriteBackEvent = ListWriteBackEvent.create(ListWriteBackEvent
                        .ActionType.thumbUpState);
                listWriteBackEvent.setData(item.id, oldLikeNum);
                StickyEventBus.getInstance().post(listWriteBackEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the parent listener first: compact mode passes true, and otherwise the pending-comment
     * flag is passed. The flag is then cleared. The flag stays set when there is no parent. The
     * report name depends on whether a comment view was tapped, and which kind.
     */
    public void onCommentClick(boolean isCommentView, boolean isVirtualComment) {
        if (detailParentView != null) {
            detailParentView.getKkListener().onCommentClick(this, getDataItem(), getKkVideosEntity(), isCompact ? true : hasPendingComment);
            hasPendingComment = false;
        }
        if (!isCommentView) {
            VideoEventReporter.report("interestInfoArea", "commentBtn");
            NewsListBossHelper.report("comment_click", channel, getDataItem(), null);
        } else {
            if (!isVirtualComment) {
                NewsListBossHelper.report("outcomment_click", channel, getDataItem(), null);
            } else {
                NewsListBossHelper.report("outvirtualcomment_click", channel, getDataItem(), null);
            }
        }
    }

    /**
     * 通知上一层透明度变化
     */
    private void dispatchTransparentAnim(boolean isHidden, int interval) {
        // Only a DarkModeDetailAdapter receives this. notifyTransparentAnim covers
        // AiShowDarkModeAdapter.
        if (adapter != null && adapter instanceof DarkModeDetailAdapter) {
            ((DarkModeDetailAdapter) adapter).onItemTransparentAnim(this, isHidden, interval);
        }
    }

    /**
     * Appends one comment view with a 16 dp top margin, bound with the virtual flag. Any tap on it
     * counts as a virtual comment click. A null comment or a missing container adds nothing.
     */
    private void addNiceCommentView(Comment comment) {
        if (virtualCommentContainer == null || comment == null) return;
        WelmeMexDetailNiceCommentView commentView = new WelmeMexDetailNiceCommentView(context);
        commentView.setData(comment, true, channel, item, itemClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = MobileUtil.dp2px(16);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommentClick(true, true);
                ClickReporter.getInstance().onViewClicked(view);
            }
        });
        virtualCommentContainer.addView(commentView, layoutParams);
    }

    /**
     * Shows the mask unless the item was opened through a jump or the mask is already at 0.75. A
     * zero interval snaps to 0.75 after cancelling everything. Otherwise the fade time scales with
     * the alpha still to gain, and unmaskTask clears isAlphaShowing when the fade should be done.
     * showMask is set in both paths so a rebind restores the mask.
     */
    public void startShowAlpha(int animInterval) {
        //跳转页面不显示遮罩层
        if (VideoJumpChecker.isJumped(getItem())) {
            return;
        }
        // Alpha within 0.0001 of 0.75 counts as already shown, so no listener is told and showMask
        // is not set.
        if (Math.abs(alphaItemParent.getAlpha() - ALPHA_SHOWN) < 0.0001) {
            return;
        }
        if (animInterval == 0) {
            removeAllTasks();
            alphaItemParent.clearAnimation();
            alphaItemParent.animate().cancel();
            alphaItemParent.setAlpha(ALPHA_SHOWN);
            dispatchTransparentAnim(false, 0);
            notifyTransparentAnim(false,0);
            getItem().showMask = true;
            return;
        } else {
            if (!isAlphaShowing) {
                removeAllTasks();
                alphaItemParent.clearAnimation();
                alphaItemParent.animate().cancel();
                float distance = ALPHA_SHOWN - alphaItemParent.getAlpha();
                if (distance < 0) {
                    distance = ALPHA_SHOWN;
                }
                // For example, from alpha 0.375 with an interval of 600: the distance is 0.375, so
                // the duration is 600 × 0.5 = 300 ms. An alpha above 0.75 makes the distance
                // negative, so the full interval is used.
                int animDuration = (int) (animInterval * (distance / ALPHA_SHOWN));
                alphaItemParent.animate().alpha(ALPHA_SHOWN).setDuration(animDuration);
                isAlphaShowing = true;
                handler.postDelayed(unmaskTask, animDuration);
                dispatchTransparentAnim(false, animDuration);
                notifyTransparentAnim(false,animDuration);
            }
        }
        getItem().showMask = true;
    }

    /**
     * Maps "1" to like, "-1" to dislike and any other value to an empty action.
     */
    private void reportLikeAction(final String likeType, String likeInfo) {
        LikeReporter.report("1".equals(likeType) ? "like" : "-1".equals(likeType) ? "dislike" : "", getDataItem(), "news_video_top", likeInfo, false);
    }

    /**
     * Opened from an album (fromType other than "4"), it shares the album item with this video's
     * id, title and image, when the parent supplies it and an entity is bound. Otherwise it shares
     * this item. On dismiss, the play logic resumes after the share and the dialog unregisters.
     */
    private void share(View view, int type, int position) {
        Item data = getDataItem();
        View shareImgView = view;
        boolean isAlbumDarkMode = !fromType.equalsIgnoreCase("4");
        KkVideosEntity kkVideosEntity = getKkVideosEntity();
        if (isAlbumDarkMode && detailParentView != null && detailParentView.getKkListener() != null &&
                detailParentView.getKkListener().getAlbumItem() != null && kkVideosEntity != null) {//从专辑进入的情况，分享的是专辑的item
            // The album item itself is changed, so its share fields keep this video until the next
            // share sets them again.
            data = detailParentView.getKkListener().getAlbumItem();
            data.setCurVid(kkVideosEntity.getId());
            data.setShareTitle(kkVideosEntity.getTitle());
            data.setShareImg(kkVideosEntity.getImageurl());
            data.setShareImg(kkVideosEntity.getImageurl());
        }
        // context must be a BaseActivity; the cast fails otherwise. A share dialog the activity
        // already holds is reused only when it has the right type.
        ShareDialog dialog = ((BaseActivity) context).getShareDialog();
        final WelmeMexShareDialog shareDialog;
        // The activity's share dialog is reused when it is a WelmeMexShareDialog; otherwise a new
        // one is created.
        if (dialog != null && dialog instanceof WelmeMexShareDialog) {
            shareDialog = (WelmeMexShareDialog) dialog;
        } else {
            shareDialog = new WelmeMexShareDialog(context);
        }
        shareDialog.setIsKkAlbumItem(isAlbumDarkMode);
        shareDialog.setVid(data.getVideoChannel().getVideo().getVid());
        shareDialog.setNewsItem(data, "");
        shareDialog.setVideoEntity(kkVideosEntity);
        String shareInfoId = VideoDetailUtils.getInfoId(data);
        //获取item的图片
        String[] imageUrls = ShareImages.getImageUrls(data, kkVideosEntity != null ? kkVideosEntity.getImageurl() : null);
        shareDialog.setImageWeiXinQQUrls(imageUrls);
        shareDialog.setImageWeiBoQZoneUrls(imageUrls);
        shareDialog.setParams(shareInfoId, null, data, "", channel);
        final WelmeMexShareDialog finalShareDialog = shareDialog;
        shareDialog.setShareDismissListener(new ShareDialog.DismissListener() {
            @Override
            public void OnDlgdismiss(DialogInterface paramDialogInterface) {
                if (WelmeMexDetailDarkModeItemView.this.getScrollHolder() != null) {
                    PlayerViewProxy logic = WelmeMexDetailDarkModeItemView.this.getScrollHolder().getVideoPageLogic().getPlayLogic();
                    if (logic != null && logic instanceof VideoItemData) {
                        ((VideoItemData) logic).resumeAfterShare();
                    }
                }
                finalShareDialog.unRegister();
            }
        });
        // Type 1 opens the share list anchored on the tapped view, adds the snapshot hook and
        // reports the more-tools layer. Type 2 shares straight to the given channel position.
        // Other types only configure the dialog.
        switch (type) {
            case 1:
                shareDialog.showShareList(context, 120, shareImgView);
                shareDialog.setSnapShotMethod(new SnapshotProvider() {
                    @Override
                    public void getSnapshot() {
                        if (detailParentView != null) {
                            detailParentView.getKkListener().takeSnapshot();
                        }
                    }
                });

                VideoEventReporter.report("interestInfoArea", "moreBtn");
                // 点击更多按钮显示更多分享面板
                VideoEventReporter.report("moreToolsLayer");
                break;
            case 2:
                shareDialog.setCtx(context);
                shareDialog.doShare(position);
                break;
            default:
                break;
        }
    }

    /**
     * Stamps the scroll time on the play logic, and flags a smooth scroll when the duration is
     * positive. Then it scrolls the list so this row's top sits at the list offset plus the
     * status-bar height.
     */
    public void scrollToComments(int duration) {
        if (getScrollHolder() != null) {
            PlayerViewProxy logic = getScrollHolder().getVideoPageLogic().getPlayLogic();
            if (logic instanceof VideoItemData) {
                VideoItemData videoItemData = (VideoItemData) logic;
                videoItemData.setScrollTime(System.currentTimeMillis());
                if (duration > 0) {
                    videoItemData.onSmoothScroll();
                }
            }
        }
        // Only a DarkModeDetailAdapter with a list view can scroll. Otherwise only the play logic
        // is stamped.
        if (adapter != null && adapter instanceof DarkModeDetailAdapter && ((DarkModeDetailAdapter) adapter).getListView() != null) {
            ((DarkModeDetailAdapter) adapter).getListView().smoothScrollToPositionFromTop(getListPosition(),
                    VideoPageLogic.LIST_TOP_OFFSET + MobileUtil.getStatusBarHeight(context), duration);
        }
    }

    /**
     * Replaces any pending hideDetailTask, hides the mask over duration and schedules the second
     * fade after fadeDelay. It then tells the parent the mask is hidden and lets the play logic
     * check whether to load more at this position.
     */
    public void hideAlphaThenFade(int duration, int fadeDelay) {
        handler.removeCallbacks(hideDetailTask);
        setOverLayerTransparentAnim(duration);
        handler.postDelayed(hideDetailTask, fadeDelay);
        if (detailParentView != null) {
            detailParentView.getKkListener().onMaskHidden();
        }
        VideoItemData videoItemData = VideoDetailUtils.getVideoItemData(getScrollHolder());
        if (videoItemData != null) {
            videoItemData.checkLoadMore(position);
        }
    }

    /**
     * Drives the mask from scroll position instead of time. The trigger distance is a sixth of the
     * video area's height. Outside the trigger window the target stays at 0.75; inside it, alpha
     * falls linearly toward ALPHA_HIDDEN_DEFAULT as the distance grows. isBottom selects the
     * upward-scroll branch.
     */
    public void updateAlphaByScroll(WelmeMexDetailDarkModeItemView kkAlphaItemView, boolean isBottom) {
        // For example, a 600 px video area gives a 100 px trigger distance.
        int targetDistance = kkAlphaItemView.getVideoArea().getHeight() / 6;
        float targetAlpha = ALPHA_SHOWN;
        if (isBottom) {//从下往上滑的过程
            int cameraTopToItemTop = kkAlphaItemView.getTop();
            int targetCameraTopToItemTop = -(targetDistance +
                    kkAlphaItemView.getVideoArea().getTop());
            // Row 0 measures from the list top. Later rows measure from the offset given by
            // getOffsetHeight.
            int cameraTopToItemTopScreen = position == 0 ? 0 : getOffsetHeight();
            if ((cameraTopToItemTop >= targetCameraTopToItemTop && cameraTopToItemTop < 0) ||
                    (cameraTopToItemTop > 0 && cameraTopToItemTop <= cameraTopToItemTopScreen)) {
                int itemTop = kkAlphaItemView.getTop();
                int cameraDistanceFromItemTop;
                if (position == 0) {
                    cameraDistanceFromItemTop = Math.abs(itemTop);
                } else {
                    if (itemTop > 0) {
                        cameraDistanceFromItemTop = getOffsetHeight() - itemTop;
                    } else {
                        int offsetHeight = getOffsetHeight();
                        cameraDistanceFromItemTop = Math.abs(itemTop) + offsetHeight;
                    }
                }
                // Size of the window: the video's top plus a sixth of its height, plus the list
                // offset for rows after 0. For example, for row 0 with the video at 0 and 600 px
                // high, the window is 100 px, and 50 px past the top gives 0.75 − 50 × 0.05 / 100
                // = 0.725.
                int distance = kkAlphaItemView.getVideoArea().getTop() +
                        kkAlphaItemView.getVideoArea().getHeight() / 6;
                if (position != 0) {
                    distance += getOffsetHeight();
                }
                // 滑动距离越大，透明度越接近 ALPHA_HIDDEN_DEFAULT
                targetAlpha = ALPHA_SHOWN - cameraDistanceFromItemTop * (ALPHA_SHOWN - ALPHA_HIDDEN_DEFAULT) * 1.0f / distance;
            }
        } else {//从上往下滑的过程
            View frameLayout = (View) kkAlphaItemView.getParent();
            int frameTop = frameLayout.getBottom();
            int frameBottom = kkAlphaItemView.getHeight() - kkAlphaItemView.getVideoArea().getBottom() + frameTop + targetDistance;
            int cameraTopRelative2Frame = kkAlphaItemView.getBottom();
            // Alpha is derived only while the item's bottom lies between frameTop and frameBottom.
            // Outside that range the target stays 0.75.
            if (cameraTopRelative2Frame >= frameTop && cameraTopRelative2Frame < frameBottom) {
                int cameraBottomDistanceRelative2Frame = kkAlphaItemView.getBottom() -
                        frameLayout.getHeight();
                int frameDistance = kkAlphaItemView.getHeight() - kkAlphaItemView.getVideoArea().getBottom()
                        + kkAlphaItemView.getVideoArea().getHeight() / 6;
                // For example, an item bottom 100 px past the parent's height with a frameDistance
                // of 400 gives 0.75 − 100 × 0.05 / 400 = 0.7375.
                targetAlpha = ALPHA_SHOWN - cameraBottomDistanceRelative2Frame * (ALPHA_SHOWN - ALPHA_HIDDEN_DEFAULT) * 1.0f / frameDistance;
            }
        }
        // Changes under 0.001 are skipped, leaving any running mask animation alone. A real change
        // cancels tasks and animations before alpha is set directly.
        if (Math.abs(alphaItemParent.getAlpha() - targetAlpha) >= 0.001) {
            cancelAlphaAnim();
            alphaItemParent.setAlpha(targetAlpha);
        }
    }

    /**
     * Prefers the item's current index in a DarkModeDetailAdapter. It falls back to the given
     * index when the adapter is of another type, or does not hold the item and returns a negative
     * index.
     */
    public int resolveItemPosition(int index, Item item) {
        if (adapter != null && adapter instanceof DarkModeDetailAdapter) {
            int fulfillIndex = ((DarkModeDetailAdapter) adapter).indexOfItem(item);
            if (fulfillIndex >= 0) {
                return fulfillIndex;
            }
        }
        return index;
    }

    private void reportCommentExposure(final Item data, int index) {
        VideoDetailJumpHelper.record(fromType);
    }

    /**
     * Turns a published comment into a local Comment with the trimmed input and the user's
     * nickname, and attaches any picture. It shows the comment at once, raises the comment count
     * by one and saves the comment with the item, so a rebind rebuilds it through
     * refreshVirtualComments.
     */
    private void addVirtualComment(CommentPublishObj object) {
        if (object != null && virtualCommentContainer != null) {

            Comment comment = new Comment();
            comment.reply_content = StringUtils.trimInput(object.lastInput);
            if (UserInfoManager.getUserInfo() != null) {
                comment.nick = UserInfoManager.getUserInfo().nickName;
            }
            //填充评论图片信息
            fillCommentPic(object, comment);
            addNiceCommentView(comment);
            virtualCommentContainer.setVisibility(View.VISIBLE);
            // The count is read from the item before adding, so the item's stored value rises by
            // exactly one per posted comment.
            setCommentNum(Item.getVideoCommentNum(item, getKkVideosEntity()) + 1);
            addTempComment(comment);
            hasPendingComment = true;
        }
    }

    /**
     * Acts only for objects with a picture. The first gif fills the display url, type and size,
     * and a second gif fills the original url and size. Without gifs, the picture path becomes the
     * url. The remote flag is the inverse of isLocalPic.
     */
    private void fillCommentPic(CommentPublishObj object, Comment comment) {
        if (object.hasPic()) {
            List<CommentGif> commentGifs = object.gifs;
            if (commentGifs != null && commentGifs.size() > 0) {
                CommentGif pic1 = null;
                CommentGif pic2 = null;
                pic1 = object.gifs.get(0);
                if (object.gifs.size() >= 2) {
                    pic2 = object.gifs.get(1);
                }

                CommentPicInfo picInfo = new CommentPicInfo();
                if (pic1 != null) {
                    picInfo.url = pic1.url;
                    picInfo.staticUrl = pic1.staticUrl;
                    picInfo.type = pic1.type;
                    picInfo.width = String.valueOf(pic1.width);
                    picInfo.height = String.valueOf(pic1.height);
                }
                if (pic2 != null) {
                    picInfo.origUrl = pic2.url;
                    picInfo.origWidth = String.valueOf(pic2.width);
                    picInfo.origHeight = String.valueOf(pic2.height);
                }
                comment.setFirstPicInfo(picInfo, !object.isLocalPic());
            } else {
                CommentPicInfo picInfo = new CommentPicInfo();
                picInfo.setUrl(object.getPicPath());
                comment.setFirstPicInfo(picInfo, !object.isLocalPic());
            }
        }
    }

    /**
     * Creates the list on first use. When the list already has entries, a comment whose id matches
     * an existing one (ignoring case) is not added again.
     */
    private void addTempComment(Comment comment) {
        if (comment == null || getDataItem() == null) return;
        synchronized (tempCommentLock) {
            if (getDataItem().templeVirtualComments == null) {
                getDataItem().templeVirtualComments = new ArrayList<Comment>();
            }
            List<Comment> tempVirtualComments = getDataItem().templeVirtualComments;
            if (CollectionUtils2.isEmpty(tempVirtualComments)) {
                tempVirtualComments.add(comment);
            } else {
                // The loop keeps going after a match; only the final flag is read.
                boolean exists = false;
                for (Comment c : tempVirtualComments) {
                    if (c != null && c.getCommentID() != null && c.getCommentID().equalsIgnoreCase(comment.commentid)) {
                        exists = true;
                    }
                }
                if (!exists) {
                    tempVirtualComments.add(comment);
                }
            }
        }
    }

    public void notifyTransparentAnim(boolean isHidden, int interval) {
        if (adapter != null && adapter instanceof AiShowDarkModeAdapter) {
            ((AiShowDarkModeAdapter) adapter).onTransparentAnim(this, isHidden, interval);
        }
    }

    @Override
    public void onChannelChange() {

    }

    @Override
    public void setDefaultImage() {

    }

    /**
     * Hook for subclasses, called last by refreshBottomViews; it does nothing here.
     */
    public void refreshHeaderViews() {
    }

    public int getLayoutId() {
        return R.layout.kk_dark_mode_alpha_item;
    }

    /**
     * Hook called by refreshOmCard with the title's wanted visibility; it has no effect here.
     */
    public void setTitleVisible(boolean visible) {
    }

    /**
     * Hook run from onProgress each time the position is past half the duration; it does nothing
     * here.
     */
    public void onPlayHalf() {
    }

    public void onBindDone() {
    }

    /**
     * Reports the click when an entity is bound, then opens the source's page on its om_video tab,
     * with the card and the channel in the extras. Without a card, only the click is reported.
     */
    public class CpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Item item = getDataItem();
            if (item != null && item.card != null) {
                KkVideosEntity kkVideosEntity = getKkVideosEntity();
                if (kkVideosEntity != null) {
                    VideoEventReporter.report("interestInfoArea","vplusBtn","7",
                            VideoDetailUtils.getVid(item,kkVideosEntity),kkVideosEntity.getAlginfo(),
                            VideoDetailUtils.getVid(item,kkVideosEntity), item.card.getChlid());
                }
                CpInfo cpInfo = item.card;
                Bundle extra = new Bundle();
                extra.putParcelable("RSS_MEDIA_ITEM", cpInfo);
                extra.putString("RSS_MEDIA_OPEN_FROM", "VideoDetailView");
                extra.putString("selected_tab", "om_video");
                extra.putString("com.tencent_news_detail_chlid", channel);
                MediaDataHelper.openCp(context, cpInfo, channel,"om_video", extra);
            }
            ClickReporter.getInstance().onViewClicked(view);
        }
    }

    /**
     * Applies the same gate and report as the tag list's listener, then opens the tag given
     * through setTag. With a null tag, only the click is reported.
     */
    public class TagClickListener implements View.OnClickListener {
        public KkTag tag;

        @Override
        public void onClick(View view) {
            if (!MobileUtil.isFastClick() && !checkInterceptPlay()) {
                KkVideosEntity kkVideosEntity = getKkVideosEntity();
                if (tag != null && kkVideosEntity != null) {
                    VideoEventReporter.report(
                            "interestInfoArea",
                            "tagBtn",tag.getType(),VideoDetailUtils.getVid(getDataItem(),kkVideosEntity),
                            kkVideosEntity.getAlginfo(),VideoDetailUtils.getVid(getDataItem(),kkVideosEntity),
                            tag.getId());
                }
                if (tag != null) {
                    handleTagClick(tag, tag.getType());
                }
            }
            ClickReporter.getInstance().onViewClicked(view);
        }

        public void setTag(KkTag tag) {
            this.tag = tag;
        }
    }

    public int getItemPosition() {
        return getPosition();
    }

    public void hideAlphaAfter(int duration, int fadeDelay) {
        hideAlphaThenFade(duration, fadeDelay);
    }

    public void hideOverlayDelayed(int interval) {
        setOverLayerTransparentAnim(interval);
    }

    public void refreshState() {
        refreshViews();
    }

    /**
     * Lays the player out again for the dark-mode detail.
     */
    public void bindDarkModeLayout() {
        refreshVideoLayout();
    }

    /**
     * The page's play logic scrolls this view along with its list.
     */
    public void setScrollHolderView(VideoPageLogic pageLogic) {
        setScrollHolderView(pageLogic.getPlayLogic());
    }

    /**
     * The position of this item in the detail list.
     */
    public int getListPosition() {
        return position;
    }

    /**
     * The title shown above the video: the item's title, "" while no item is bound.
     */
    public CharSequence getTitleText(Item item) {
        return item != null ? item.getTitle() : "";
    }

    /**
     * Views that subclasses such as the album's top item keep hidden: the extra info (the debug
     * builds' recommend reason) and the extra action view below the item (none in this layout).
     */
    public View extraInfoView;
    public View extraActionView;
}
