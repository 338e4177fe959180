/*
 * Adds text selection and long-press image actions to a web view by pairing native touch handling
 * with script running in the page. Touches on the web view are intercepted: each press is
 * forwarded to the page as a javascript: URL, and delayed runnables turn a held press into a text
 * selection or an image dialog. The page reports selections back through the object registered as
 * "TextSelection", which calls this class's listener methods with a JSON rectangle. That rectangle
 * positions two draggable handles in a layer added inside the web view, plus a floating action bar
 * window above them. Dragging a handle converts its position back to page coordinates and sends it
 * to the page. Instances must come from support(), because setup() installs the touch listener and
 * the script interface.
 */
package com.tencent.news.webview.selection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.AbsNewsActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.view.SaveAndDecodeImagePopUpDialog;
import com.tencent.news.webview.BaseWebView;
import com.tencent.news.webview.X5WrapperWebView;
import com.tencent.renews.network.base.command.HttpCode;

import app.valtalio.CommonParams;
import app.article.meta.RemoteConfigHelper;
import app.thread.TaskDispatcher;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.core.lib.util.DeviceConfig;
import app.news.request.NewsRequestFactory;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import g.p.e0.d2.login.AbsLoginSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all selection state for one activity and web view pair; every callback that touches views
 * is posted to the UI thread because script callbacks can arrive on other threads.
 */
@SuppressLint("DefaultLocale")
public class TextSelectionSupport implements TextSelectionControlListener, OnTouchListener, OnClickListener,
		OnLongClickListener, DragListener {

	public static final String TAG = "SelectionSupport";

	/**
	 * Pixels subtracted from a handle's y in renderselection, so the point sent to the page sits
	 * just above the handle's top edge rather than on it.
	 */
	public static final int JACK_UP_PADDING = 2;

	/**
	 * The start handle is shifted left by three quarters of its width and the end handle by one
	 * quarter, so each handle's tip lands on the selection edge; for a 40 px handle the start
	 * shift is 30 px and the end shift is 10 px.
	 */
	public static final float CENTERING_SHORTER_MARGIN_RATIO = 0.25f;

	/**
	 * Measured action bar width in px; while the bar is still unmeasured it falls back to
	 * defaultWidth converted from dp, which grows to 210 when global search is enabled.
	 */
	public int tipsWidth = 0;
	public int defaultWidth = 160;

	public Activity mActivity;
	public BaseWebView mWebView;

	/**
	 * Null means no selection is known, and startSelectionMode does nothing then; after the first
	 * callback it aliases mSelectionBoundsTemp, so every later callback overwrites the same Rect.
	 */
	public Rect mSelectionBounds = null;
	public final Rect mSelectionBoundsTemp = new Rect();
	public TextSelectionController mSelectionController = null;
	public DragLayer mSelectionDragLayer;
	public WindowManager mWindowManager;
	public ImageView mStartSelectionHandle;
	public ImageView mEndSelectionHandle;
	public LinearLayout mActionbar;
	public TextView mCopy;
	public TextView mErrorWord; //非语新
	public TextView newsSearch;//咨询全网搜索
	/**
	 * True only after the action bar window was added; moveTipsLayer, removeTipsLayer and
	 * onScrollChanged check it before touching the window.
	 */
	public boolean isCreateTips;
	/**
	 * Set when the text long-press runnable cancelled the web view's own gesture; a later move
	 * past the slop then replays a DOWN so the web view can scroll again.
	 */
	public boolean isCanceledByLongClick;
	public int mContentWidth = 0;
	/**
	 * Chooses which page setter renderselection calls; UNKNOWN makes it restore the previous
	 * positions instead.
	 */
	public HandleType mLastTouchedSelectionHandle = HandleType.UNKNOWN;
	/**
	 * True once a long press has started a selection; ACTION_UP ends selection mode when it is
	 * still false, so a plain tap clears any selection.
	 */
	public boolean mScrolling = false;
	/**
	 * Starts as the display density and is replaced by the web view's zoom through onScaleChanged;
	 * every page-to-pixel conversion multiplies or divides by it.
	 */
	public float mScale = 1;
	public Item mItem;
	public LayoutParams mLayoutParams;
	public Rect rect = new Rect();
	/**
	 * Together with isJsCallBack this throttles onDragMove: a new render is posted only after the
	 * drag layer finished its last layout and the page answered the previous position.
	 */
	public boolean isRendering = false;
	public boolean isJsCallBack = true;
	/**
	 * Last selected text from the page; copy, search and report all read it, and onDestroy leaves
	 * it unchanged.
	 */
	public String searchText = "";
	public DragController mDragController;
	public SelectionListener mSelectionListener;

	public InputMethodManager mInputMethodManager;
	/**
	 * Window token used both to hide the soft keyboard and to attach the action bar window.
	 */
	public IBinder mWindowToken;

	/**
	 * Optional delegates: the touch one sees every event first and its result becomes this
	 * listener's result; the long-click one runs after the selection script is sent.
	 */
	public OnLongClickListener mOnLongClickListener;
	public OnTouchListener mOnTouchListener;
	//保存dpi的变量
	public int metricsDensityDpi;
	
	//长按事件
	public Handler mHandler = new Handler();
	/**
	 * Cleared on a move past the slop, on UP and on CANCEL, so a text runnable that still fires
	 * after those does nothing.
	 */
	public boolean needHandleLongClick;
	/**
	 * Delays in ms from DOWN; the text runnable fires at 450 and the image runnable at 500,
	 * independently of each other.
	 */
	public static final int LONG_CLICK_TEXT_TIMEOUT = 450;
	public static final int LONG_CLICK_IMAGE_TIMEOUT = 500;
	/**
	 * Touch slop in px for the application's context; movement beyond it counts as scrolling and
	 * cancels long presses.
	 */
	public static final int SCROLLING_THRESHOLD = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
	/**
	 * Private copy of the last DOWN event, kept so the long-press runnable can build a CANCEL from
	 * it.
	 */
	public MotionEvent lastMotion;
	public int inputX;
	public int inputY;
	
	//长按图片弹窗
	public SaveAndDecodeImagePopUpDialog mSaveAndDecodeImagePopUpDialog;
	
	/**
	 * Runs when a press is held for LONG_CLICK_TEXT_TIMEOUT without moving: it cancels the web
	 * view's own gesture, asks the page to select at the last touch point, and sets mScrolling so
	 * the following UP keeps the selection.
	 */
	public Runnable mLongClickTextRunnable = new Runnable() {
		
		@Override
		public void run() {
			if(needHandleLongClick){
				if(lastMotion != null){
					try {
						// A fresh copy is changed to CANCEL so lastMotion keeps its DOWN action;
						// failures here are ignored so the selection script is still sent.
						MotionEvent newMotionEvent = MotionEvent.obtain(lastMotion);
						newMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
						mWebView.onTouchEvent(newMotionEvent);
						isCanceledByLongClick = true;
						newMotionEvent.recycle();
					} catch (Exception e) {
					}
				}
				loadUrl(mWebView, "javascript:android.selection.longTouch();");
				mScrolling = true;
			}
		}
	};
	
	/**
	 * Runs LONG_CLICK_IMAGE_TIMEOUT after DOWN; if the web view's hit test at that moment is an
	 * image, getExtra supplies the image URL for the save/decode dialog.
	 */
	public Runnable mLongClickImageRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				if(mWebView!=null && !mWebView.isDestroy()){
					HitTestResult hitResult = mWebView.getHitTestResult();
					if (hitResult != null) {
						int type = hitResult.getType();
						if (type == HitTestResult.IMAGE_TYPE) {
							String extra = hitResult.getExtra();
							showPopUpDialog(extra);
						}
					}
				}
		     } catch (Throwable e) {
		    	 e.printStackTrace();
		     }  
		}
	};
	
	/**
	 * Identifies which handle a drag belongs to; the two handle views carry these values as tags.
	 */
	public enum HandleType {
		START, END, UNKNOWN
	}

	/**
	 * Receives selection lifecycle events; selectionChanged is called only when the page passes
	 * canReset as true.
	 */
	public interface SelectionListener{
		void startSelection();
		void selectionChanged(String text);
		void endSelection();
	}
	
	public TextSelectionSupport(Activity activity, BaseWebView view, Item item) {
		mActivity = activity;
		mWebView = view;
		mItem = item;
	}

	/**
	 * The constructor only stores references; setup() is what hooks touches and registers the
	 * script bridge.
	 */
	public static TextSelectionSupport support(Activity activity, BaseWebView view, Item item) {
		TextSelectionSupport support = new TextSelectionSupport(activity, view, item);
		support.setup();
		return support;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setup() {
		getDensityDpi(mActivity);
		mScale = mActivity.getResources().getDisplayMetrics().density;
		mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		mWebView.setOnTouchListener(this);
		mSelectionController = new TextSelectionController(this);
		// The page's script reaches the controller under the name "TextSelection"; the controller
		// holds this instance as its listener.
		mWebView.addJavascriptInterface(mSelectionController, "TextSelection");
	}

	/**
	 * 获取手机的dpi
	 */
	private void getDensityDpi(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		metricsDensityDpi = metrics.densityDpi;
	}
	
	/**
	 * 根据手机分辨率从 dp 的单位 转成为 px(像素)
	 */
	private float getDensityDependentValue(float value, Context context) {
		// Page (dp) to device pixels; at 480 dpi the factor is 3, so 10 becomes 30.
		return (value * (metricsDensityDpi / 160.0f));
	}

	/**
	 * 获得js转换之前的坐标值
	 */
	private float getDensityIndependentValue(float value, Context context) {
		// Device pixels to page units, the inverse of the method above; at 480 dpi, 30 becomes 10.
		return (value / (metricsDensityDpi / 160.0f));
	}
    
    /**
     * 判断设备是否支持此功能
     */
    public static Boolean isSupport(){
    	// API level 8 and below is rejected, as are the three listed models; String.matches needs
    	// the whole model name to equal one alternative.
    	if (android.os.Build.VERSION.SDK_INT <= 8) return false;
    	//部分机型不支持
    	String device = DeviceConfig.getDeviceModel();
		if (device.matches("LG-E975|ST18i|C8650")) {
			return false;
		}
		//魅族 PRO6 且不是 X5 内核时，就返回false
		if ("meizu_PRO6".equalsIgnoreCase(Build.PRODUCT) && !X5WrapperWebView.isX5) {
			return false;
		}
		return true;
    }

	/**
	 * Built lazily on the first selection: inflates the drag layer with both handles and the
	 * action bar, connects the drag controller both ways, and wires handle touches and bar clicks
	 * back to this object.
	 */
	public void createSelectionLayer(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelectionDragLayer = (DragLayer) layoutInflater.inflate(R.layout.selection_drag_layer, null);
		
		mDragController = new DragController(context);
		mDragController.setDragListener(this);
		mDragController.addDropTarget(mSelectionDragLayer);
		mSelectionDragLayer.setDragController(mDragController);
		
		mStartSelectionHandle = (ImageView) mSelectionDragLayer.findViewById(R.id.startHandle);
		mStartSelectionHandle.setTag(HandleType.START);
		mEndSelectionHandle = (ImageView) mSelectionDragLayer.findViewById(R.id.endHandle);
		mEndSelectionHandle.setTag(HandleType.END);
		mActionbar = (LinearLayout) layoutInflater.inflate(R.layout.selection_drag_tips, null);
		mCopy = (TextView) mActionbar.findViewById(R.id.actionbar_copy);
		mErrorWord = (TextView) mActionbar.findViewById(R.id.actionbar_error_word);
		newsSearch = (TextView)mActionbar.findViewById(R.id.news_search);
		// The wider fallback width keeps the action bar centred correctly before it is measured
		// when the search button is shown.
		if(RemoteConfigHelper.getInstance().getConfig().openGlobalSearch == 1){
			mActionbar.postInvalidate();
			defaultWidth = 210;
		}
		
		// Only DOWN on a handle starts a drag and records which handle it was; all other actions
		// return false and are left to the drag layer.
		OnTouchListener dragTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					boolean onTouch = startDrag(v);
					mLastTouchedSelectionHandle = (HandleType) v.getTag();
					return onTouch;
				} else {
					return false;
				}
			}
		};
		mStartSelectionHandle.setOnTouchListener(dragTouchListener);
		mEndSelectionHandle.setOnTouchListener(dragTouchListener);
		mCopy.setOnClickListener(this);
		mErrorWord.setOnClickListener(this);
		newsSearch.setOnClickListener(this);

		// Clears the render lock once the layer finishes laying out, letting the next onDragMove
		// post another render.
		mSelectionDragLayer.setOnLayoutEventListener(new MyAbsoluteLayout.OnLayoutEvent() {
			@Override
			public void OnLayoutEnd() {
				isRendering = false;
			}
		});
	}

	/**
	 * The handle view is both the dragged view and the drag info, moved within the drag layer;
	 * returning true consumes the DOWN.
	 */
	private boolean startDrag(View v) {
		Object dragInfo = v;
		mDragController.startDrag(v, mSelectionDragLayer, dragInfo, DragController.DragBehavior.MOVE);
		return true;
	}

	@Override
	public void startSelectionMode() {
		// Called from the page's script, so the work is posted to the UI thread.
		mActivity.runOnUiThread(mStartSelectionModeHandler);
	}
	
	public Runnable mStartSelectionModeHandler = new Runnable() {
		@Override
		public void run() {
			// Parsed as (detail activity and page 1) or pager scrolling; either case cancels the
			// page's selection instead of showing handles.
			if (mActivity instanceof AbsDetailActivity && ((AbsNewsActivity) mActivity).nCurrentPage == 1
					|| ((AbsNewsActivity) mActivity).isViewPagerScroll) {
				if (mWebView != null) {
					mWebView.loadUrl("javascript: android.selection.endSelection();");
				}
				return;
			}
			// Without bounds there is nowhere to place handles, and an attached layer means
			// selection mode is already shown.
			if (mActivity == null || mSelectionBounds == null || isInSelectionMode()) {
				return;
			}
			if (mSelectionDragLayer == null && mActivity != null) {
				createSelectionLayer(mActivity);
			}
			if (mSelectionDragLayer != null) {
				mWebView.addView(mSelectionDragLayer);
				drawSelectionHandles();
				createTipsLayer();
				// The layer spans the whole page, so handles positioned in content coordinates
				// scroll with it; e.g. a content height of 2000 at 480 dpi gives 6000 px.
				int contentHeight = (int) Math.ceil(getDensityDependentValue(mWebView.getContentHeight(), mActivity));
				int contentWidth = mWebView.getWidth();
				ViewGroup.LayoutParams dragLayerParams = mSelectionDragLayer.getLayoutParams();
				dragLayerParams.height = contentHeight;
				// The reported page width (from setContentWidth) wins when the page is wider than
				// the view.
				dragLayerParams.width = Math.max(contentWidth, mContentWidth);
				mSelectionDragLayer.setLayoutParams(dragLayerParams);
				if (mSelectionListener != null) {
					mSelectionListener.startSelection();
				}
			}
		}
	};
	
	/**
	 * Ends selection mode rather than releasing the object: removes the bar and layer, clears
	 * bounds and handle state, tells the page to end its selection and closes the image dialog.
	 * Every move past the slop calls it, so each step is guarded and repeated calls mostly just
	 * resend the script.
	 */
	public void onDestroy() {
		if (isCreateTips) {
			removeTipsLayer();
			if (mWebView != null && mSelectionDragLayer != null) {
				mWebView.removeView(mSelectionDragLayer);
			}
			mSelectionBounds = null;
			mLastTouchedSelectionHandle = HandleType.UNKNOWN;
			if (mSelectionListener != null) {
				mSelectionListener.endSelection();
			}
		}
		if (mWebView != null) {
			mWebView.loadUrl("javascript: android.selection.endSelection();");
		}
		if(mSaveAndDecodeImagePopUpDialog != null){
			if(mSaveAndDecodeImagePopUpDialog.isShowing()){
				mSaveAndDecodeImagePopUpDialog.dismiss();
			}
			mSaveAndDecodeImagePopUpDialog = null;
		}
	}

	/**
	 * Wraps onDestroy so endSelectionMode can post it to the UI thread.
	 */
	public Runnable endSelectionModeHandler = new Runnable() {
		@Override
		public void run() {
			onDestroy();
		}
	};

	@Override
	public void endSelectionMode() {
		mActivity.runOnUiThread(endSelectionModeHandler);
	}
	
	@Override
	public void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction) {
		
	}

	/**
	 * Posts a render only when no layout is pending and the page answered the last one; moves
	 * arriving in between are dropped.
	 */
	@Override
	public void onDragMove() {
		if (!isRendering) {
			isRendering = true;
			if (isJsCallBack) {
				isJsCallBack = false;
				mActivity.runOnUiThread(renderselection);
			}
		}
	}

	@Override
	public void onDragEnd() {
		mActivity.runOnUiThread(renderselection);
	}

	/** 
	 * 回收 MotionEvent
	 */
	private void recycleMotionEvent(MotionEvent ev) {
		// Recycling a copy twice or after release can throw; such errors are ignored.
		if (ev != null) {
			try {
				ev.recycle();
			} catch (Throwable e) {
				// do nothing
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		float webX = getDensityIndependentValue(ev.getX(), mActivity) / getDensityIndependentValue(mScale, mActivity);
		float webY = getDensityIndependentValue(ev.getY(), mActivity) / getDensityIndependentValue(mScale, mActivity);
		boolean rtn = false;
		// The delegate runs before any case below and sees every event, including ones that end
		// selection.
		if(mOnTouchListener != null){
			rtn = mOnTouchListener.onTouch(v, ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isCanceledByLongClick = false;
			// A copy of the event passed in is kept; the previous copy is recycled.
			recycleMotionEvent(lastMotion);
			lastMotion = MotionEvent.obtain(ev);
			needHandleLongClick = true;
			inputX = (int)ev.getX();
			inputY = (int)ev.getY();
			// Pending runnables from an earlier press are removed before reposting, so only the
			// latest DOWN can trigger a long press.
			mHandler.removeCallbacks(mLongClickTextRunnable);
			mHandler.postDelayed(mLongClickTextRunnable, LONG_CLICK_TEXT_TIMEOUT);
			mHandler.removeCallbacks(mLongClickImageRunnable);
			mHandler.postDelayed(mLongClickImageRunnable, LONG_CLICK_IMAGE_TIMEOUT);
			String url = String.format("javascript:android.selection.startTouch(%f, %f);", webX, webY);
			mWebView.loadUrl(url);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement beyond the slop on either axis is treated as scrolling: long presses are
			// cancelled and any selection is ended.
			if(Math.abs(ev.getX() - inputX) > SCROLLING_THRESHOLD || 
					Math.abs(ev.getY() - inputY) > SCROLLING_THRESHOLD){
				needHandleLongClick = false;
				mHandler.removeCallbacks(mLongClickTextRunnable);
				mHandler.removeCallbacks(mLongClickImageRunnable);
				onDestroy();
				// Because the web view received a CANCEL from the long-press runnable, a DOWN at
				// the current point is replayed so its scrolling resumes from here.
				if(isCanceledByLongClick && (mWebView != null)) {  // 如果长按事件：网页已滚动
					isCanceledByLongClick = false;  // 长按处理过一次以后就不需要再执行了
					mScrolling = false; // 防止长按
					MotionEvent newMotionEvent = MotionEvent.obtain(ev);
			        // 重制成down事件
					newMotionEvent.setLocation(ev.getX(), ev.getY());
					newMotionEvent.setAction(MotionEvent.ACTION_DOWN);
					mWebView.onTouchEvent(newMotionEvent);
					recycleMotionEvent(newMotionEvent);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			needHandleLongClick = false;
			mHandler.removeCallbacks(mLongClickTextRunnable);
			mHandler.removeCallbacks(mLongClickImageRunnable);
			onDestroy();
			// Same result as the end of the method: the delegate's answer if one is set, otherwise
			// false.
			return mOnTouchListener != null ? rtn : false;
		case MotionEvent.ACTION_UP:
			needHandleLongClick = false;
			mHandler.removeCallbacks(mLongClickTextRunnable);
			mHandler.removeCallbacks(mLongClickImageRunnable);
			boolean shouldProcess = true;
			// No long press happened during this touch, so any visible selection is dismissed.
			if (!mScrolling) {
				endSelectionMode();
				shouldProcess = false;
			}
			mScrolling = false;
			// From API 19, UP returns true after a long press so the web view does not also treat
			// it as a click, and false otherwise, ignoring the delegate; older versions fall
			// through.
			if (Build.VERSION.SDK_INT >= 19) {
				return shouldProcess;
			}
			break;
		}
		 if (mOnTouchListener != null) {
		 	return rtn;
		 }
		return false;
	}
	
	@Override
	public void jsError(String err) {

	}

	/**
	 * Turns the dragged handle's layout position back into page coordinates. The later px-to-dp
	 * step and the division by the scale in dp cancel the dpi factor, leaving a division by
	 * mScale: a start handle at x 270 and 40 px wide, unscrolled, gives 300, sent as 100 at mScale
	 * 3.
	 */
	public Runnable renderselection = new Runnable() {
		@Override
		public void run() {
			// 获取Start手柄
			MyAbsoluteLayout.LayoutParams startLayoutParams = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle.getLayoutParams();
			// 获取End手柄
			MyAbsoluteLayout.LayoutParams endLayoutParams = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle.getLayoutParams();
			Activity activity = mActivity;
			float scale = getDensityIndependentValue(mScale, activity);
			// left、right 分别加上手柄宽度的 3/4 和 1/4
			float left = startLayoutParams.x - mWebView.getScrollX() + mStartSelectionHandle.getWidth()
					* (1 - CENTERING_SHORTER_MARGIN_RATIO);
			float top = startLayoutParams.y - mWebView.getScrollY() - JACK_UP_PADDING;
			float right = endLayoutParams.x - mWebView.getScrollX() + mEndSelectionHandle.getWidth()* CENTERING_SHORTER_MARGIN_RATIO;
			float bottom = endLayoutParams.y - mWebView.getScrollY() - JACK_UP_PADDING;

			left = getDensityIndependentValue(left, activity) / scale;
			top = getDensityIndependentValue(top, activity) /scale;
			right = getDensityIndependentValue(right, activity) / scale;
			bottom = getDensityIndependentValue(bottom, activity) / scale;
			// Only positive page coordinates are sent for the touched handle; anything else makes
			// the page restore its previous start and end.
			if (mLastTouchedSelectionHandle == HandleType.START && left > 0 && top > 0) {
				String setStartPos = String.format("javascript: android.selection.setStartPos(%f, %f);", left, top);
				mWebView.loadUrl(setStartPos);
			} else if (mLastTouchedSelectionHandle == HandleType.END && right > 0 && bottom > 0) {
				String setEndPos = String.format("javascript: android.selection.setEndPos(%f, %f);", right, bottom);
				mWebView.loadUrl(setEndPos);
			} else {
				mWebView.loadUrl("javascript: android.selection.restoreStartEndPos();");
			}
		}
	};

	/**
	 * Places the handles from mSelectionBounds and then centres the action bar over the selection.
	 */
	public Runnable drawSelectionHandlesHandler = new Runnable() {
		@Override
		public void run() {
			try {
				MyAbsoluteLayout.LayoutParams startHandleLayourParams = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle
						.getLayoutParams();
				startHandleLayourParams.x = (int) (mSelectionBounds.left - mStartSelectionHandle.getDrawable()
						.getIntrinsicWidth() * (1 - CENTERING_SHORTER_MARGIN_RATIO));
				startHandleLayourParams.y = mSelectionBounds.top;

				// Both handles' x is clamped to no less than minus three quarters of a handle
				// width and y to no less than 0, keeping them inside the layer.
				startHandleLayourParams.x = startHandleLayourParams.x >= (int) (-1 * mStartSelectionHandle
						.getDrawable().getIntrinsicWidth() * (1 - CENTERING_SHORTER_MARGIN_RATIO)) ? startHandleLayourParams.x
						: (int) (-1 * mStartSelectionHandle.getDrawable().getIntrinsicWidth() * (1 - CENTERING_SHORTER_MARGIN_RATIO));
				startHandleLayourParams.y = startHandleLayourParams.y < 0 ? 0 : startHandleLayourParams.y;
				mStartSelectionHandle.setLayoutParams(startHandleLayourParams);

				MyAbsoluteLayout.LayoutParams endHandleLayourParams = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle
						.getLayoutParams();

				endHandleLayourParams.x = (int) (mSelectionBounds.right - mEndSelectionHandle.getDrawable()
						.getIntrinsicWidth() * CENTERING_SHORTER_MARGIN_RATIO);
				endHandleLayourParams.y = mSelectionBounds.bottom;

				endHandleLayourParams.x = endHandleLayourParams.x >= (int) (-1 * mEndSelectionHandle.getDrawable()
						.getIntrinsicWidth() * (1 - CENTERING_SHORTER_MARGIN_RATIO)) ? endHandleLayourParams.x
						: (int) (-1 * mEndSelectionHandle.getDrawable().getIntrinsicWidth() * (1 - CENTERING_SHORTER_MARGIN_RATIO));

				endHandleLayourParams.y = endHandleLayourParams.y < 0 ? 0 : endHandleLayourParams.y;
				mEndSelectionHandle.setLayoutParams(endHandleLayourParams);
				if (mActionbar != null) {
					tipsWidth = mActionbar.getWidth();
				}
				if (tipsWidth <= 0) {
					tipsWidth = DeviceConfig.dpToPx(defaultWidth);
				}
				final int movey = startHandleLayourParams.y;
				// Centres the bar over the selection and clamps it to the view; with left 100,
				// right 500 and a 400 px bar, movex is 100, but a 480 px wide view clamps it to
				// 80.
				int movex = mSelectionBounds.left + (mSelectionBounds.right - mSelectionBounds.left) / 2 - tipsWidth / 2;
				movex = movex < 0 ? 0 : movex;
				if (movex > (mWebView.getWidth() - tipsWidth)) {
					movex = mWebView.getWidth() - tipsWidth;
				}
				final int y = movey;
				final int x = movex;
				final int dpToPx = DeviceConfig.dpToPx(40);
				final int mTipsWidth = tipsWidth;
				moveTipsLayer(x, y, mTipsWidth, dpToPx);
			} catch (Exception e) {
			}
		}
	};

	private void drawSelectionHandles() {
		mActivity.runOnUiThread(drawSelectionHandlesHandler);
	}

	@Override
	public void selectionChanged(String before, String now, String rect, boolean canReset) {
		if (mActivity instanceof BaseActivity) {
			if (((BaseActivity) mActivity).isSliding()) { //左右滑动的时候销毁选择状态
				endSelectionMode();
				return;
			}
		}
		try {
			JSONObject object = new JSONObject(rect);
			float mScaledUpScale = getDensityIndependentValue(mScale, mActivity);
			Rect rectemp = mSelectionBoundsTemp;
			float scale = mScaledUpScale;
			// The dpi factors cancel, so each edge is simply the page value times mScale; left 100
			// at mScale 3 becomes 300, the inverse of onTouch's mapping.
			rectemp.left = (int) (getDensityDependentValue((object.getInt("left")), mActivity) * scale);
			rectemp.top = (int) (getDensityDependentValue(object.getInt("top"), mActivity) * scale);
			rectemp.right = (int) (getDensityDependentValue((object.getInt("right")), mActivity) * scale);
			rectemp.bottom = (int) (getDensityDependentValue(object.getInt("bottom"), mActivity) * scale);
			mSelectionBounds = rectemp;

			// The first callback of a selection starts the mode (posted to the UI thread); later
			// ones only move the handles.
			if (!isInSelectionMode()) {
				startSelectionMode();
			}

			drawSelectionHandles();
			if (mSelectionListener != null && canReset) {
				mSelectionListener.selectionChanged(now);
			}
			searchText = now;
			// The page has answered, so onDragMove may post the next render.
			isJsCallBack = true;
			// A whitespace-only selection is treated as none and ends the mode.
			if (searchText.trim().length() == 0) {
				endSelectionMode();
			}
			setErrorWordVisible();
		} catch (JSONException e) {
			// Also reset on malformed JSON so drag rendering cannot stay locked.
			isJsCallBack = true;
			e.printStackTrace();
		}
	}

	@Override
	public void setContentWidth(float width) {
		// The page reports its width in page units; it is stored in device pixels for sizing the
		// drag layer.
		mContentWidth = (int) getDensityDependentValue(width, mActivity);
	}

	/**
	 * Ignores a null view or an empty URL and swallows any exception from loadUrl.
	 */
	private void loadUrl(WebView webView, String url) {
		if (webView != null && !TextUtils.isEmpty(url)) {
			try {
				webView.loadUrl(url);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Selection mode is defined purely by the drag layer being attached to a parent.
	 */
	public boolean isInSelectionMode() {
		return mSelectionDragLayer != null && mSelectionDragLayer.getParent() != null;
	}

	public void setSelectionListener(SelectionListener listener) {
		mSelectionListener = listener;
	}

	/**
	 * Adds the action bar as its own sub-panel window tied to mWindowToken, anchored top-left,
	 * non-focusable and letting outside touches through. It starts 300 px off the left until
	 * moveTipsLayer places it, and the soft keyboard is hidden first. If adding fails,
	 * isCreateTips stays false.
	 */
	private void createTipsLayer() {
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (null == mActivity) {
							return;
						}
						if (null == mWindowManager) {
							mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE); 
						}
						if (null == mInputMethodManager) {
							// 此类处理软键盘逻辑
							mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						}
						mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);
						LayoutParams lp = new LayoutParams(
								LayoutParams.WRAP_CONTENT, 
								LayoutParams.WRAP_CONTENT, 
								0, 0, 
								LayoutParams.TYPE_APPLICATION_SUB_PANEL, 
								LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN
										| LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE,
								PixelFormat.TRANSLUCENT);
						lp.x = -300;
						lp.token = mWindowToken;
						lp.gravity = Gravity.TOP | Gravity.LEFT;
						mLayoutParams = lp;                    
						mWindowManager.addView(mActionbar, lp);
						isCreateTips = true;
						setErrorWordVisible();
						CommonParams.reportEventNoPropsForced(mActivity, "boss_finger_search_show_bar");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Maps the handle's content y to a window y: subtract the web view's visible top and scroll,
	 * the hidden part of its height, the immersive offset and 47 dp to lift the bar above the
	 * text. For y 600, a visible top of 200 and no scroll, that is 400 minus the two offsets.
	 */
	private void moveTipsLayer(final int x, final int y, final int mTipsWidth, final int dpToPx) {
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (null != mActivity && null != mActionbar && isCreateTips) {
							mWebView.getGlobalVisibleRect(rect);
							// 刷新操作浮条位置
							LayoutParams pamars = mLayoutParams;
							pamars.x =  x;
							int movey = y - rect.top - mWebView.getScrollY();
							movey -= mWebView.getHeight() - rect.height();
							movey -= ImmersiveHelper.immersiveOffset;
							movey -= DeviceConfig.dpToPx(47);
							pamars.y = movey;
							mWindowManager.updateViewLayout(mActionbar, pamars);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * The window is removed only while the activity is not finishing, but the flag is cleared in
	 * both cases so later calls do nothing.
	 */
	private void removeTipsLayer() {
		if (null != mActionbar && isCreateTips) {
			if (null != mActivity && !mActivity.isFinishing()) {
				mWindowManager.removeView(mActionbar);
			}
			isCreateTips = false;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		mWebView.loadUrl("javascript:android.selection.longTouch();");
		mScrolling = true;
		if (null != mOnLongClickListener) {
			mOnLongClickListener.onLongClick(v);
		}
		return true;
	}

	/**
	 * Any scroll while the action bar is shown ends the selection, because the bar's window does
	 * not follow the page.
	 */
	public void onScrollChanged() {
		if (null != mActionbar && isCreateTips) {
			endSelectionMode();
		}
	}

	public void onScaleChanged(float oldScale, float newScale) {
		mScale = newScale;
	}

	public void setmOnTouchListener(OnTouchListener mOnTouchListener) {
		this.mOnTouchListener = mOnTouchListener;
	}
	
	@Override
	public void onClick(View v) {
		if (searchText.trim().length() == 0) {
			TipsToast2.getInstance().showGatedDefaultTips("所选内容不能为空！");
		} else {
			switch (v.getId()) {
			case R.id.actionbar_error_word:
				onDestroy();
				if (mItem == null) {
					break;
				}
				// A platform code of -1 means not logged in; the login flow then sends the report
				// through ErrorWordLoginCallback after success.
				boolean is_logined = UserInfoManager.getLoginPlatformCode() == -1 ? false : true;
				if (is_logined) {
					sendErrorWord2Server();
				} else {
					LoginDispatcher.launchLoginWithType(50, new ErrorWordLoginCallback());
				}
				break;
			case R.id.actionbar_copy:
				onDestroy();
				ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(searchText);
				TipsToast2.getInstance().showLegacyTips(mActivity.getString(R.string.cppy_finished_message));
				CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_finger_search_copy_event");
				break;
			case R.id.news_search:
				onDestroy();
				CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_finger_search_news_query");
				// Opens the search results page with the selected text as the query and flags the
				// source as the detail page.
				Intent intent = new Intent(mActivity,NewsSearchResultListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("is_from_home_page_search_box", "1");
				bundle.putString("from_external_boss_key", "detail");
				bundle.putString("news_search_query", searchText);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
				break;
			}
		}
		//增加插入日志的统计操作
		ClickReporter.getInstance().report(v);
	}
	
	/** 发送语新反馈内容到服务器 */
	private void sendErrorWord2Server() {
		if (mItem != null && searchText != null && searchText.length() != 0) {
			HttpRequest httpRequest = NewsRequestFactory.getInstance().createReportInvalidRequest(mItem.getId(), searchText, 1, "");
			
			TaskDispatcher.submitRequest(httpRequest, new HttpCallback() {

				@Override
				public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
				}

				@Override
				public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String errMsg) {
					
				}

				@Override
				public void onHttpRecvCancelled(HttpRequest httpRequest) {
					
				}
			});
			TipsToast2.getInstance().showLegacyTips(mActivity.getString(R.string.send_error_text_finish));
		}
	}

	/** 登录成功后发送语新反馈 */
	public class ErrorWordLoginCallback extends AbsLoginSubscriber {
		@Override
		public void onLoginSuccess(String message) {
			sendErrorWord2Server();
		}

		@Override
		public void onLoginCancel() {

		}

		@Override
		public void onLoginFailure(String message) {

		}
	}

	/**
	 * The report button is shown only for selections of at most 10 characters after trimming;
	 * callers may be on the script thread, so visibility is set on the UI thread.
	 */
	private void setErrorWordVisible() { // 非语新
		if (mErrorWord != null) {
			final boolean isShortWord = searchText.trim().length() <= 10;
			Application.getInstance().runOnUIThread(new Runnable() {
				@Override
				public void run() {
					mErrorWord.setVisibility(isShortWord ? View.VISIBLE : View.GONE);
				}
			});
		}
	}
	
	@Override
	public void jsLog(String msg) { }
	
	/**
	 * 长按图片弹窗
	 * @param imgUrl 图片路径
	 */
	private void showPopUpDialog(String imgUrl) {
		if(mSaveAndDecodeImagePopUpDialog == null){
			mSaveAndDecodeImagePopUpDialog = new SaveAndDecodeImagePopUpDialog(mActivity);
		}
		mSaveAndDecodeImagePopUpDialog.reset();
		if(null != mSaveAndDecodeImagePopUpDialog && !mActivity.isFinishing()){
			mSaveAndDecodeImagePopUpDialog.showDialog(imgUrl, "");
		}
	}
}
