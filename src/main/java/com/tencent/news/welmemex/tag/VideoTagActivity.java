/*
 * Shows a paged list of videos for one tag passed in the launch intent, inside a dark-mode
 * detail-page activity. onCreate reads the tag and source type from the extras, builds the title
 * bar and content view, then hands a ContentListener to a TagGalleryPresenter, whose callbacks
 * build the list adapter and submit the first-page and next-page requests. Once the window is
 * attached, the recycler view and video holder are passed to the presenter. A touch that starts on
 * an inline video locks the parent's slide gesture until the finger lifts. Playback receivers feed
 * the adapter and are dropped on pause, while the comment-count receiver lives until destroy.
 */
package com.tencent.news.welmemex.tag;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.DarkModeDetailPageActivity;
import com.tencent.news.welmemex.receiver.LikeClickReceiver;
import com.tencent.news.welmemex.receiver.VideoItemReadReceiver;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.view.titlebar.TitleBarType1;
import com.tencent.news.video.TNVideoView;

import app.video.VideoActivityHelper;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.VideoChannelListAdapter;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.news.request.NewsRequestFactory;
import app.feed.holder.ItemAdapter;
import app.report2.PageNames;
import app.report2.ItemExposeReporter;
import app.net.request.HttpCallback;
import app.device.BroadcastUtil;
import app.thread.TaskDispatcher;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.player.tips.VideoReportHelper;
import app.video.report2.VideoPageState;
import app.video.report2.VideoEventReporter;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import video.tag.presenter.TagContentContract;
import video.tag.presenter.TagGalleryPresenter;

/**
 * 视频tag页面
 */
public class VideoTagActivity extends DarkModeDetailPageActivity implements DetailPageView, RefreshCommentNumBroadcastReceiver.CommentCountListener {

    public static final String TAG5 = VideoTagActivity.class.getSimpleName();

    /**
     * Extra key for the source type, read with getInt and defaulting to FROM_NORMAL when absent.
     */
    public static final String FROM = "from";

    /**
     * Extra key for the tag; a value that is not a KkTag is ignored and leaves tag null.
     */
    public static final String VIDEO_TAG = "video_tag";

    public static final int FROM_NORMAL = 1;

    /**
     * With this source both page loads go through createVideoTagIndexRequest, and setPageInfo
     * reports "channelPage" whatever the tag id is.
     */
    public static final int FROM_VIDEO_TAB_TOP = 2;

    /**
     * 来源 1 普通 2 视频tab置顶
     */
    public int sourceType = FROM_NORMAL;

    public VideoItemReadReceiver itemReadReceiver;
    public LikeClickReceiver likeClickReceiver;

    public TitleBarType1 titleBar;

    public VideoChannelListAdapter adapter;
    public TagContentContract contentPresenter;

    public KkTag tag;

    /**
     * Set when a gesture touches the video and cleared on DOWN, UP or CANCEL, so later MOVE events
     * that leave the video keep the slide lock for the rest of that gesture.
     */
    public boolean touchConsumed = false;

    public GeneralContentView contentView;

    public GeneralContentView.ContentListener contentCallback;

    public FrameLayout videoContainer;

    public RefreshCommentNumBroadcastReceiver commentCountReceiver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_tag_merge_activity_layout);

        // initData returns false only when reading the extras throws in a release build; a missing
        // tag still returns true, hence the separate null check below.
        if (!initData()) {
            quitActivity();
            return;
        }

        // Read before initContentLoader because the adapter built in getDataProvider copies mChlid
        // into its channel.
        mChlid = ItemExposeReporter.getLastChannel();

        if (tag == null) {
            finish();
            return;
        }

        // initView must come first: it sets the title from tag and finds contentView, which the
        // presenter binds to in initContentLoader.
        initView();
        initContentLoader();
        registerCommentCountReceiver();

        applyTheme();

    }


    // 解析数据
    private boolean initData() {
        // Debug builds rethrow any parsing error so it surfaces at once; release builds show a
        // toast, upload a warning and return false so onCreate quits.
        Bundle bundle = getIntent().getExtras();

        try {

            if (bundle != null && bundle.get(VIDEO_TAG) != null
                    && bundle.get(VIDEO_TAG) instanceof KkTag) {
                tag = (KkTag) bundle.get(VIDEO_TAG);
            }

            if (bundle != null) {
                sourceType = bundle.getInt(FROM, FROM_NORMAL);
            }
        } catch (Exception e) {
            if (DeviceConfig.isDebugMode()) {
                throw new RuntimeException(e);
            } else {
                TipsToast2.getInstance().showGatedDefaultTips("数据解析异常");
                UploadLog.logWarning("VideoTagActivity", "bundle数据解析异常", e);
                return false;
            }
        }
        return true;
    }

    private void initView() {
        root = findViewById(R.id.video_tag_merge_root);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(tag.getName());
        // Tapping the title centre scrolls the list back to its first item, when the content view
        // and its recycler view exist.
        titleBar.setCenterLayoutClickListener(v -> {
            if (getContentView(VideoTagActivity.this) != null && getContentView(VideoTagActivity.this).getRecyclerView() != null) {
                getContentView(VideoTagActivity.this).getRecyclerView().smoothScrollToPosition(0);
            }
            ClickReporter.getInstance().reportClick(v);
        });

        videoContainer = findViewById(R.id.video_container);

        contentView = findViewById(R.id.general_content_view);
    }


    private void initContentLoader() {
        // The presenter calls these hooks: getDataProvider for the adapter, onItemClicked for the
        // first page and onItemExposed for each following page.
        contentCallback = new GeneralContentView.ContentListener() {
            @Override
            public ItemAdapter getDataProvider() {
                // The adapter is built only when the presenter asks for it, so playback receivers
                // are registered here, right after it exists.
                adapter = new VideoChannelListAdapter(VideoTagActivity.this, getContentView(VideoTagActivity.this).getRecyclerView(), null);
                adapter.setController(VideoTagActivity.this);
                adapter.setChannelType("kankan");
                adapter.setChannel(mChlid);
                adapter.setChannelName("tag");
                if (getKkTag(VideoTagActivity.this) != null) {
                    adapter.setSourceTag(getKkTag(VideoTagActivity.this).getName());
                }

                registerPlaybackReceivers();

                return adapter;
            }

            @Override
            public void onItemClicked(HttpCallback callback, GeneralContentView.ContentParams params) {
                // First page: the normal source sends key "0", while the tab-top source sends an
                // index request with true as its third argument; no request is sent when there is
                // no tag.
                if (getKkTag(VideoTagActivity.this) != null) {
                    // 从上至下, 第一次pos值为0, 加载下一页时为当前页key
                    TaskDispatcher.submitRequest(
                            getSourceType(VideoTagActivity.this) == FROM_VIDEO_TAB_TOP ?
                                    NewsRequestFactory.getInstance().createVideoTagIndexRequest(getKkTag(VideoTagActivity.this), 10, true, false)
                                    : NewsRequestFactory.getInstance().videoTagNewsListRequest("0", getKkTag(VideoTagActivity.this).getId(), getKkTag(VideoTagActivity.this).getType())
                            , callback);
                }
            }

            @Override
            public void onItemExposed(HttpCallback callback, GeneralContentView.ContentParams params) {
                // Next page: params.key from the presenter is the paging cursor for the normal
                // source; the tab-top request differs from the first page only by passing false.
                // Null params send nothing.
                if (params != null) {
                    // 从上至下, 第一次pos值为0, 加载下一页时为当前页key
                    TaskDispatcher.submitRequest(
                            getSourceType(VideoTagActivity.this) == FROM_VIDEO_TAB_TOP ?
                                    NewsRequestFactory.getInstance().createVideoTagIndexRequest(getKkTag(VideoTagActivity.this), 10, false, false)
                                    : NewsRequestFactory.getInstance().videoTagNewsListRequest(params.key, getKkTag(VideoTagActivity.this).getId(), getKkTag(VideoTagActivity.this).getType())
                            , callback);
                }
            }

            @Override
            public String getChannel() {
                return "news_video_top";
            }

        };

        // bind attaches the presenter to this activity and contentView; the loading view stays up
        // until the presenter receives data.
        contentPresenter = new TagGalleryPresenter(contentCallback);
        contentPresenter.bind(this, contentView);
        contentPresenter.setLoadType(0);
        contentPresenter.showLoadingView();
    }


    @Override
    public void applyTheme() {
        super.applyTheme();
        if (titleBar != null) {
            titleBar.applyStyle();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (contentView != null && contentView.getFrameLayout() != null) {
            contentView.getFrameLayout().applyFrameLayoutTheme();
            contentView.getFrameLayout().applyLoadingLayoutTheme();
        }
    }

    /**
     * 注册接收广播
     */
    private void registerPlaybackReceivers() {
        // Both receivers forward to the adapter, so nothing is registered before it exists. Null
        // checks make repeat calls from getDataProvider and onResume register each receiver once;
        // onPause unregisters and nulls them so the next onResume registers fresh ones.
        if (adapter == null) {
            return;
        }
        if (itemReadReceiver == null) {
            IntentFilter filter = new IntentFilter("action_video_item_read");
            itemReadReceiver = new VideoItemReadReceiver(adapter);
            registerReceiver(itemReadReceiver, filter);
        }

        if (likeClickReceiver == null) {
            IntentFilter filter = new IntentFilter("action_like_click");
            likeClickReceiver = new LikeClickReceiver(adapter);
            registerReceiver(likeClickReceiver, filter);
        }
    }

    @Override
    public void quitActivity() {
        super.quitActivity();
    }

    /**
     * 评论数量
     */
    private void registerCommentCountReceiver() {
        IntentFilter filter = new IntentFilter("refresh.comment.number.action");
        // Registered once in onCreate and removed only in onDestroy, so comment counts in the list
        // keep updating while the page is paused.
        commentCountReceiver = new RefreshCommentNumBroadcastReceiver(this);
        registerReceiver(commentCountReceiver, filter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The recycler view is stored as the base class's pullRefreshListView before bindPresenter
        // sets up the player.
        pullRefreshListView = contentView.getRecyclerView();
        bindPresenter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Large screens keep the window flags and only redraw the list. Other screens go
        // fullscreen in landscape, hiding the title bar and disabling slide, and return to
        // non-fullscreen in portrait with the title bar shown and slide enabled.
        if (DeviceConfig.isLargeScreen(this)) {
            super.onConfigurationChanged(newConfig);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                titleBar.setVisibility(View.VISIBLE);
                disableSlide(false);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setVisibility(View.GONE);
                disableSlide(true);
            }
        }
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    public void bindPresenter() {
        // initVideoView prepares scrollVideoHolderView, which the presenter then uses as its
        // player.
        initVideoView(3);
        if (contentPresenter != null) {
            contentPresenter.setPlayer(scrollVideoHolderView);
        }
    }

    @Override
    public void bindPlayer() {
    }

    @Override
    public void unBindPlayer() {
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            registerPlaybackReceivers();
        }
        PageNames.setCurrentPage("PAGE_AGGREGATE");
        // The page stack becomes the tag id, or an empty string when no tag was parsed.
        PageNames.pageStack = tag == null ? "" : tag.getId();

        setPageInfo();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 注销item 曝光监听
         */
        if (itemReadReceiver != null) {
            BroadcastUtil.unregisterSafely(this, itemReadReceiver);
            itemReadReceiver = null;
        }

        if (likeClickReceiver != null) {
            BroadcastUtil.unregisterSafely(this, likeClickReceiver);
            likeClickReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoActivityHelper.onActivityDestroyed(this);
        BroadcastUtil.unregisterSafely(this, commentCountReceiver);
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Reported twice per event: before dispatch with a false result, and after with the real
        // one.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret;
        if (scrollVideoHolderView != null) {
            // Each gesture starts with touchConsumed cleared on DOWN; UP and CANCEL always unlock
            // sliding.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchConsumed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 滑动解锁
                    setSlideLocked(false);
                    break;
            }

            // A copy shifted by mRect's top-left corner is used for the video hit test and video
            // dispatch, while the untouched ev goes to super. The copy is recycled on every path.
            MotionEvent evt = MotionEvent.obtain(ev);
            evt.offsetLocation(-mRect.left, -mRect.top);

            if (scrollVideoHolderView.isTouchOnVideo(evt) || touchConsumed) { // 点击位置在视频上时
                // 滑动翻页锁上
                setSlideLocked(true);
                touchConsumed = true;

                // The last event of a gesture on the video unlocks sliding and clears the flag, so
                // the next gesture starts unlocked.
                if (MotionEvent.ACTION_UP == ev.getAction()
                        || MotionEvent.ACTION_CANCEL == ev.getAction()) {
                    // 滑动翻页解锁
                    setSlideLocked(false);
                    touchConsumed = false;
                }

                // Only a visible player in fullscreen mode gets the event directly; otherwise
                // normal view dispatch handles it.
                if (scrollVideoHolderView.isPlayerVisible() && scrollVideoHolderView.isFullScreenMode()) {
                    ret = scrollVideoHolderView.dispatchTouchToVideo(evt);
                    recycleMotionEvent(evt);
                } else {
                    recycleMotionEvent(evt);
                    // 走原有逻辑
                    ret = super.dispatchTouchEvent(ev);
                }
            } else {
                recycleMotionEvent(evt);
                ret = super.dispatchTouchEvent(ev);
            }
        } else {
            ret = super.dispatchTouchEvent(ev);
        }

        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    /**
     * Any Throwable from recycle is printed and swallowed so touch dispatch carries on.
     */
    private void recycleMotionEvent(MotionEvent ev) {
        try {
            if (ev != null) {
                ev.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动控制
     */
    private void setSlideLocked(boolean locked) {
        // Does nothing when there is no parent view or it has no callback.
        if (parentView != null && parentView.getCallback() != null) {
            parentView.getCallback().disableSlide(locked);
        }
    }

    @Override
    public void setEnablePlayBtn(boolean enable) {
    }

    @Override
    public boolean disAllowDispatch() {
        return true;
    }

    @Nullable
    @Override
    public TNVideoView getVideoView() {
        return null;
    }

    @Override
    public void refreshTopHeaderHeight() {
    }


    @Override
    public void videoInnerScreen() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getNewsId() {
        return null;
    }

    @Nullable
    @Override
    public Object getExtraInfo(String key) {
        return null;
    }

    @Override
    public int getRelativeBottomMargin() {
        return 0;
    }

    @Override
    public int getRelativeTopMargin() {
        return titleBar.getHeight();
    }

    @Override
    public int getAbsoluteTopMarin() {
        // The status bar height is negated, so the result is title bar height minus status bar
        // height: a 144 px bar with a 72 px status bar gives 72, and with no title bar the result
        // is -72.
        int barHeight = -VideoReportHelper.getStatusBarHeight(this);

        if (titleBar != null) {
            return barHeight + titleBar.getHeight();
        }

        return barHeight;
    }

    @Override
    public ShareDialog createShareDialog() {
        // Kept in mShareDialog as well as returned.
        mShareDialog = new WelmeMexShareDialog(this);
        return mShareDialog;
    }

    @Override
    public void setPageInfo() {
        if (tag == null) return;
        // Page reporting is skipped while the parent's video container shows a video.
        if (parentView != null && parentView.getVideoContainer().isVideoVisible()) {
            return;
        }

        // 取tag id最后一个'.'之后的部分, 为空时用tag类型
        int idx = tag.getId().lastIndexOf('.');
        String pos = "";
        if (idx != -1 && idx + 1 < tag.getId().length()) {
            pos = tag.getId().substring(idx + 1);
        }
        if (TextUtils.isEmpty(pos)) {
            pos = tag.getType();
        }

        if (sourceType == FROM_VIDEO_TAB_TOP) {
            VideoPageState.setCurrentPage("channelPage");
            VideoEventReporter.reportBossPageName("channelPage");
        } else if ("3".equals(pos)) {
            VideoPageState.setCurrentPage("labelAggPage");
            VideoEventReporter.reportBossPageName("labelAggPage");
        } else {
            VideoPageState.setCurrentPage("classAggPage");
            VideoEventReporter.reportBossPageName("classAggPage");
        }
        // The channel name is only filled in when none has been set.
        if (TextUtils.isEmpty(VideoPageState.getChannel())) {
            VideoPageState.setChannelName("news_video_top");
        }

        VideoPageState.setSubChannel(tag.getId() + "_" + pos);
    }

    /**
     * Static accessors used by the anonymous ContentListener to read this activity's fields.
     */
    public static GeneralContentView getContentView(VideoTagActivity activity) {
        return activity.contentView;
    }

    public static KkTag getKkTag(VideoTagActivity activity) {
        return activity.tag;
    }

    public static int getSourceType(VideoTagActivity activity) {
        return activity.sourceType;
    }


    @Override
    public void refreshCommentCount(String newsid, String channelId, long commentCount) {
        // Updates the count for the matching news id; channelId is not used.
        if (adapter != null) {
            adapter.updateCommentNum(newsid, commentCount);
        }
    }

    @Override
    public void exitVideoDetailPageEndNotifySubActivity() {
        super.exitVideoDetailPageEndNotifySubActivity();
    }

}
