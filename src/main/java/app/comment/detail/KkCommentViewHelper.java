/*
 * Runs the comment layer of a video detail page: it looks up the panels inside a KkCommentParent,
 * sizes them against the player, and slides the main comment list, a nested reply panel and a
 * reply dialog in and out. The show methods (showCommentForItem, showComment) and the hide methods
 * (hideCommentView, collapseComment, dismissTopLayer) share the state fields occupyHeight,
 * placeHolderHeight, commentTop, commentOffset, statTracking and animating. Each open or close
 * also pauses, resumes or restarts a TimerPool stay timer for the top-most layer and reports visit
 * and stay events. setDetailFragment must be called before any show or hide, because those paths
 * dereference detailFragment. releaseResources ends the helper's event subscription and broadcast
 * receiver.
 */
package app.comment.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.darkmode.comment.KkCommentParent;
import com.tencent.news.welmemex.darkmode.comment.KkDarkModeCommentDialogView;
import com.tencent.news.welmemex.darkmode.comment.KkDarkModeWritingCommentView;
import com.tencent.news.welmemex.darkmode.comment.WelmeMexDetailDarkModeCommentListView;
import com.tencent.news.welmemex.darkmode.comment.WelmeMexDetailDarkModeCommentView;
import com.tencent.news.welmemex.darkmode.comment.WelmeMexDetailDarkModeReplyCommentView;
import com.tencent.news.welmemex.darkmode.comment.VideoDetailCommentHeader;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.model.pojo.ForbidCommentEvent;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.event.CommentReplyNumReceiver;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.BaseActivity;

import androidx.annotation.NonNull;
import androidx.core.view.animation.PathInterpolatorCompat;

import animation.BezierInterpolator;

import app.album.detail.DetailCommentManager;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.comment.manager.CommentFacade;
import app.dislike.ShareDialog;
import app.dislike.SnapshotProvider;
import app.log.upload.UploadLog;
import app.media.player.ListLabelCallback;
import app.valtalio.CommonParams;
import app.player.detail.anim.AiShowPlayerLayout;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.prefs.UpDownMarkStore;
import app.report2.CommentStayReporter;
import app.report2.NewsListBossHelper;
import app.rx.StickyEventBus;
import app.share.ShareImages;
import app.share.dialog.WelmeMexShareDialog;
import app.stat.ReportPropertyHelper;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.videoutil.VideoDetailUtils;
import g.p.e0.videopage.WhiteThemeHelper;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.video.report2.VideoEventReporter;
import report.api.click.ClickReporter;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 视频详情页的评论管理器
 */
public class KkCommentViewHelper implements ListLabelCallback, WritingCommentView.ResultListener {
    public static final String LOG_TAG = "KKCommentViewHelp";
    /**
     * Duration in milliseconds of the main panel slide, the player translation and the delay
     * before scheduleCommentHide applies the final visibility.
     */
    public static final int ANIM_DURATION = 400;
    /**
     * Duration in milliseconds of the reply panel and reply dialog animations when newStyle is
     * true; otherwise those animations run for 1 ms.
     */
    public static final int SHOW_DURATION = 300;

    /**
     * 从list页带过来的位置偏移量
     */
    public int commentOffset;

    /**
     * Created lazily by registerReplyReceiver for the comment list view. While it is null,
     * unregisterReplyReceiver returns at once.
     */
    public CommentReplyNumReceiver replyNumReceiver;

    /**
     * 底部布局全屏时距离顶部高度
     */
    public int placeHolderHeight;
    /**
     * 正常模式下视频的高度
     */
    public int occupyHeight;
    /**
     * 评论列表完全展开时距离顶部的高度
     */
    public int commentTop;

    /**
     * Cast to BaseActivity in the constructor, in setCommentPanelVisible and in
     * hideCommentWithOffset, so it must be a BaseActivity.
     */
    public Context context;
    /**
     * Taken from the constructor argument before bindViews runs; later methods still null-check it
     * before use.
     */
    @NonNull
    public DetailCommentManager commentPresenter;

    //评论
    public View occupyView;
    /**
     * 底部到顶部的半透明填充布局
     */
    public View placeHolder;
    /**
     * The view that actually moves: its Y and alpha are animated, and updateLayoutSizes sets its
     * top margin to placeHolderHeight + occupyHeight.
     */
    public View commentWrapper;
    /**
     * Given the white-mode background in resetViews, together with the other reply containers.
     */
    public View replyBackground;
    /**
     * Looked up by the same id as replyCommentView, so both fields resolve to the same view.
     */
    public View replyCommentContainer;
    //回复楼中楼
    public View replyWrapper;
    public WelmeMexDetailDarkModeReplyCommentView replyCommentView;

    //评论dialog
    public View commentDialogWrapper;
    /**
     * Its refreshListener is registered with CommentFacade only while the dialog is open, and its
     * presenter is reset on close.
     */
    public KkDarkModeCommentDialogView commentDialogView;

    /**
     * Its title is set in the constructor and restored by resetCommentTitle. Its height, together
     * with commentView's height, sets how far the reply panel and dialog slide.
     */
    public VideoDetailCommentHeader commentHeader;
    public VideoDetailCommentHeader replyHeader;
    /**
     * Uses the same close listener as the two headers, attached as a plain click listener.
     */
    public View commentDialogHeader;

    /**
     * Faded in over the main list while the reply panel opens, and set to GONE after the panel
     * closes.
     */
    public View commentMask;
    /**
     * Faded in over the reply panel while the reply dialog opens, and set to GONE after the dialog
     * closes.
     */
    public View replyMask;
    public WelmeMexDetailDarkModeCommentView commentView;
    /**
     * One input bar shared by all three layers. showReplyPanel and showReplyDialog hand it their
     * views, and showReplyDialog swaps its text.
     */
    public KkDarkModeWritingCommentView writingView;

    /**
     * Assigned by each show call and null before the first one. animateCommentPanel and the
     * show-animation start listener use it without a null check, so they need a show call that set
     * it.
     */
    public VideoPageLogic videoController;
    //关闭时是否需要暂停播放器布局
    public boolean needsReplyReset = false;
    //评论显示状态
    public boolean commentShowing;
    /**
     * True from a show call until hideCommentWithOffset. It gates pauseStat and resumeStat.
     * scheduleCommentHide also reads it to choose the panel's final visibility.
     */
    public boolean statTracking;
    public KkCommentParent commentParent;

    /**
     * In showCommentForItem it is replaced only on init or when the video id changes; showComment
     * always replaces it. Stay-timer keys and reports read it.
     */
    public Item item;
    public String channel;
    public KkVideosEntity videoEntity;
    //关闭评论时是否需要重置播放器
    public boolean pendingPlayerReset;
    /**
     * Must be set through setDetailFragment before showing. showCommentForItem calls its
     * presenter, and setCommentPanelVisible reads its activity.
     */
    public WelmeMexDetailDarkModeFragment detailFragment;
    /**
     * The close listener and the share snapshot reach the fragment through this parent's callback.
     */
    public KkDarkModeDetailParentView detailParent;

    /**
     * 横竖屏模式下,用来显示播放器的view
     */
    public WelmeMexDetailDarkModeItemView itemView;
    /**
     * Cubic-bezier easing for the show direction of animateCommentTransition.
     */
    public Interpolator enterInterpolator = PathInterpolatorCompat.create(0.167f, 0.167f, 0.3f, 1.0f);
    /**
     * Cubic-bezier easing for the hide direction of animateCommentTransition.
     */
    public Interpolator exitInterpolator = PathInterpolatorCompat.create(0.3f, 0.0f, 0.0f, 1.0f);
    /**
     * Set by animation start listeners and cleared by cancel listeners, by setCommentPanelVisible
     * and by the delayed runnables. While it is true, dismissTopLayer consumes back presses
     * without acting.
     */
    public boolean animating = false;
    /**
     * Reused from the activity when possible, and filled with item data each time recycle opens
     * the share list.
     */
    public WelmeMexShareDialog shareDialog;

    /**
     * Stays subscribed until releaseResources unsubscribes it.
     */
    public Subscription forbidSubscription;

    /**
     * The parent must be a KkCommentParent, because it is cast directly. Views are looked up
     * first, then sizes and headers are set, then the presenter is bound, and finally styles are
     * applied.
     */
    public KkCommentViewHelper(@NonNull DetailCommentManager manager, Context context, Item item, String channel,
                               FrameLayout parent, KkDarkModeDetailParentView detailParent) {
        this.context = context;
        this.channel = channel;
        commentParent = (KkCommentParent) parent;
        // Registers this helper with the parent so the parent can call back into it.
        commentParent.setCommentHelp(this);
        this.detailParent = detailParent;

        occupyView = commentParent.findViewById(R.id.kk_view_occupy);
        placeHolder = commentParent.findViewById(R.id.place_holder);
        commentWrapper = commentParent.findViewById(R.id.kk_comment_wrapper);
        replyBackground = commentParent.findViewById(R.id.kk_dark_mode_reply_commentview_bg);
        replyCommentContainer = commentParent.findViewById(R.id.kk_dark_mode_reply_commentview);
        replyWrapper = commentParent.findViewById(R.id.kk_reply_comment_wrapper);
        replyCommentView = commentParent.findViewById(R.id.kk_dark_mode_reply_commentview);

        commentDialogWrapper = commentParent.findViewById(R.id.kk_comment_dialog_wrapper);
        commentDialogView = commentParent.findViewById(R.id.kk_dark_mode_comment_dialog_view);

        // Called after placeHolder, occupyView and commentWrapper are found, because it resizes
        // them. At this point itemView and videoController are still null, so occupyHeight comes
        // from the screen-width fallback.
        updateLayoutSizes();

        commentHeader = commentParent.findViewById(R.id.kk_dark_mode_commentview_header);
        commentHeader.setTitle("全部评论");
        replyHeader = commentParent.findViewById(R.id.kk_dark_mode_reply_commentview_header);
        replyHeader.setTitle("收起详情");

        commentDialogHeader = commentParent.findViewById(R.id.kk_dark_mode_comment_dialog_header);

        // One listener closes from any of the three headers. It calls the fragment's
        // isShowingDetail when both the parent view and its fragment exist, and it reports the
        // click in every case.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KkDarkModeDetailParentView parentView = KkCommentViewHelper.this.detailParent;
                if (parentView != null) {
                    WelmeMexDetailDarkModeFragment fragment = parentView.getCallback();
                    if (fragment != null) {
                        fragment.isShowingDetail();
                    }
                }
                ClickReporter.getInstance().report(view);
            }
        };
        commentHeader.setCloseCallback(closeListener);
        replyHeader.setCloseCallback(closeListener);
        commentDialogHeader.setOnClickListener(closeListener);
        commentMask = commentParent.findViewById(R.id.kk_dark_mode_commentview_mask);
        replyMask = commentParent.findViewById(R.id.kk_dark_mode_replyview_mask);


        commentView = commentParent.findViewById(R.id.kk_dark_mode_commentview);

        writingView = commentParent.findViewById(R.id.kk_dark_mode_writing_comment_view);
        writingView.setRefreshDefaultText(context.getString(R.string.writing_comment_view_input_txt_comments_about));
        writingView.setOnWritingViewClickListener(this);
        writingView.setCommentViewHelp(this);
        // The presenter must be assigned before bindViews, which attaches it to the writing view
        // and the list view.
        commentPresenter = manager;
        commentPresenter.bindViews(context, item, channel, -1, writingView, commentView);

        // The context must be a BaseActivity. Its share dialog is reused when it is a
        // WelmeMexShareDialog, otherwise a new one is created.
        ShareDialog dialog = ((BaseActivity) context).getShareDialog();
        if (dialog != null && dialog instanceof WelmeMexShareDialog) {
            shareDialog = (WelmeMexShareDialog) dialog;
        } else {
            shareDialog = new WelmeMexShareDialog(context);
        }


        //监听评论被禁用的状态
        forbidSubscription = StickyEventBus.getInstance().observe(ForbidCommentEvent.class).
                subscribe(new Action1<ForbidCommentEvent>() {
                    @Override
                    public void call(ForbidCommentEvent event) {
                        Item currentItem = KkCommentViewHelper.this.item;
                        // Reacts only to events whose id matches the current item. The writing
                        // view's comment number is then set from commentView.getListPosition().
                        if (event.mId != null && currentItem != null && event.mId.equals(currentItem.id)) {
                            KkCommentViewHelper.this.writingView.setCommentNum(KkCommentViewHelper.this.commentView.getListPosition());
                        }
                    }
                });
        // Applies the white-mode backgrounds, then the default style, which shows the header with
        // a top margin and shows the occupy view.
        resetViews();
        refreshCommentLayout();
    }


    private void stopDetailStat() {
        // Reports the main list's stay time through detailStayStat; pauseStat, showReplyPanel and
        // the close path of animateCommentTransition call it.
        detailStayStat.reportStayTime(context, item, channel);
    }


    private void startDetailStat() {
        // Calls cancelStayTimer on detailStayStat; this runs whenever main-list tracking starts or
        // resumes.
        detailStayStat.cancelStayTimer(context, item, channel);
    }

    private void stopReplyStat() {
        // Reports the reply panel's stay time, tagged with the originId recorded when the panel
        // opened.
        replyStayStat.reportStayTimeWithOrigin(context, item, channel, originId);
    }

    private void startReplyStat() {
        // Calls cancelStayTimer on replyStayStat when the reply panel opens or resumes.
        replyStayStat.cancelStayTimer(context, item, channel);
    }

    /**
     * 进入评论页的时候逻辑
     *
     * @param item
     * @param commentId
     * @param videoEntity
     * @param controller
     * @param init
     */
    public void showCommentForItem(WelmeMexDetailDarkModeItemView itemView, Item item, String commentId,
                                   KkVideosEntity videoEntity, VideoPageLogic controller, boolean init) {
        // Clears any reset left over from an earlier show. A reset is set again only when the
        // player has to be rebound to this itemView.
        pendingPlayerReset = false;
        commentParent.setShowComment(true);
        commentParent.bindCommentList();
        statTracking = true;
        this.videoEntity = videoEntity;
        this.itemView = itemView;

        String newVideoId = VideoDetailUtils.getVid(item);
        String oldVideoId = VideoDetailUtils.getVid(this.item);
        UploadLog.logDebug(LOG_TAG, "vid = " + newVideoId + "   currentVid=" + oldVideoId
                + "   newItem是否空＝" + (item != null) + "   newItem id=" + (item != null ? item.getId() : "")
                + "    oldItem是否为空＝" + (this.item != null) + "   oldItem id=" + (this.item != null ? this.item.getId() : ""));
        if (commentPresenter != null) {
            commentPresenter.setCommentNumListener(detailFragment);
            commentPresenter.setForceRefresh(init);
            // On init the item is always swapped. Otherwise it is swapped only for a non-empty,
            // different video id. For example, with init false and the same vid as before, the
            // presenter keeps its current list and nothing reloads.
            if (init || (!TextUtils.isEmpty(newVideoId) &&
                    !newVideoId.equals(oldVideoId))) {
                this.item = item;
                commentPresenter.onItemUpdated(item);
            }
        }
        // Runs before the controller check, so the list still scrolls to the requested comment
        // even when no player exists.
        scrollToComment(commentId);
        videoController = controller;

        // With no controller, the method returns after the parent is marked as showing and
        // statTracking is set, but the panel is never made visible or animated.
        if (null == videoController) {
            Toast.makeText(Application.getInstance(), "播放器还没有初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        // Recomputed now that itemView is set, so occupyHeight can use the real video view height.
        updateLayoutSizes();
        if (commentPresenter != null && commentPresenter.getCommentView() != null) {
            // The list-state listener added here is removed again in hideCommentWithOffset.
            CommentFacade.getInstance().addListener(commentPresenter.getCommentView().getCommentListView().getListState());
        }

        PlayerViewProxy playLogic = videoController.getPlayLogic();
        VideoItemData itemData = null;
        if (playLogic instanceof VideoItemData) {
            itemData = (VideoItemData) playLogic;
            // Marks the item player as active; hideCommentWithOffset sets it inactive again.
            itemData.setActive(true);
        }
        int commentOffset = videoController.getTopMarginOffset();

        // A reset is needed when the player is not playing or is playing a different item. In that
        // case the player is bound to this itemView, and the offset is read from getTopMargin
        // instead of getTopMarginOffset. The presenter's bottomUpNum flag is true only around
        // bindItemView.
        if (!NetStatusUtils.isRoaming() && itemData != null) {
            pendingPlayerReset = !videoController.isPlayingCheck() ||
                    !VideoItemData.isSameVideoItem(videoController.getCurrentItem(), this.item);
            if (pendingPlayerReset) {
                detailFragment.getPresenter().bottomUpNum = true;
                itemData.bindItemView(itemView);
                commentOffset = videoController.getTopMargin();
                detailFragment.getPresenter().bottomUpNum = false;

            }

        }

        this.commentOffset = commentOffset;

        // For example, with occupyHeight 611 and offset 200, commentTop is 811. Any offset of 0 or
        // less gives 611, so the list top sits directly under the video.
        if (commentOffset <= 0) {
            commentTop = occupyHeight;
        } else {
            commentTop = commentOffset + occupyHeight;
        }

        // This places occupyView at the video's current position, clamped at 0. With the numbers
        // above it lands at Y 200.
        int occupyViewY = commentTop - occupyHeight;
        if (occupyViewY < 0) {
            occupyViewY = 0;
        }
        occupyView.setY(occupyViewY);
        commentWrapper.setAlpha(0.5f);
        // The wrapper starts placeHolderHeight below commentTop at half alpha, so the slide begins
        // just under the visible video.
        commentWrapper.setY(commentTop + placeHolderHeight);
        commentParent.setVisibility(View.VISIBLE);
        // startY is the fully open position. If the video is elsewhere, the wrapper slides from
        // commentTop to startY. If it already sits there, for example with offset 0 and
        // placeholder 0, where 611 == 611, animateCommentPanel moves the player instead.
        int startY = placeHolderHeight + occupyHeight;
        if (commentTop != startY) {
            animateCommentTransition(commentTop, startY,
                    true, true, true);
        } else {
            animateCommentPanel(true);
        }
    }

    /**
     * 横竖屏展开评论的逻辑
     *
     * @param item
     * @param commentId
     * @param videoEntity
     * @param controller
     */
    public void showComment(Item item, String commentId, KkVideosEntity videoEntity,
                            VideoPageLogic controller, boolean init) {
        // Unlike showCommentForItem, this path always swaps the item, sets commentShowing and
        // shows the no-player toast only in debug mode.
        pendingPlayerReset = false;
        commentParent.setShowComment(true);
        commentParent.bindCommentList();
        statTracking = true;
        commentShowing = true;
        if (commentPresenter != null) {
            commentPresenter.setCommentNumListener(detailFragment);
            commentPresenter.setForceRefresh(init);
            this.item = item;
            commentPresenter.onItemUpdated(item);
        }
        //自动滑动到对应评论
        scrollToComment(commentId);
        videoController = controller;

        if (null == videoController) {
            if (DeviceConfig.isDebugMode()) {
                Toast.makeText(Application.getInstance(), "播放器还没有初始化", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The wrapper is pinned directly under the video's height and the occupy view is collapsed
        // to zero height, because this layout has no separate placeholder.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentWrapper.getLayoutParams();
        params.topMargin = occupyHeight;
        commentWrapper.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) occupyView.getLayoutParams();
        params.height = 0;
        occupyView.setLayoutParams(params);

        if (commentPresenter != null && commentPresenter.getCommentView() != null) {
            CommentFacade.getInstance().addListener(
                    commentPresenter.getCommentView().getCommentListView().getListState());
        }

        if (null != videoController) {
            // The player is reset before the panel animates in.
            videoController.resetPlayer();
        }
        commentWrapper.setAlpha(0.5f);
        commentParent.setVisibility(View.VISIBLE);

        // Slides the wrapper from 2 × occupyHeight up to occupyHeight, for example from 1222 to
        // 611. show is false, so the closing stat branch, the starting alpha of 1 and the exit
        // easing are used. hideAtEnd is false, so no delayed visibility change follows.
        animateCommentTransition(occupyHeight * 2, occupyHeight, false, true, false);
    }

    /**
     * show selects the stat branch, the starting alpha, the easing and whether the secondary
     * player view appears at start. If playAnim is false, the method jumps straight to
     * setCommentPanelVisible(show, false). If hideAtEnd is true, a delayed
     * setCommentPanelVisible(statTracking, false) is scheduled; if false, the item view scroll is
     * reset at once.
     */
    public void animateCommentTransition(final int startTranslation,
                                         final int endTranslation, final boolean show,
                                         final boolean playAnim, final boolean hideAtEnd) {

        if (show) {
            // The visit event is sent inside try, so a failure such as a null item cannot stop the
            // timer or the animation from running.
            try {
                PropertiesSafeWrapper sp = new PropertiesSafeWrapper();
                sp.put("articleId", item.getId());
                sp.put("commentId", item.getCommentid());
                ReportPropertyHelper.fillCommonProperties(sp);
                CommonParams.reportEventForced(Application.getInstance(), "comment_page_visit", sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String key = buildCommentStayKey();
            // Any old holder is removed first, so the stay timer for this visit starts from zero.
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().removeHolder(key);
            }
            TimerPool.getInstance().start(key);
            startDetailStat();
        } else {
            stopDetailStat();
            String duration = buildCommentStayKey();
            try {
                // stopAndGet ends the timer. The duration is reported in whole seconds, rounded;
                // for example, 2600 ms becomes 2.6 s and is reported as 3.
                TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(duration);
                if (holder != null) {
                    float seconds = (float) holder.duration / 1000f;
                    long round = Math.round(seconds);
                    CommentStayReporter.reportCommentStay(item, channel, round);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without animation, the final state is applied at once and no animator is created.
        if (!playAnim) {
            setCommentPanelVisible(show, false);
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) {
                    // Only the show direction swaps the player to its secondary view when the
                    // slide starts.
                    videoController.showSecondaryView();
                }
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {


            }

            @Override
            public void onAnimationCancel(Animator animator) {

                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The show direction fades from 0.5 to full alpha. The hide direction keeps alpha at 1 for
        // the whole slide.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(commentWrapper, View.ALPHA,
                show ? 0.5f : 1f, 1f);
        // Animates absolute Y rather than translation, so start and end are screen positions in
        // the parent, such as commentTop and placeHolderHeight + occupyHeight.
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentWrapper, View.Y, startTranslation, endTranslation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (hideAtEnd) {
                    float curY = (float) valueAnimator.getAnimatedValue();
                    int height = occupyHeight;
                }

            }
        });
        animatorSet.play(animator).with(animator1);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.setInterpolator(show ? enterInterpolator : exitInterpolator);
        animatorSet.start();

        // After ANIM_DURATION, scheduleCommentHide applies visibility from statTracking. So a show
        // that uses hideAtEnd still ends visible, while a hide ends with the panel gone.
        if (hideAtEnd) {
            scheduleCommentHide(ANIM_DURATION, false);
        } else {
            if (itemView != null && statTracking) {
                //把滚动过的item view复位，并同步占位view的位置
                int hideOffset = (itemView.getTop() - itemView.getOffsetHeight());
                if (hideOffset > 0) {
                    itemView.scrollToComments(0);
                    occupyView.setY(occupyView.getY() - hideOffset);
                }
            }
            animating = false;
        }
    }

    /**
     * Moves the player by translation instead of moving the wrapper. It goes from commentOffset to
     * placeHolderHeight on show and back on hide, while the wrapper alpha runs between 0.5 and 1.
     * Visibility is applied after ANIM_DURATION.
     */
    public void animateCommentPanel(final boolean show) {
        int start;
        int end;
        if (show) {
            // On show, commentOffset is re-read from the controller, replacing the value stored by
            // showCommentForItem. The hide direction later returns to this value.
            commentOffset = videoController.getTopMarginOffset();
            start = commentOffset;
            end = placeHolderHeight;
        } else {
            start = placeHolderHeight;
            end = commentOffset;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (Float) valueAnimator.getAnimatedValue();
                // Each frame's value is truncated to an int; for example, 100.7 becomes a
                // translation of 100.
                videoController.setTranslation(0, value.intValue());
            }
        });
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator animator = ObjectAnimator.ofFloat(commentWrapper, View.ALPHA, show ? 0.5f : 1f,
                show ? 1f : 0.5f);
        animator.setDuration(ANIM_DURATION);
        animator.start();

        valueAnimator.start();
        // animate is passed as true, so setCommentPanelVisible skips the item view scroll reset on
        // this path.
        scheduleCommentHide(ANIM_DURATION, true);
    }

    private void scheduleCommentHide(int delay, final boolean animate) {
        // After delay, the final visibility follows statTracking at that moment, so a hide that
        // starts during a show animation still wins. 50 ms later, fragment sliding is re-enabled
        // only if tracking is still off. Nothing is scheduled when commentParent is null.
        if (commentParent != null) {
            commentParent.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setCommentPanelVisible(statTracking, animate);
                    commentParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WelmeMexDetailDarkModeFragment fragment = detailFragment;
                            if (fragment != null && !statTracking) {
                                fragment.setSlideDisabled(false);
                            }

                        }
                    }, 50L);
                }
            }, delay);
        }
    }

    /**
     * 处理隐藏/显示具体逻辑
     *
     * @param visible
     * @param animate
     */
    public void setCommentPanelVisible(boolean visible, boolean animate) {
        // Hiding returns the player to commentOffset, restores its primary view, leaves full
        // screen, detaches the communicator view and releases an item player.
        if (!visible) {
            commentParent.setVisibility(View.GONE);
            if (videoController != null) {
                videoController.setTranslation(0, commentOffset);
                videoController.showPrimaryView();
                videoController.setFullScreen(false);
                videoController.setCommunicatorView(null);
                PlayerViewProxy playLogic = videoController.getPlayLogic();
                if (playLogic instanceof VideoItemData) {
                    ((VideoItemData) playLogic).release();
                }
            }

            // The flag is cleared before the reset, and the reset happens only while the player is
            // rendering. So a pending reset from showCommentForItem runs at most once.
            if (pendingPlayerReset && videoController != null && videoController.isRendering()) {
                pendingPlayerReset = false;
                videoController.resetPlayer();
            }
            // Cleared so that getCommentHeight and the scroll sync no longer use the closed item
            // view.
            itemView = null;
            // collapseComment sets this flag. The player is paused only when it is an
            // AiShowPlayerLayout. The flag stays set if there is no controller.
            if (needsReplyReset) {
                if (videoController != null) {
                    PlayerViewProxy playLogic = videoController.getPlayLogic();
                    if (playLogic instanceof AiShowPlayerLayout) {
                        AiShowPlayerLayout showPlayerLayout = (AiShowPlayerLayout) playLogic;
                        showPlayerLayout.pauseIfVisible();
                    }
                    needsReplyReset = false;
                }
            }

            if (commentView != null) {
                WelmeMexDetailDarkModeCommentListView commentListView =
                        commentView.findViewById(R.id.kk_darkmode_comment_list);
                if (commentListView != null && commentListView.getCommentListHelper() != null) {
                    commentListView.getCommentListHelper().reset();
                }
            }
        } else {
            if (videoController != null) {
                // Showing parks the player at the placeholder height, just below the status-bar
                // area when the layout is immersive, and switches it to the secondary view.
                videoController.setTranslation(0, placeHolderHeight);
                videoController.showSecondaryView();
            }
            // Runs only when animate is false; animateCommentPanel passes true, so its path keeps
            // the item view where it is.
            if (itemView != null && !animate) {
                //把滚动过的item view复位，并同步占位view的位置
                int hideOffset = (itemView.getTop() - itemView.getOffsetHeight());
                if (hideOffset > 0) {
                    itemView.scrollToComments(0);
                    occupyView.setY(occupyView.getY() - hideOffset);
                }
            }
        }
        // The title bar turns dark while comments are visible. If the activity is immersive, the
        // status bar is set to black when visible and transparent when hidden. A null
        // detailFragment or a non-BaseActivity context lands in the catch and skips these updates.
        try {
            KkDarkModeTitleBar titileBar = ((BaseActivity) context).findViewById(R.id.kk_detail_dark_mode_view_title_bar);
            if (titileBar != null) {
                titileBar.setDarkMode(visible);
            }

            if (detailFragment.getActivity() != null && detailFragment.getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) detailFragment.getActivity();
                if (activity.isImmersiveEnabled()) {
                    activity.mIsStatusBarLightMode = false;
                    if (visible) {
                        activity.defaultBarColor = Color.BLACK;
                    } else {
                        activity.defaultBarColor = Color.TRANSPARENT;
                    }
                    ImmersiveHelper.enableImmersiveMode(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        animating = false;
    }

    /**
     * Does nothing for a null or empty id. A found position of 0 or less also leaves the list
     * where it is, so only positions of 1 and above move the selection.
     */
    public void scrollToComment(String commentId) {
        if (commentPresenter != null && commentPresenter.getCommentView() != null &&
                commentPresenter.getCommentView().getCommentListView() != null) {
            if (!TextUtils.isEmpty(commentId)) {
                int position = commentPresenter.getCommentView().getCommentListView().findItemPosition(commentId);
                if (position > 0) {
                    commentPresenter.getCommentView().getCommentListView().setListViewSelection(position);
                }
            }
        }
    }

    public void refreshCommentLayout() {
        // Applies the default, non-new layout: the header is shown and the list sits one header
        // height down.
        applyCommentStyle(false);
    }

    /**
     * With newStyle true, the list is marked prohibited, the header and occupy view are hidden,
     * the list's top margin becomes 0 and the reply header becomes clickable. With newStyle false,
     * all of this is reversed, using the header height dimension as the margin.
     */
    public void applyCommentStyle(boolean newStyle) {
        commentView.setNewStyle(newStyle);
        CommentListView listView = commentView.getCommentListView();
        if (listView != null && listView instanceof WelmeMexDetailDarkModeCommentListView) {
            ((WelmeMexDetailDarkModeCommentListView) listView).setCommentProhibited(newStyle);
        }
        if (commentHeader != null) {
            commentHeader.setVisibility(newStyle ? View.GONE : View.VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        layoutParams.topMargin = newStyle ? 0 : DeviceConfig.getDimensionPixelSize(R
                .dimen.kk_video_detail_comment_header_height);
        commentView.setLayoutParams(layoutParams);
        occupyView.setVisibility(newStyle ? View.GONE : View.VISIBLE);
        replyHeader.setClickable(newStyle);
    }

    /**
     * The mirror of showComment: it slides from occupyHeight down to 2 × occupyHeight, for example
     * from 611 to 1222. It also flags the AiShow player to be paused once the panel is hidden.
     */
    public void collapseComment() {
        commentShowing = false;
        needsReplyReset = true;
        hideCommentWithOffset(occupyHeight, occupyHeight * 2, true);
    }

    /**
     * Passing -1 for both offsets makes hideCommentWithOffset derive the slide from commentTop.
     */
    public void hideCommentView(boolean animate) {
        hideCommentWithOffset(-1, -1, animate);
    }

    /**
     * Reapplies the white-mode colours to every panel, mask and dialog container, and resets the
     * input bar and list state.
     */
    public void resetViews() {
        if (writingView != null) {
            writingView.showInputPanel();
        }
        if (commentView != null) {
            commentView.updateCommentState();
        }
        commentHeader.applyTheme();
        replyHeader.applyTheme();
        setWhiteBackground(commentWrapper);
        ViewUtils.setBackgroundColor(commentMask, Color.WHITE);
        setWhiteBackground(replyWrapper);
        setWhiteBackground(replyBackground);
        setWhiteBackground(replyCommentContainer);
        ViewUtils.setBackgroundColor(replyMask, Color.WHITE);

        setWhiteBackground(commentDialogWrapper);
        setWhiteBackground(commentParent.findViewById(R.id.kk_dark_mode_comment_dialog_bg));
        setWhiteBackground(commentDialogView);
        ViewUtils.setBackgroundColor(occupyView, WhiteThemeHelper.whiteColor);
    }

    private void setItemBackground(View view) {
        // Applies the normal list item background colour resource; views that are null are
        // skipped.
        if (view != null) {
            ViewUtils.setBackgroundColorFromRes(view, R.color.video_details_list_item_background_color);
        }
    }

    private void setWhiteBackground(View view) {
        // Applies the white-mode list item background colour resource; views that are null are
        // skipped.
        if (view != null) {
            ViewUtils.setBackgroundColorFromRes(view, R.color.video_details_list_item_background_color_white_mode);
        }
    }

    /**
     * Resets the list, stops tracking, removes the list-state listener added on show and
     * deactivates the item player. It then animates either the player or the wrapper back,
     * depending on where the panel was opened.
     */
    public void hideCommentWithOffset(int startTranslation, int endTranslation, boolean animate) {
        if (commentView != null) {
            WelmeMexDetailDarkModeCommentListView commentListView =
                    commentView.findViewById(R.id.kk_darkmode_comment_list);
            if (commentListView != null && commentListView.getCommentListHelper() != null) {
                commentListView.getCommentListHelper().reset();
            }
        }
        commentParent.setShowComment(false);
        statTracking = false;
        if (commentPresenter != null && commentPresenter.getCommentView() != null) {
            CommentFacade.getInstance().removeListener(
                    commentPresenter.getCommentView().getCommentListView().getListState());
        }

        if (videoController != null) {
            PlayerViewProxy playLogic = videoController.getPlayLogic();
            if (playLogic != null) {
                if (playLogic instanceof VideoItemData) {
                    ((VideoItemData) playLogic).setActive(false);
                }
            }
        }
        int endY = occupyHeight + placeHolderHeight;
        // When the panel was opened at its fully open position, the player is animated back.
        // Otherwise commentTop is recomputed from the item view; for example, a relative top
        // margin of 150 with occupyHeight 611 gives commentTop 761 and commentOffset -150.
        if (endY == commentTop) {
            animateCommentPanel(false);
        } else {
            if (itemView != null) {
                int relativeTopMargin = itemView.getRelativeTopMargin();
                commentTop = relativeTopMargin + occupyHeight;
                commentOffset = -itemView.getRelativeTopMargin();
            }
            // Explicit offsets are used only when both are given. collapseComment passes them;
            // hideCommentView passes -1 to slide from the open position down to commentTop.
            if (startTranslation != -1 && endTranslation != -1) {
                animateCommentTransition(startTranslation, endTranslation, false, animate, true);
            } else {
                animateCommentTransition(endY, commentTop, false, animate, true);
            }
        }
        // Resumes the title bar presenter, so context must again be a BaseActivity.
        KkDarkModeTitleBar titileBar = ((BaseActivity) context).findViewById(R.id.kk_detail_dark_mode_view_title_bar);
        if (titileBar != null) {
            titileBar.resumePresenter();
        }
    }

    public void pauseStat() {
        // Only the top-most layer's timer is paused: the dialog first, then the reply panel, then
        // the main list. The reply and main layers also report their stay time. Nothing happens
        // unless tracking is on.
        if (statTracking) {
            if (isCommentDialogShowing()) {
                String key = buildDialogStayKey();
                if (TimerPool.getInstance().hasHolder(key)) {
                    TimerPool.getInstance().pause(key);
                }
            } else if (isReplyShowing()) {
                stopReplyStat();
                String replyKey = buildReplyStayKey();
                if (TimerPool.getInstance().hasHolder(replyKey)) {
                    TimerPool.getInstance().pause(replyKey);
                }
            } else {
                stopDetailStat();
                String key = buildCommentStayKey();
                if (TimerPool.getInstance().hasHolder(key)) {
                    TimerPool.getInstance().pause(key);
                }
            }
        }
    }

    public void resumeStat() {
        // Resumes the same layer that pauseStat chose, using the same precedence, and restarts
        // that layer's stat tracking.
        if (statTracking) {
            if (isCommentDialogShowing()) {
                String key = buildDialogStayKey();
                if (TimerPool.getInstance().hasHolder(key)) {
                    TimerPool.getInstance().resume(key);
                }
            } else if (isReplyShowing()) {
                startReplyStat();
                String replyKey = buildReplyStayKey();
                if (TimerPool.getInstance().hasHolder(replyKey)) {
                    TimerPool.getInstance().resume(replyKey);
                }
            } else {
                startDetailStat();
                String key = buildCommentStayKey();
                if (TimerPool.getInstance().hasHolder(key)) {
                    TimerPool.getInstance().resume(key);
                }
            }
        }
    }

    //评论大页面停留时间统计
    private String buildCommentStayKey() {
        if (item == null) {
            return "";
        }
        // The main-list stay key combines the item's uid and comment id, so each article has its
        // own timer.
        return "comment_page_stay_duration_" + item.getUid() + "_" + item.getCommentid();
    }

    //回复大页面停留时间统计
    private String buildDialogStayKey() {
        if (item == null) {
            return "";
        }
        // A null replyId is stored back into the field as "", so later reports send the same
        // value. For example, uid u1, comment id c9 and reply r3 give the suffix _u1_c9_r3.
        if (replyId == null) {
            replyId = "";
        }
        return "comment_dialog_page_stay_duration_" + item.getUid() + "_" + item.getCommentid() + "_" + replyId;
    }

    //楼中楼页面停留时间统计
    private String buildReplyStayKey() {
        if (item == null) {
            return "";
        }
        // A null originId is likewise normalised in the field before the key is built.
        if (originId == null) {
            originId = "";
        }
        return "comment_reply_page_stay_duration_" + item.getUid() + "_" + item.getCommentid() + "_" + originId;
    }

    public boolean isCommentVisible() {
        // Also true while an animation is running, even before the parent has become visible.
        return animating || (commentParent != null && commentParent.getVisibility() == View.VISIBLE);
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isCommentShowing() {
        // Changed only by showComment and collapseComment, and it tells dismissTopLayer to
        // collapse rather than hide.
        return commentShowing;
    }

    public boolean isCommentDialogShowing() {
        return commentDialogWrapper != null && commentDialogWrapper.getVisibility() == View.VISIBLE;
    }

    public boolean isReplyShowing() {
        return replyWrapper != null && replyWrapper.getVisibility() == View.VISIBLE;
    }

    public boolean isTracking() {
        return statTracking;
    }

    public String getItemId() {
        return item != null ? item.getId() : "";
    }

    //评论输入框重置
    public void hideWritingInput() {
        if (writingView != null) {
            writingView.resetWriting();
        }
    }

    //复位输入框
    public void resetWritingView() {
        if (writingView != null) {
            writingView.initCommentInput();
        }
    }

    public void resetCommentTitle() {
        // Restores the title that the constructor set on the main header.
        if (commentHeader != null) {
            commentHeader.setTitle("全部评论");
        }
    }


    public void setDetailFragment(WelmeMexDetailDarkModeFragment fragment) {
        // Must run before any show call. The writing view also receives the fragment.
        this.detailFragment = fragment;
        writingView.setFromFragment(fragment);
    }

    //当前评论dialog对应的回复id
    public String replyId;

    /**
     * 显示/关闭楼中楼回复页面
     *
     * @param newStyle 为true时按正常时长播放动画
     * @param show
     * @param intent
     */
    public void showReplyPanel(final boolean newStyle, final boolean show, Intent intent) {
        // The input bar is retargeted at the reply panel on every call, whether opening or
        // closing.
        writingView.setReplyCommentView(replyWrapper, replyCommentView);
        // While the reply panel is open, the main-list timer is paused rather than stopped. It
        // resumes on close, so main-list stay time excludes time spent in the reply panel.
        if (show) {
            stopDetailStat();
            String key = buildCommentStayKey();
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().pause(key);
            }
        } else {
            startDetailStat();
            String key = buildCommentStayKey();
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().resume(key);
            }
        }
        if (show) {
            //评论维度
            try {
                PropertiesSafeWrapper sp = new PropertiesSafeWrapper();
                sp.put("articleId", item.getId());
                sp.put("commentId", item.getCommentid());
                // Reset before reading the extra, so an origin id from an earlier open does not
                // carry over when the intent has no orig_id.
                originId = "";
                if (intent != null && intent.hasExtra("orig_id")) {
                    originId = intent.getStringExtra("orig_id");
                }
                sp.put("origId", originId);
                ReportPropertyHelper.fillCommonProperties(sp);
                CommonParams.reportEventForced(Application.getInstance(), "comment_reply_page_visit", sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply timer is restarted from zero on each open. On close, its rounded seconds
            // are reported with originId.
            startReplyStat();
            String key = buildReplyStayKey();
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().removeHolder(key);
            }
            TimerPool.getInstance().start(key);
        } else {
            try {
                stopReplyStat();
                String duration = buildReplyStayKey();
                TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(duration);
                if (holder != null) {
                    float seconds = (float) holder.duration / 1000f;

                    long round = Math.round(seconds);

                    CommentStayReporter.reportReplyStay(item, channel, round, originId);
                }
            } catch (Exception e) {
                UploadLog.logWarning("ReplyContentListActivity", "error", e);
            }
        }

        // This hook runs before the panel's content is shown or hidden.
        onCommentHidden(show);
        if (show) {
            replyCommentView.show();
        } else {
            replyCommentView.hide();
            // On close, the content is hidden and the presenter is reset before the slide-out
            // animation starts.
            if (replyCommentView.getPresenter() != null) {
                replyCommentView.getPresenter().reset();
            }
        }
        // newStyle false still runs the full animation and the delayed runnable, but over 1 ms, so
        // the change looks instant.
        int duration = newStyle ? SHOW_DURATION : 1;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(replyCommentView, View.ALPHA, show ? 0f : 1f, show ? 1f : 0f);
        // The panel slides up from as far below as the header plus the list height; for example,
        // 120 + 1500 starts it 1620 px down. Closing reverses the slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(replyWrapper, View.TRANSLATION_Y, show ?
                (commentHeader.getHeight() + commentView.getHeight()) : 0,
                show ? 0 : (commentHeader.getHeight() + commentView.getHeight()));
        animatorSet.play(animator).with(animator1);
        animatorSet.setDuration(duration);
        if (show) {
            animatorSet.setInterpolator(new BezierInterpolator(0.167f, 0.167f, 0.2f, 1.0f));
        } else {
            animatorSet.setInterpolator(new BezierInterpolator(0.8f, 0.0f, 0.833f, 0.833f));
        }
        animatorSet.start();
        // The mask is made visible before its fade so that closing also fades it out. It is set to
        // GONE only in the delayed runnable.
        commentMask.setVisibility(View.VISIBLE);
        ObjectAnimator animatorMask = ObjectAnimator.ofFloat(commentMask, View.ALPHA, show ? 0f : 1f,
                show ? 1f : 0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(animatorMask);
        animatorSet2.setDuration(duration);
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.start();
        if (commentParent != null) {
            // animating is cleared here after duration, not in onAnimationEnd. A close also
            // removes the wrapper, content and mask at this point, and both directions then call
            // onCommentVisibilityChanged.
            commentParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    if (!show) {
                        replyWrapper.setVisibility(View.GONE);
                        replyCommentView.clearContent();
                        commentMask.setVisibility(View.GONE);
                    }
                    onCommentVisibilityChanged(show);
                }
            }, duration);
        }
    }

    /**
     * 显示/关闭评论dialog
     *
     * @param newStyle 为true时按正常时长播放动画
     * @param show
     * @param intent
     */
    public void showReplyDialog(final boolean newStyle, final boolean show, Intent intent) {
        if (show) {
            // The user's unsent text is kept in savedInputText and restored when the dialog
            // closes. While the dialog is open, the input shows the reply label followed by the
            // target comment's nickname.
            savedInputText = writingView.getInputText();
            String nick = "";
            if (intent != null && intent.hasExtra("comment_key")) {
                Comment comment = (Comment) intent.getParcelableExtra("comment_key");
                if (comment != null) {
                    nick = comment.getUserNickNameForShow();
                }
            }
            writingView.setInputText(context.getString(R.string.reply) + nick);
            writingView.setRefreshDefaultText(context.getString(R.string.reply) + nick);
        } else {
            writingView.setInputText(savedInputText);
            writingView.setRefreshDefaultText(context.getString(R.string.writing_comment_view_input_txt_comments_about));
        }

        writingView.setCommentDialogView(commentDialogWrapper, commentDialogView);

        // The reply panel's timer is paused while the dialog covers it and resumed when the dialog
        // closes.
        if (show) {
            String key = buildReplyStayKey();
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().pause(key);
            }
        } else {
            String key = buildReplyStayKey();
            if (TimerPool.getInstance().hasHolder(key)) {
                TimerPool.getInstance().resume(key);
            }
        }
        if (show) {
            try {
                PropertiesSafeWrapper sp = new PropertiesSafeWrapper();
                sp.put("articleId", item.getId());
                sp.put("commentId", item.getCommentid());
                // replyId comes from the Comment extra. Without one, the previous replyId is kept
                // and reported.
                if (intent != null && intent.hasExtra("comment_key")) {
                    Comment comment = (Comment) intent.getParcelableExtra("comment_key");
                    if (comment != null) {
                        replyId = comment.getReplyId();
                    }
                }
                sp.put("replyId", replyId);
                ReportPropertyHelper.fillCommonProperties(sp);
                CommonParams.reportEventForced(Application.getInstance(), "comment_dialog_page_visit", sp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog timer restarts from zero on each open, and its key includes replyId.
            String duration = buildDialogStayKey();
            if (TimerPool.getInstance().hasHolder(duration)) {
                TimerPool.getInstance().removeHolder(duration);
            }
            TimerPool.getInstance().start(duration);
        } else {
            try {
                String duration = buildDialogStayKey();

                // The close path reports the dialog's stay time directly, as rounded seconds under
                // key_duration. Failures are logged as warnings instead of stopping the close.
                TimerPool.TimeHolder holder = TimerPool.getInstance().stopAndGet(duration);

                if (holder != null) {

                    float seconds = (float) holder.duration / 1000f;

                    long round = Math.round(seconds);
                    PropertiesSafeWrapper sp = new PropertiesSafeWrapper();
                    sp.put("articleId", item.getId());
                    sp.put("commentId", item.getCommentid());
                    if (replyId == null) {
                        replyId = "";
                    }
                    sp.put("replyId", replyId);
                    sp.put("key_duration", round);
                    ReportPropertyHelper.fillCommonProperties(sp);
                    CommonParams.reportEventForced(Application.getInstance(), "comment_dialog_page_stay_duration", sp);
                }
            } catch (Exception e) {
                UploadLog.logWarning(LOG_TAG, "error", e);
            }
        }

        // The dialog's refresh listener is registered only while it is open. Its presenter is
        // reset on close.
        if (show) {
            CommentFacade.getInstance().addListener(commentDialogView.refreshListener);
        } else {
            CommentFacade.getInstance().removeListener(commentDialogView.refreshListener);
            if (commentDialogView.getPresenter() != null) {
                commentDialogView.getPresenter().reset();
            }
        }
        int duration = newStyle ? SHOW_DURATION : 1;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(commentDialogView, View.ALPHA, show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentDialogWrapper, View.TRANSLATION_Y, show ?
                (commentHeader.getHeight() + commentView.getHeight()) : 0,
                show ? 0 : (commentHeader.getHeight() + commentView.getHeight()));
        animatorSet.play(animator).with(animator1);
        animatorSet.setDuration(duration);
        if (show) {
            animatorSet.setInterpolator(new BezierInterpolator(0.167f, 0.167f, 0.2f, 1.0f));
        } else {
            animatorSet.setInterpolator(new BezierInterpolator(0.8f, 0.0f, 0.833f, 0.833f));
        }
        animatorSet.start();
        // Same pattern as showReplyPanel, with replyMask over the reply panel. The delayed
        // runnable here does not call onCommentVisibilityChanged.
        replyMask.setVisibility(View.VISIBLE);
        ObjectAnimator animatorMask = ObjectAnimator.ofFloat(replyMask, View.ALPHA, show ? 0f : 1f,
                show ? 1f : 0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(animatorMask);
        animatorSet2.setDuration(duration);
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.start();
        if (commentParent != null) {
            commentParent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    if (!show) {
                        commentDialogWrapper.setVisibility(View.GONE);
                        commentDialogView.reset();
                        replyMask.setVisibility(View.GONE);
                    }
                }
            }, duration);
        }
    }

    /**
     * Empty hook called by showReplyPanel after its animation finishes, with true for open and
     * false for close.
     */
    public void onCommentVisibilityChanged(boolean visible) {

    }

    /**
     * Empty hook called by showReplyPanel before the reply content is shown or hidden.
     */
    public void onCommentHidden(boolean hiddenEvent) {

    }


    /**
     * 多窗口模式下配置变化时重新布局
     *
     * @param newConfig
     */
    public void onConfigChanged(Configuration newConfig) {
        // Runs only in multi-window mode. It recomputes the sizes twice: once posted to the UI
        // thread straight away and once 500 ms later.
        if (DeviceConfig.isInMultiWindow(context)) {
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    updateLayoutSizes();
                }
            });

            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    updateLayoutSizes();
                }
            }, 500);
        }

    }

    public void updateLayoutSizes() {
        occupyHeight = getCommentHeight();

        //全面屏下占位高度
        placeHolderHeight = PlayerLayoutHelper.shouldUseImmersiveLayout(context) ? DeviceConfig.getStatusBarHeight(context) : 0;

        if (null != videoController) {
            // Only the height is passed to the controller, with -1 as the width argument, and only
            // once a controller exists.
            videoController.setViewSize(-1, occupyHeight);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) placeHolder.getLayoutParams();
        layoutParams.height = placeHolderHeight;
        placeHolder.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) occupyView.getLayoutParams();
        layoutParams.height = occupyHeight;
        occupyView.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) commentWrapper.getLayoutParams();
        // For example, a status bar of 66 with occupyHeight 611 gives a top margin of 677 for the
        // wrapper.
        layoutParams.topMargin = placeHolderHeight + occupyHeight;
        commentWrapper.setLayoutParams(layoutParams);
    }

    public int getCommentHeight() {
        // The fallback is a fixed fraction of the screen width, truncated; for a 1080 px screen
        // this is 611. A measured video view height takes precedence when it is non-zero, and
        // otherwise the controller's list page height is used.
        int height = (int) (DeviceConfig.getScreenWidth() * 0.5660377f);

        if (itemView != null && itemView.getVideoView() != null && itemView.getVideoView().getHeight() != 0) {
            height = itemView.getVideoView().getHeight();
        } else if (videoController != null && videoController.getListPage() != null) {
            height = videoController.getListPage().getHeight();
        }
        return height;
    }

    public void hideAllPanels(boolean animate) {
        // Acts only when animate is true and the panel is visible. Even then, it closes the dialog
        // and the reply panel with their 1 ms animations and hides the list without animation.
        if (animate && commentParent.getVisibility() == View.VISIBLE) {
            if (isCommentDialogShowing()) {
                showReplyDialog(false, false, null);
            }
            if (isReplyShowing()) {
                showReplyPanel(false, false, null);
            }
            hideCommentView(false);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void recycle() {
        // With no item, the dialog's news item is left unchanged. updateShareParams still runs,
        // and it falls back to an empty jump type.
        if (item != null) {
            shareDialog.setNewsItem(item, item.getPageJumpType());
        }
        updateShareParams(item);
        shareDialog.setVideoEntity(this.videoEntity);
        // Lets the share dialog ask the fragment for a snapshot through detailParent's callback
        // when it needs one.
        SnapshotProvider snapshotProvider = new SnapshotProvider() {
            @Override
            public void getSnapshot() {
                if (detailParent != null) {
                    WelmeMexDetailDarkModeFragment fragment = detailParent.getCallback();
                    if (fragment != null) {
                        fragment.takeSnapshot();
                    }
                }
            }
        };
        shareDialog.setShareFrom("commentBox");
        NewsListBossHelper.reportWithExtras("shareBtnClick", channel, item, null);
        shareDialog.showShareList(context, 102, null, snapshotProvider);
        VideoEventReporter.reportEventWithPage("toolBar", "shareBtn");
        VideoEventReporter.reportModuleDisplay("moreToolsLayer");
    }

    public void releaseResources(Context context) {
        // Ends the forbid-comment subscription and unregisters the reply-count receiver.
        if (forbidSubscription != null) {
            forbidSubscription.unsubscribe();
        }
        unregisterReplyReceiver();
    }

    public void registerReplyReceiver() {
        // The receiver is created once for the comment list view. receiverRegistered stops it from
        // being registered twice.
        if (replyNumReceiver == null) {
            WelmeMexDetailDarkModeCommentListView commentListView =
                    commentView.findViewById(R.id.kk_darkmode_comment_list);
            replyNumReceiver = new CommentReplyNumReceiver(commentListView);
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("refresh.comment.reply.number.action");
            context.registerReceiver(replyNumReceiver, filter);
            receiverRegistered = true;
        }
    }

    public void unregisterReplyReceiver() {
        if (replyNumReceiver == null) {
            return;
        }
        try {
            // If unregistering throws, the exception is printed and receiverRegistered stays true.
            context.unregisterReceiver(replyNumReceiver);
            receiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键点击，依次关闭评论dialog、回复、评论
     *
     * @return
     */
    public boolean dismissTopLayer(boolean animate) {
        // Returns true, which means the back press was handled, while any animation runs.
        // Otherwise it closes one layer per press in this order: dialog, reply panel, collapse of
        // a showComment panel, or a plain hide. It returns false when the comment layer is not
        // visible.
        if (animating) {
            return true;
        }
        if (commentParent.getVisibility() == View.VISIBLE) {
            if (isCommentDialogShowing()) {
                showReplyDialog(animate, false, null);
            } else if (isReplyShowing()) {
                showReplyPanel(animate, false, null);
            } else if (isCommentShowing()) {
                collapseComment();
            } else {
                hideCommentView(animate);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only successful image-pick results. It passes the path and src_path extras to
        // the writing view.
        if (resultCode == Activity.RESULT_OK && WritingCommentView.isImagePickRequest(requestCode)) {
            if (null != writingView) {
                String path = intent.getStringExtra("path");
                String src = intent.getStringExtra("src_path");
                writingView.addImage(path, src);
            }
        }
    }

    @Override
    public void bind(ImageView likeView, TextView commentNum) {
        KkVideosEntity videosEntity = videoEntity;
        Item item = this.item;
        // Reports the like button as selected or unselected, depending on whether the item is
        // marked up. Nothing is reported without an item or a video entity.
        if (item == null) {
            return;
        }
        String vid = VideoDetailUtils.getVideoId(item, videosEntity);
        String uid = "";
        if (UpDownMarkStore.isFavMarkUp(uid, item.getId(), item.getCommentid())) {
            if (videosEntity != null) {
                VideoEventReporter.reportClickWithType("toolBar", "likeBtn", "selected", vid, videosEntity.getAlginfo(), vid);
            }
        } else {
            if (videosEntity != null) {
                VideoEventReporter.reportClickWithType("toolBar", "likeBtn", "unselected", vid, videosEntity.getAlginfo(), vid);
            }
        }
    }


    /**
     * 分享
     *
     * @param item
     */
    private void updateShareParams(Item item) {
        // The same image array is used for both share target groups, and the video id and jump
        // type are derived from the item.
        String vid = VideoDetailUtils.getVid(item);
        String[] images = ShareImages.buildShareImages(item, null);
        shareDialog.setImageWeiXinQQUrls(images);
        shareDialog.setImageWeiBoQZoneUrls(images);
        String videoChannelType = item != null ? item.getPageJumpType() : "";
        shareDialog.setParams(vid, null, item, videoChannelType, channel);
    }


    //统计一级评论页停留时间
    public final CommentReporter detailStayStat = new CommentReporter("detail");

    //统计二级评论页停留时间
    public final CommentReporter replyStayStat = new CommentReporter("reply");

    /**
     * Set when the receiver is registered and cleared only after a successful unregister.
     */
    public boolean receiverRegistered = false;
    /**
     * Recorded by showReplyPanel from the orig_id extra. It is used in the reply timer key and in
     * reply stay reports.
     */
    public String originId = "";

    public String savedInputText = "";//临时保存文本框文本

    /**
     * Same result as isCommentVisible, so it is also true during animations.
     */
    public boolean isShowing() {
        return isCommentVisible();
    }
}
