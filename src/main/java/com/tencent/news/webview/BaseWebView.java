/*
 * WebView subclass that applies fixed settings on creation, runs javascript: URLs through
 * evaluateJavascript, and forwards scroll, over-scroll and touch events to handlers set from
 * outside. mHasDestroy is set in destroy and then blocks further loads and background changes.
 * Static fields hold a version number read once per process and a counter checked against a remote
 * limit. Page scripts call the two JS methods, which pass sizing info to one registered callback.
 */
package com.tencent.news.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.report.bugly.BuglyCustomException;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.OverScrollView;

import app.device.DeviceUtils2;
import app.log.upload.UploadLog;
import app.crash.BuglyManager;
import app.textsize.TextSizeHelper;
import app.util.MobileUtil;
import app.media.player.LayoutListener;
import app.media.player.Refreshable;
import app.media.player.TouchInterceptor;

public class BaseWebView extends X5WrapperWebView {

	/** debug & log ，TAG为类名，方便跟踪 */
	public static final String TAG = "BaseWebView";

	public Refreshable mComputeScrollHandler;
	/**
	 * Compared with a remote limit in reportExceptionIfNeed, which resets it to 0 once it reports.
	 */
	public static int gWebViewIsDeadTimes = 0;
	/**
	 * Shared by all instances; 0 means not read yet, so initChromeVersion queries it only while it
	 * stays 0.
	 */
	public static int sChromeVersion = 0;
	public boolean mHasDestroy = false;
	public BaseWebView(Context context) {
		super(context);
		mTimeTracker.start("BaseWebView-initView");
		init();
		 mTimeTracker.end("BaseWebView-initView");
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		init();
	}

	private void init() {
		allowMixedContent();// 允许载入HTTPS和HTTP的混合内容
		initChromeVersion();
		setDefaultSetting();
		setDefaultLayerType();
	}

	private void allowMixedContent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 如果是Android5.0或者以上
			WebSettings webSettings = getSettings();
			if (null != webSettings) {
				webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		}
	}

	@Override
	public void loadUrl(final String url) {
		// On API 19 and up a javascript: URL is evaluated rather than loaded; if evaluation
		// throws, it falls back to loadUrl unless destroyed and returns without logging. Other
		// URLs load only while not destroyed, and their host goes to a parent OverScrollView.
		if (url != null && url.startsWith("javascript:") && Build.VERSION.SDK_INT >= 19) {
			try {
				evaluateJavascript(url, null);
			} catch (Throwable t) {
				if (!mHasDestroy) {
					try {
						super.loadUrl(url);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				return;
			}
		} else if (!mHasDestroy) {
			try {
				super.loadUrl(url);
				setUrlTips(url);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// The "http" prefix also matches https URLs; the log line carries the hosting context's
		// class name.
		if (null != url && (url.startsWith("http") || url.startsWith("https")) && null != getContext()) {
			UploadLog.logVerbose(TAG, getContext().getClass().getSimpleName() + "," + url);
		}
	}

	private void setUrlTips(String url) {
		// Only a direct OverScrollView parent receives the parsed host; a URL with no host passes
		// null.
		if (!TextUtils.isEmpty(url) && getParent() != null && getParent() instanceof OverScrollView) {
            Uri uri = Uri.parse(url);
            if(uri != null){
                String host = uri.getHost();
                ((OverScrollView)getParent()).setUrlTips(host);
            }
        }
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Direction 0 means no movement and answers false; positive and negative directions defer
		// to the superclass.
		if (direction == 0)
			return false;
		else
			return super.canScrollHorizontally(direction);
	}

	@Override
	public void computeScroll() {
		// The handler runs on every scroll computation, before the superclass advances any scroll
		// animation.
		if (mComputeScrollHandler != null) {
			mComputeScrollHandler.onAction();
		}
		super.computeScroll();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void evaluateJavascript(String url, ValueCallback<String> call) {
		if (Build.VERSION.SDK_INT >= 19) {
			super.evaluateJavascript(url, call);
		}
	}

	@Override
	public void onPause() {
		// When the cached version is 46 or 47, pause and resume never reach the superclass.
		if(sChromeVersion != 47 && sChromeVersion != 46){
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		if(sChromeVersion != 47 && sChromeVersion != 46){
			super.onResume();
		}
	}

	/**
	 * 判断WebView是否已销毁
	 * @return 是否被销毁
	 */
	public boolean isDestroy(){
		return mHasDestroy;
	}
	@Override
	public void destroy() {
		try {
		    // The flag is set first so loadUrl and setBackgroundColor ignore later calls; the view
		    // leaves its parent before the superclass destroy runs.
		    mHasDestroy = true;

			fixMemoryLeakOnAndroid51();

			super.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void fixMemoryLeakOnAndroid51() {
		ViewGroup parent = (ViewGroup) this.getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	public LayoutListener mOverScrollHandler;

	public TouchInterceptor mBaseWebViewTouchEventHandler;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The handler learns whether the page is at the top; if it claims the event, the WebView
		// never sees it. A throw during normal dispatch counts as consumed.
		if (mBaseWebViewTouchEventHandler != null && mBaseWebViewTouchEventHandler.onInterceptTouch(event, getScrollY() <= 0)) {
			return true;
		}
		try {
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			// 异常时视为已消费
			return true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean interceptor;
		if (mBaseWebViewTouchEventHandler != null) {
			boolean isTopScroll = getScrollY() <= 0;
			interceptor = mBaseWebViewTouchEventHandler.onTouchEvent2(event, isTopScroll);
		} else {
			interceptor = false;
		}

		if (interceptor){
			return interceptor;
		}else{
			return super.onInterceptTouchEvent(event);
		}
	}

	public void setTouchEventHandler(TouchInterceptor eventHandler) {
		this.mBaseWebViewTouchEventHandler = eventHandler;
	}

	public void setOverScrollHandler(LayoutListener handler) {
		mOverScrollHandler = handler;
		// Registering a handler also turns off the built-in over-scroll effect.
		MobileUtil.setOverScrollModeSafe(this, OVER_SCROLL_NEVER);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean ret = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		// The handler gets the same arguments after the superclass has scrolled; the return value
		// is still the superclass's.
		if (mOverScrollHandler != null)
			mOverScrollHandler.onLayoutChanged(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		return ret;
	}


	public void setDefaultLayerType() {

        // Below API 17 the view renders in software.
        if (Build.VERSION.SDK_INT < 17) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
	public void setBackgroundColor(int color) {
        if (!mHasDestroy) {
            super.setBackgroundColor(color);
        }
    }

	/**
	 * 设置文字缩放和缓存模式，并延迟应用字体大小
	 */
	@SuppressWarnings("deprecation")
	private void setDefaultSetting() {
		WebSettings settings = getSettings();
		if(null != settings) {
			// Text zoom is fixed at 100 percent with no cache; the font scale is applied 200 ms
			// later on the UI thread.
			settings.setTextZoom(100);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		Application.getInstance().runOnUIThreadDelay(new Runnable() {

			@Override
			public void run() {
				TextSizeHelper.applyFontScale();
			}
		}, 200);
	}

	public void setComputeScrollHandler(Refreshable handler) {
		mComputeScrollHandler = handler;
	}


	public static int getChromeVersion(){
		return sChromeVersion;
	}
	private void initChromeVersion() {
		if (sChromeVersion == 0) {
			sChromeVersion = DeviceUtils2.getChromeVersion(this);
		}
	}

	/**
	 * Reported once the page has failed to load its content more often than the remote limit allows.
	 */
	public static class WebViewIsDeadException extends BuglyCustomException {
		public WebViewIsDeadException(String message, Throwable cause) {
			super(message);
			initCause(cause);
		}
	}

    public static void reportExceptionIfNeed() {
		// Reports once the counter reaches the remote limit, default 3: with no remote value, 3
		// reports and resets to 0, while 2 does nothing.
		if (gWebViewIsDeadTimes >= RemoteValuesHelper.get("webview_dead_times", 3)) {
			WebViewIsDeadException exception = new WebViewIsDeadException("WebView is Dead, Times:" + gWebViewIsDeadTimes, new Throwable());
			gWebViewIsDeadTimes = 0;
			BuglyManager.getInstance().reportException(exception);
		}
	}

	public OnAdjustWebViewInfoCallBack mOnAdjustAspectRatioCallBack;

	// js调用
	public void onAdjustAspectRatioJS(float radio){
		// Script calls are dropped while no callback is registered.
		if (mOnAdjustAspectRatioCallBack == null) {
			return;
		}
		mOnAdjustAspectRatioCallBack.onAdjustAspectRatioCallBack(radio);
	}

	// js调用
    public void onAdjustHasPaddingLeftAndRightJS(boolean hasPadding){
        if (mOnAdjustAspectRatioCallBack == null) {
            return;
        }
		mOnAdjustAspectRatioCallBack.onAdjustHasPaddingLeftAndRight(hasPadding);
    }

	public void setOnAdjustSizeJsCallBack(OnAdjustWebViewInfoCallBack callBack){
		mOnAdjustAspectRatioCallBack = callBack;
	}

	public interface OnAdjustWebViewInfoCallBack{
		void onAdjustAspectRatioCallBack(float radio);
        void onAdjustHasPaddingLeftAndRight(boolean hasPadding);
	}
}
