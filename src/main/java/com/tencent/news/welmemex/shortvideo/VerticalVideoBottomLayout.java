/*
 * A RelativeLayout overlay for one vertical short-video page. It inflates the video's title, the
 * author row with its follow icon, the like, comment, share, coin and favourite buttons, the
 * progress bar, the play icon, the loading spinner and a slide-up comment panel, and setItem binds
 * all of them to one Item. Player callbacks such as setPaused, setPlaying, showLoadingView,
 * onProgress, onPlayClick and onDismiss2 drive the play icon, spinner, progress bar and network
 * tips view. Likes enter through praise, which chooses login, an isVideoWeiBo path that writes
 * counts itself, an ItemLikeHandleHelper path, or a VoteCache toggle. Construction registers
 * network, broadcast and event-bus listeners that release2 removes, while registerFocusListeners
 * and init add and remove the focus-cache listeners. The pendingRunnable and pendingCommentOpen
 * fields defer work until the panel closes, the share dialog is dismissed or the network returns.
 */
package com.tencent.news.welmemex.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;
import com.tencent.hobby.wxapi.WeixinApiHolder;
import com.tencent.news.R;
import com.tencent.news.cache.focus.AbsTopicTagCpCache;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.NetworkTipsView;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.UserFocusCache;
import app.core.lib.util.DeviceConfig;
import g.p.e0.reply.presenter.list.ReplyContentPresenter;
import app.comment.manager.CommentFacade;
import image.cache.DefaultBitmaps;
import app.device.ItemLikeHandleHelper;
import app.lottie.config.LottieConfigManager;
import app.valtalio.CommonParams;
import video.playback.listener.PlaybackListener;
import app.prefs.AppPreferences;
import app.report2.CommentStayReporter;
import app.report2.ItemExposeReporter;
import app.report2.LikeReporter;
import app.report2.ItemReporter;
import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.common.utils.CommonUtils2;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.share.ShareImages;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.animation.pulse.AnimatorEndListener;
import integral.task.coin.CoinCountManager;
import integral.task.coin.CostCoinController;
import app.integral.favor.FavorManager;
import app.integral.favor.FavorViewBinder;
import app.list.item.GuestUtils;
import app.list.item.LinkClickMovement;
import app.list.item.MediaDataHelper;
import app.topic.refresh.CodedLabel;
import app.media.player.ItemKeyUtil;
import topic.cache.TopicCache;
import app.user.session.LoginDispatcher;
import app.util.ClickUtils;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import tips.toast.TipsToast2;
import g.p.e0.videopage.LikeHelper;
import g.p.e0.videopage.VideoSwitchHelper;
import app.videoutil.VideoDetailUtils;
import app.shortvideo.vertical.FocusIconPresenter;
import app.shortvideo.vertical.VerticalVideoHost;
import app.shortvideo.vertical.VideoReportHelper;
import app.vote.VoteCache;
import app.weibo.detail.WeiboDetailHelper;
import app.comment.image.CommentViewHelper;
import app.weibo.listitem.WeiboItemHelper;
import app.weibo.util.WeiboUtils;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusInfo;
import g.p.l0.a.netstatus.NetStatusListener2;
import g.p.l0.a.netstatus.NetStatusMonitor;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import rx.Subscription;
import rx.functions.Action1;

import java.util.List;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoWritingCommentView;

/**
 * One instance receives network changes, comment-count broadcasts, player bridge calls, channel
 * changes and playback progress. Every one of these handlers works on the same item field and on
 * the views looked up in initView, so setItem must bind an item before the click handlers run.
 */
public class VerticalVideoBottomLayout extends RelativeLayout implements View.OnClickListener, NetStatusListener2,
                                                                                 RefreshCommentNumBroadcastReceiver.CommentCountListener,
                                                                                 VerticalVideoContainer.PlayerViewBridge, AbsTopicTagCpCache.ChannelChangeListener, PlaybackListener {

    /**
     * Gesture classification states for dispatchTouchEvent. The state resets to TOUCH_NONE on
     * every ACTION_DOWN and, once a direction is picked, stays fixed for the rest of that gesture.
     */
    public static final int TOUCH_NONE       = 0;

    public static final int TOUCH_VERTICAL   = 1;

    /**
     * A leftward drag that outran its vertical movement; this class takes no action on it beyond
     * stopping further classification in the gesture.
     */
    public static final int TOUCH_HORIZONTAL = 2;

    /**
     * Ratio used when the main drag axis is compared with the cross axis; at 1.0 a drag must be at
     * least as long on its main axis as on the other one.
     */
    public static final float FULL_SCALE                  = 1.0f;

    /**
     * Duration in milliseconds shared by the play-icon fades and the comment panel slide.
     */
    public static final int   ANIMATION_DURATION          = 300;

    public static final String TAG = "VerticalVideoBottomLayout";

    /**
     * Fraction of the display height that the comment panel takes up; a 2000px display gives a
     * 1300px panel.
     */
    public static final float COMMENT_HEIGHT_RATIO = 0.65f;

    /**
     * Static, so every instance shares one value. It is recomputed from the current display height
     * in updateCommentHeight and at the start of every panel animation, so a rotation reaches it.
     */
    public static float maxCommentHeight =
            MobileUtil.getDisplayHeight() * COMMENT_HEIGHT_RATIO;

    public static final int DEFAULT_MODE        = 1;

    /**
     * Video bound by setItem. Several click handlers and showShareDialog read it without a null
     * check, so they rely on setItem having run first.
     */
    public Item                          item;

    public String channelId;

    public ThemeManager                  themeManager;

    public TextView title;

    public TextView videoTitleText;

    public AsyncImageBroderView omAvatar;

    public TextView             omName;

    public ImageView omFocusIcon;

    public ImageView mFavView;//收藏

    public LinearLayout mFavLayout;

    public TextView mFavText;

    public LottieAnimationView mThumbUpAnimView;

    public RelativeLayout videoContainer;

    public ImageView videoPlayButton;

    public CommentView commentView;

    public CommentFacade.CommentListener commentListener;

    public ViewGroup commentContainer;

    public View commentMask;

    /**
     * True while the comment panel is open or opening. openComment sets it, closeComment clears it
     * before anything else, and the touch code, getCommentOffset and the collapse helpers read it.
     */
    public boolean isCommentExpanded;

    public ProgressBar videoLoadingView;

    @Nullable public ProgressBar progressBar;

    public WritingCommentView writingCommentView;

    public VerticalVideoWritingCommentView listWritingCommentView;

    /**
     * Whether onProgress may still draw the bar for the current video. onProgress clears it for
     * videos shorter than mTimeThreshold, and init sets it back to true for the next video.
     */
    public boolean isProgressVisible = true;

    public LottieAnimationView voteAnimView;

    public ImageView                costCoinIcon;

    public TextView                 coinNumText;

    /**
     * Measures time spent on comments. It is replaced on each setItem, paused in onShow2, resumed
     * in onPlayStart, finished when the panel opens, and asked to report when the panel closes.
     */
    public CommentStayReporter  mStayReporter;

    public Subscription           mSubscription;

    public boolean isShareShown;

    public String sourceTag;

    /**
     * Deferred action, run once on the UI thread when an animated panel close ends or the share
     * dialog is dismissed, then set to null so it cannot run again.
     */
    public Runnable pendingRunnable;

    /**
     * Message 1 is a delayed request to show the spinner. showLoadingView schedules it 1500 ms
     * ahead and hideLoadingView cancels it, so loading that ends within 1.5 s never shows the
     * spinner.
     */
    public Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                videoLoadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Created at most once in registerListeners; release2 unregisters it and sets it to null.
     */
    public RefreshCommentNumBroadcastReceiver       commentNumListener;

    public FocusIconPresenter mFocusIconHelper;

    public View omWrapper;

    public TextView commentNumText;
    public View commentShareLayout;
    public View headerTitleView;
    public View shareToWxIcon;
    /**
     * Minimum video duration in milliseconds for the progress bar to be drawn; see
     * initTimeThreshold and onProgress.
     */
    public long         mTimeThreshold;

    public boolean isAdvert;
    /**
     * Host that may supply an existing share dialog to reuse. When it is null, each share builds
     * its own dialog.
     */
    public VerticalVideoHost shareDialogProvider;

    /**
     * 播放、暂停icon
     */
    @Override
    public void setPaused(boolean paused) {
        // A play button that is already visible and not fading out only has its alpha reset, so
        // no second fade-in starts.
        if (videoPlayButton.getVisibility() == View.VISIBLE
                && (fadeOutAnimator == null || !fadeOutAnimator.isRunning())) {
            videoPlayButton.setAlpha(1);
            return;
        }

        // Pausing cancels a running fade-out first. The fade-out's cancel callback hides the icon,
        // so VISIBLE has to be set after the cancel, or the icon would end up gone.
        if (paused) {
            if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
                fadeOutAnimator.cancel();
            }
            videoPlayButton.setVisibility(View.VISIBLE);
            // A fade-in that is already running is left to finish instead of restarting from zero
            // alpha.
            if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
                return;
            }
            fadeInAnimator = ObjectAnimator.ofFloat(videoPlayButton, "alpha", 0f, 1f);
            fadeInAnimator.setDuration(ANIMATION_DURATION);
            fadeInAnimator.setInterpolator(new DecelerateInterpolator());
            fadeInAnimator.start();
        } else {
            // Not paused: the icon is shown at full alpha at once, with no animation.
            videoPlayButton.setAlpha(1);
            videoPlayButton.setVisibility(View.VISIBLE);
        }
    }

    //全屏播放icon隐藏
    @Override
    public void setPlaying(boolean playing) {
        // An icon that is already GONE needs no fade-out.
        if (videoPlayButton.getVisibility() == View.GONE) {
            return;
        }

        // Playing fades the icon out over ANIMATION_DURATION. A running fade-in is stopped so the
        // two alpha animations never overlap, and a fade-out that is already running is kept as it
        // is.
        if (playing) {
            if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
            }
            if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
                return;
            }
            fadeOutAnimator = ObjectAnimator.ofFloat(videoPlayButton, "alpha", 1f, 0f);
            fadeOutAnimator.setDuration(ANIMATION_DURATION);
            fadeOutAnimator.setInterpolator(new DecelerateInterpolator());
            // The icon is hidden whether the fade completes or is cancelled. A cancel from
            // setPaused or cancelAnimators therefore still leaves it GONE until something makes it
            // visible again.
            fadeOutAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    videoPlayButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    videoPlayButton.setVisibility(View.GONE);
                }
            });
            fadeOutAnimator.start();
        } else {
            // Not playing: the icon is hidden at once, with no fade.
            videoPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mounts the given network tips view full-size over the player controls. A view that is null
     * or already has a parent is ignored. Any earlier view with the network_tips_view id is
     * removed first, so at most one is mounted. The method returns false on every path.
     */
    @Override
    public boolean onPlayClick(BaseNetworkTipsView tipsView) {
        if (tipsView == null || tipsView.getParent() != null) {
            return false;
        }
        NetworkTipsView networkTipsView = (NetworkTipsView) playerControllerView.findViewById(R.id.network_tips_view);
        if (networkTipsView != null) {
            playerControllerView.removeView(networkTipsView);
        }
        tipsView.setId(R.id.network_tips_view);

        // The mounted view keeps no click-to-dismiss listener.
        tipsView.setOnClickDismissListener(null);
        // A width and height of -1 are MATCH_PARENT, so the tips cover the whole controller view.
        playerControllerView.addView(tipsView, new RelativeLayout.LayoutParams(-1, -1));
        return false;
    }

    /**
     * Removes a tips view from the controller. With null, it looks up the view mounted under
     * network_tips_view. It returns true only when the view was a child, that is, when its index
     * was found before the removal.
     */
    @Override
    public boolean onDismiss2(BaseNetworkTipsView tipsView) {
        if (tipsView == null) {
            tipsView = (BaseNetworkTipsView) playerControllerView.findViewById(R.id.network_tips_view);

        }
        boolean result = false;
        if (tipsView != null) {
            int index = playerControllerView.indexOfChild(tipsView);
            playerControllerView.removeView(tipsView);
            if (index >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A channel change can affect follow state, so the follow icon is redrawn.
     */
    @Override
    public void onChannelChange() {
        mFocusIconHelper.refresh();
    }

    /**
     * All three constructors end in the same initView, so the views and listeners are ready
     * however the layout is created.
     */
    public VerticalVideoBottomLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VerticalVideoBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalVideoBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * If a comment load was postponed while offline (pendingCommentOpen, set by
     * checkCommentLoadState), the load step runs here once both the event and the global check
     * report a connection. The offline banner is then updated for any change in status.
     */
    @Override
    public void OnNetStatusChanged(NetStatusInfo newNetStatusInfo, NetStatusInfo oldNetStatusInfo) {

        // 打开评论时，没网络不会拉评论，之后有网的话需要调用拉评论
        if (pendingCommentOpen && newNetStatusInfo.isConnected() && NetStatusUtils.isConnected()) {
            // isCommentLoaded limits the step to one run per opening; only onShareShown resets it.
            if (commentView != null && !isCommentLoaded) {

                commentView.destroyPresenter();
                isCommentLoaded = true;
            }

            // The pending flag is cleared even when commentView is null or already loaded, so a
            // later reconnect does nothing further.
            pendingCommentOpen = false;
        }

        updateNetworkErrorView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateCommentHeight();
    }

    /**
     * Order matters here. The context field is set before computeSizes reads it, the layout is
     * inflated before any findViewById call, and registerListeners runs after the init steps
     * because it attaches listeners to voteAnimView, costCoinIcon and mFavLayout.
     */
    private void initView(Context context) {
        this.context = context;
        touchSlop = DeviceConfig.getTouchSlop();
        themeManager = ThemeManager.getInstance();
        computeSizes();
        LayoutInflater.from(getContext()).inflate(R.layout.vertical_video_bottom_layout, this);
        // The layout fills its parent FrameLayout in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        initLocationView();
        initOmViews();
        initBottomViews();
        initCommentViews();
        initPlayerViews();

        registerListeners();
        initTimeThreshold();
    }

    /**
     * Keeps the container height in step with the shared maxCommentHeight; a 1000px display gives
     * a 650px panel.
     */
    private void updateCommentHeight() {
        maxCommentHeight = MobileUtil.getDisplayHeight() * COMMENT_HEIGHT_RATIO;
        ViewGroup.LayoutParams layoutParams = commentContainer.getLayoutParams();
        layoutParams.height = (int) maxCommentHeight;
        commentContainer.setLayoutParams(layoutParams);
    }

    private void initLocationView() {
        mLocationView = (VerticalVideoLocationView) findViewById(R.id.vertical_video_location_view);
    }

    private void initOmViews() {
        headerTitleView = findViewById(R.id.header_title);
        headerTitleView.setOnClickListener(this);
        omWrapper = findViewById(R.id.om_wrapper);
        omWrapper.setOnClickListener(this);
        omAvatar = (AsyncImageBroderView) findViewById(R.id.om_avatar);
        omName = (TextView) findViewById(R.id.om_name);
        // The name's width is capped by computeOmNameMaxWidth, so a long nickname cannot push the
        // rest of the row off screen.
        omName.setMaxWidth(computeOmNameMaxWidth());
        omFocusIcon = (ImageView) findViewById(R.id.om_focus);
        videoTitleText = (TextView) findViewById(R.id.video_title);
        videoTitleText.setOnClickListener(this);
        videoContainer = (RelativeLayout) findViewById(R.id.video_continer_rl);
        // Created with no guest. updateOmInfo rebinds it for each item, and it takes the follow
        // icon's clicks itself.
        mFocusIconHelper = new FocusIconPresenter(context, null, omFocusIcon);
        mFocusIconHelper.setPageId("portrait_video_detail");
        omFocusIcon.setOnClickListener(mFocusIconHelper);
    }

    private void initPlayerViews() {
        networkErrorView = findViewById(R.id.network_error_tv);
        // The banner background comes from the theme. updateNetworkErrorView then sets its
        // visibility from the current connection before any network callback arrives.
        ThemeManager.getInstance().setBackgroundColor(Application.getInstance(), networkErrorView, R.color.loading_tips_bg_color);
        updateNetworkErrorView();
        playerControllerView = (RelativeLayout) findViewById(R.id.player_controller_view);
        videoLoadingView = (ProgressBar) findViewById(R.id.video_loading_view);
        // The spinner starts hidden; only the delayed message from showLoadingView reveals it.
        videoLoadingView.setVisibility(View.GONE);
        videoPlayButton = (ImageView) findViewById(R.id.video_play_btn);
        videoPlayButton.setImageResource(VideoSwitchHelper.getPlayIconRes());

        nightMask = findViewById(R.id.night_mask);
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        costCoinIcon = (ImageView) findViewById(R.id.cost_coin);
        coinNumText = (TextView) findViewById(R.id.coin_num);
        mFavLayout = (LinearLayout) findViewById(R.id.ll_favor);
        mFavView = (ImageView) findViewById(R.id.icon_favor);
        mFavText = (TextView) findViewById(R.id.tv_favor);
    }

    /**
     * Screen width minus 170dp. For example, a 1080px-wide screen at 3x density loses 510px, which
     * leaves 570px for the name.
     */
    private int computeOmNameMaxWidth() {
        int baseWidth = MobileUtil.dpToPx(170);
        return MobileUtil.getScreenWidth() - baseWidth;
    }

    private void initBottomViews() {
        commentShareLayout = findViewById(R.id.up_comment_share);
        LinearLayout upShareLayout = (LinearLayout) findViewById(R.id.like_layout);
        mThumbUpAnimView = (LottieAnimationView) findViewById(R.id.vertical_video_thumb_up_view);
        voteAnimView = (LottieAnimationView) findViewById(R.id.lav_vote);
        title = (TextView) findViewById(R.id.video_like_num);
        // Runs after mThumbUpAnimView is found, because it sets that view's animation.
        loadThumbUpAnimation();
        LinearLayout commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentNumText = (TextView) findViewById(R.id.video_comment_num);
        bottomShareIcon = findViewById(R.id.bottom_share_icon);
        shareToWxIcon = findViewById(R.id.share_to_wx_icon);
        bottomShareIcon.setVisibility(View.VISIBLE);
        upShareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        bottomShareIcon.setOnClickListener(this);
        shareToWxIcon.setOnClickListener(this);
    }

    /**
     * Uses the file path configured for the vertical_video_thumb_up key when LottieConfigManager
     * returns one, and loads it on the IO pool. An empty path falls back to the bundled animation
     * asset.
     */
    private void loadThumbUpAnimation() {
        String key = "vertical_video_thumb_up";
        String path = LottieConfigManager.getResourcePath(key);
        if (StringUtils.isEmpty(path)) {
            mThumbUpAnimView.setAnimation("animation/vertical_video_zan_worth_read.json");
        } else {
            TaskDispatcher.runOnIoPool(new NamedTask() {
                @Override
                public void run() {
                    LottieViewHelper.setFromFilePath(mThumbUpAnimView, mThumbUpAnimView.getContext(), path);
                }
            });
        }
    }

    private void initCommentViews() {
        listWritingCommentView = (VerticalVideoWritingCommentView) findViewById(R.id.writting_comment_in_list);
        listWritingCommentView.setShareClickListener(this);
        writingCommentView = (WritingCommentView) findViewById(R.id.writing_comment);
        commentView = (CommentView) findViewById(R.id.vertical_video_comment_view);
        commentMask = findViewById(R.id.comment_mask);
        commentContainer = (ViewGroup) findViewById(R.id.comment_container);
        commentViewHeader = findViewById(R.id.comment_view_header);
        commentViewHeader.setOnClickListener(this);
        listWritingCommentView.setPublishEnabled(true);
        writingCommentView.setPublishEnabled(true);
        // One listener reports the comment-button event for both the in-list writing view and the
        // bottom writing view.
        WritingCommentView.PublishClickListener clickListener = new WritingCommentView.PublishClickListener() {
            @Override
            public void onClick() {
                VideoReportHelper.reportEvent("item_comment_btn_click", item, channelId);
            }
        };
        listWritingCommentView.setOnPublishClick(clickListener);
        writingCommentView.setOnPublishClick(clickListener);

        // Tapping the dim mask outside the panel closes the panel with animation and reports the
        // click.
        commentMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeComment(true);
                ClickReporter.getInstance().report(v);
            }
        });

        // The height uses maxCommentHeight as it stands when the view is created;
        // updateCommentHeight and animateCommentPanel refresh it later.
        ViewGroup.LayoutParams layoutParams = commentContainer.getLayoutParams();
        layoutParams.height = (int) maxCommentHeight;
        commentContainer.setLayoutParams(layoutParams);
    }

    /**
     * The null checks on commentNumListener and mSubscription stop a second call from registering
     * the receiver or the event-bus subscription twice. The network listener and the
     * vote-animation listener are added without such a check.
     */
    private void registerListeners() {
        NetStatusMonitor.getInstance().addStatusListener(this);

        if (commentNumListener == null) {
            // Comment-count broadcasts reach refreshCommentCount through this receiver.
            IntentFilter filter = new IntentFilter("refresh.comment.number.action");
            commentNumListener = new RefreshCommentNumBroadcastReceiver(this);
            getContext().registerReceiver(commentNumListener, filter);
        }

        if (mSubscription == null) {
            // Each play-button style event swaps the play icon for the resource VideoSwitchHelper
            // now returns.
            mSubscription = StickyEventBus.getInstance().observe(VideoSwitchHelper.PlayButtonStyleEvent.class)
                    .subscribe(new Action1<VideoSwitchHelper.PlayButtonStyleEvent>() {
                        @Override
                        public void call(VideoSwitchHelper.PlayButtonStyleEvent playButtonStyleEvent) {
                            videoPlayButton.setImageResource(VideoSwitchHelper.getPlayIconRes());
                        }
                    });
        }

        // The double-tap vote animation hides itself when it ends or is cancelled, so praise only
        // has to make it visible and start it.
        voteAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                voteAnimView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                voteAnimView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        costCoinIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the coin dialog over the root view for the current item. Only success does
                // anything: it rebinds the coin icon and count, then puts the placeholder text
                // back if the count is empty or zero. Both failure callbacks end in the empty
                // onFail2.
                CostCoinController.getInstance().show((ViewGroup) VerticalVideoBottomLayout.this.getRootView(), item, new CostCoinController.CoinRequestListener() {
                    @Override
                    public void onSuccess(long newTotalCicon) {
                        CoinCountManager.getInstance().bindCoinView(costCoinIcon, costCoinIcon,
                                coinNumText, item, R.drawable.vertical_video_cost_default_icon,
                                R.drawable.vertical_video_cost_select_icon);
                        refreshCoinText();
                    }

                    @Override
                    public void onFail2(int code, String msg) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onFail2(code, msg);
                    }
                });
                ClickReporter.getInstance().report(v);

            }
        });


        /**
         * 收藏
         */
        mFavLayout.setOnClickListener(ClickUtils.throttleClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavorTip();
                ClickReporter.getInstance().report(v);
            }
        }, 1000));
    }

    /**
     * The configured value is in seconds; 30 becomes 30000 ms, which onProgress compares with
     * totalDuration.
     */
    private void initTimeThreshold() {
        mTimeThreshold = CommonValuesHelper.getTimeThresholdForVerticalVideoShowProcess() * 1000L;
    }

    public void showNightMaskView() {
        ViewUtils.setVisibility(nightMask, VISIBLE);
    }

    /**
     * 根据请求结果更新评论数量
     */
    private void updateCommentNumList(int position, List<Comment[]> comments) {

        // Shows the broadcast total, formatted, or the placeholder label when it is zero.
        setCommentNumText(position);
    }

    /**
     * The title width is the screen width minus padding on both sides and the right margin; for
     * example, 1080 - 2*30 - 200 = 820px. The text size includes the user's text scale. Both
     * values feed ListItemHelper.prependTopicSpans in updateTitle.
     */
    private void computeSizes() {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.vertical_video_padding);
        int rightPadding = context.getResources().getDimensionPixelSize(R.dimen.vertical_video_bottom_margin);

        textMaxWidth = MobileUtil.getScreenWidth() - 2 * padding - rightPadding;
        titleTextSize = MobileUtil.getDimensionPixelSize2(R.dimen.vertical_video_text_size) * CommonUtils2.getConfig().getTextScale();
    }

    /**
     * Resets isCommentLoaded so the next opening runs the load step again, sets isCommentOpen,
     * refreshes the follow icon, hides the play icon and shows the night mask.
     */
    public void onShareShown() {
        isCommentLoaded = false;
        isCommentOpen = true;
        mFocusIconHelper.refresh();
        setPlaying(false);
        showNightMaskView();

        // The check that WeixinApiHolder reports its app as installed, and the report that depends
        // on it, run as a posted task rather than inline.
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                if (WeixinApiHolder.getWxApi().isWXAppInstalled()) {
                    VideoReportHelper.reportEvent("item_share_wechat_view", item, channelId);
                }
            }
        });
    }

    /**
     * Adds this view as a listener of both focus caches; init removes both.
     */
    public void registerFocusListeners() {
        UserFocusCache.getInstance().addListener(this);
        TopicCache.getInstance().addListener(this);
    }

    /**
     * Prepares for a new video: it drops a pending spinner message, hides the progress bar and
     * sets it to zero, lets onProgress draw again, and detaches from the two focus caches.
     */
    public void init() {
        if (mLoadingHandler != null) {
            mLoadingHandler.removeMessages(1);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
        isProgressVisible = true;
        UserFocusCache.getInstance().removeListener(this);
        TopicCache.getInstance().removeListener(this);
    }

    @Override
    public void showLoadingView() {
        // The spinner appears only if hideLoadingView is not called within 1.5 s.
        mLoadingHandler.sendEmptyMessageDelayed(1, 1500L);
    }

    @Override
    public void hideLoadingView() {
        // The pending message is removed first, so a late message cannot show the spinner after
        // loading has ended.
        mLoadingHandler.removeMessages(1);
        videoLoadingView.setVisibility(View.GONE);
    }

    /**
     * Returns the overlay to a closed state without animation: the panel is hidden, all three
     * animators are cancelled, the play icon is hidden and any tips view is removed.
     */
    public void reset() {
        isCommentOpen = false;
        closeComment(false);
        cancelAnimators();
        setPlaying(false);
        onDismiss2(null);
    }

    /**
     * Undoes registerListeners for the network listener, the broadcast receiver, the event
     * subscription and the pending spinner message. The receiver field is set to null so a second
     * call does not unregister it again. It also resets the comment view and unregisters the
     * comment listener.
     */
    public void release2() {
        NetStatusMonitor.getInstance().removeStatusListener(this);
        if (commentNumListener != null) {
            getContext().unregisterReceiver(commentNumListener);
            commentNumListener = null;
        }
        if (commentView != null) {
            commentView.reset();
        }
        unregisterCommentListener();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        if (mLoadingHandler != null) {
            mLoadingHandler.removeMessages(1);
        }

    }

    public void onPlayStart() {
        if (mStayReporter != null) {
            mStayReporter.resumeTimer();
        }
    }

    /**
     * Opens the panel at the first comment unless it is already expanded or comments are forbidden
     * for this item.
     */
    public void tryOpenComment() {
        if (!isCommentExpanded && !WeiboDetailHelper.isCommentForbidden(item)) {
            openComment(0);
        }
    }

    public void setShareDialogProvider(VerticalVideoHost provider) {
        shareDialogProvider = provider;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private void setBottomMargin(int margin) {
        if (videoContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            lp.bottomMargin = margin;
        }
    }

    /**
     * Non-numeric text is caught and logged, and zero or negative values stay 0, which shows the
     * placeholder label. For example, "1234" parses to 1234 and is shown through
     * StringUtils.formatCount.
     */
    private void refreshCommentNum() {
        int commentNum = 0;
        if (item != null && !TextUtils.isEmpty(item.getCommentNum())) {
            try {
                long num = Long.valueOf(item.getCommentNum());
                if (num > 0) {
                    commentNum = (int) num;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setCommentNumText(commentNum);
    }

    /**
     * Zero shows a fixed label instead of a number; any other value goes through
     * StringUtils.formatCount.
     */
    private void setCommentNumText(int commentNum) {
        if (commentNumText != null) {
            if (commentNum == 0) {
                commentNumText.setText("评论");
            } else {
                commentNumText.setText(StringUtils.formatCount(commentNum));
            }
        }
    }

    /**
     * Puts back the placeholder label and makes it visible when the coin text is empty, "0" or
     * already the label. A real count is left untouched.
     */
    private void refreshCoinText() {
        if (coinNumText == null) {
            return;
        }
        String text = coinNumText.getText().toString().trim();
        if (StringUtils.isEmpty(text) || StringUtils.isEqual(text, "0") || StringUtils.isEqual(text, "投币")) {
            coinNumText.setText("投币");
            coinNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title is hidden only when it is empty and topic titles are disabled for the item.
     * Otherwise it is collapsed to two lines and its tag is set to false, which toggleTitleExpand
     * reads as the expanded flag.
     */
    private void updateTitle() {
        String title = item.getTitle();
        if (TextUtils.isEmpty(title) && !ListItemHelper.isTopicTitleEnabled(item)) {
            videoTitleText.setVisibility(View.GONE);
        } else {
            videoTitleText.setVisibility(View.VISIBLE);
            videoTitleText.setMaxLines(2);
            videoTitleText.setTag(false);

            // An exception while building the spans is swallowed, and the view keeps its previous
            // text.
            try {
                videoTitleText.setText(ListItemHelper.prependTopicSpans(title, channelId, item, titleTextSize, R.color.text_color_ffffff, R.drawable.vertical_video_topic_icon, R.color.color_d9ffffff, false, textMaxWidth));
                // LinkClickMovement lets the topic spans inside the title receive clicks.
                videoTitleText.setMovementMethod(LinkClickMovement.getInstance());
            } catch (Exception e) {

            }
        }
    }

    /**
     * With no guest, the whole author row is hidden and the follow presenter is unbound. The
     * follow icon is shown only for a valid guest on an item that is not an advert, and then the
     * item's report parameters are attached to it.
     */
    private void updateOmInfo() {
        GuestInfo guestInfo = GuestUtils.getGuestFromItem(item);
        if (guestInfo == null) {
            mFocusIconHelper.rebind(null);
            omAvatar.setVisibility(View.GONE);
            omName.setVisibility(View.GONE);
            omFocusIcon.setVisibility(View.GONE);
        } else {
            omAvatar.setVisibility(View.VISIBLE);
            omName.setVisibility(View.VISIBLE);
            if (GuestUtils.isValidGuest(guestInfo) && !item.isAdvert()) {
                omFocusIcon.setVisibility(View.VISIBLE);
                mFocusIconHelper.rebind(guestInfo);
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                CommonParams.putItemParams(properties, item);
                mFocusIconHelper.setExtraProperties(properties);
            } else {
                omFocusIcon.setVisibility(View.GONE);
                mFocusIconHelper.rebind(null);
            }

            // The tag image is shown centred while the avatar loads; the loaded avatar is
            // centre-cropped.
            Bitmap logo = DefaultBitmaps.getTagImage();
            omAvatar.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            omAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            omAvatar.setUrl(guestInfo.getHead_url(), ImageType.SMALL_IMAGE, logo);
            omName.setText(guestInfo.getNick());
        }
    }

    /**
     * A null item is ignored and leaves the previous binding in place.
     */
    public void setItem(Item item, String sourceTag) {
        if (item == null) {
            return;
        }
        // The fields are set before the update helpers run, because each of them reads this.item.
        this.item = item;
        this.sourceTag = sourceTag;

        updateTitle();
        updateOmInfo();
        updateThumbUpState();
        refreshCommentNum();

        if (commentView != null) {
            // Each item gets a scroll reset and a new data callback. When comments load, the count
            // label is refreshed on the UI thread from the item's comment number.
            commentView.getCommentListView().resetScroll();
            commentView.setOnDataReceivedListener(new ReplyContentPresenter.Callback() {
                @Override
                public void onCommentsLoaded(final List<Comment[]> arr) {
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            CommentView commentView1 = commentView;
                            if (commentView1 == null) {
                                return;
                            }
                            refreshCommentNum();
                        }
                    });
                }
            });
            commentView.loadComment(channelId, this.item);
            // The list type depends on whether the item reports isWeiBo.
            commentView.setCommentListType(this.item.isWeiBo() ? 9 : 0);
        }

        listWritingCommentView.setItem(channelId, this.item);
        writingCommentView.setItem(channelId, this.item);

        // registerCommentListener reuses one listener instance, but registers it with
        // CommentFacade again on every setItem.
        clearShareState();
        registerCommentListener();
        updateCommentShareVisibility();
        updateCommentVisibility();

        // The share icon is hidden for items that disable sharing.
        if (this.item != null && !item.disableShare()) {
            ViewUtils.setVisibility(bottomShareIcon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(bottomShareIcon, View.GONE);
        }

        //统计在页面停留时长

        if (mStayReporter != null) {
            // The previous item's timer is removed before a reporter is created for this item.
            mStayReporter.removeTimer();
        }
        mStayReporter = new CommentStayReporter(this.item, channelId, 1);
        // Items that fail checkPublishAvailable cannot take new comments, so both writing views
        // disable publishing.
        if (!this.item.checkPublishAvailable()) {
            listWritingCommentView.setPublishEnabled(false);
            writingCommentView.setPublishEnabled(false);
        } else {
            listWritingCommentView.setPublishEnabled(true);
            writingCommentView.setPublishEnabled(true);
        }

        if (mLocationView != null) {
            mLocationView.setItemData(item, channelId);
        }

        // The coin binding chooses the default or the selected icon for the item; refreshCoinText
        // then fills in the placeholder if needed.
        CoinCountManager.getInstance().bindCoinView(costCoinIcon, costCoinIcon, coinNumText, this.item, R.drawable.vertical_video_cost_default_icon, R.drawable.vertical_video_cost_select_icon);
        refreshCoinText();
        bindFavorView();
    }

    /**
     * The listener is built once and kept for later calls. Each forwarding method passes the event
     * to the comment list view's current listener when there is one; without one, isCommentHandled
     * returns false and the other methods do nothing.
     */
    private void registerCommentListener() {
        if (commentListener == null) {
            commentListener = new CommentFacade.CommentListener() {
                @Override
                public void onRefresh() {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onRefresh();
                    }
                }

                @Override
                public void onCommentsAdded(Comment[] comments, boolean flag) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onCommentsAdded(comments, flag);
                    }
                }

                @Override
                public void onCommentDeleted(String commentId, String replyId) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onCommentDeleted(commentId, replyId);
                    }
                }

                @Override
                public void onCommentChanged(Comment comment, boolean flag) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onCommentChanged(comment, flag);
                    }
                }

                @Override
                public boolean isCommentHandled(String commentId) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        return commentView.getCommentListView().getCommentListener().isCommentHandled(commentId);
                    }
                    return false;
                }

                @Override
                public void onCommentChanged(String commentId, String replyId) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onCommentChanged(commentId, replyId);
                    }
                }

                @Override
                public void onReplyChanged(String commentId, String replyId, String extra) {
                    if (commentView.getCommentListView().getCommentListener() != null) {
                        commentView.getCommentListView().getCommentListener().onReplyChanged(commentId, replyId, extra);
                    }
                }

                // The notifier's callbacks, under the names the forwarding above uses.

                @Override
                public void onCommentsLoaded(Comment[] comments, boolean isRemote) {
                    onCommentsAdded(comments, isRemote);
                }

                @Override
                public void onReplyRemoved(String commentId, String replyId) {
                    onCommentDeleted(commentId, replyId);
                }

                @Override
                public boolean isSameArticle(String articleId) {
                    return isCommentHandled(articleId);
                }

                @Override
                public void onReplyChanged(String commentId, String replyId) {
                    onCommentChanged(commentId, replyId);
                }

                @Override
                public void onReplyAdded(String articleId, String commentId, String replyId) {
                    onReplyChanged(articleId, commentId, replyId);
                }
            };
        }
        CommentFacade.getInstance().register(commentListener);
    }

    private void unregisterCommentListener() {
        CommentFacade.getInstance().unregister(commentListener);
    }

    /**
     * The bottom writing view is hidden for items that WeiboItemHelper.isUnauditedWeibo flags, or
     * when isCommentDisabled is set.
     */
    private void updateCommentVisibility() {
        if (WeiboItemHelper.isUnauditedWeibo(item) || isCommentDisabled) {
            writingCommentView.setVisibility(View.GONE);
        } else {
            writingCommentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Items where isVideoWeiBo is true read their count through LikeHelper with the item key; all
     * other items use VoteCache. For isIShowVideo items, a liked item with a zero count shows 1,
     * so its label does not fall back to the empty text while the icon is filled.
     */
    private void updateThumbUpState() {
        if (item == null) {
            return;
        }

        boolean isLiked = false;
        int likeNum = 0;

        if (item.isVideoWeiBo()) {
            isLiked = VoteCache.isUpVoted(item);
            likeNum = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item));
        } else if (item.isIShowVideo()) {
            isLiked = VoteCache.isUpVoted(item);
            likeNum = VoteCache.getVoteUpCount(item);
            if (isLiked && likeNum == 0) {
                likeNum = 1;
            }
        } else {
            isLiked = VoteCache.isUpVoted(item);
            likeNum = VoteCache.getVoteUpCount(item);
        }

        // Progress 1 jumps to the animation's last frame and 0 to its first, with no playback.
        if (isLiked) {
            mThumbUpAnimView.setProgress(1);
        } else {
            mThumbUpAnimView.setProgress(0);
        }

        updateLikeNum(likeNum, false);
    }

    /**
     * Read by updateCommentVisibility in this class.
     */
    public boolean isCommentDisabled = false;

    /**
     * Set once the comment load step has run for the open panel. checkCommentLoadState and
     * OnNetStatusChanged check it, and onShareShown clears it.
     */
    public boolean isCommentLoaded = false;

    private void updateCommentShareVisibility() {
        if (WeiboItemHelper.isUnauditedWeibo(item)) {
            commentShareLayout.setVisibility(View.GONE);
        } else {
            commentShareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * layout coordinates
     */
    public float swipeStartX;
    public float swipeStartY;
    /**
     * Start point of the current gesture; dispatchTouchEvent measures each move against it.
     */
    public float downX;
    public float downY;
    /**
     * System touch slop from DeviceConfig; movement no longer than this leaves touchState
     * unchanged.
     */
    public int   touchSlop;

    public int touchState = TOUCH_NONE;
    public float scrollThreshold = 10f;
    /**
     * Set by onShareShown and cleared by reset. It is separate from isCommentExpanded, which is
     * what the open-state methods report.
     */
    public boolean isCommentOpen;
    public RelativeLayout playerControllerView;
    public View commentViewHeader;
    public VerticalVideoLocationView mLocationView;
    public int textMaxWidth;
    public float titleTextSize;
    public ObjectAnimator bottomAnimator;
    /**
     * Set when the panel opened while offline, so OnNetStatusChanged can run the load step on
     * reconnect.
     */
    public boolean pendingCommentOpen = false;
    public ObjectAnimator fadeOutAnimator;
    public ObjectAnimator fadeInAnimator;
    public AnimatorSet panelAnimatorSet;
    public Context context;
    public AnimatorSet secondAnimatorSet;
    public boolean isFullScreen;
    public View nightMask;
    public View networkErrorView;
    /**
     * The dialog used by the last showShareDialog call, either the host's dialog or a new one.
     */
    public WelmeMexShareDialog shareDialog;
    public View bottomShareIcon;

    public void collapseCommentIfOpen() {
        if (isCommentExpanded) {
            closeComment(true);
        }
    }


    /**
     * Watches gestures without consuming them: every event still reaches super. ACTION_DOWN
     * records the start point, the first qualifying ACTION_MOVE fixes the direction for the
     * gesture, and ACTION_UP after a downward drag that qualified collapses the comment panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchState = TOUCH_NONE;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState != TOUCH_NONE) {
                    return super.dispatchTouchEvent(event);
                }
                final float x = event.getX();
                final float y = event.getY();
                float absDeltaY = Math.abs(y - downY);
                float absDeltaX = Math.abs(x - downX);
                float diffX = downX - x;
                float diffY = y - downY;
                if (touchState == TOUCH_NONE) {
                    // A leftward drag needs downX - x to exceed both the slop and the vertical
                    // distance. For example, a touch down at (300,500) that moves to (280,505)
                    // gives diffX 20 and absDeltaY 5, so it becomes horizontal when touchSlop is
                    // under 20.
                    if (diffX > touchSlop && diffX > absDeltaY * FULL_SCALE) {
                        touchState = TOUCH_HORIZONTAL;
                    } else if (diffY > touchSlop && diffY * FULL_SCALE >= absDeltaX) {
                        if (isFirstCommentTop() || downY < getCommentOffset()) {
                            touchState = TOUCH_VERTICAL;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a gesture classified as vertical collapses the panel, and it does so on
                // release rather than during the move.
                if (touchState == TOUCH_VERTICAL) {
                    collapseCommentIfOpen();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isCommentOpenState() {
        return isCommentExpanded;
    }

    /**
     * The Y value above which a touch counts as starting above the comment list: the container top
     * plus the header height while expanded, otherwise 0, so that the check fails.
     */
    public int getCommentOffset() {
        if (isCommentExpanded) {
            return commentContainer.getTop() + commentViewHeader.getHeight();
        }
        return 0;
    }

    /**
     * True only when the panel is expanded and the list presenter reports its first view at the
     * top; false if any of these parts is missing.
     */
    public boolean isFirstCommentTop() {
        if (isCommentExpanded && commentView != null) {
            if (commentView.getCommentListView() != null && commentView.getCommentListView().getPresenter() != null) {
                return commentView.getCommentListView().getPresenter().checkIsFirstViewTop();
            }
        }
        return false;
    }

    public View getCostCoinView(){
        return costCoinIcon;
    }

    /**
     * Slides commentContainer along its Y property between the bottom edge and the bottom edge
     * minus the panel height, while fading the mask, all over ANIMATION_DURATION.
     */
    private void animateCommentPanel(final boolean isAnimateOpen) {
        int top = getBottom();
        // Before layout, getBottom returns 0, so the display height is used instead.
        if (top == 0) {
            top = MobileUtil.getDisplayHeight();
        }
        // The panel's bottom edge sits above a visible offline banner. Example: with a bottom of
        // 2000, a visible 100px banner and a 1300px panel, opening moves Y from 1900 to 600.
        if (networkErrorView.getVisibility() == VISIBLE) {
            top -= networkErrorView.getHeight();
        }

        // A running slide is cancelled before the new one is built.
        if (panelAnimatorSet != null) {
            panelAnimatorSet.cancel();
        }

        panelAnimatorSet = new AnimatorSet();
        panelAnimatorSet.setDuration(ANIMATION_DURATION);
        maxCommentHeight = MobileUtil.getDisplayHeight() * COMMENT_HEIGHT_RATIO;

        int commentViewHeight = (int) maxCommentHeight;

        ObjectAnimator secondAnimator;
        if (isAnimateOpen) {
            secondAnimator = ObjectAnimator.ofFloat(commentContainer, "Y", top, top - commentViewHeight);
        } else {
            secondAnimator = ObjectAnimator.ofFloat(commentContainer, "Y", top - commentViewHeight, top);
        }

        ObjectAnimator maskAnimator;
        if (isAnimateOpen) {
            maskAnimator = ObjectAnimator.ofFloat(commentMask, "alpha", 0, 1);
        } else {
            maskAnimator = ObjectAnimator.ofFloat(commentMask, "alpha", 1, 0);
        }
        panelAnimatorSet.play(secondAnimator).with(maskAnimator);
        panelAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Opening makes the views visible as soon as the slide starts; closing hides them
                // only when it ends.
                if (isAnimateOpen) {
                    commentContainer.setVisibility(VISIBLE);
                    commentMask.setVisibility(VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a close, pendingRunnable runs once and is cleared, then the panel and the
                // mask become GONE.
                if (!isAnimateOpen) {
                    if (pendingRunnable != null) {
                        Application.getInstance().runOnUIThread(pendingRunnable);
                        pendingRunnable = null;
                    }
                    commentContainer.setVisibility(GONE);
                    commentMask.setVisibility(GONE);
                } else {
                    // After an open, the comment load check is posted to the UI thread.
                    Application.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            checkCommentLoadState();
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        panelAnimatorSet.start();
    }

    // 有网络时加载评论，否则等网络恢复后再加载
    private void checkCommentLoadState() {
        // Online, the load step runs once per opening, guarded by isCommentLoaded. Offline, the
        // request is remembered so OnNetStatusChanged can retry it on reconnect.
        if (NetStatusUtils.isConnected()) {
            if (commentView != null && !isCommentLoaded) {
                commentView.destroyPresenter();
                isCommentLoaded = true;
            }
        } else {
            pendingCommentOpen = true;
        }
    }

    public void closeComment(boolean isAnimated) {
        // The flag drops at once, before any animation, so the touch and collapse helpers treat
        // the panel as closed straight away.
        isCommentExpanded = false;
        if (mStayReporter != null) {
            mStayReporter.reportDuration();
        }
        if (isAnimated) {
            animateCommentPanel(false);
        } else {
            commentMask.setVisibility(GONE);
            commentContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * Cancels all three animators. The fade-out's cancel listener hides the play icon, and the
     * panel is left wherever the slide stopped.
     */
    private void cancelAnimators() {
        if (panelAnimatorSet != null) {
            panelAnimatorSet.cancel();
        }
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }


    @Override
    public void onProgress(long currentPosition, long totalDuration, int percent) {
        // Once isProgressVisible is false, nothing more is drawn, so a short video keeps no bar
        // until init runs.
        if (progressBar != null && isProgressVisible) {
            // Example: with a threshold of 30000 ms and a 20000 ms video, the flag clears and the
            // bar stays hidden.
            if (totalDuration < mTimeThreshold) {
                isProgressVisible = false;
                return;
            }
            isProgressVisible = true;
            progressBar.setVisibility(View.VISIBLE);
            // Scales the position to the bar's maximum: with a max of 1000, 15000 out of 60000 ms
            // gives 250.
            final double value = progressBar.getMax() * (currentPosition * 1d / totalDuration);
            progressBar.setProgress((int) value);
        }
    }

    /**
     * A broadcast count is applied only when its id matches the current item's comment id;
     * broadcasts for other items are ignored. The long total is cast to int before it is shown.
     */
    @Override
    public void refreshCommentCount(final String itemId, String channelId, final long total) {
        if (item != null
                && !TextUtils.isEmpty(itemId)
                && itemId.equals(item.getCommentid())) {
            updateCommentNumList((int) total, commentView.getCommentList());
        }
    }

    /**
     * Routes clicks by view id. Like, comment and the three share entries first call
     * checkPublishAvailable and show a toast instead when it fails. Every click, blocked ones
     * included, is reported at the end.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.video_title:
                toggleTitleExpand();
                break;
            case R.id.comment_view_header:
                closeComment(true);
                break;
            case R.id.like_layout:// 点赞
                if (!item.checkPublishAvailable()) {
                    TipsToast2.getInstance().showToast("审核中，还不能点赞哦~", 0);
                    break;
                }
                praise(false, false);
                break;
            case R.id.comment_layout:
                if (!item.checkPublishAvailable()) {
                    TipsToast2.getInstance().showToast("审核中，还不能评论哦~", 0);
                    break;
                }
                openComment(0);
                break;
            case R.id.bottom_share_icon:
                if (!item.checkPublishAvailable()) {
                    TipsToast2.getInstance().showToast("审核中，还不能分享哦~", 0);
                    break;
                }
                VideoReportHelper.reportEvent("item_share_click", item, channelId);
                // The type picks the branch in showShareDialog: 1 and 102 open the share list, and
                // 2 shares directly using the sub value.
                showShareDialog(v, 1, 0);
                break;
            case R.id.shareBtn:
                if (!item.checkPublishAvailable()) {
                    TipsToast2.getInstance().showToast("审核中，还不能分享哦~", 0);
                    break;
                }
                VideoReportHelper.reportEvent("item_share_click_in_comment", item, channelId);
                showShareDialog(v, 102, 0);
                break;
            case R.id.share_to_wx_icon:
                if (!item.checkPublishAvailable()) {
                    TipsToast2.getInstance().showToast("审核中，还不能分享哦~", 0);
                    break;
                }
                VideoReportHelper.reportEvent("item_share_wechat_click", item, channelId);
                showShareDialog(v, 2, 3);
                break;
            case R.id.om_wrapper:
                openOmProfile();
                break;
            default:
                break;
        }
        ClickReporter.getInstance().report(v);

    }

    /**
     * Does nothing without an item or a guest. The source tag for the page depends on the current
     * tab from ItemExposeReporter: "om_enjoyshow" for hobby_shop, otherwise "om_smallvideo".
     */
    private void openOmProfile() {
        if (item == null) {
            return;
        }
        GuestInfo guestInfo = GuestUtils.getGuestFromItem(item);
        if (guestInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("RSS_MEDIA_OPEN_FROM", "VerticalVideoDetail");
        String tab = ItemExposeReporter.getCurrentTab();
        if ("hobby_shop".equals(tab)) {
            MediaDataHelper.openGuestPage(context, guestInfo, channelId, "om_enjoyshow", bundle);
        } else {
            MediaDataHelper.openGuestPage(context, guestInfo, channelId, "om_smallvideo", bundle);

        }
    }

    public void openComment(int commentId) {
        // The click is reported before the checks, so it is counted even when the panel does not
        // open.
        VideoReportHelper.reportEvent("item_comment_click", item, channelId);
        if (!NetStatusUtils.isConnected()) {
            return;
        }
        // Returns without opening when commentView reports its presenter as ready.
        if (commentView.isPresenterReady()) {
            return;
        }

        isCommentExpanded = true;
        if (mStayReporter != null) {
            // The stay timer is finished as the panel opens.
            mStayReporter.finishTimer();
        }
        // Made visible before the slide, so the first animation frame is drawn.
        commentContainer.setVisibility(View.VISIBLE);

        // commentId is used as a position in the list, shifted by the header rows; for example, 0
        // with one header selects row 1.
        commentView.getCommentListView().setListViewSelection(commentId + commentView.getCommentListView().getHeaderCount());

        animateCommentPanel(true);
    }

    /**
     * The offline banner is shown exactly when NetStatusUtils reports no connection.
     */
    private void updateNetworkErrorView() {
        if (NetStatusUtils.isConnected()) {
            networkErrorView.setVisibility(View.GONE);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Double taps are ignored on items that WeiboItemHelper.isUnauditedWeibo flags; otherwise they
     * count as a double-tap like.
     */
    public void onDoubleClick(float x, float y) {
        if (WeiboItemHelper.isUnauditedWeibo(item)) {
            return;
        }
        praise(false, true);
    }

    /**
     * Shared entry for likes from the button (isDoubleTap false), from a double tap, and from the
     * retry after login (fromLike true).
     */
    private void praise(final boolean fromLike, boolean isDoubleTap) {
        PropertiesSafeWrapper p = new PropertiesSafeWrapper();
        // A double tap always plays the overlay animation, but on an already liked item it stops
        // there, so a double tap does not remove a like.
        if (isDoubleTap) {
            p.put("type", "double_click");
            voteAnimView.setVisibility(View.VISIBLE);
            voteAnimView.playAnimation();
            if (VoteCache.isUpVoted(item)) {
                return;
            }

            mThumbUpAnimView.playAnimation();
        } else {
            p.put("type", "click");
        }
        VideoReportHelper.reportEvent("item_praise_click", item, channelId, p);

        // isIShowVideo items go through ItemLikeHandleHelper with no login check, and the icon is
        // animated.
        if (item != null && item.isIShowVideo()) {
            ItemLikeHandleHelper.handleLikeClick(item, title, channelId, true);
            updateThumbUpAnimation(true);
            return;
        }
        // No user key means no logged-in user. A double tap is then dropped silently, while a
        // click opens login and retries through praise(true, false) once login succeeds.
        if (TextUtils.isEmpty(ItemKeyUtil.getUserKey())) {
            if (isDoubleTap) {
                return;
            }
            LoginDispatcher.LoginRequest request = new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
                @Override
                public void onLoginSuccess(String openId) {
                    praise(true, false);
                }
            })
                    .setIntentFlags(335544320)
                    .setBossFrom("praise_video");
            LoginDispatcher.launchLogin(request);
            return;
        } else {
            // With a logged-in user, isVideoWeiBo items take the count-writing path in
            // onLikeClicked. Other items take the VoteCache toggle, with isDoubleTap passed on as
            // fromLike.
            if (item != null && item.isVideoWeiBo()) {
                onLikeClicked(fromLike);
            } else {
                onThumbUpClicked(isDoubleTap);
            }
        }
    }

    /**
     * Toggles the like on an isVideoWeiBo item. If it is already liked, the like is undone locally
     * and the icon and label are refreshed from the caches. If not, and only when
     * WeiboUtils.checkNetwork passes, the count rises by one and is written to the item,
     * preferences, the event bus and VoteCache, then reported. Example: 41 becomes 42 in both
     * likeInfo and voteUpNum.
     */
    private void onLikeClicked(boolean fromLike) {
        if (VoteCache.isUpVoted(item)) {
            applyLikeLocally();
            updateThumbUpState();
            return;
        }
        if (WeiboUtils.checkNetwork()) {
            title.setVisibility(View.VISIBLE);
            int likeCount = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item)) + 1;
            item.likeInfo = String.valueOf(likeCount);
            item.voteUpNum = String.valueOf(likeCount);
            String itemKey = ItemKeyUtil.buildItemKey(item);
            AppPreferences.setVoteCount(itemKey, true, likeCount);

            StickyEventBus.getInstance().post(new CodedLabel(item.id, likeCount));
            VoteCache.voteUp(item);
            sendLikeReport();
            reportThumbUpState(item.id, likeCount);
            updateLikeNum(likeCount, false);
        }
    }

    // 取消点赞：本地计数减一并同步到缓存与服务端
    private void applyLikeLocally() {
        // Example: 42 becomes 41. The new count is written to the item and preferences and posted
        // as a CodedLabel before the stored vote is removed and the undo request is sent.
        int likeCount = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item)) - 1;
        item.likeInfo = String.valueOf(likeCount);
        item.voteUpNum = String.valueOf(likeCount);
        AppPreferences.setVoteCount(ItemKeyUtil.buildItemKey(item), true, likeCount);
        StickyEventBus.getInstance().post(new CodedLabel(item.id, likeCount));
        AppPreferences.removeVote(ItemKeyUtil.buildItemKey(item));
        sendCancelLikeRequest();
        reportThumbUpState(item.id, likeCount);
    }

    private void sendCancelLikeRequest() {
        // Submitted with a null callback, so nothing here observes the response.
        TaskDispatcher.submitRequest(ItemReporter.undoRequest("like", item, channelId, true), null);
    }

    private void sendLikeReport() {
        // All three callbacks are empty; the count has already been updated locally by the time
        // this is sent.
        TaskDispatcher.submitRequest(ItemReporter.undoRequest("like", item, channelId, false), new HttpCallback() {
            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
            }

            @Override
            public void onHttpRecvOK(HttpRequest request, Object result) {
            }
        });
    }

    /**
     * The Boolean tag set by updateTitle holds the expanded state, and a missing or non-Boolean
     * tag counts as collapsed. Expanding lifts the line limit to Integer.MAX_VALUE; collapsing
     * returns it to two lines.
     */
    private void toggleTitleExpand() {
        if (TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        Object tag = videoTitleText.getTag();
        boolean isExpand = (tag != null && tag instanceof Boolean && (Boolean) tag);
        if (isExpand)  {
            videoTitleText.setMaxLines(2);
            videoTitleText.setTag(false);
        } else {
            videoTitleText.setMaxLines(Integer.MAX_VALUE);
            videoTitleText.setTag(true);
        }
    }

    /**
     * Flips the VoteCache vote and reads the new count back from VoteCache. With fromLike true (as
     * passed for a double tap), a liked item is left unchanged. Only a new like animates the icon.
     * Any exception is caught and logged.
     */
    private void onThumbUpClicked(boolean fromLike) {
        if (item == null) {
            return;
        }
        try {
            int likeCount;
            if (VoteCache.isUpVoted(item)) {
                if (fromLike) {
                    return;
                }
                VoteCache.voteDown(item);
                likeCount = VoteCache.getVoteUpCount(item);
                updateLikeNum(likeCount, false);
                LikeReporter.clickLike(item, channelId, LikeReporter.ACTION_DEL, false);
            } else {
                VoteCache.voteUp(item);
                likeCount = VoteCache.getVoteUpCount(item);
                updateLikeNum(likeCount, true);
                LikeReporter.clickLike(item, channelId, LikeReporter.ACTION_ADD, fromLike);
            }

            reportThumbUpState(item.id, likeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The icon is updated even when the label is missing. Counts of zero or less show a fixed
     * label; 1500, for example, goes through formatCountString("1500").
     */
    private void updateLikeNum(int likeCount, boolean isAnimated) {
        updateThumbUpAnimation(isAnimated);
        if (title == null) {
            return;
        }
        title.setText((likeCount <= 0) ? "赞"
                : StringUtils.formatCountString("" + likeCount));
    }

    /**
     * Posts a thumbUpState write-back event carrying the item id and the count, for listeners of
     * ListWriteBackEvent on the event bus.
     */
    private void reportThumbUpState(String itemId, int likeCount) {
        ListWriteBackEvent listWriteBackEvent = ListWriteBackEvent.create(ListWriteBackEvent.ActionType.thumbUpState);
        listWriteBackEvent.withTextAndCount(itemId, likeCount);
        StickyEventBus.getInstance().post(listWriteBackEvent);
    }

    /**
     * A running animation is cancelled first so the icon settles on the right state. A liked item
     * either plays the animation or jumps to its end frame; an unliked item resets to frame 0.
     */
    private void updateThumbUpAnimation(boolean isAnimated) {
        if (item == null) {
            return;
        }
        boolean isUpVote = VoteCache.isUpVoted(item);
        if (mThumbUpAnimView != null && mThumbUpAnimView.isAnimating()) {
            mThumbUpAnimView.cancelAnimation();
        }
        if (isUpVote) {
            if (isAnimated) {
                mThumbUpAnimView.playAnimation();
            } else {
                mThumbUpAnimView.setProgress(1);
            }
        } else {
            mThumbUpAnimView.setProgress(0);
        }
    }

    /**
     * Reuses the host's dialog when it is a WelmeMexShareDialog. Otherwise a new dialog is created
     * for this share.
     */
    private void showShareDialog(View anchor, final int type, int sub) {
        Item ui = item;

        ShareDialog hostDialog = shareDialogProvider != null ? shareDialogProvider.getShareDialog() : null;
        if (hostDialog != null && hostDialog instanceof WelmeMexShareDialog) {
            shareDialog = (WelmeMexShareDialog) hostDialog;
        } else {
            shareDialog = new WelmeMexShareDialog(getContext());
        }

        // The dialog receives both the plain vid and the vid3 from VideoDetailUtils.
        String vid = ui.getVideoChannel().getVideo().getVid();
        shareDialog.setVid(vid);

        shareDialog.setNewsItem(ui, sourceTag);
        // The same image URLs are used for both groups of share targets.
        String[] urls = ShareImages.buildShareImages(ui, null);
        shareDialog.setImageWeiXinQQUrls(urls);
        shareDialog.setImageWeiBoQZoneUrls(urls);

        String vid3 = VideoDetailUtils.getVid3(ui);

        shareDialog.setParams(vid3, null, ui, sourceTag, channelId);

        /**
         * 分享弹层消失处理
         */
        shareDialog.setShareDismissListener(new ShareDialog.DismissListener() {

            // On dismiss, the dialog unregisters, and pendingRunnable, if set, runs once on the UI
            // thread.
            @Override
            public void OnDlgdismiss(DialogInterface dlg) {
                shareDialog.unRegister();
                if (pendingRunnable != null) {
                    Application.getInstance().runOnUIThread(pendingRunnable);
                    pendingRunnable = null;
                }
            }
        });
        // Share types 12 and 13 are handled here instead: intercept calls showFavorTip and returns
        // true. Every other type returns false and is left to the dialog.
        shareCallback = new ShareDialog.ShareCallback() {
            @Override
            public boolean intercept(int shareType) {
                if (12 == shareType || 13 == shareType) {
                    showFavorTip();
                    return true;
                }
                return false;
            }

            @Override
            public void onShareResult(int shareType, final String s) {

            }
        };
        shareDialog.setShareDlgCallback(shareCallback);
        // Type 1 opens the list with code 140, and type 102 opens it with 102. Type 2 skips the
        // list, sets the context and shares directly with sub. Any other type sets the dialog up
        // but shows nothing.
        if (type == 1) {
            shareDialog.showShareList(getContext(), 140, anchor);
        } else if (type == 102) {
            shareDialog.showShareList(getContext(), 102, anchor);
        } else if (type == 2) {
            shareDialog.setCtx(getContext());
            shareDialog.doShare(sub);
        }
    }

    private void clearShareState() {
    }

    public ShareDialog.ShareCallback shareCallback;

    /**
     * Refreshes the follow state, shows the night mask and pauses the stay timer.
     */
    public void onShow2() {
        mFocusIconHelper.refresh();
        showNightMaskView();
        if (mStayReporter != null) {
            mStayReporter.pauseTimer();
        }
    }

    /**
     * Only sets isAdvert to true for advert items; this method does not clear it.
     */
    public void checkAdvert() {
        if (item != null && item.isAdvert()) {
            isAdvert = true;
        }
    }

    /**
     * Closes the panel with animation and returns true only when it was expanded.
     */
    public boolean collapseIfOpen() {
        if (isCommentExpanded) {
            closeComment(true);
            return true;
        }
        return false;
    }

    /**
     * Binds the favourite state and icons for the current item and channel.
     */
    private void bindFavorView () {
        FavorViewBinder.getInstance().bindFavorState(mFavLayout, mFavView, mFavText, this.item, channelId,R.drawable.vertical_video_favor_default_icon, R.drawable.vertical_video_favor_select_icon);
    }

    /**
     * 收藏当前视频
     */
    private void showFavorTip () {
       // After a successful collect, the favourite view is rebound so it shows the new state.
       FavorManager.getInstance().collect(mFavLayout, this.item, new FavorManager.FavorCallback() {
           @Override
           public void onCollected() {
               bindFavorView();
           }
       });
    }

    /**
     * Whether the comment panel is expanded; unlike collapseIfOpen it leaves the panel as it is.
     */
    public boolean isCommentOpen() {
        return isCommentOpenState();
    }

    /**
     * Same as tryOpenComment.
     */
    public void expandComments() {
        tryOpenComment();
    }

    public void showNightMask() {
        showNightMaskView();
    }

    /**
     * Registers the two focus-cache listeners through registerFocusListeners; no event bus is
     * involved here.
     */
    public void registerEventBus() {
        registerFocusListeners();
    }

    /**
     * Drops the focus listeners that registerEventBus adds (and rewinds the progress bar).
     */
    public void unregisterEventBus() {
        // Through init, this also drops a pending spinner message and lets onProgress draw again.
        init();
    }

    /**
     * Forwards the coordinates to onDoubleClick.
     */
    public void onDoubleTap(float x, float y) {
        onDoubleClick(x, y);
    }
}
