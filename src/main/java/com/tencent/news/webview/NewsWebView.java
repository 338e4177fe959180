/*
 * WebView that shows news article content. It sets up JavaScript, storage, caching and user-agent
 * settings, and applies a theme-dependent layer type. Every invalidate posts listenerHeight to the
 * UI thread, and that runnable tells SizeChanged listeners when the content height really changes.
 * onScrollChanged forwards scroll positions and reports whether the view is within mMinDistance of
 * the bottom. onTouchEvent tracks down, move and up events to tell short taps from drags, and
 * triggerClick pairs two taps within 250 ms into a double click. destroy clears the flag that
 * listenerHeight checks, so height callbacks stop after teardown.
 */
package com.tencent.news.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.system.Application;

import app.comment.viewpool.ViewTypeProvider;
import app.article.meta.NewsConstants;
import app.article.meta.OemConfig;
import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import callback.Callback;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import java.util.LinkedList;
import java.util.List;

/**
 * WebView used to show news content.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsWebView extends BaseWebView implements ViewTypeProvider {

    public static String TAG = "NewsWebView";

    public static String GET_CSS_SCHEME = "news_update_css";

    public static String GET_JS_SCHEME = "news_update_js";

    public static String GET_IMAGE_SCHEME = "get_image_scheme_id";

    public static String MOB_CSS_FLAG = ".css";

    // 离线模式或者只显示文字的模式
    public static final int STYLE_MODE_TEXT_OR_OFFLINE = 1;

    public static String GET_ASSET_IMAGE_SCHEME = "http://inews.gtcss.com";

    public ThemeManager themeSettingsHelper = null;

    // on bottom reached listener
    public OnBottomReachedListener mOnBottomReachedListener = null;

    /** bottom distance to measure whether the webview is at bottom. */
    public int mMinDistance = 0;

    public Context mContext;

    /**
     * Receives onComplete on the first dispatchDraw that happens while it is set, and onCancel on
     * every later draw.
     */
    public Callback mDispatchDrawListener; // dispatchDraw监听器

    public boolean mFlag = false;

    public boolean mCanScroll = true; // web view can be scrolled.

    public OnScrollChangedCallback mOnScrollChangedCallback;
    public OnScrollStopCallback onScrollStopCallback = null;

    /**
     * Theme in use when the view last applied it; applyTheme compares against it so that work runs
     * only when the theme actually changes.
     */
    public boolean mIsNightTheme;

    public int oldTop;

    /**
     * Cleared by destroy; listenerHeight checks it so that height callbacks posted before teardown
     * do nothing.
     */
    public boolean isNotDestroy = true;

    /**
     * Last content height passed on to SizeChanged listeners; it starts at 0, so the first
     * positive height always triggers a notification.
     */
    public int contentHeight = 0;

    public int mContentHeightEx = 0;

    public static final int STATE_DOWN = 1;

    public static final int STATE_MOVE = 2;

    public static final int STATE_IDLE = 3;

    public boolean isLocalDataStartLoad = false;

    public View.OnClickListener mDoubleClickListener; //双击监听器

    /**
     * Touch-down position; ACTION_MOVE measures against it to decide whether the gesture went past
     * the touch slop.
     */
    public float downX = 0;
    public float downY = 0;
    public int mState = STATE_IDLE; // 触摸状态

    public long downTime = 0; //down事件的时间

    public boolean isWaitDoubleClick = false; // 是否正在等待双击

    /**
     * Runs 250 ms after a first tap unless a second tap cancels it, so a lone tap is handled as a
     * single click only once the double-click window has passed.
     */
    public Runnable cancelDoubleClickRunnable = new Runnable() {

        @Override
        public void run() {
            isWaitDoubleClick = false;
            triggerSingleClick();
        }
    };

    public boolean mEnableAdjustWebViewHeight;

    /**
     * Only this constructor times InitView and logs the timings, and it logs them only in debug
     * mode.
     */
    public NewsWebView(Context context) {
        super(context);
        mTimeTracker.markStart("NewsWebView-initView");
        InitView(context);
        mTimeTracker.markEnd("NewsWebView-initView");

        if (DeviceConfig.isDebugMode()) {
            UploadLog.logWarning(X5WrapperWebView.X5_INIT_TAG, mTimeTracker.getStartTimeInfo());
            UploadLog.logWarning(X5WrapperWebView.X5_INIT_TAG, mTimeTracker.getEndTimeInfo());
        }

    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView(context);
    }

    /**
     * Shared by all three constructors; it sets the context, theme helper and background before
     * the settings, then the layer type and overscroll mode.
     */
    @TargetApi(11)
    private void InitView(Context context) {
        this.mContext = context;
        themeSettingsHelper = ThemeManager.getInstance();

        if (themeSettingsHelper.usesAlternateTheme()) {
            setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        } else {
            setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        }

        mIsNightTheme = themeSettingsHelper.usesAlternateTheme();

        // Any exception in this block is ignored and skips the settings after it; JavaScript has
        // its own try so that a failure there does not stop the storage, cache and user-agent
        // settings.
        try {
            getSettings().setDefaultTextEncodingName("UTF-8");
            getSettings().setSupportZoom(true);
            getSettings().supportMultipleWindows();
            try {
                getSettings().setJavaScriptEnabled(true);
            } catch (Exception e) {

            }
            getSettings().setDomStorageEnabled(true);
            getSettings().setDatabaseEnabled(true);
            getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Appends to the existing user agent instead of replacing it, so the platform's own
            // identification stays in the string.
            getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
        } catch (Exception ex) {
        }
        clearFocus();
        clearView();

        try {
            setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        } catch (Error e) {
            UploadLog.logInfoAlt("NewsWebView", "setScrollBarStyle error:" + e.getMessage());
        }
        initTheme();
        DeviceConfig.setOverScrollModeSafe(this, View.OVER_SCROLL_NEVER);
    }

    /**
     * 设置主题。
     */
    private void initTheme() {
        // Runs only in day mode, and only when the context is not a WebDetailActivity that has
        // video. cforceDisable is true when no remote config exists or closeHardWareAccInDetail is
        // 0. A software layer is set only when the SDK is above 10, cforceDisable is false and the
        // OEM config does not ask for a hardware layer.
        if (!themeSettingsHelper.isNightMode()) {
            if (!(mContext instanceof WebDetailActivity) || !((WebDetailActivity)mContext).isHasVideo()) {
                RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
                boolean cforceDisable = (remoteConfig == null) || remoteConfig.closeHardWareAccInDetail == 0 ? true : false;
                try {
                    if (DeviceConfig.getSdkVersion() > 10 && !cforceDisable && !OemConfig.getInstance().isUseLayerHardWare()) {
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Error e) {
                }
            }
        }
    }

    /**
     * 设置主题。
     */
    public void applyTheme() {
        boolean bUsesAlternateTheme = themeSettingsHelper.usesAlternateTheme();
        // Nothing happens unless the theme changed since the last apply, so repeated calls do not
        // reload the page script.
        if (bUsesAlternateTheme != mIsNightTheme) {
            mIsNightTheme = bUsesAlternateTheme;
            this.initTheme();
            // Tells the page about the theme change through its onThemeChange function, passing
            // "1" for day mode and "0" for night mode.
            loadUrl("javascript:onThemeChange('" + (!themeSettingsHelper.isNightMode() ? "1" : "0") + "')");
            if (themeSettingsHelper.usesAlternateTheme()) {
                setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
            } else {
                setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
            }
        }
    }

    /**
     * 检测当前webview是否可以横向滚动
     */
    public boolean chackCanScrollHorizontally(int direction) {
        // A negative direction always counts as scrollable; for a positive direction, range is
        // content width minus visible width. With range 100, offset 98 returns true and offset 99
        // returns false, and a range of 0 means the content fits, so false.
        if (direction < 0) {
            return true;
        }
        final int offset = computeHorizontalScrollOffset();
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        return !(offset >= range - 1);
    }

    public void clearOnSizeChangeListener() {
        sizeChangedList.clear();
    }

    @Override
    public void destroy() {
        destroy(true);
    }

    /**
     * Marks the view destroyed before anything else so that a pending listenerHeight does nothing;
     * doSuper false keeps the underlying WebView alive while still dropping the listeners.
     */
    public void destroy(boolean doSuper) {
        isNotDestroy = false;
        clearOnSizeChangeListener();
        if (doSuper) {
            super.destroy();
        }
        mDoubleClickListener = null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDispatchDrawListener != null) {
            if (isFirstDraw) {
                isFirstDraw = false;
                mDispatchDrawListener.onComplete(); // 第一次绘制时执行onComplete
            } else {
                mDispatchDrawListener.onCancel();
            }
        }
    }

    public void enableAdjustWebViewHeight(boolean enable) {
        this.mEnableAdjustWebViewHeight = enable;
    }

    public int getContentHeightEx() {
        return mContentHeightEx;
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mOnBottomReachedListener;
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public OnScrollStopCallback getOnScrollStopCallback() {
        return onScrollStopCallback;
    }

    public int getVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public ViewType getViewType() {
        return ViewType.WEB_VIEW;
    }

    /**
     * Notifies listeners only when the height is positive and differs from the last recorded one,
     * then records it. From 0, a height of 1200 notifies and is stored; a following 1200 is
     * ignored.
     */
    public Runnable listenerHeight = new Runnable() {

        @Override
        public void run() {
            if (isNotDestroy()) {
                int contentHeightNow = getContentHeight();
                if (contentHeightNow > 0 && contentHeight != contentHeightNow) {
                    if (DeviceConfig.isDebugMode()) {
                        UploadLog.logInfo("NestedHeaderScrollView", "pull refresh tbs_invalidate notify height changed"
                                + " ContentHeight old:" + contentHeight + " -> new:" + contentHeightNow);
                    }
                    for (SizeChanged l : sizeChangedList) {
                        if (l != null) {
                            l.onHeightChanged();
                        }
                    }
                    contentHeight = contentHeightNow;
                }
            }
        }
    };

    @Override
    public void invalidate() {
        super.invalidate();
        // Posting instead of measuring inline lets the height check run after the current
        // invalidate pass, and it happens on every invalidate.
        Application.getInstance().runOnUIThread(listenerHeight); // 放入listenerHeight执行在主线程队列;
    }

    public boolean isEnableAdjustWebViewHeight() {
        return mEnableAdjustWebViewHeight;
    }

    public boolean isLocalDataStartLoad() {
        return isLocalDataStartLoad;
    }

    public boolean isNotDestroy() {
        return isNotDestroy;
    }

    public boolean ismCanScroll() {
        return mCanScroll;
    }

    public boolean ismFlag() {
        return mFlag;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
        // Content height is in CSS units, so it is scaled and floored to get pixels. With a height
        // of 1000 at scale 1.5 the result is 1500; at t=700 with a view height of 780 the gap is
        // 20, which is reached when mMinDistance is 30.
        int webViewContent = (int) Math.floor(getContentHeight() * getScale());
        if (mOnBottomReachedListener != null) {
            // The listener hears on every scroll change, with false as well as true, so it can
            // tell when the view leaves the bottom.
            if (webViewContent - (t + getHeight()) <= mMinDistance) {
                mOnBottomReachedListener.onBottomReached(true);
            } else {
                mOnBottomReachedListener.onBottomReached(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                mState = STATE_DOWN;
                return safeOnTouchSuper(event);
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves past the touch slop on either axis, the gesture stays a
                // move until UP or CANCEL resets it.
                if (Math.abs(event.getX() - downX) > DeviceConfig.getTouchSlop()
                        || Math.abs(event.getY() - downY) > DeviceConfig.getTouchSlop())
                    mState = STATE_MOVE;// 移动超过touchslop值的，则认为是move动作。
                if (mCanScroll) {
                    return safeOnTouchSuper(event);
                } else {// 不允许滚动时不处理事件
                    // Returning false while scrolling is disabled keeps move events from the
                    // WebView, so the page does not scroll.
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
                mState = STATE_IDLE;
                return safeOnTouchSuper(event);
            case MotionEvent.ACTION_UP:
                // A tap needs no move past the slop and at most 200 ms from down to up; for
                // example, a 150 ms press without moving counts, and a 250 ms press does not.
                if (mState != STATE_MOVE && System.currentTimeMillis() - downTime <= 200) { // 判断为不是move动作
                    triggerClick();
                }
                mState = STATE_IDLE;
                return safeOnTouchSuper(event);
            default:
                return safeOnTouchSuper(event);
        }
    }

    /**
     * Exceptions from the WebView's own touch handling are ignored, and the event is reported as
     * not consumed.
     */
    private boolean safeOnTouchSuper(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {

        }
        return false;
    }

    private void triggerClick() {
        // The first tap starts a 250 ms wait. A second tap inside that window cancels the pending
        // single click and fires the double-click listener instead.
        if (!isWaitDoubleClick) { // 未等待双击，表明是第一次点击事件，开始等待第二次双击事件
            isWaitDoubleClick = true;
            Application.getInstance().runOnUIThreadDelay(cancelDoubleClickRunnable, 250);
        } else { // 已经等待双击事件，表明这是第二次点击事件，取消第一次点击事件，执行双击事件
            Application.getInstance().cancelRunnableOnUIThread(cancelDoubleClickRunnable);
            isWaitDoubleClick = false;
            triggerDoubleClick();
        }
    }

    private void triggerSingleClick() {

    }

    private void triggerDoubleClick() {
        if (mDoubleClickListener != null) {
            mDoubleClickListener.onClick(this);
        }
    }

    public void removeOnSizeChangeListener(SizeChanged listener) {
        if (listener != null && sizeChangedList.contains(listener)) {
            sizeChangedList.remove(listener);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setContentHeightEx(int value) {
        mContentHeightEx = value;
    }

    public void setDispatchDrawListener(Callback listener) {
        mDispatchDrawListener = listener;
    }

    /**
     * Applies the same software-layer rule as initTheme, but without its day-mode and video
     * checks.
     */
    @TargetApi(11)
    public void setOffline() {
        RemoteConfig remoteConfig = RemoteConfigHelper.getInstance().getConfig();
        boolean cforceDisable = (remoteConfig == null) || remoteConfig.closeHardWareAccInDetail == 0 ? true : false;
        try {
            if (DeviceConfig.getSdkVersion() > 10 && !cforceDisable && !OemConfig.getInstance().isUseLayerHardWare()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Error e) {
        }
    }

    /**
     * mMinDistance is the pixel gap from the bottom that still counts as reached in
     * onScrollChanged.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener listener, int minDistance) {
        mOnBottomReachedListener = listener;
        mMinDistance = minDistance;
    }

    public void setOnDoubleClickListener(View.OnClickListener l) {
        mDoubleClickListener = l;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback mOnScrollChangedCallback) {
        this.mOnScrollChangedCallback = mOnScrollChangedCallback;
    }

    public void setOnScrollStopCallback(OnScrollStopCallback onScrollStopCallback) {
        this.onScrollStopCallback = onScrollStopCallback;
    }

    public void setmCanScroll(boolean mCanScroll) {
        this.mCanScroll = mCanScroll;
    }

    public void setmFlag(boolean mFlag) {
        this.mFlag = mFlag;
    }

    //--------------------------------------------------------------------------//

    public interface SizeChanged {
        public void onHeightChanged();
    }

    public interface OnScrollStopCallback {
        public void onScrollStop();
    }

    public interface OnScrollChangedCallback {
        public void onScroll(int dx, int dy);
    }

    public interface OnBottomReachedListener {
        /**
         * Called on every scroll change with true when within mMinDistance of the bottom and false
         * otherwise.
         */
        void onBottomReached(Boolean isReached);
    }

    // 监听webview高度改变
    public List<SizeChanged> sizeChangedList = new LinkedList<SizeChanged>();

    /**
     * Null and duplicate listeners are ignored, so each listener is called once per height change.
     */
    public void addOnSizeChangedListener(SizeChanged l) {
        if (l != null) {
            if (!sizeChangedList.contains(l)) {
                sizeChangedList.add(l);
            }
        }
    }

    /**
     * Used up by the first dispatchDraw that happens while a draw listener is set; nothing here
     * sets it back to true.
     */
    public boolean isFirstDraw = true;
}
