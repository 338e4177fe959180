/*
 * Base for detail screens that show a web page: subclasses assign mWebView, mTitleBar and
 * mScriptInterface, and these methods use them to pick the title bar style, decide whether back
 * can go through page history, and offer an image dialog on long press. Slide-to-quit stays
 * disabled whenever the item's gesture value is "0". Every touch is passed to ClickReporter before
 * and after dispatch, and the render mark set by reportStartRender is cleared in onDestroy.
 */
package com.tencent.news.webview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.AbsDetailActivity;
import com.tencent.news.ui.view.SaveAndDecodeImagePopUpDialog;
import com.tencent.news.ui.view.titlebar.WebDetailTitleBar;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;

import app.dalmedex.RssReportManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;

public abstract class AsyncWebviewBaseActivity extends AbsDetailActivity {

	public WebDetailTitleBar mTitleBar;

	public BaseWebView mWebView;

	/**
	 * Read by canGoBackByWebView: when the history's first entry is in this list and the current
	 * index is 1, going back is refused.
	 */
	public ArrayList<String> mUrls_302 = new ArrayList<String>();

	public int nCurrentPage;

	public float downX;

	public float downY;

	public H5JsApiScriptInterface mScriptInterface;

	public SaveAndDecodeImagePopUpDialog mSaveAndDecodeImagePopUpDialog;

	public boolean mSLideLeftQuitDisabled = false;

	public void onProgressChanged(WebView view, int newProgress) {
	}

	/**
	 * Picks the title bar with a back control only when page history has an entry worth returning
	 * to; mTitleBar must be set whenever mWebView is.
	 */
	public void setTitleBar4WebPage(final String injectValue) {
		if (mWebView == null) {
			return;
		} else {
			if (canGoBackByWebView()) {
				mTitleBar.setBackableWebBrowserBar(injectValue);
			} else {
				mTitleBar.setDefaultWebBrowserBar(injectValue);
			}
		}
	}

	/**
	 * True only when the WebView can go back, is not on the asset error page, has at least two
	 * history entries, the previous entry is not the error page, and index 1 does not lead back to
	 * a listed first URL. For example, history [A, B] at index 1 with A in mUrls_302 gives false.
	 * Any exception while reading history also ends in false.
	 */
	public boolean canGoBackByWebView() {
		WebView webView = getWebView();

		if (webView != null) {
			if (webView.canGoBack()) {
				if ("file:///android_asset/error.html".equals(webView.getUrl())) {
					return false;
				}
				WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
				if (null != mWebBackForwardList && mWebBackForwardList.getSize() > 1) {
					try {
						WebHistoryItem firstItem = mWebBackForwardList.getItemAtIndex(0);
						WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);

						if (mWebBackForwardList.getCurrentIndex() == 1 && mUrls_302 != null && firstItem != null && mUrls_302.contains(firstItem.getUrl())) {
							return false;
						}

						if (mWebHistoryItem != null && "file:///android_asset/error.html".equals(mWebHistoryItem.getUrl())) {
							return false;
						}
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		return false;
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void disableSlide(boolean b) {
		// An item gesture of "0" forces the flag true, so callers can disable sliding further but
		// never re-enable it for such an item.
		boolean agreedConfig = "0".equals(mItem == null ? null : mItem.getGesture());
		super.disableSlide(b == true ? true : agreedConfig);
	}

	public boolean getGestureQuit() {
		return isSlideDisable();
	}

	@Override
	public boolean isSlideDisable() {
		// Matches disableSlide: even if the superclass flag is clear, a gesture of "0" still
		// reports sliding as disabled.
		return super.isSlideDisable() || "0".equals(mItem == null ? null : mItem.getGesture());
	}

	public void setGestureQuit(boolean forbidenGesture) {
		disableSlide(forbidenGesture);
	}

	public String getmChlid() {
		return mChlid;
	}

	public Item getmItem() {
		return mItem;
	}

	public void setmItem(Item mItem) {
		this.mItem = mItem;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			unregisterForContextMenu(mWebView);
		}

		if (mSaveAndDecodeImagePopUpDialog != null && mSaveAndDecodeImagePopUpDialog.isShowing()) {
			mSaveAndDecodeImagePopUpDialog.dismiss();
		}

		// Clears the mark set by reportStartRender under the same report id.
		if (mItem != null) {
			RssReportManager.getInstance().clearStart(mItem.getReportId());
		}
	}

	/**
	 * Must run after mWebView is assigned; only then does a long press reach onCreateContextMenu.
	 */
	public void registerLongPressForWebView() {
		if (mWebView != null) {
			registerForContextMenu(mWebView);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		// The dialog shows only when the script interface allows saving; the URL stays null unless
		// the pressed element is an image.
		if (mScriptInterface != null && mScriptInterface.canLongSavePic()) {
			// 长按进入的代码;
			String url = null;
			if (mWebView != null) {
				WebView.HitTestResult result = mWebView.getHitTestResult();

				if (null != result) {
					int type = result.getType();

					if (android.webkit.WebView.HitTestResult.IMAGE_TYPE == type) {
						url = result.getExtra();
					}
				}
			}
			showPopUpDialog(url);
		}
	}

	private void showPopUpDialog(String url) {
		if (mSaveAndDecodeImagePopUpDialog == null) {
			mSaveAndDecodeImagePopUpDialog = new SaveAndDecodeImagePopUpDialog(this);
		}

		mSaveAndDecodeImagePopUpDialog.prepareDialog();

		if (mSaveAndDecodeImagePopUpDialog != null) {
			// Showing a dialog on a finishing activity is skipped.
			if (!isFinishing()) {
				mSaveAndDecodeImagePopUpDialog.showDialog(url, "");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reported once before dispatch and once after with its result, so the reporter sees both
		// the event and whether it was consumed.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);

		boolean rs = super.dispatchTouchEvent(event);

		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, rs, false);

		return rs;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
	}

	public void reportStartRender() {
		if ((mItem != null)) {
			RssReportManager.getInstance().markStart(mItem.getReportId());
		}
	}

	/**
	 * 直接调用父类的dispatchTouchEvent，不经过点击上报
	 */
	private boolean callSuperDispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
}
