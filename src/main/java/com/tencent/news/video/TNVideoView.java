/*
 * Hosts a video player surface view at child index 0, a UI layer above it, and an optional hidden
 * placeholder view. Player views are created through the TVK factory or handed between containers
 * with detachCurrentView/attachPlayerView or switchPlayerFrom. Each player taken over gets the
 * shared mViewCallBack registered, so surface events reach the UI layer and the controller. A
 * hand-over from switchPlayerFrom may be parked in mPendingAction and run at the next dispatchDraw
 * or runPendingAction call. The container also forwards observer, listener and query calls to its
 * registered providers, can force a height from a width/height ratio, and hides the player while a
 * slide gesture is in progress.
 */
package com.tencent.news.video;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import app.log.upload.UploadLog;
import app.player.bridge.PlayerRecycler;
import app.player.bridge.VideoPlayController;
import app.video.callback.Callbacks;
import app.video.callback.ViewKeys;
import app.video.ui.VideoUiView;
import app.video.ui.event.VideoUiEvent;
import app.video.ui.event.VideoUiEventHelper;
import app.slide.core.VideoViewSlideChecker;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import java.util.HashSet;
import java.util.Set;

/**
 * playerView + uiView 的容器
 *
 */

public class TNVideoView extends FrameLayout implements VideoViewSlideChecker.SlidingVideoView, Callbacks.Provider2 {

    /**
     * Tag that marks the placeholder view; isEmptyView compares against it so the strict-debug
     * checks in addView and removeView accept the placeholder.
     */
    public static final String    EMPTY_VIEW_TAG   = "emptyView";
    @Nullable
    public Context               mContext   = null;          // 上下文
    public VideoPlayController    mVideoController   = null;          // 播放器的控制器
    public VideoUiView           mPlayStateListener   = null;          // listener
    @Nullable
    public ITVKVideoViewBase     mPlayerView   = null;
    @Nullable
    public TNVideoUiView         mUiView   = null;          // ui 层
    /**
     * Colour painted on this container and on each player view; init sets it to black, and
     * onRelease restores it after blocksSliding made the background transparent.
     */
    public int                  mBackgroundColor  = 0;
    /**
     * Deferred hand-over built by switchPlayerFrom; runPendingAction runs it once and clears it,
     * and createPlayerView drops it unrun.
     */
    public Runnable              mPendingAction   = null;
    public View                 mEmptyView   = null;
    public String               mLogTag = "TNVideoView";

    /**
     * Registered on every player this container takes and removed whenever the player is detached,
     * so a player moved to another container stops notifying this one.
     */
    public ITVKVideoViewBase.IVideoViewCallBack mViewCallBack = new ITVKVideoViewBase.IVideoViewCallBack() {
        @Deprecated
        public void onVideoRectChanged(int left, int top, int right, int bottom) {
        }

        @Override
        public void onSurfaceChanged(Object surfaceHolder) {
            // Size changes of the surface are passed to the UI layer together with this container
            // and the current player.
            if(mUiView != null){
                mUiView.notifyVideoSizeChanged(TNVideoView.this, mPlayerView);
            }
        }

        @Override
        public void onSurfaceCreated(Object surfaceHolder) {
            // Surface creation is forwarded so the controller can react once rendering is
            // possible.
            if(mVideoController != null){
                mVideoController.handleSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceDestroy(Object surfaceHolder) {
        }
    };
    /**
     * Recorded in blocksSliding and read again in onRelease; it keeps its old value when no
     * listener is set.
     */
    public boolean                mTitleBarShown  = false;
    /**
     * Checker that started the current slide; onRelease ignores calls from any other checker.
     */
    public VideoViewSlideChecker          mSlideChecker     = null;
    /**
     * Width divided by height; 0 or below leaves measuring to FrameLayout.
     */
    public float                  mAspectRatio = 0;

    /**
     * A HashSet, so a provider added twice is stored once, and the forwarding order across
     * providers is unspecified.
     */
    public Set<Callbacks.Provider2> mProviders = new HashSet<>();

    /**
     * Detaches the current placeholder first, so at most one is kept; with no view given, a new
     * tagged View is created GONE so it takes no visible space.
     */
    private void showEmptyView(View emptyView) {
        removeEmptyView();
        if (emptyView == null) {
            emptyView = new View(mContext);
            emptyView.setTag(EMPTY_VIEW_TAG);
            emptyView.setVisibility(GONE);
        }
        // The single-argument addView routes into the three-argument override below, so the
        // placeholder also passes the strict-debug checks.
        addView(emptyView);
        mEmptyView = emptyView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Checks run only in strict debug mode and only toast or print a trace: for a child of an
        // unexpected type, for a player view that is not mPlayerView, and for more than one player
        // child.
        if (DeviceConfig.isStrictDebugMode()) {
            boolean isPlayerView = child instanceof ITVKVideoViewBase;
            if (!isPlayerView && !(child instanceof TNVideoUiView) && !isEmptyView(child)) {
                TipsToast2.getInstance().showToast("[ERROR] addView error", Toast.LENGTH_SHORT);
            }

            // Because of this check, every path here assigns mPlayerView before adding the player
            // as a child.
            if (isPlayerView && mPlayerView != child) {
                TipsToast2.getInstance().showToast("[ERROR] addView but mPlayerView is null ！！！", Toast.LENGTH_SHORT);
                (new IllegalStateException("TNVideoView - addView but mPlayerView is null ！！！")).printStackTrace();
            }

            // Counts player children; finding a second one means an earlier player was never
            // removed.
            int count = getChildCount();
            int playerCount = 0;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view instanceof ITVKVideoViewBase) {
                    if (playerCount != 0) {
                        TipsToast2.getInstance().showToast("[ERROR] TNVideoView - last video view has not detach ！！！", Toast.LENGTH_SHORT);
                        (new IllegalStateException("TNVideoView - last video view has not detach ！！！")).printStackTrace();
                        break;
                    }
                    playerCount++;
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The deferred hand-over runs before the children are drawn, so it happens at the first
        // draw after switchPlayerFrom parked it.
        runPendingAction();
        super.dispatchDraw(canvas);
    }

    @Override
    public void dispatchFinishTemporaryDetach() {
        super.dispatchFinishTemporaryDetach();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio set and a height mode of AT_MOST or UNSPECIFIED, the height becomes width /
        // ratio as an exact size; for example, width 1080 and ratio 16/9 gives 1080 / 1.7778 =
        // 607.5, truncated to 607.
        if (mAspectRatio > 0 && (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY)) {//高度不固定
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (widthSize / mAspectRatio), View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only a String tag equal to EMPTY_VIEW_TAG counts; a null or non-String tag gives false.
     */
    private boolean isEmptyView(View child) {
        Object tag = child.getTag();
        if (tag instanceof String) {
            return tag.equals(EMPTY_VIEW_TAG);
        }
        return false;
    }
    @Override
    public void removeView(View view) {
        // Removing the UI layer undoes setUiView: it posts the event with false and unsubscribes
        // this container from that view.
        super.removeView(view);
        if (view instanceof TNVideoUiView) {
            VideoUiEventHelper.postWithStick((Callbacks.Responder) view, false);
            ((TNVideoUiView) view).removeListener(this);
        }
        if (DeviceConfig.isStrictDebugMode() && !(view instanceof ITVKVideoViewBase) && !(view instanceof TNVideoUiView) && !isEmptyView(view)) {
            TipsToast2.getInstance().showToast("[ERROR] removeView error", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Detaches the placeholder from whichever parent holds it, clears the field and returns the
     * view, so showEmptyViewOf can move it to another container.
     */
    private View removeEmptyView() {
        if (mEmptyView != null && mEmptyView.getParent() != null) {
            ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
        }
        View emptyView = mEmptyView;
        mEmptyView = null;
        return emptyView;
    }
    @Nullable
    public ITVKVideoViewBase getPlayerView() {
        return mPlayerView;
    }

    /**
     * 获取关注浮层框
     */
    public FollowTipView getFollowTipView() {
        if (mUiView != null) {
            return mUiView.getFollowTipView();
        }

        return null;
    }

    /**
     * 设置视频宽高比
     *
     * @param aspectRatio 宽/高
     */
    public void setAspectRatio(float aspectRatio) {
        // Changes under 0.001 are ignored, so nearly equal float ratios do not trigger a relayout.
        if (Math.abs(aspectRatio - mAspectRatio) > 0.001F) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setPlayerBackground(@ColorInt int color) {
        mBackgroundColor = color;
        setBackgroundColor(mBackgroundColor);
        // The player view is painted too, so the same colour shows behind the video.
        if(mPlayerView != null) {
            ((View)mPlayerView).setBackgroundColor(mBackgroundColor);
        }
    }
    // ---------------------------------------------
    // 播放器相关
    // ---------------------------------------------

    /**
     * 释放context引用
     */
    public void releaseContext() {
        this.mContext = null;
    }

    /**
     * 显示播放器
     */
    public void showPlayerView() {
        ViewUtils.setVisibility((View) mPlayerView, View.VISIBLE);
    }

    /**
     * 释放UI层
     */
    public void releaseUiView() {
        if (this.mUiView != null) {
            // removeSelf detaches the layer from its parent; the field is cleared even when it was
            // already null.
            this.mUiView.removeSelf();
        }
        mUiView = null;
    }

    /**
     * 重置播放器
     *
     * @param createFlag false: 移除旧的 playerView 并创建新的 playerView, true: 不做处理
     */
    public void resetPlayerView(boolean createFlag) {
        createPlayerView(createFlag, false);
    }

    /**
     * 创建播放器
     *
     * @param createFlag false: 移除旧的 playerView 并重新添加, true: 不做处理
     * @param auto true: 复用当前 playerView, false: 创建新的 playerView
     */
    public void createPlayerView(boolean createFlag, boolean auto) {
        // A still-pending switch is dropped, so it cannot later replace the player set up here.
        if (mPendingAction != null) {
            mPendingAction = null;
        }
        // With createFlag true, the only effect is that the pending action is dropped.
        if (!createFlag) {
            if (mPlayerView != null) {
                // The old player is removed and unsubscribed before it is replaced or re-added.
                removeView(mPlayerView.getVideoView());

                mPlayerView.removeViewCallBack(mViewCallBack);
            }

            LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoParams.setMargins(0, 0, 0, 0);

            if (mContext != null) {
                // With auto true, the current mPlayerView is kept and only re-subscribed and
                // re-added; with false, a new one is made.
                if (!auto) {
                    // The new player takes the controller's XY axis when a controller is set.
                    mPlayerView = TVKSDKMgr.getProxyFactory().createVideoView_Scroll(mContext);
                    if (mVideoController != null) {
                        mPlayerView.setXYaxis(mVideoController.getXYAxis());
                    }
                }
                mPlayerView.addViewCallBack(mViewCallBack);
                ((View) mPlayerView).setBackgroundColor(mBackgroundColor);
                // Index 0 keeps the player beneath the UI layer.
                addView((View) mPlayerView, 0, videoParams);
            }
        }
    }

    /**
     * 从旧的 TNVideoView 接管 PlayerView, 之前创建的PlayerView由外层负责管理
     *
     * @param oldTNVideoView 之前创建PlayerView的VideoView
     */
    public void switchPlayerFrom(final TNVideoView oldTNVideoView) {
        // Takes the player out of the old container and adopts it only if it then has no parent;
        // otherwise debug builds throw.
        mPendingAction = new Runnable() {
            @Override
            public void run() {
                // 将playerView add到新scene里
                ITVKVideoViewBase playerView = oldTNVideoView.detachCurrentView();

                if(playerView != null && ((View) playerView).getParent() == null) {
                    detachPlayerView();
                    mPlayerView = playerView;
                    // Disabling view callbacks first puts the adopted player in the same mode as
                    // setReuseTextureView(true).
                    mPlayerView.disableViewCallback();
                    mPlayerView.addViewCallBack(mViewCallBack);

                    if (null != mContext) {
                        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        videoParams.setMargins(0, 0, 0, 0);
                        TNVideoView.this.addView((View) mPlayerView, 0, videoParams);
                    }
                } else if (DeviceConfig.isDebugMode()) {
                    throw new NullPointerException("VideoView is empty");
                }
            }
        };

        // When the remote switch is 1 and the SDK is above Lollipop, only the placeholder moves
        // now and the player follows at the next draw or runPendingAction; otherwise the hand-over
        // runs at once.
        if(RemoteValuesHelper.get("video_replace_switch", 0) == 1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            showEmptyViewOf(oldTNVideoView);
        } else {
            runPendingAction();
        }


    }

    /**
     * 把旧视图上的占位 view 移到当前视图上
     */
    private void showEmptyViewOf(TNVideoView oldTNVideoView) {
        // The old container's placeholder may be null, in which case showEmptyView creates a fresh
        // one.
        View emptyView = oldTNVideoView.removeEmptyView();
        showEmptyView(emptyView);
    }

    /**
     * 将一个没有放在任何视图的playerView放到这个视图上
     */
    public void attachPlayerView(ITVKVideoViewBase playerView) {

        // Unlike switchPlayerFrom, this path adds a texture view and adds the player GONE, so
        // showPlayerView is needed to make it visible.
        PlayerRecycler.log("onAttach playerView = %s", playerView);

        // 将playerView add到新scene里
        if (playerView != null && ((View) playerView).getParent() == null) {

            // The previous player is taken off its parent and unsubscribed before the field is
            // overwritten.
            detachPlayerView();

            mPlayerView = playerView;
            mPlayerView.disableViewCallback();
            mPlayerView.addViewCallBack(mViewCallBack);
            mPlayerView.addTextureView();

            if (null != mContext) {
                LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                videoParams.setMargins(0, 0, 0, 0);
                playerView.getVideoView().setVisibility(GONE);
                this.addView((View) mPlayerView, 0, videoParams);
            }
        } else if (DeviceConfig.isDebugMode()) {
            throw new NullPointerException("VideoView is empty");
        }
    }

    /**
     * 将当前playerView与视图分离
     * 外层负责管理detach之后的playerView
     */
    @Nullable
    public ITVKVideoViewBase detachCurrentView() {
        // Removes the player, unsubscribes it and clears the field; the returned player is then
        // owned by the caller, and the result is null when there is none.
        PlayerRecycler.log("detachCurrentView, playerView = %s", mPlayerView);
        ITVKVideoViewBase playerView = mPlayerView;
        if (playerView != null) {
            removeView((View) playerView);
            mPlayerView.removeViewCallBack(mViewCallBack);
            mPlayerView = null;
        }
        return playerView;
    }

    public void setEnableAntDis(boolean enable) {
    }

    /**
     * Removes the player view only when it has a parent; the callback is always unregistered.
     * mPlayerView itself is kept, so the caller must overwrite it.
     */
    private void detachPlayerView() {
        // The player is removed from whatever parent holds it, even one in another container.
        if (mPlayerView != null && mPlayerView.getVideoView().getParent() != null) {
            ((ViewGroup) mPlayerView.getVideoView().getParent()).removeView(mPlayerView.getVideoView());
        }
        if (mPlayerView != null) {
            mPlayerView.removeViewCallBack(mViewCallBack);
        }
    }

    /**
     * The player view keeps its size while floating: it stops following the view callbacks.
     * A VR video (supportVR) keeps the same texture view.
     */
    public void setVideoSize(boolean floating, boolean supportVR) {
        // Both overloads pass floating straight to setReuseTextureView.
        setReuseTextureView(floating);
    }

    public void setVideoSize(boolean floating) {
        setReuseTextureView(floating);
    }

    /**
     * 是否设置复用渲染
     */
    public void setReuseTextureView(boolean reuse) {
        // Does nothing while there is no player.
        if (null == mPlayerView) {
            return;
        }
        // Reuse turns the player's view callbacks off; turning reuse off enables them again.
        if (reuse) {
            mPlayerView.disableViewCallback();
        } else {
            mPlayerView.enableViewCallback();
        }
    }

    private void init(Context context) {
        // FrameLayout then measures GONE children as well, so a hidden player or placeholder still
        // counts toward a wrap-content size.
        setMeasureAllChildren(true);
        mContext = context;
        mBackgroundColor = ViewUtils.getColor(R.color.black);
        setBackgroundColor(mBackgroundColor);
    }

    public TNVideoView(Context context) {
        super(context);
        init(context);
    }

    public void runPendingAction(){
        // The field is cleared only after run returns, so an exception thrown from run leaves the
        // action set.
        if(mPendingAction != null){
            mPendingAction.run();
            mPendingAction = null;
        }
    }

    public TNVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TNVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setVideoController(VideoPlayController controller){
        mVideoController = controller;
    }

    public void setPlayStateListener(VideoUiView playStateListener){
        mPlayStateListener = playStateListener;
    }

    /**
     * Null is ignored; removing a provider that is absent has no effect.
     */
    public void removeProvider(Callbacks.Provider2 provider2) {
        if (null != provider2) {
            mProviders.remove(provider2);
        }
    }

    public void addProvider(Callbacks.Provider2 provider2) {
        if (null != provider2) {
            mProviders.add(provider2);
        }
    }


    @Override
    public void addObserver(@NonNull VideoUiEvent observer) {
        // Each provider receives the observer; with no providers, nothing is registered.
        for (Callbacks.Provider2 provider : mProviders) {
            provider.addObserver(observer);
        }
    }

    @Override
    public void addListener(@NonNull Callbacks.Responder listener) {
        for (Callbacks.Provider2 provider : mProviders) {
            provider.addListener(listener);
        }
    }

    @Override
    public <T> Pair<Boolean, T> query(int property) {
        return ViewKeys.queryFirst(mProviders, property);
    }

    @SuppressWarnings("WeakerAccess")
    public void setUiView(TNVideoUiView uiView) {
        // A null view is ignored and the current layer is kept.
        if (uiView != null) {
            if (mUiView != null) {
                mUiView.removeSelf();
            }
            // The new view is detached from any earlier parent before it is added here full size.
            uiView.removeSelf();
            mUiView = uiView;
            ViewUtils.addViewWithParams(this, uiView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The subscription and the post with true are undone in removeView.
            uiView.addListener(this);

            VideoUiEventHelper.postWithStick(uiView, true);
        }
    }

    @Override
    public boolean blocksSliding(VideoViewSlideChecker checker) {
        // Hides the player and the end cover and clears the background; the slide is blocked only
        // when the title bar is not showing.
        mSlideChecker = checker;
        ViewUtils.setVisibility((View) mPlayerView, View.GONE);
        if (mPlayStateListener != null) {
            mTitleBarShown = mPlayStateListener.isTitleBarShown();
            mPlayStateListener.hideEndCover();
        }
        setBackgroundColor(ViewUtils.getColor(R.color.transparent));
        return !mTitleBarShown;
    }

    @Override
    public void onRelease(VideoViewSlideChecker checker) {
        // Only the checker that started the slide may restore the view.
        if(mSlideChecker != checker){
            UploadLog.logInfoAlt(mLogTag, "cloneVideo: handler changed! ignore resume");
            return;
        }
        ViewUtils.setVisibility((View) mPlayerView, View.VISIBLE);
        // The follow tip is hidden only when the title bar was hidden at the start of the slide.
        if (mPlayStateListener != null && !mTitleBarShown) {
            mPlayStateListener.hideFollowTip();
        }
        setBackgroundColor(mBackgroundColor);
    }

}
