/*
 * Binds one video card in a list: a like button backed by VoteCache with a Lottie animation, like
 * and comment counts, a creator avatar and name that open the creator page, a tag list shown only
 * in debug mode, and a share panel that can replace the middle view. setData attaches the
 * listeners, refreshes the counts, clears any fade left over from earlier use of this view, and
 * picks the share or media state from whether the player is playing this item. It then applies
 * padding for narrow-screen channels. All share-state changes go through setSharing; its animated
 * path posts hideRunnable, which fades out the left info container and brings in the share view,
 * and cancelHideAnimation undoes that fade. init looks up the child views, and the many null
 * checks let layouts that lack some of them still bind.
 */
package com.tencent.news.welmemex.videotab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeVideoTagListView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.welmemex.VideoTagHelper;
import app.video.channel.list.RecommendHost;
import app.prefs.RedPacketPrefs;
import app.prefs.AppPreferences;
import app.vote.VoteCache;
import app.media.player.ItemKeyUtil;
import app.list.item.MediaDataHelper;
import app.list.item.GuestConverter;
import app.util.ViewUtils;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.video.report2.VideoEventReporter;
import app.videoutil.VideoDetailUtils;
import app.device.ItemLikeHandleHelper;
import g.p.e0.videopage.LikeHelper;
import report.api.click.ClickReporter;

import java.util.List;

public class KKChannelListItemViewModeA extends KkChannelListItemView {
    public View leftInfoContainer;
    public TextView mediaTitle;
    public AsyncImageView mediaIcon;
    public LottieAnimationView upAnimationView;
    public TextView upNum;
    public TextView commentNum;
    // 缓存获取的这些状态的动画，用于取消
    public ObjectAnimator animator;
    public VideoShareView shareView;//分享的控件
    /**
     * Last requested share state; setSharing compares against it to drop the animation when
     * nothing changes, and forces it back to false when the share view has no share items.
     */
    public boolean shareShown = false;

    public KkDarkModeVideoTagListView tagListView;
    public View middleView;
    public ViewGroup baseContent;

    /**
     * Opens the creator page for the item's card with the "om_video" source, then reports the
     * click; setData attaches it to both the avatar and the name.
     */
    public View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MediaDataHelper.openCp(context, KKChannelListItemViewModeA.this.item.card, channel, "om_video", null);
            ClickReporter.getInstance().report(view);
        }
    };

    public KKChannelListItemViewModeA(Context context) {
        super(context);
    }

    public KKChannelListItemViewModeA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKChannelListItemViewModeA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kankan_channel_list_item_view_layout;
    }

    @Override
    public void setData(final Item item, boolean forcePlay, int fromScene, RecommendHost recommendHost, GalleryVideoHolderView.PlayListener playListener, boolean playLatest) {
        super.setData(item, forcePlay, fromScene, recommendHost, playListener, playLatest);

        // A down-voted item cannot be liked. Otherwise each click toggles the like: an existing
        // up-vote is cleared, the animation rewound and a cancel request sent; if there is none,
        // the vote is recorded and the animation played. The stored vote count is then written
        // under the item key, with an empty likeInfo counted as 0.
        upAnimationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (VoteCache.isDownVoted(KKChannelListItemViewModeA.this.item)) {
                    Toast.makeText(getContext(), "视频已经踩过了", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isCancel;

                    if (VoteCache.isUpVoted(KKChannelListItemViewModeA.this.item)) {
                        isCancel = true;
                        // Pausing first stops a like animation that is still running from carrying
                        // on after the rewind to frame 0.
                        if (upAnimationView.isAnimating()) {
                            upAnimationView.pauseAnimation();
                        }
                        VoteCache.clearVote(KKChannelListItemViewModeA.this.item);
                        ItemLikeHandleHelper.sendThumbUpRequest(KKChannelListItemViewModeA.this.item, channel, isCancel);
                        upAnimationView.setProgress(0);
                    } else {
                        isCancel = false;
                        VoteCache.voteUp(KKChannelListItemViewModeA.this.item);
                        ItemLikeHandleHelper.sendThumbUpRequest(KKChannelListItemViewModeA.this.item, channel, isCancel);
                        upAnimationView.playAnimation();
                    }
                    AppPreferences.setVoteCount(ItemKeyUtil.buildItemKey(KKChannelListItemViewModeA.this.item),VoteCache.isUpVoted(KKChannelListItemViewModeA.this.item),Integer.parseInt(StringUtils.isEmpty(KKChannelListItemViewModeA.this.item.likeInfo) ? "0" : KKChannelListItemViewModeA.this.item.likeInfo));

                    // Passing false leaves the Lottie frame alone, so the playAnimation started
                    // above is not snapped straight to its last frame.
                    updateUpState(false);
                }
                ClickReporter.getInstance().report(view);
            }
        });
        setCommentNum(LikeHelper.getCommentCountText(this.item));
        // Passing true snaps the Lottie frame to the cached vote state without animating, which
        // suits a freshly bound item.
        updateUpState(true);

        if (middleView != null) {
            middleView.setOnClickListener(getMoreClickListener());
        }
        if (mediaIcon != null) {
            mediaIcon.setOnClickListener(cardClickListener);
        }
        if (mediaTitle != null) {
            mediaTitle.setOnClickListener(cardClickListener);
        }


        // Tags appear only when both debug checks pass; the avatar and name are then hidden so the
        // tag list takes their place.
        boolean isDebugTagOpen = MobileUtil.isDebugMode() && RedPacketPrefs.isDebug();
        if(isDebugTagOpen){
            ViewUtils.setVisibility(mediaIcon, View.GONE);
            ViewUtils.setVisibility(mediaTitle, View.GONE);

            ViewUtils.setVisibility(tagListView, View.VISIBLE);
            if (tagListView != null) {
                tagListView.setWhiteMode(true);
                tagListView.setOnTagClickListener(new KkDarkModeVideoTagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(KkTag tag) {
                        // Returns early while isWithinDebounce reports a recent click, so rapid
                        // repeat taps are dropped.
                        if (MobileUtil.isWithinDebounce()) {
                            return;
                        }
                        KkVideosEntity kkVideosEntity = getKkVideosEntity();
                        if (tag != null && kkVideosEntity != null) {
                            // Only the report needs the video entity; a tag with no entity still
                            // opens the tag page below.
                            VideoEventReporter.reportClickTagged("interestInfoArea", "tagBtn", tag.getType(), VideoDetailUtils.getVideoId(getItem(), kkVideosEntity), kkVideosEntity.getAlginfo(), VideoDetailUtils.getVideoId(getItem(), kkVideosEntity), tag.getId());
                        }
                        if (tag != null) {
                            VideoTagHelper.startVideoTagActivity(context, tag, tag.getType());
                        }
                    }
                });
            }
        }else{
            ViewUtils.setVisibility(tagListView, View.GONE);

        }

        // This view is reused for other items, so a fade still running or queued from the previous
        // item is stopped first.
        cancelHideAnimation();

        // The share panel is shown, without animation, only when the player is playing this exact
        // item; in every other case the middle view is shown.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying() && getVideoPlayer().getCurrentItem().equals(item)) {
            setSharing(true, false);
        } else {
            setSharing(false, false);
        }

        if (shareView != null) {
            shareView.setShareData(item, getKkVideosEntity(), channel);
        }

        updatePadding(item, fromScene);
    }

    /**
     * A null item falls back to the bound item. If both are null, nothing changes.
     */
    public void updatePadding(Item item, int fromScene){
        if(item == null){
            item = this.item;
        }

        if(item == null){
            return;
        }

        //小屏频道：两侧留出边距
        if(LikeHelper.isNarrowScreenChannel(channel)){
            // The button row gets a negative margin equal to the side padding, so it still reaches
            // both edges of the card.
            int pad = ListItemHelper.LIST_PADDING_HOR;
            setPadding(pad,0, pad,0);
            ViewUtils.setVisibility(topMask,GONE);
            ViewUtils.setVisibility(topMaskView,View.VISIBLE);
            ViewUtils.setRelativeHorizontalMargin(findViewById(R.id.btns_layout),-ListItemHelper.LIST_PADDING_HOR);

            // Example: fromScene 0 gives a top margin of LIST_PADDING_HOR; the -1 passed from
            // init, or any other value, gives 8dp.
            ViewGroup.LayoutParams tempPramas =getLayoutParams();
            if(tempPramas != null && tempPramas instanceof RecyclerView.LayoutParams){
                //首项的上边距为LIST_PADDING_HOR，其余为8dp
                if(fromScene== 0){
                    ((RecyclerView.LayoutParams) tempPramas).topMargin = ListItemHelper.LIST_PADDING_HOR;
                }else{
                    ((RecyclerView.LayoutParams) tempPramas).topMargin = MobileUtil.dpToPx(8);
                }
            }
        }else{
            // Wide channels drop the padding, swap which top mask is visible, and reset the top
            // margin only when the parent uses RelativeLayout.LayoutParams.
            setPadding(0,0, 0,0);
            ViewUtils.setVisibility(topMask,View.VISIBLE);
            ViewUtils.setVisibility(topMaskView,GONE);
            ViewUtils.setRelativeHorizontalMargin(findViewById(R.id.btns_layout),0);

            ViewGroup.LayoutParams tempPramas =getLayoutParams();
            if(tempPramas != null && tempPramas instanceof RelativeLayout.LayoutParams){
                ((RelativeLayout.LayoutParams) tempPramas).topMargin = 0;
            }
        }

    }


    @Override
    public float measureTitleWidth(Item item) {
        if (LikeHelper.isNarrowScreenChannel(channel)) {
            return getResources().getDimension(R.dimen.D4);
        }
        return 0;
    }


    @Override
    public void onBind() {
        super.onBind();
        if (this.item.card != null) {
            ViewUtils.setVisibility(mediaIcon, View.VISIBLE);
            ViewUtils.setVisibility(mediaTitle, View.VISIBLE);
            MediaDataHelper.loadAvatar(mediaIcon, MediaDataHelper.getAvatarUrl(this.item), true);
            MediaDataHelper.setIconCorner(mediaIcon, true);
            ViewUtils.setText(mediaTitle, GuestConverter.getGuestNickName(this.item));
        } else {
            ViewUtils.setVisibility(mediaIcon, View.GONE);
            ViewUtils.setVisibility(mediaTitle, View.GONE);
        }
        CustomTextView.refreshTextSize(context, mediaTitle, R.dimen.S13);
    }

    /**
     * Removes a queued hideRunnable, stops its fade if it has already started, and shows the left
     * info container again at full alpha.
     */
    private void cancelHideAnimation() {
        Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
        if (animator != null) {
            // Cancelling an ObjectAnimator still calls onAnimationEnd, which hides the container,
            // so it is made visible again only after the cancel.
            animator.cancel();
        }
        if (leftInfoContainer != null) {
            leftInfoContainer.setAlpha(1f);
            leftInfoContainer.setVisibility(VISIBLE);
        }
    }

    private List<KkTag> getKkTags() {
        return VideoTagHelper.getVideoTags(getItem().getKkVideosEntity());
    }

    /**
     * A request equal to the current state never animates. Asking for the share panel when the
     * share view has no share items shows the media view and stores false. Example: refresh calls
     * setSharing(true, true) while the panel is already shown, so toggleShare(false) just snaps
     * the share view into place.
     */
    public void setSharing(boolean shareShown, boolean animated) {
        if (shareShown == this.shareShown) {
            animated = false;
        }
        if (shareShown && shareView != null && !shareView.hasShareItem()) {
            showMediaHideShare();
            this.shareShown = false;
            return;
        }
        this.shareShown = shareShown;
        if (shareShown) {
            toggleShare(animated);
        } else {
            showMediaHideShare();
        }
    }

    /**
     * Also clears any fade, so the left info container and the middle view both return at full
     * alpha.
     */
    private void showMediaHideShare() {
        cancelHideAnimation();
        if (middleView != null) {
            middleView.setAlpha(1f);
            middleView.setVisibility(VISIBLE);
        }
        if (shareView != null) {
            shareView.setVisibility(GONE);
        }
    }

    /**
     * Fades the left info container from alpha 1 to 0 over 200 ms and hides it at the end, while
     * the share view plays its own entry animation; the animator is kept in the field so
     * cancelHideAnimation can stop it.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if(leftInfoContainer != null) {
                animator = ObjectAnimator.ofFloat(leftInfoContainer, "alpha", 1, 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        leftInfoContainer.setVisibility(GONE);
                    }
                });
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(200).start();
            }
            if(shareView != null) {
                shareView.showWithAnimation(true);
            }
        }
    };


    /**
     * The animated path removes any queued hideRunnable before posting it again with no delay, so
     * at most one is pending. The non-animated path swaps the middle view for the share view at
     * once.
     */
    private void toggleShare(boolean animated) {
        if (animated) {
            Application.getInstance().cancelRunnableOnUIThread(hideRunnable);
            Application.getInstance().runOnUIThreadDelay(hideRunnable, 0);
        } else {
            if (middleView != null) {
                middleView.setVisibility(GONE);
            }

            if (shareView != null) {
                shareView.setVisibility(VISIBLE);
                shareView.showWithAnimation(false);
            }
        }
    }

    @Override
    public void refresh() {
        setSharing(true, true);
    }

    /**
     * Returns true only when a count is shown. An empty count, or one that is "0" after trimming,
     * clears the text but leaves visibility as it was. Example: " 12 " is trimmed to "12" before
     * formatCount.
     */
    public boolean setCommentNum(String commentCount) {
        if (commentNum != null) {
            if (StringUtils.isEmpty(commentCount)
                    || commentCount.trim().equals("0")) {
                commentNum.setText("");
            } else {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText(StringUtils.formatCount(commentCount.trim()));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onVideoEvent(String vid, String key, int state, Object obj) {
        super.onVideoEvent(vid, key, state, obj);
        if (this.item != null) {
            if (TextUtils.equals(vid, this.item.getVideoVid())) {
                setCommentNum(LikeHelper.getCommentCountText(this.item));
                updateUpState(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        String likeCountStr = StringUtils.isEmpty(this.item.likeInfo) ? "0" : this.item.likeInfo;
        int newCount = Integer.parseInt(likeCountStr);
        AppPreferences.setVoteCount(ItemKeyUtil.buildItemKey(this.item),
                VoteCache.isUpVoted(this.item), newCount);
        updateUpState(true);
    }

    /**
     * Colours the count red when the item is up-voted and grey when it is not; needLottie decides
     * whether the animation frame is snapped to match. Returns true only when a positive count is
     * shown. A count of 0, or an exception while formatting, leaves the text empty.
     */
    public boolean updateUpState(boolean needLottie) {
        if (upNum != null && this.item != null) {
            int upCount = VoteCache.getVoteUpCount(this.item);
            if (VoteCache.isUpVoted(this.item)) {
                upNum.setTextColor(getResources().getColor(R.color.color_de1c31));
                if(needLottie) {
                    upAnimationView.setProgress(1);
                }
            } else {
                upNum.setTextColor(getResources().getColor(R.color.color_646464));
                if(needLottie) {
                    upAnimationView.setProgress(0);
                }
            }
            if (upCount > 0) {
                upNum.setVisibility(View.VISIBLE);
                try {
                    upNum.setText(StringUtils.formatCount("" + upCount));
                    return true;
                } catch (Exception e) {
                    upNum.setText("");
                }
            } else {
                upNum.setText("");
            }
        }
        return false;
    }

    @Override
    public int getContentWidth() {
        return MobileUtil.getScreenWidth() - MobileUtil.getDimensionPixelSize(R.dimen.news_list_item_paddinghor) * 2;
    }

    @Override
    public void reset() {
        super.reset();
        if (shareView != null) {
            shareView.updateTextSize();
        }
        CustomTextView.refreshTextSize(context, mediaTitle, R.dimen.S13);
    }

    @Override
    public void refreshColors() {
        super.refreshColors();
        if (shareView != null) {
            shareView.applyTextTheme();
        }
        if (tagListView != null) {
            tagListView.refreshTagColors();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        middleView = findViewById(R.id.middle_view);
        commentNum = (TextView) findViewById(R.id.bottom_comment_num);
        upNum = (TextView) findViewById(R.id.bottom_up_num);
        upAnimationView = (LottieAnimationView)findViewById(R.id.lt_up_view);
        leftInfoContainer = findViewById(R.id.left_info_container__kk_channel_list_item);
        tagListView = (KkDarkModeVideoTagListView) findViewById(R.id.tag_list___kk_channel_list_item);

        mediaIcon = (AsyncImageView) findViewById(R.id.video_media_icon);
        mediaTitle = (TextView) findViewById(R.id.video_media_title);
        shareView = (VideoShareView) findViewById(R.id.video_share_view);
        baseContent = (ViewGroup) findViewById(R.id.base_content);
        // Runs before any data is bound, so it uses the bound item if it is set and otherwise does nothing.
        updatePadding(this.item, -1);
    }

    /**
     * Shows the bound item again (onBind).
     */
    public void updateContent() {
        onBind();
    }
}
