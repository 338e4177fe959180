/*
 * Shows one article in a two-page pager: page 0 holds a WebView, and page 1 holds a comment list.
 * For article type "86", page 0 stacks a native extra section under the WebView inside a nested
 * scroll view. onCreate reads the intent extras into fields, builds the views and WebView
 * settings, and loads the URL from makeUrl. It then wires the script interface, the WebView
 * clients and the listeners, and registers the broadcast receivers. The inner clients set the
 * shared load flags hasError, isProgressCompleted and isPageFinished, turn known URL prefixes into
 * native actions, and record redirect URLs that back navigation consults. A separate simple-detail
 * request and the page-finished callback meet in appendBottomModule, and whichever of the two
 * completes later does the binding.
 */
package com.tencent.news.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.valtalio.CommonParams;
import app.device.BroadcastUtil;
import app.article.meta.ActionNameConstants;
import app.article.meta.ItemReadBroadcast;
import app.article.meta.NewsConstants;
import app.article.meta.RemoteConfigHelper;
import comment.callback.CommentTitleBarView;
import app.comment.image.CommentViewHelper;
import app.comment.manager.CommentFacade;
import app.comment.manager.CommentPageController;
import comment.detail.IntentResolver;
import comment.detail.PageHost;
import comment.detail.RelatedItemParams;
import news.detail.content.BaseNewsDetailPresenter;
import news.detail.content.NewsDetailExtraManager;
import answer.detail.webview.NewsContentBuilder;
import answer.detail.webview.SimpleDetailData;
import app.manager.FavorUtils;
import app.cache.UserFocusCache;
import app.gallery.GalleryPhotoUtil;
import app.log.upload.UploadLog;
import app.media.util.WebAudioHelper;
import app.net.config.RequestParams;
import app.prefs.AppPreferences;
import app.prefs.InterestReportStore;
import app.prefs.RecommendSrcPrefs;
import app.report2.ItemReporter;
import app.report.boss.position.PositionExposureReportUtil;
import app.news.request.NewsRequestFactory;
import app.news.request.UrlParamHelper;
import app.rx.StickyEventBus;
import app.dislike.Interceptor2;
import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.thread.TaskDispatcher;
import app.textsize.TextResizeBroadcastManager;
import app.newslist.pager.HeaderFooterPagerAdapter;
import app.log.SslErrorDialogs;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import app.net.request.HttpRequest;
import g.p.l0.a.netstatus.NetStatusUtils;
import report.api.click.ClickReporter;
import report.api.WebPageMonitor;
import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsGirlInfo;
import com.tencent.news.model.pojo.ReportInterestResult;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.module.comment.view.CommentView;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.system.RefreshCommentNumBroadcastReceiver;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.LoginActivity;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.view.DrawObservable.DrawObservableRelativeLayout;
import com.tencent.news.ui.view.NewsDetailExtraView;
import com.tencent.news.ui.view.ViewPagerEx;
import com.tencent.news.ui.view.WebDetailView;
import com.tencent.news.ui.view.titlebar.WebDetailTitleBar;
import com.tencent.news.webview.jsapi.H5JsApiScriptInterface;
import com.tencent.news.webview.jsapi.jsapiUtil;
import com.tencent.news.webview.jsapi.jsapiadapter.WebDetailJsApiAdapter;
import com.tencent.news.webview.jsbridge.BaseWebViewClientForReport;
import com.tencent.news.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.news.webview.utils.HtmlHelper;
import com.tencent.news.webview.utils.WebViewFullScreenControl;
import com.tencent.news.webview.webchromeclient.CustomWebChromeClient;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;
import com.tencent.renews.network.base.command.HttpCode;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Several host methods required by the implemented interfaces (rx bus, root view, data providers,
 * writing bar) return null or do nothing here, so callers reaching this screen through those
 * interfaces get no data from them.
 */
public class WebDetailActivity extends AsyncWebviewBaseActivity implements CommentTitleBarView, ShareDialog.Refreshable, PageHost, Interceptor2 {
	/**
	 * Pager pages in order: index 0 is the article view (the WebDetailView, or the nested scroll
	 * view for type "86") and index 1 is the comment view. Cleared and set to null in onDestroy.
	 */
	public List<View> mViews = new ArrayList<View>();
	/**
	 * The index chosen here is mirrored into nCurrentPage by MyOnPageChangeListener. Back
	 * handling, titles and exposure reporting all branch on that value.
	 */
	public ViewPagerEx mViewPager;
	public CommentPageController mCommentListMgr;
	/**
	 * Wraps the WebView together with its loading, failed and RSS-animation states. mWebView is
	 * taken from it in initView.
	 */
	public WebDetailView mWebDetailView;
	public View mMask;
	public WritingCommentView mWritingCommentView;
	public WebViewFullScreenControl mFullScreenControl;

	/* 解析出来的简单新闻数据 */
	public SimpleNewsDetail mSimpleNewsDetail;

	public RelatedItemParams mPageParams;
	public NestedHeaderScrollView mNestedNewsDetailView;
	public NewsDetailExtraView mNewsDetailExtraView;
	public NewsDetailExtraManager mNewsDetailExtraViewManager;
	public String chlIconUrl;
	public String loadOtherJs;
	public NewsContentBuilder mPageGenerator;

	public boolean hasInsertedAd;
	public String mChlid;
	public String mClickPosition;
	/**
	 * When isOffline and isShowFingerTips are both true, initView tells the comment manager that
	 * loading has already finished. Otherwise it marks loading as unfinished and sets status 309.
	 */
	public boolean isOffline=false;
	public boolean isShowFingerTips=true;
	/** 是否为特型新闻 */
	public boolean isSpecial;
	/**
	 * Set the first time the comment page is selected, so getListPosition on the comment view runs
	 * only once per activity.
	 */
	public boolean isHasBroadcastCommNum=false;

	/**
	 * Media card built in getIntentData from the item's channel fields, and only for types "16"
	 * and "86". For other types it stays null, and addRssChannel, delRssChannel and
	 * changeMediaCard do nothing.
	 */
	public CpInfo rssChannelListItem;

	/** 详情页当前的URL */
	public String mCurrUrl;
	/** 发生302或301时 用户保存原始的URL */
	public ArrayList<String> mUrls_302=new ArrayList<String>();

	/**
	 * Last like or dislike action sent by the page, together with whether it was a cancel. finish
	 * reports this pair for RSS items, so only the final choice per visit is sent.
	 */
	public String lastInterestType;
	public boolean lastInterestTypeIsCancel;
	/**
	 * Picks the fixed channel id for RSS items: "news_sub_mynews" when true and "news_sub_mine"
	 * when false. This mapping is used in getChannelID, initView, makeUrl and when opening the
	 * publish view.
	 */
	public boolean ifFromRssRecommend;
	public TextView mTextViewInterest;
	/** 返回按钮是否被点击过 */
	public boolean hasClickBackBtn=false;

	public Dialog mSslErrorDialog;
	public SimpleNewsDetail newsDetail;
	/**
	 * The item's original URL. It is shown as the title instead of the channel name when there is
	 * no back button and the remote flag getWxArtUrlOpen equals "1".
	 */
	public String titleUrl;
	/** 是否支持显示大图模式 */
	public boolean enableShowBigImg = true;

	/** 标题内容   即WebView加载页面的title,标题栏的内容 */
	public String mTitleContent=" ";

	/** true：标题栏有返回按钮 */
	public boolean hasBackBtn=true;
	/** 刷新评论数量广播接收对象 */
	public RefreshCommentNumBroadcastReceiver mRefreshCommentReceiver;
	public WebDetailCommentCountCallback mWebDetailCommentCountCallback;
	/**
	 * Null until the first scroll callback, so the first callback always applies the flag. After
	 * that, only changes between true and false trigger setIsShowGoToTop and resumeTitleBar.
	 */
	public Boolean oldNeedShow=null;

	public RelativeLayout mLayoutNewsGrilInfo;
	/**
	 * Message code handled by mHandler to hide the tip layout, sent with CLOSE_NEWS_GRIL_DELAY,
	 * which is 3000 ms.
	 */
	public static final int CLOSE_NEWS_GRIL = 10;
	public static final int CLOSE_NEWS_GRIL_DELAY = 3000;
	public ProgressDialog mLoadingDialog;
	public WebAudioHelper mWebAudioHelper;

	/** 加载失败 */
	public boolean hasError=false;

	/** 是否加载过本地html */
	public boolean hasLoadlocalHtml=false;

	/* 是否开始加载本地html */
	public boolean hasStartLoadHtml=false;

	/** HTML页面加载完成 */
	public boolean isPageFinished;
	public boolean isShowGoToTop=false;/* 是否需要显示滑到顶端按钮 */
	/**
	 * Created lazily by loadSimpleNewsDetail for type "86" articles.
	 */
	public WebDetailH5TrafficRequestController mRequestController;
	/* 字号切换广播接收 */
	public BroadcastReceiver mTextSizeReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to the text-size-change action. It refreshes the native extra section's
			// adapter so that section picks up the new size; the WebView content is not touched
			// here.
			if(intent!=null && "com.tencent.news.textsizechange".equals(intent.getAction())){
				if(mNewsDetailExtraView!=null){
					mNewsDetailExtraView.notifyAdapterChanged();
				}
			}
		}
	};

	/**
	 * Guards the one-time work done at 100% progress. onPageStarted resets it, so the work runs
	 * once per page load rather than once per activity.
	 */
	public boolean isProgressCompleted=false;

	/**
	 * Shared by quitActivity and onDestroy so the audio helper is released at most once.
	 */
	public boolean audioHelperDestroy=false;

	/**
	 * Handles only CLOSE_NEWS_GRIL. It is set to null in onDestroy, which is why the delayed post
	 * in onProgressChanged checks it for null first.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CLOSE_NEWS_GRIL:
					if(mLayoutNewsGrilInfo != null){
						mLayoutNewsGrilInfo.setVisibility(View.GONE);
						mLayoutNewsGrilInfo.startAnimation(AnimationUtils.loadAnimation(WebDetailActivity.this, android.R.anim.fade_out));
					}
					break;
			}
		};
	};

	/**
	 * Creates the audio helper once, keyed by the host of the script interface's current URL;
	 * later calls reuse it. Nothing is created while the item or script interface is null. The
	 * listener passes helper events back to the page through mScriptInterface and dismisses the
	 * progress dialog opened by uploadAudioVoice or downloadAudioVoice.
	 */
	private void initWebAudioHelper() {
		if(mWebAudioHelper == null && getmItem()!=null && this.mScriptInterface!=null){
			String currentUrl = this.mScriptInterface.getCurrentUrl();
			Uri currentUri = Uri.parse(currentUrl);
			String domain = currentUri.getHost();
			mWebAudioHelper = new WebAudioHelper(domain,getmItem());
			mWebAudioHelper.setListener(new WebAudioHelper.AudioCallback() {
				
				@Override
				public void onUploadRejected() {
					// Upload refused: close the spinner and send the user to the login screen.
					hideProgress();
					startActivity(new Intent(WebDetailActivity.this,LoginActivity.class));
				}

				@Override public void onCountdown(int next) { }
				
				@Override public boolean onSendError(String errMsg) {
					TipsToast2.getInstance().showGatedDefaultTips("语音上传失败："+errMsg);
					hideProgress();
					return false;
				}
				
				@Override
				public void onRecordError(String message) {
					TipsToast2.getInstance().showGatedDefaultTips("语音播放失败，请稍后重试");							
					if(mScriptInterface!=null)mScriptInterface.onAudioVoicePlayEnd(message);
				}
				
				@Override
				public void onPlayCompleted(String localId) {
					if(mScriptInterface!=null)mScriptInterface.onAudioVoicePlayEnd(localId);
				}
				
				@Override
				public void onUploadComplete(String localId, String serverId, String localFilePath) {
					// Reports the server id and local file back to the page, then closes the
					// upload spinner.
					uploadSuccess(serverId, localFilePath);
					hideProgress();
				}
				
				@Override
				public void onDownloadComplete(String localId, String localFilePath) {
					if(mScriptInterface!=null)mScriptInterface.onDownloadAudioVoiceSuccess(localFilePath);
					hideProgress();
				}
			});
		}
		
	}

	/**
	 * Reads the image-click script from assets and runs it as a javascript: URL. It is called from
	 * doOnPageFinished only when isEnableShowBigImg is true, because the page's images must exist
	 * before the script scans them.
	 */
	private void addImageClickListner() {
		String iJavaScriptFileString = FileUtils2.readAssetFile("js/browserImageClick.js");
		if(mWebView!=null)mWebView.loadUrl("javascript:"+iJavaScriptFileString);
	}

	/**
	 * Subscribes to the media card when it carries a non-empty chlid or om chlid, then redraws the
	 * card inside the page. Reached either directly when the user is logged in or from
	 * onActivityResult code 112 after login.
	 */
	private void addRssChannel() {
		if (this.rssChannelListItem != null) {
			if (rssChannelListItem.getChlid().length() > 0 || rssChannelListItem.getOmChlid().length() > 0) {
				UserFocusCache.getInstance().addSub(rssChannelListItem);
				changeMediaCard();
			}
		}
	}

	private void changeMediaCard() {
		if (mWebView != null && rssChannelListItem != null) {
			// The HTML is concatenated verbatim into the JavaScript call as its argument. It
			// therefore has to already be a valid JavaScript expression, such as a quoted string,
			// for the replace call to run.
			String mediaHtml = UserFocusCache.getInstance().buildMediaHtml(rssChannelListItem.getChannelId());
			String script = "javascript: TencentNewsScriptController.replaceMediaHtml(" + mediaHtml + ")";
			mWebView.loadUrl(script);
		}
	}

	private void delRssChannel() {
		if (this.rssChannelListItem != null) {
			if (rssChannelListItem.getChlid().length() > 0 || rssChannelListItem.getOmChlid().length() > 0) {
				UserFocusCache.getInstance().cancelSub(this.rssChannelListItem);
				changeMediaCard();
			}
		}
	}

	/**
	 * Shows the tip text, then restarts the auto-hide timer. Any pending hide message is removed
	 * first, so a second tip within 3000 ms stays visible for a full 3000 ms from the latest call.
	 * It does nothing if the tip views were not found.
	 */
	private void displayNewsTip(String tip) {
		if (mTextViewInterest != null && mLayoutNewsGrilInfo != null) {
			mTextViewInterest.setText(tip);
			if (themeSettingsHelper.isNightTheme()) {
				mTextViewInterest.setTextColor(getResources().getColor(R.color.news_girl_text_color));
				mLayoutNewsGrilInfo.setBackgroundColor(getResources().getColor(R.color.news_girl_bg_color));
			} else {
				mTextViewInterest.setTextColor(getResources().getColor(R.color.news_girl_text_color));
				mLayoutNewsGrilInfo.setBackgroundColor(getResources().getColor(R.color.news_girl_bg_color));
			}
			mLayoutNewsGrilInfo.setVisibility(View.VISIBLE);
			mHandler.removeMessages(CLOSE_NEWS_GRIL);
			mHandler.sendEmptyMessageDelayed(CLOSE_NEWS_GRIL, CLOSE_NEWS_GRIL_DELAY);
		}
	}

	/**
	 * pair.first says whether the item can be favorited at all, and pair.second is passed on to
	 * doFavor. Called with true from onActivityResult code 190.
	 */
	private void favAfterLogin(boolean isLogin) {
		Pair pair = FavorUtils.checkFavorable(mItem, false, null);
		if (!(Boolean) pair.first) {
			TipsToast2.getInstance().showInfoTips("不可收藏");
		} else {
			FavorUtils.doFavor(this, isLogin, mItem, mPageJumpType, ((Boolean) pair.second).booleanValue(), false, null, mChlid);
		}
	}

	/**
	 * On any page other than the comment page, while the go-to-top hint is active, replaces the
	 * title with the "tap to go to top" string.
	 */
	private void fixTitleWithingOnClickTop(int pos) {
		if (pos != 1) {
			if (getIsShowGoToTop()) {
				mTitleBar.setTitleText(getResources().getString(R.string.news_detial_click_go_top));
				mTitleBar.applyTitleStyle();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void fixWebView() {
		// On API levels 11 through 16 the platform registers a JavaScript interface under this
		// name. It is removed so page script cannot call it.
		if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
	}

	/**
	 * RSS items map to one of the two fixed subscription channel ids; every other item uses
	 * mChlid.
	 */
	private String getChannelID() {
		if (mItem != null && mItem.getIsRss()) {
			return ifFromRssRecommend ? "news_sub_mynews" : "news_sub_mine";
		}
		return mChlid;
	}

	/**
	 * Reads every extra into fields, and must run before initView, which depends on mItem, mChlid,
	 * hasBackBtn and the title fields. Types "16" and "86" switch to a channel-name title without
	 * a back button and build the media card; type "86" also starts the simple-detail request.
	 */
	private void getIntentData() {
		Intent intent = getIntent();

		if (null != intent) {
			Bundle bundle = intent.getExtras();

			if (null != bundle) {
				try {
					mChlid = bundle.getString("com.tencent_news_detail_chlid");
					mClickPosition = bundle.getString("com.tencent_news_list_item");

					isSpecial = bundle.getBoolean("is_special");

					isOffline = bundle.getBoolean("com.tencent.news.newsdetail.fromOffline");
					isShowFingerTips =bundle.getBoolean("com.tencent.news.newsdetail.finger.tips");

					mItem = (Item) bundle.getParcelable("com.tencent.news.detail");
					mPageJumpType = IntentResolver.readPageJumpType(bundle);
					mSchemeFrom = bundle.getString("scheme_from");

					/* 是否禁用左滑退出 */
					this.mSLideLeftQuitDisabled = intent.getBooleanExtra("web_browser_disable_left_slide", false);
					// The slide-to-quit gesture is set straight from the intent flag, which
					// defaults to false.
					setGestureQuit(mSLideLeftQuitDisabled);
					RelatedItemParams.Builder builder = new RelatedItemParams.Builder();
					if (this.isNeedInjectJsArticleType()) {
						mTitleContent = mItem.getChlname();/* 栏目名称 如新闻，娱乐 */
						chlIconUrl = mItem.getChlicon();
						// Without a back button, initView and resumeTitleBar show the channel name
						// or the URL instead of the standard browser bar.
						hasBackBtn = false;
						titleUrl = mItem.getOrigUrl();
						ifFromRssRecommend = bundle.getBoolean("isFromRssRecommend");
						rssChannelListItem = new CpInfo();
						newsDetail=new SimpleNewsDetail();
						rssChannelListItem.setChlid(mItem.getChlid());
						rssChannelListItem.setChlname(mItem.getChlname());
						rssChannelListItem.setIcon(mItem.getChlicon());
						rssChannelListItem.setDesc(mItem.getChlmrk());
						rssChannelListItem.setIntro(mItem.getIntro());
						rssChannelListItem.setWechat(mItem.getWechat());
						rssChannelListItem.setOpenid(mItem.getOpenid());
						rssChannelListItem.setOmChlid(mItem.getOm_chlid());
						newsDetail.setCard(rssChannelListItem);
						// Starting the request here lets the simple detail load alongside the page
						// itself; loadSimpleNewsDetail explains how the two results meet.
						if ("86".equals(mItem.getArticletype())) {
							loadSimpleNewsDetail();
						}
						mPageParams = builder.withSessionId(mChlid).withSourceName(mClickPosition)
								.withHasMore(isSpecial).withHeader(isOffline).withShowAvatar(isShowFingerTips).withSourceUrl(mSchemeFrom).withItem(mItem).withLoaded(this.isFromRelatedNews).build();
					}
					mPageParams = builder.build();
				} catch (Exception e) {
					TipsToast2.getInstance().showGatedDefaultTips("数据异常\n加载文章失败");
					UploadLog.logWarning("AbsNewsActivity", "bundle数据解析异常", e);
                    quitActivity();
				}
			}
		}
	}

	/**
	 * Only reached for type "86", where mWebView is a NewsWebView. Each height change posts
	 * measureWebViewContentHeight to the UI thread, which asks the page to report its content
	 * height through its own script function.
	 */
	private void handleWebViewHeightChange() {
		((NewsWebView) mWebView).enableAdjustWebViewHeight(true);
		((NewsWebView) mWebView).addOnSizeChangedListener(new NewsWebView.SizeChanged() {
			@Override
			public void onHeightChanged() {
				Application.getInstance().runOnUIThread(new Runnable() {
					@Override
					public void run() {
						measureWebViewContentHeight();
					}
				});
			}
		});
	}

	/**
	 * Safe to call before any progress was shown, because the dialog is created only in
	 * showProgress.
	 */
	private void hideProgress() {
		if(mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * Runs after initView, so initView sees mPageParams as null for articles other than types "16"
	 * and "86" and checks for that. This method then guarantees a non-null params object before
	 * building the content builder.
	 */
	private void initFakeMgr() {
		if (null == mPageParams) {
			mPageParams = new RelatedItemParams.Builder().build();
		}
		mPageGenerator = new NewsContentBuilder(mPageParams, null);
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {
		// The writing bar's switch control toggles between the article page (0) and the comment
		// page (1).
		mWritingCommentView.setDetailCommentChangeClick(new WritingCommentView.OnChangeClickListener() {

			@Override
			public void onChangeClick() {
				if (nCurrentPage == 0) {
					mViewPager.setCurrentItem(1);
				} else {
					mViewPager.setCurrentItem(0);
				}
			}
		});

		//分享按钮监听
		mTitleBar.setShareClickListener(mItem, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items not yet published get a toast instead of the share list.
				if (!mItem.checkPublishAvailable()){
					TipsToast2 toast = TipsToast2.getInstance();
					toast.showToast("审核中，还不能分享哦~", 0);
				}
				else {
					mShareDialog.showShareList(WebDetailActivity.this, 101, mTitleBar.getShareBtn());
					if(mFullScreenControl!=null){
						mFullScreenControl.bossCrossShare();
					}
				}
				ClickReporter.getInstance().reportClick(v);

			}
		});
		//返回按钮监听事件
		View.OnClickListener backClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title-bar back on the article page walks the WebView history. The local error
				// page always quits. A history whose current index is 0 also quits. Otherwise the
				// page goes back and the bar style follows the history size.
				if (nCurrentPage == 0) {//前端WebView
					hasClickBackBtn=true;//记录被点击
					if (mWebView.canGoBack()) {
						if( "file:///android_asset/error.html".equals(mWebView.getUrl())){
							quitActivity();
						} else {
							WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
							boolean b = (webBackForwardList != null
									&& webBackForwardList.getSize() > 0
									&& webBackForwardList.getCurrentIndex() == 0);

							if (b) {
								/* 当浏览到头时 */
								quitActivity();
							} else {
								mWebView.goBack();
								// webBackForwardList was copied before goBack, so its size is the
								// count before navigating; a size of 1 restores the default bar.
								if (webBackForwardList != null
										&& webBackForwardList.getSize() == 1) {
									mTitleBar.setDefaultWebBrowserBar(mTitleContent);
								} else {
									mTitleBar.setBackableWebBrowserBar(mTitleContent);
								}
							}
						}
					} else {
						/* 当浏览到头时 */
						quitActivity();
					}
				} else {//单独的Comment界面
					// On the comment page, back returns to the article page instead of leaving.
					if (mViewPager != null) {
						mViewPager.setCurrentItem(0);
					}
				}

				ClickReporter.getInstance().reportClick(v);
			}
		};
		mTitleBar.setBackBtnClickListener(backClickListener);
		mTitleBar.setBackTextClickListener(backClickListener);
		//关闭按钮
		mTitleBar.setCloseTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitActivity();
				ClickReporter.getInstance().reportClick(v);
			}
		});
		//点击标题回到顶部
		mTitleBar.setCenterLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the comment page, a title tap scrolls the list to the top. On the article
				// page it scrolls the content to the top and counts the tap as a hint use when the
				// hint was showing, capped at 2. For example, 0 becomes 1, 1 becomes 2, and 2
				// stays 2. setScrollListener shows the hint only while the count is below 1, so
				// one counted tap ends the hints.
				if (nCurrentPage == 1) {
					if (mCommentListMgr != null && mCommentListMgr.getCommentView() != null) {
						mCommentListMgr.getCommentView().scrollToTop();
					}
				} else {
					if (mWebView != null){
						if (isShowGoToTop) {
							int education = AppPreferences.getNewsDetailEducation();
							if (education <= 1) {
								AppPreferences.setNewsDetailEducation(education + 1);
							}
						}
						goToTop();
						setIsShowGoToTop(false);
					}
				}
				ClickReporter.getInstance().reportClick(v);

			}
		});
		// Every download request is handed to jsapiUtil with just the URL; the MIME type, length
		// and other arguments are ignored.
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String s, String s2, String s3, String s4, long l) {
				jsapiUtil.popUpDialog(WebDetailActivity.this,s);
			}
		});
		//加载失败的提示点击重新加载
		this.mWebDetailView.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasError is cleared before reload so onProgressChanged is allowed to show the
				// WebView again.
				if (mWebView != null && mWebDetailView != null) {
					mWebDetailView.hideLoadFailed();
					hasError = false;
					mWebView.reload();
				}
				ClickReporter.getInstance().reportClick(v);

			}
		});
		// The single script interface is shared by both clients and by the audio callbacks. It is
		// created here, after initView, so it can reference the finished WebView and share dialog.
		this.mScriptInterface = new H5JsApiScriptInterface(this, this.mWebView,new WebDetailJsApiAdapter(this));
		this.mScriptInterface.setShareDialog(this.mShareDialog);
		WebDetailChromeClient mWebChromeClient=new WebDetailChromeClient(this.mScriptInterface,this);
		mWebView.setWebChromeClient(mWebChromeClient);

		// Passes the item to the client before attaching it, for the base client's reporting.
		BaseWebViewClientForReport webviewClient=new WebDetailWebViewClient(this.mScriptInterface);
		webviewClient.setItem(mItem);
		mWebView.setWebViewClient(webviewClient);
		
		// Attaches the scroll callback that drives the go-to-top hint; it only works on a
		// NewsWebView.
		this.setScrollListener();
		if (mFullScreenControl!=null){
			mScriptInterface.setWebViewFullScreenControl(mFullScreenControl);
		}
	}

	/**
	 * Builds the title bar, the two-page pager and the WebView settings, chooses the title mode,
	 * configures the comment manager, then starts loading makeUrl. Requires setContentView and
	 * getIntentData to have run first.
	 */
	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mTitleBar = (WebDetailTitleBar) findViewById(R.id.web_detail_title_bar);
		mTitleBar.showReferenceBackForScheme(mSchemeFrom, mItem);
		mTitleBar.showShareBtn();

		mLayoutNewsGrilInfo = (RelativeLayout) findViewById(R.id.layoutNewsGrilInfo);
		mTextViewInterest = (TextView) findViewById(R.id.tvInterest);

		mViewPager = (ViewPagerEx) findViewById(R.id.web_detail_viewpager);
		mWritingCommentView = (WritingCommentView) findViewById(R.id.web_detail_WritingCommentView);
		mWritingCommentView.initInputView();
		mMask = findViewById(R.id.web_detail_mask_view);
		// 创建WebView
		mWebDetailView = new WebDetailView(this);
		mWebView = mWebDetailView.getWebView();
		// Long-press handling is registered as soon as the WebView exists, before any settings or
		// content are applied.
		registerLongPressForWebView();
		mWebView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
		// 创建评论列表
		mCommentListMgr = new CommentPageController(this);
		mCommentListMgr.resetView();
		CommentView commentView=null;
		if (null!=mCommentListMgr){
			commentView = mCommentListMgr.getCommentView();
		}
		// Type "86" puts the native extra section and the WebView into a nested scroll view, and
		// listens for WebView height changes so the two can be aligned. Every other type uses the
		// WebDetailView directly as page 0.
		if(isH5TrafficArticle()){
			mNewsDetailExtraViewManager = new NewsDetailExtraManager(this);
			mNewsDetailExtraView = mNewsDetailExtraViewManager.getExtraView();
			if(null != mPageParams && null!= mPageParams.getItem()){
				// Marks the extra section as closed when the params' item is an invalid article
				// according to CommentViewHelper.
				mNewsDetailExtraView.detailClosed = CommentViewHelper.isInvalidArticle(mPageParams.getItem());
			}
			mNestedNewsDetailView = (NestedHeaderScrollView) LayoutInflater.from(this).inflate(R.layout.nested_header_scroll_view, null,false);
			mNestedNewsDetailView.addView(mNewsDetailExtraView);
			mNestedNewsDetailView.addView(mWebDetailView);
			mNestedNewsDetailView.bindViews(mWebDetailView, mNewsDetailExtraView);
			mNestedNewsDetailView.setEnableInterception(true);
			//检测webview高度变化
			handleWebViewHeightChange();
			this.mViews.add(mNestedNewsDetailView);
		}else{
			this.mViews.add(mWebDetailView);
		}
		// 添加评论列表到视图列表
		this.mViews.add(mCommentListMgr.getCommentView());
		// 创建评论列表数据适配器
		HeaderFooterPagerAdapter mPagerAdapter = new HeaderFooterPagerAdapter(mViews);
		mViewPager.setAdapter(mPagerAdapter);
		// With only two pages, an offscreen limit of 1 keeps both the article and the comment list
		// alive while either is shown.
		mViewPager.setOffscreenPageLimit(1);
		// 评论列表（该viewpager）定位到第0页
		mViewPager.setCurrentItem(0);
		mViewPager.setPageMargin(2);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter acts as the comment view's hide callback.
		if(commentView!=null)commentView.setHideCommentViewCallback(mPagerAdapter);
		// Password saving is turned off below API 18. Any failure from the setter is ignored.
		if (Build.VERSION.SDK_INT < 18) {
			// 不保存表单数据
			try {
				mWebView.getSettings().setSavePassword(false);
			} catch (Throwable e) {
			}
		}
		// 支持javascript
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Network images stay blocked until doOnPageFinished unblocks them, so the text renders
		// before images are fetched.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用插件
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// 设置UA
		mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " + NewsConstants.hobbyUserAgent);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);
		// 支持自动适配，大部分页面已经按屏幕自动计算分辨率
		mWebView.getSettings().setUseWideViewPort(true);// 这些用法是告诉WebView启用一个HTML的“viewport”元标签，它使用这个视窗。如果是false，布局宽度总是与WebView控件宽度相同。如果是true，布局宽度可以是其宽度的WebView控件或宽至视图布局meta-tag型，其中调用可能包括一个值“手机预览”。
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// Below API 19 the WebView database path points to the app's private "databases"
		// directory.
		if (Build.VERSION.SDK_INT < 19) {
			String databasePath = mWebView.getContext().getDir("databases", 0).getPath();
			mWebView.getSettings().setDatabasePath(databasePath);
		}
		
		// A back-button page starts with a blank default bar, and doOnPageFinished later fills in
		// the page title. The channel-style page shows either the original URL or the channel
		// name, depending on the remote flag.
		if (hasBackBtn) {
			mTitleBar.setDefaultWebBrowserBar(" ");
		} else {
			if ("1".equals(RemoteConfigHelper.getInstance().getConfig().getWxArtUrlOpen())) {
				mTitleBar.applyWeixinUrlStyle();
				mTitleBar.showTitle(titleUrl);
			} else {
				mTitleBar.showTitle(mTitleContent);
			}
		}

		String currentChlid = mChlid;
		// RSS items post comments under one of the fixed subscription channel ids and switch the
		// WebDetailView to its RSS mode. The comment list itself still gets mChlid.
		if (null != mItem && mItem.getIsRss() == true) {
			if (ifFromRssRecommend) {
				currentChlid = "news_sub_mynews";
			} else {
				currentChlid = "news_sub_mine";
			}
			mWebDetailView.setIsRss(true);
		}

		mWritingCommentView.setItem(currentChlid, mItem);
		// The writing bar stays hidden until progress reaches 100 in WebDetailChromeClient.
		mWritingCommentView.setVisible(false);
		mCommentListMgr.setItem(mItem, mChlid);
		if (isOffline && isShowFingerTips) {
			mCommentListMgr.onLoadFinished(true);
		} else {
			mCommentListMgr.onLoadFinished(false);
			mCommentListMgr.setStatus(309);
		}

		mCommentListMgr.setWritingCommentView(mWritingCommentView);

		fixWebView();

		mWebDetailView.hideLoadFailed();
        // ThemeManager adds its theme parameter to the URL before loading. Type "86" uses the
        // item's original URL, and other types use the server URL built by makeUrl.
        mWebView.loadUrl(ThemeManager.getInstance().addIsnmParam(makeUrl()));
		commentView.destroyPresenter();

		// Cross articles get a full-screen controller. It is then handed to the script interface
		// in initListener and notified of page, theme and lifecycle changes.
		if(mItem!=null&&mItem.isCrossArticle()){
			mFullScreenControl=new WebViewFullScreenControl(this, mItem,mTitleBar,mViewPager,mWritingCommentView,mCommentListMgr);
			mFullScreenControl.initWebDetailView();
		}
	}

	/**
	 * One-shot per activity. hasStartLoadHtml is set before the injection, so later page finishes
	 * or reloads do not inject the additional script again.
	 */
	private void loadLocalJsApi()
	{
		if(hasStartLoadHtml) return  ;
		loadOtherJs=FileUtils2.readAssetFile("js/additional.js");
		hasStartLoadHtml=true;
		mWebView.loadUrl("javascript:"+loadOtherJs);
	}

	/**
	 * The listener ignores null results and copies the special id only when the item has one. If
	 * the page has already finished it binds the bottom module at once; otherwise doOnPageFinished
	 * binds it later. Whichever event comes second triggers the binding.
	 */
	private void loadSimpleNewsDetail() {
		if(mRequestController == null){
			mRequestController = new WebDetailH5TrafficRequestController(mItem, isFromRelatedNews);
		}
		mRequestController.setOnReceivedListener(new WebDetailH5TrafficRequestController.onReceivedListener() {
			
			@Override
			public void onReceived(SimpleNewsDetail simpleNewsDetail) {
				if (simpleNewsDetail == null) {
					return;
				}
				if (null == mItem || TextUtils.isEmpty(mItem.getOrigSpecialID())) {
					simpleNewsDetail.setOrigSpecialId(null);
				} else {
					simpleNewsDetail.setOrigSpecialId(mPageParams.getItem().getOrigSpecialID());
				}
				mSimpleNewsDetail = simpleNewsDetail;
				if(isPageFinished){
					appendBottomModule();
				}
			}
		});
		mRequestController.requestFromServer();
	}


	/**
	 * Type "86" returns the item's original URL unchanged. Other types build a server URL whose
	 * method depends on RSS status or type "16", add the id, optional splash, related-news,
	 * channel and search parameters, and append the common query string. With no item, or no
	 * article type, an empty string is returned. An exception returns whatever was appended so
	 * far.
	 */
	private String makeUrl() {
		StringBuilder sb = null;
		try {
			sb = new StringBuilder(2048);

			if (mItem != null && mItem.getArticletype() != null) {
				if("86".equals(mItem.getArticletype())){ // 直接加载传过来的URL
					sb.append(mItem.getOrigUrl());
				} else{

					// Both RSS items and type "16" use the subscription content method, and they
					// are also the only items that receive search parameters.
					boolean isSearchedMsg = mItem.getIsRss() || "16".equals(mItem.getArticletype());
					String method = isSearchedMsg ? "getSubNewsContent" : "getQQNewsSimpleHtmlContent";
					sb.append(NewsRequestFactory.RL_BASE_URL);
					sb.append(method);
					sb.append("?");

					sb.append("id=").append(mItem.getId());

					// Page and position parameters are added only when NewsRequestFactory says the
					// item shows a splash.
					if (NewsRequestFactory.shouldShowSplash(mItem)) {
						sb.append("&").append("articlepage").append("=").append(mItem.articlePage);
						sb.append("&").append("article_pos").append("=").append(mItem.articlePos);
					}
					sb.append("&").append(RequestParams.getQueryString());
					if (UserInfoManager.getUserInfo().isMainAvailable()) {
						sb.append(UserInfoManager.buildCookieQuery());
					}
					if (null != mItem.getAlg_version()) {
						sb.append("&alg_version=").append(mItem.getAlg_version())
						;
					}
					if (null != mItem.getSeq_no()) {
						sb.append("&seq_no=").append(mItem.getSeq_no())
						;
					}
					// Related-news opens add the click source and the previous id. Those opens
					// also skip the RSS chlid below.
					if(isFromRelatedNews){
						sb.append("&click_from=relate_news");
						sb.append("&isRelateRecomm=").append(mItem.getIsRelateRecomm());
						sb.append("&prev_newsid=").append(mItem.getPrev_newsid());
					}
					
					if (!this.isFromRelatedNews && null != mItem && mItem.getIsRss() == true) {
						if(ifFromRssRecommend){
							sb.append("&chlid=").append("news_sub_mynews");	
						}else{
							sb.append("&chlid=").append("news_sub_mine");
						}
					}
					
				/*
				 * 关键字搜索出的搜索结果跳转到文章内容页需添加参数queryid,docid,position,query
				 */
					if (isSearchedMsg && searchedNewsClickUploadParams != null) {
						String queryId = searchedNewsClickUploadParams.queryId;
						String docId = searchedNewsClickUploadParams.docId;
						String position = searchedNewsClickUploadParams.position;
						String query = searchedNewsClickUploadParams.queryString;
						// Only the four search values are URL-encoded; every other appended value
						// goes in exactly as returned.
						sb.append("&queryid=").append(Uri.encode(queryId));
						sb.append("&docid=").append(Uri.encode(docId));
						sb.append("&position=").append(Uri.encode(position));
						sb.append("&query=").append(Uri.encode(query));
					}

					// 添加调试相关参数
					if (DeviceConfig.isDebugMode()) {
						// Debug builds also send the locally stored related-news bucket.
						sb.append("&relateBucket=").append(RecommendSrcPrefs.getNewsRelate());
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private void positionExposureOnInvisible() {
		// Ends the article stay report when the script interface exists, then marks the page as
		// not visible with -1.
		if(this.mScriptInterface!=null)PositionExposureReportUtil.reportDetailStay(false);
		PositionExposureReportUtil.setPageInfo(-1);
	}

	private void positionExposureOnVisible() {
		// Marks the article page as visible with 1 and records the item and channel. It then asks
		// the page's script to run its exposure check again.
		PositionExposureReportUtil.setPageInfo(1);
		PositionExposureReportUtil.setDetailItem(mItem, mChlid);
		if(mWebView!=null)mWebView.loadUrl("javascript:tna.detectExposureOnResume();");
	}

	/**
	 * 准备好cookie
	 */
	private void prepareCookie() {
		// Called from onCreate after an earlier sync that runs only for logged-in users. This call
		// runs regardless of login state and swallows any Exception or Error.
		try {
			UserInfoManager.syncCookies(this);
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	private void registerBroadReceiver() {
        // 注册刷新评论数量广播
		if (null != mItem) {
			mRefreshCommentReceiver = new RefreshCommentNumBroadcastReceiver(mItem.getId(), null, mWebView, mWritingCommentView);
			if(isH5TrafficArticle()){
				mWebDetailCommentCountCallback = new WebDetailCommentCountCallback();
				mWebDetailCommentCountCallback.setExtraView(mNewsDetailExtraView);
				mRefreshCommentReceiver.setWebView(mWebDetailCommentCountCallback);
			}
		}

		registerReceiver(mRefreshCommentReceiver, new IntentFilter("refresh.comment.number.action"));
		// Paired with the unregistration in onDestroy, which also sets the receiver field to null.
		TextResizeBroadcastManager.registerReceiver(mTextSizeReceiver);

	}

	/**
	 * 添加感兴趣成功
	 *
	 * @param target 请求返回结果
	 */
	private void reportInterestDone(Object target) {
		// Only a result whose ret is "0" and that carries info is used. Its avatar URL and like
		// and dislike tips are stored for showInterest to read next time.
		if (target == null) {
			return;
		}

		ReportInterestResult ret = (ReportInterestResult) target;
		if (ret == null || !ret.getRet().equals("0")) {
			return;
		}

		NewsGirlInfo info = ret.getNewsGirlInfo();
		if (info == null) {
			return;
		}

		//取头像
		String iconUrl = info.getFace();
		String like = info.getLike();
		String dislike = info.getDislike();
		InterestReportStore.setFaceUrl(iconUrl);
		InterestReportStore.setTipText(like, true);
		InterestReportStore.setTipText(dislike, false);
	}
	private void resumeTitleBarForce() {
		// Restores the web-page title and text size after the title was replaced, for example by
		// the go-to-top hint.
		if (mTitleBar != null) {
			setTitleBar4WebPage(mTitleContent);
			mTitleBar.invalidate();
			mTitleBar.resetTitleTextSize();
		}
	}
	private void resumeTitleTextColor() {
		// 重新设置标题栏字体颜色
		TextView titleText = mTitleBar.getTitleView();
		int titleTextColor = mTitleBar.getTitleTextColor();
		// The stored color is applied through the theme helper only when it is positive, so zero
		// or negative values leave the current color as it is.
		if (titleText != null && titleTextColor > 0 && this.themeSettingsHelper != null) {
			this.themeSettingsHelper.setTextColor(this, titleText, titleTextColor);
		}
	}

	/**
	 * 发送broadCast 并记录已阅读ids
	 */
	private void sendBroadCastforRead() {
		// The read broadcast uses the action taken from the launching intent if one exists.
		// Otherwise it uses the fixed prefix plus mChlid, so chlid "abc" gives
		// "news_had_read_broadcastabc". A second broadcast with the same bundle goes to the
		// offline read action.
		Intent intentNews = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("news_id", mItem);
		bundle.putString("com.tencent_news_list_item", mClickPosition);
		// 已阅读aciton
		intentNews.putExtras(bundle);
		String actionString = ItemReadBroadcast.getReadBroadcastId(getIntent());
		if (null != actionString) {
			intentNews.setAction(actionString);
		} else {// 没有action就使用这个
			intentNews.setAction("news_had_read_broadcast" + mChlid);
		}

		BroadcastUtil.sendPermissionBroadcast(this, intentNews);

		Intent offIntent = new Intent();
		offIntent.setAction("news_had_read_for_offline_action");
		offIntent.putExtras(bundle);
		BroadcastUtil.sendPermissionBroadcast(this, offIntent);
	}

	/**
	 * 设置评论框图片和分享图片
	 */
	private void setCommentViewImgVid() {
		// The writing bar uses the item's first thumbnail, or an empty string when there is none.
		// The same share-image array is given to both share-image groups.
		if (mItem != null && mItem.getThumbnails_qqnews() != null && mItem.getThumbnails_qqnews().length > 0) {
			mWritingCommentView.setImg(mItem.getThumbnails_qqnews()[0]);
		} else {
			mWritingCommentView.setImg("");
		}
		// 分享图片
		String[] shareImage = ShareImages.buildShareImages(mItem, null);

		mShareDialog.setImageWeiBoQZoneUrls(shareImage);
		mShareDialog.setImageWeiXinQQUrls(shareImage);
	}

	/**
	 * dy is compared with three display heights. On a 2000-pixel display the threshold is 6000, so
	 * dy 6500 shows the hint and a later dy of 5000 hides it and restores the title. Once the hint
	 * count reaches 1 the hint is always off.
	 */
	private void setScrollListener() {
		if (mWebView != null && mWebView instanceof NewsWebView) {
			((NewsWebView) mWebView).setOnScrollChangedCallback(new NewsWebView.OnScrollChangedCallback() {
				public void onScroll(int dx, int dy) {
					// 引导次数未达上限时，滑动超过三屏则显示回到顶部
					int education = AppPreferences.getNewsDetailEducation();
					if (education < 1) {
						int value = DeviceConfig.getDisplayHeight() * 3;
						boolean showgolbtn = dy > value;
						// The XOR is true only when the new state differs from the last applied
						// one, so repeated scrolls on the same side of the threshold do nothing.
						if (oldNeedShow == null || showgolbtn ^ oldNeedShow) {
							setIsShowGoToTop(showgolbtn);
							if (!showgolbtn) {
								resumeTitleBar();
							}
							oldNeedShow = showgolbtn;
						}
					} else {
						setIsShowGoToTop(false);
					}
				}
			});
		}
	}

	private void shareNewsData() {
		// Enables sharing and passes newsDetail, which is non-null only for types "16" and "86",
		// as the share source.
		mTitleBar.getShareBtn().setEnabled(true);
		mShareDialog.setParams("", newsDetail, mItem, "", mChlid);
	}

	private void showProgress(String content) {
		// One dialog is created lazily and reused; each call replaces its message and shows it
		// again.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ReportProgressDialog(this, R.style.Common_Dialog);
			mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadingDialog.setIndeterminate(true);
			mLoadingDialog.setCancelable(true);
		}
		mLoadingDialog.setMessage(content);
		mLoadingDialog.show();
		
	}

	/**
	 * Updates the locally stored interest state for the item first, either removing it or storing
	 * like versus dislike. It then submits the report with this activity as the callback, and
	 * onHttpRecvOK handles the reply.
	 */
	private void startReportInterest(@ActionNameConstants String action, boolean isCancel) {
		if (mItem != null) {
			String id = mItem.getId();
			if (isCancel) {
				InterestReportStore.removeInterest(id);
			} else {
				InterestReportStore.setInterestState(id, action.equalsIgnoreCase("like"));
			}

			TaskDispatcher.submitRequest(ItemReporter.undoRequest(action, mItem, mChlid, isCancel), this);
		}
	}
	/**
	 * 刷新内容的可见高度
	 */
	public void adjustWebViewContentHeight(){
		// Re-aligns the nested scroll view to its own height; this has no effect for types other
		// than "86".
		refreshContentVisibleHeight();
	}
	/**
	 * Needs the extra view, which only type "86" has, the simple detail and the params. Missing
	 * pieces make it a no-op. It copies the params item's reason info onto the detail before
	 * binding, and is called from both the request listener and doOnPageFinished.
	 */
	public void appendBottomModule(){
		if (null != mNewsDetailExtraView && null != mSimpleNewsDetail && null != this.mPageParams) {
			if(null != mPageParams.getItem()){
				mSimpleNewsDetail.reasonInfo = mPageParams.getItem().getReasonInfo();
			}
			mNewsDetailExtraView.bindDetail(mPageParams, mSimpleNewsDetail);
		}
	}
	@Override
	public void applyTheme() {
		super.applyTheme();

		// Cross articles keep the styling applied by their full-screen controller, so the standard
		// title style is skipped for them.
		if (mTitleBar != null && mItem != null && !mItem.isCrossArticle())mTitleBar.applyStyle();

		themeSettingsHelper.setViewBackgroundColor(this, mMask, R.color.mask_page_color);

		if(mCommentListMgr != null && mCommentListMgr.getCommentView() != null) {
			mCommentListMgr.getCommentView().updateCommentState();
		}
		this.themeSettingsHelper.setPagerMarginDrawable(this, mViewPager, R.drawable.viewpager_margin_color);
		if (mFullScreenControl!=null){
			mFullScreenControl.applyTheme(nCurrentPage);
		}
		if (mWritingCommentView!=null){
			mWritingCommentView.refreshTheme();
		}
		if( mNewsDetailExtraView != null){
			mNewsDetailExtraView.applyTheme();
		}
	}
	//回调重新绑定点击事件
	public void bindCommentImageClickEvent(){
		// Asks the page to rebind its comment click handlers, and only while the WebView still
		// exists and is not destroyed.
		if(mWebView!=null &&!mWebView.isDestroy())mWebView.loadUrl("javascript:hotComment.bindEvent()");
	}
	/**
	 * 评论页切换时更新标题
	 */
	@Override
	public void changeTitle(String focusSource, String focusId, String focusContent, int focusPos) {
		// Runs only when the comment presenter is active and the page has a back button. The
		// article page shows the stored web title, and the comment page shows focusSource.
		CommentView mCurCommentView=null;
		if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
		if (mCurCommentView != null && mCurCommentView.isPresenterActive() && hasBackBtn) {
			if (nCurrentPage == 0) {
				setTitleBar4WebPage(mTitleContent);
			} else {
				mTitleBar.setDefaultWebBrowserBar(focusSource);
			}
		}
	}
	public void changeWebBrowserTitle(final String title) {
		// The field is updated right away so later title restores use it, while the bar itself is
		// updated on its own message queue.
		mTitleContent = title;
		if (mTitleBar != null) {
			mTitleBar.post(new Runnable() {
				@Override
				public void run() {
					if (hasBackBtn) {
						mTitleBar.setTitleText(title);
					} else {
						mTitleBar.showTitle(title);
					}
				}
			});
		}
	}

	/**
	 * 下载语音
	 * @param key  key
	 * @param url  语音的url
	 * @param isShowProgressDialog  是否显示进度框
	 */
	public void downloadAudioVoice(String key,String url,int isShowProgressDialog){
		// A non-empty result from downloadAudio means the file is already local, so success is
		// reported at once with the local path derived from the URL. Otherwise the download runs,
		// an optional spinner appears when the flag is 1, and onDownloadComplete reports the
		// result later.
		if(url!=null){
			initWebAudioHelper();
			String downloadLocalAudio=mWebAudioHelper.downloadAudio(url);
			if(!TextUtils.isEmpty(downloadLocalAudio)){
				if(mScriptInterface!=null)mScriptInterface.onDownloadAudioVoiceSuccess(StringUtils.toLocalPath(url));
			}else{
				if(isShowProgressDialog == 1)showProgress("正在下载语音…");
			}
		}
	}

	@Override
	public void finish() {
		// After finishing, RSS items with a pending like or dislike report it once. A
		// non-cancelled dislike also records the item id locally.
		super.finish();
        if (null != mItem) {
            if (mItem.getIsRss() && null != lastInterestType && lastInterestType.length() > 0) {
					startReportInterest(lastInterestType, lastInterestTypeIsCancel);

                if ("dislike".equalsIgnoreCase(lastInterestType) && !lastInterestTypeIsCancel)
                    AppPreferences.addRssDislikeId(mItem.getId());
			}
		}
	}

	/**
		 * 根据评论id,获取评论
		 */
		public Comment getCommentById(String id){
		    // Searches only the first comment of each top-comment thread, matching reply_id
		    // case-insensitively. An empty id, a missing detail or no match returns null.
		    SimpleNewsDetail simpleNewsDetail=mSimpleNewsDetail;
		    if (TextUtils.isEmpty(id)||simpleNewsDetail==null) {
		        return null;
		    }
		    if (simpleNewsDetail.topComments!=null) {
		        for (Comment[] commentArr:simpleNewsDetail.topComments) {
		            if (commentArr!= null && commentArr.length > 0 && commentArr[0] != null&&id.equalsIgnoreCase(commentArr[0].reply_id)) {
		                return commentArr[0];
		            }
		        }
		    }
		    return null;
		}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	public boolean getIsShowGoToTop() {
		return isShowGoToTop;
	}

	@Override
	public String getmChlid() {
		return mChlid;
	}

	@Override
	public Item getmItem() {
		return mItem;
	}

	public void goToTop() {
		try {
			// Type "86" scrolls the nested container; other types scroll the WebView to 0,0 and
			// fling at zero speed to stop any ongoing scroll. Any Throwable is printed and
			// ignored.
			if (mNestedNewsDetailView != null) {
				mNestedNewsDetailView.scrollToTop();
				mNestedNewsDetailView.clearAnimation();
			}else{
				mWebView.scrollTo(0, 0);// 回到顶部
				mWebView.clearAnimation();
				mWebView.flingScroll(0, 0);// 停止滑动
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public boolean isHasVideo() {
		// True when the item's video flag is "1" or its flag is "3".
		if (null != mItem && ("1".equals(mItem.getHasVideo())|| "3".equals(mItem.getFlag()))) {
			return true;
		}
		return false;
	}
	public boolean isEnableShowBigImg() {
		// Needs both the local switch and the item's open-big-image flag set to "1".
		return enableShowBigImg&&mItem!=null&&"1".equals(mItem.getOpenBigImage());
	}

	@Override
	public boolean isFinishFromSlide() {
		return false;
	}

	public boolean isH5TrafficArticle(){
		// Type "86" alone turns on the nested native section, the bottom module and the page's
		// additional script.
		return mItem != null && "86".equals(mItem.getArticletype());
	}
	public boolean isNeedInjectJsArticleType() {
		// Types "16" and "86" get the channel-style title, the media card, native URL handling and
		// the delayed reveal at 100% progress.
		return mItem != null && ("16".equals(mItem.getArticletype()) || "86".equals(mItem.getArticletype()));
	}

	@Override
	public void loadThemeWhenNecessary() {
		loadThemeWhenFirstOnStartOrWhenThemeChange();
	}

	public void measureWebViewContentHeight() {
		// Runs the page's measurement function; the result is reported back through the page's
		// script bridge.
		if(mWebView!=null &&!mWebView.isDestroy())mWebView.loadUrl("javascript:window.tencentNews_measureWebViewContentHeight();");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 112 is the code this activity uses when it launches login to subscribe, and success
		// subscribes. 190 success favorites as logged in. For 107 and 108, any result except
		// cancel refreshes the media card. 1024 and unknown codes do nothing.
		switch (requestCode) {
			case 112:
				if (resultCode == RESULT_OK) {
					addRssChannel();
				}
				return;
			case 190:
				if (resultCode == RESULT_OK){
					favAfterLogin(true);
				}
				return;
			case 107:
			case 108:
				if (resultCode != RESULT_CANCELED) {
					changeMediaCard();
				}
				return;
			case 1024:
				return;

		}
	}

	@Override
	public void onBackPressed() {
		// Marking the back press lets onPageSelected hide the close text on a later switch to the
		// comments.
		hasClickBackBtn = true;
		CommentView mCurCommentView=null;
		if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
		CommentListView commentListView = null;
		if (mCurCommentView != null) {
			commentListView = mCurCommentView.getCommentListView();
		}
		// Unlike the title-bar back button, this quits when the history is at index 1 and index 0
		// was recorded as a redirect URL. For example, with history [A, B], current index 1 and A
		// in mUrls_302, the activity quits instead of going back to A.
		if (nCurrentPage == 0 && mWebView.canGoBack()) {
			if( "file:///android_asset/error.html".equals(mWebView.getUrl())){
				quitActivity();
				return;
			}

			WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
			boolean b = (webBackForwardList != null
					&& webBackForwardList.getSize() > 1
					&& (webBackForwardList.getCurrentIndex() == 1 && mUrls_302.contains(webBackForwardList.getItemAtIndex(0).getUrl())));

			if (b) {
				/* 当浏览到头时 */
				quitActivity();
			} else {
				mWebView.goBack();
				mTitleBar.showBackText();
			}
		} else if (nCurrentPage != 1) {
			quitActivity();
		} else {
			if (mViewPager != null) {
				mViewPager.setCurrentItem(0);
			}
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Order matters: extras come first for initView; the layout must be set before initView
		// finds its views; initListener needs the WebView and title bar; the receivers need
		// mWebView and the writing bar.
		getIntentData();
		if(UserInfoManager.getUserInfo().isMainAvailable()){
			UserInfoManager.syncCookies(this);
		}
		reportStartRender();
		setContentView(R.layout.web_detail_layout);
		this.prepareCookie();
		initView();

		initFakeMgr();
		initListener();
		registerBroadReceiver();
		// 阅读数+1
		broadcastReadCountPlusOne();
		enableStrictSlideMode(true);
	}

	@Override
	public void onDestroy() {
		// Releases the full-screen controller and audio, detaches the comment listener and
		// unregisters both receivers. It then tears down the WebView, drops the dialogs and
		// handler messages, and destroys the comment and extra managers before calling super.
		if(mFullScreenControl!=null)mFullScreenControl.onDestroy();
		if(mWebAudioHelper != null && !audioHelperDestroy){
			mWebAudioHelper.release();
			audioHelperDestroy=true;
		}
		CommentView mCurCommentView=null;
		if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
		if (mCurCommentView!=null&&mCurCommentView.getCommentListView()!=null) {
			CommentListView commentListView=mCurCommentView.getCommentListView();
			// Removes the comment list's state listener from the shared facade.
			CommentFacade.getInstance().removeListener(commentListView.getListState());
		}
		// 销毁时反注册刷新评论数量
		if (mRefreshCommentReceiver != null) {
			try {
				unregisterReceiver(mRefreshCommentReceiver);
				mRefreshCommentReceiver = null;
			} catch (Exception e) {
			}
		}
		if(mTextSizeReceiver != null){
			TextResizeBroadcastManager.unregisterReceiver(mTextSizeReceiver);
			mTextSizeReceiver = null;
		}
		if (mWebDetailView != null) {
			mWebDetailView.stopRssAnimation();
		}
		if (mViews != null) {
			mViews.clear();
			mViews = null;
		}

		try {
			// 有时会出现要加载的WebView为null
			if (mWebView != null) {
				ViewGroup root = (ViewGroup) getWindow().getDecorView();
				root.removeView(mWebView);
				if(mWebView instanceof NewsWebView){
					((NewsWebView)mWebView).clearOnSizeChangeListener();
				}

				mWebView.stopLoading();
				mWebView.loadUrl("about:blank");
				mWebView.reload();
				mWebView.setWebChromeClient(null);
				mWebView.setWebViewClient(null);


				if (mWebDetailView != null) {
					mWebDetailView.getWebViewLayout().removeView(mWebView);
				}
				mWebView.removeAllViews();
				mWebView.clearHistory();
				mWebView.destroy();
				mWebView = null;
			}
			if(mScriptInterface != null){
				mScriptInterface.destroy();
			}
		} catch (Exception e) {
			// 忽略销毁时的异常
		}

		if (mSslErrorDialog != null && mSslErrorDialog.isShowing()) {
			mSslErrorDialog.dismiss();
			mSslErrorDialog = null;
		}
		mShareDialog.unRegister();
		mShareDialog.clearWebBrowserData();
		if (mHandler != null) {
			// Dropping queued messages keeps a pending tip hide from running after teardown.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (null != mCommentListMgr) {
			mCommentListMgr.destroy();
		}
		if(null != mNewsDetailExtraViewManager){
			mNewsDetailExtraViewManager.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onHttpRecvError(HttpRequest request, HttpCode errCode, String msg) {
		super.onHttpRecvError(request, errCode, msg);
	}

	@Override
	public void onHttpRecvOK(HttpRequest request, Object target) {
		// Only replies tagged as interest reports are handled; other successful requests are
		// ignored here.
		if (request.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INTEREST)) {
			reportInterestDone(target);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView and comment list pause with the activity, and the article is reported as no
		// longer visible.
		if (mWebView != null) {
			mWebView.onPause();
		}
		CommentView mCurCommentView=null;
		if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
		if (mCurCommentView != null) {
			mCurCommentView.pauseComments();
		}
		this.positionExposureOnInvisible();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Resuming reports the article as visible again even when the comment page is current;
		// onPageSelected corrects this on the next page change.
		if (mWebView != null) {
			mWebView.onResume();
		}
		CommentView mCurCommentView=null;
		if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
		if (mCurCommentView != null) {
			mCurCommentView.resumeComments();
		}
		this.positionExposureOnVisible();
	}

    @Override
    public void onStop() {
        super.onStop();
        // Hides the return-to-app button and clears the share dialog's web data each time the
        // screen stops.
        if (mTitleBar != null){
            mTitleBar.hideBackAppBtn();
        }
        mShareDialog.clearWebBrowserData();
    }

    public void pauseVoice(String loacalId) {
		// The id is only checked for null; the helper suspends whatever it is playing.
		if(loacalId!=null)mWebAudioHelper.suspendPlayback();
	}

	public void playVoice(String loacalId) {
		if(loacalId!=null)mWebAudioHelper.playAudio(loacalId);
	}

	@Override
	public void quitActivity() {
		// Audio is released on an explicit quit as well as in onDestroy; the flag stops a second
		// release.
		super.quitActivity();
		if(mWebAudioHelper != null && !audioHelperDestroy){
			mWebAudioHelper.release();
			audioHelperDestroy=true;
		}
	}
 	@Override
 	public void refresh(){
		// A reload happens only when the network is connected, with the error flag cleared first
		// so the WebView can be shown again.
		if(mWebView!=null  && NetStatusUtils.isConnected()){
			this.hasError = false;//重新刷页面 设置错误状态为false
			mWebView.reload();
		}

 	}

	public void refreshContentVisibleHeight(){
		if (mNestedNewsDetailView != null){
			// Aligns the nested list to the container's current height; this does nothing without
			// the nested view.
			mNestedNewsDetailView.alignListToPosition(mNestedNewsDetailView.getHeight());
		}
	}
	
	/**
	 * 恢复到TitleBar的显示状态
	 */
	@Override
	public void resumeTitleBar() {
		// A back-button page shows the stored web title on the article page or the comment-page
		// title otherwise. A channel-style page shows the original URL when the remote flag is
		// "1", or else forces the channel title back. Text size and color are then reset in every
		// case.
		if (mTitleBar != null) {
			if (hasBackBtn) {
				if (nCurrentPage == 0) {
					/* 在前端页面 */
					setTitleBar4WebPage(mTitleContent);
				} else {
					mTitleBar.setDefaultWebBrowserBar(getResources().getString(R.string.comment_page_title));
				}
			} else {
				if ("1".equals(RemoteConfigHelper.getInstance().getConfig().getWxArtUrlOpen())) {
					mTitleBar.showTitle(titleUrl);
				} else {
					resumeTitleBarForce();
				}
			}
			mTitleBar.resetTitleTextSize();
			resumeTitleTextColor();
		}
	}

	public void setEnableShowBigImg(boolean enableShowBigImg) {
		this.enableShowBigImg = enableShowBigImg;
	}

	public void setIsShowGoToTop(boolean isShowGoToTop) {
		this.isShowGoToTop = isShowGoToTop;
	}

	public void setLeftScrollEnable(boolean isEnable){
		// Only cross articles have a full-screen controller, so this does nothing for other items.
		if(mFullScreenControl!=null)mFullScreenControl.setScrollable(isEnable);
	}

	public void setSwitchToCommentTab() {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void setViewPagerCurrentItem(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	public void setmChlid(String mChlid) {
		this.mChlid = mChlid;
	}

	@Override
	public void setmItem(Item mItem) {
		this.mItem = mItem;
	}

	public void shareToCircle() {
		// Each share method points the dialog at this activity, then starts a fixed share channel
		// identified by the dialog's own code or method.
		mShareDialog.setCtx(this);
		mShareDialog.shareToFriends();
	}

	public void shareToQQ() {
		mShareDialog.setCtx(this);
		mShareDialog.doShare(5);
	}

	public void shareToQZone() {
		mShareDialog.setCtx(this);
		mShareDialog.doShare(1);
	}

	public void shareToWx() {
		mShareDialog.setCtx(this);
		mShareDialog.doShare(3);
	}

	public void showInterest(@ActionNameConstants String actionStr, boolean isCancel) {
		String iconUrl = InterestReportStore.getFaceUrl();
		String likeText = InterestReportStore.getTipText(true);
		String dislikeText = InterestReportStore.getTipText(false);
		// Any action other than "like", ignoring case, is treated as dislike when picking the tip.
		// For example, "like" with isCancel false shows the stored like tip. Cancels show nothing,
		// but both cases are recorded for finish.
		boolean isLike = actionStr.equalsIgnoreCase("like");
		// 显示文字
		if (!isCancel) {
			String text = (isLike) ? likeText : dislikeText;
			displayNewsTip(text);
		}

		lastInterestType = actionStr;
		lastInterestTypeIsCancel = isCancel;
	}

	public void startCommentPreviewPic(String commentID) {
		// Converts the comment's pictures that have a non-empty original URL into gallery images,
		// keeping each picture's size. The gallery opens at index 0 only if at least one picture
		// qualifies.
		if (!TextUtils.isEmpty(commentID)) {
			// 获取评论
			Comment comment = getCommentById(commentID);
			if (comment != null) {// 获取成功
				ArrayList<ImgTxtLiveImage> images = new ArrayList<ImgTxtLiveImage>();
				// 转换格式
				for (int j = 0; j < comment.getPic().size(); j++) {
					CommentPicInfo pic = (CommentPicInfo) comment.getPic().get(j);
					if (pic != null && pic.getOrigUrl().length() > 0) {
						ImgTxtLiveImage img = new ImgTxtLiveImage("", pic.getOrigUrl(), "", pic.getOrigWidth(), pic.getOrigHeight());
						images.add(img);
					}
				}
				if (images.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(this, GalleryPhotoUtil.getLivePreViewClass());
					intent.putExtra("com.tencent.news.view_image", images);
					intent.putExtra("com.tencent.news.view_image_index", 0);

					startActivity(intent);
				}
			}
		}
	}

	public void startRecord() {
		// Ensures the helper exists, then starts recording.
		initWebAudioHelper();
		mWebAudioHelper.startRecording();
	}

	public void stopRecord(){
		initWebAudioHelper();
		// The path of the finished recording is passed back to the page.
		String voicePath=mWebAudioHelper.stopRecording();
		if(mScriptInterface!=null)mScriptInterface.stopAudioRecordSuccess(voicePath);
	}

	public void stopVoice(String loacalId) {
		if(loacalId!=null)mWebAudioHelper.stopPlayback();
	}

	/**
	 * 上传语音
	 * @param url url
	 * @param isShowProgressDialog  是否显示进度框
	 */
	public void uploadAudioVoice(String url,int isShowProgressDialog){
		// Sends the file and shows a spinner only when the flag is 1. The callbacks close it on
		// completion or error.
		if(url!=null){
			initWebAudioHelper();
			mWebAudioHelper.sendAudio(url);
			if(isShowProgressDialog == 1)showProgress("正在上传语音…");
		}
	}

	public void uploadSuccess(String serverId,String localFilePath){
		// Also called from the helper's upload callback.
		if(mScriptInterface!=null)mScriptInterface.onUploadAudioVoiceSuccess(serverId,localFilePath);
	}


	/**
	 * Keeps nCurrentPage, the title bar, the writing bar, the comment view and exposure reporting
	 * in step with the pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 移动的时候
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mFullScreenControl!=null)mFullScreenControl.onPageScrolled(positionOffset);
			// positionOffset当前页面偏移的百分比
			if (mWritingCommentView != null) {
				// Offsets at or below 0.001 are ignored, so the writing bar reacts only to real
				// movement between pages.
				if (positionOffset > 0.001F) {
					mWritingCommentView.onPageScroll(true, position == 0, positionOffset);
				}
			}
		}

		// 页面被选中时执行
		public void onPageSelected(int position) {
			// Updated first because changeTitle, resumeTitleBar and the writing bar all read
			// nCurrentPage.
			nCurrentPage = position;
			CommentView mCurCommentView=null;
			if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
			if (mFullScreenControl!=null){
				if (position==0){
					mFullScreenControl.hidePowerBar();
				}else if (position==1){
					mFullScreenControl.showPowerBar();
					mFullScreenControl.bossCrossCommentExposure();
				}
			}
			// On entering the comments, the title follows the active presenter or is restored. If
			// back was pressed earlier the close text is hidden, and the view is marked as
			// showing.
			if (position == 1 && mCurCommentView != null) {//切到评论页
				if (mCurCommentView.isPresenterActive()) {
					changeTitle(mCurCommentView.getPresenterSource(), mCurCommentView.getPresenterId(), mCurCommentView.getPresenterChannel(), mCurCommentView.getPresenterPosition());
				} else {
					resumeTitleBar();
				}

				if (hasClickBackBtn) {
					mTitleBar.hideCloseText();
				}
				mCurCommentView.setIsShowing(true);
				mCurCommentView.startPresenter();
				mCurCommentView.stopPresenter();
			} else if (position == 0) {//切到前端
				if (mCurCommentView != null) {
					mCurCommentView.setIsShowing(false);
				}
				resumeTitleBar();
			}

			/* 首次切到评论页时 */
            if (nCurrentPage == 1 && mCurCommentView != null && !isHasBroadcastCommNum) {
                // Called only on the first switch to the comment page; the flag below stops later
                // calls.
                mCurCommentView.getListPosition();
                isHasBroadcastCommNum = true;
            }
			// Tells the writing bar which page is now showing.
			mWritingCommentView.setDCPage(nCurrentPage);

			fixTitleWithingOnClickTop(position);

			// 位置曝光上报
			if (position == 0) {
				// Only the article page counts as visible for position exposure reporting.
				WebDetailActivity.this.positionExposureOnVisible();
			} else {
				WebDetailActivity.this.positionExposureOnInvisible();
			}
		}

		// 在滚动状态变化的时候调用
		public void onPageScrollStateChanged(int state) {
			// State 0 is ViewPager's idle state. The writing bar settles there, and the comment
			// view is told whether the pager is idle.
			if (state == 0) {
				mWritingCommentView.setDCPage(nCurrentPage);
				mWritingCommentView.onPageIdle();
			}
			CommentView mCurCommentView=null;
			if(mCommentListMgr!=null)mCurCommentView=mCommentListMgr.getCommentView();
			if (mCurCommentView != null) {
				mCurCommentView.setPageScrollStateIdle(state == 0);
			}
		}
	}
	
	/**
	 * Chrome client that reveals the WebView, enables sharing and runs the one-time completion
	 * work from progress updates; JS prompts go through the bridge base class.
	 */
	public class WebDetailChromeClient extends JavascriptBridgeChromeClient {
		public WebDetailChromeClient(Object iScript, Context context) {
			super(iScript, context);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			WebPageMonitor.getInstance().onProgressChanged(view,newProgress);
			// After an error the WebView is kept hidden; otherwise it is shown once progress
			// reaches 25.
			if(hasError){//有错不显示webview
			}else{
				if (newProgress >= 25) {
					mWebDetailView.showWebView();
				}
			}

			// Sharing is enabled the first time progress passes 25; the enabled check stops repeat
			// setup.
			if(newProgress > 25) {
				if (!mTitleBar.getShareBtn().isEnabled()) {
					shareNewsData();
				}
			}
			// Runs once per load. Types "16" and "86" delay the reveal and sharing by 3000 ms, and
			// only when there is no error and the network is connected; other types reveal at
			// once. The writing bar, share images and read broadcast follow, and the broadcast is
			// sent only when there is no error.
			if (newProgress >=100) {//加载完成

				if(isProgressCompleted){
					return ;
				}

				isProgressCompleted=true;
				if (mItem != null && isNeedInjectJsArticleType() && mHandler != null) {
					if (!hasError && NetStatusUtils.isConnected()) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mWebDetailView.showWebView();
								shareNewsData();
							}
						}, 3000);
					}
				} else {
					mWebDetailView.showWebView();
					shareNewsData();
				}

				mWritingCommentView.setVisible(true);
				mWritingCommentView.setVid("");
				mShareDialog.setVid("");
				setCommentViewImgVid();
				if (!hasError) {
					sendBroadCastforRead();
				}
			}
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Asks the user, with the dialog of the app's other web pages.
			new CustomWebChromeClient(null, WebDetailActivity.this).onGeolocationPermissionsShowPrompt(origin, callback);
		}

	}

	/**
	 * WebView client that tracks the current URL, finishes page setup, handles errors and routes
	 * known URL prefixes to native actions.
	 */
	public class WebDetailWebViewClient extends BaseWebViewClientForReport {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebPageMonitor.getInstance().onPageStarted(view);
			super.onPageStarted(view, url, favicon);
			// Reset per navigation so the 100% progress work runs for each new page.
			isProgressCompleted = false;
			WebDetailActivity.this.mCurrUrl=url;
			this.setCurrUrl(url);
		}

		public WebDetailWebViewClient(Object iScript) {
			super(iScript);
		}

		@Override
		public void doOnPageFinished(WebView arg0, String url) {
			// The swipe-to-quit gesture is disabled while the WebView has history, so a swipe does
			// not close the screen mid-navigation.
			setTitleBar4WebPage(mTitleContent);
			if (canGoBackByWebView()) {
				disableSlide(true);
			} else {
				disableSlide(false);
			}
			if (mWritingCommentView == null) {
				return;
			}
			if (mWebView == null) {
				return;
			}
			// Unblocks the network images that initView blocked.
			mWebView.getSettings().setBlockNetworkImage(false);
			mWritingCommentView.invalidate();
			
			if (isEnableShowBigImg()) {
				addImageClickListner();// 添加js代码扫描图片并调用原生的查看大图
			}

			// 通过接口注入JS代码

			if(mItem!=null && isH5TrafficArticle() && mWebView != null && !hasError && NetStatusUtils.isConnected()){
				loadLocalJsApi();
				appendBottomModule();
			}
			isPageFinished=true;
		}

		/**
		 * 加载失败处理
		 */
		@Override
		public void doOnReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Types "16" and "86" show the native failure view with a retry button. Other types
			// replace the page with the local error page, but only for failing URLs starting with
			// "http". Both back handlers treat that error page as a reason to quit.
			if (mItem != null && isNeedInjectJsArticleType()) {
				hasError = true;
				TipsToast2.getInstance().showGatedDefaultTips(getResources().getString(R.string.string_http_data_nonet));
				mWebDetailView.showLoadFailed();
			} else {
				if (mWebView != null && failingUrl != null) {
					if (failingUrl.startsWith("http")) {
						hasError = true;
						mWebView.loadUrl("file:///android_asset/error.html");
					}
				}
			}
		}

		@Override
		public void doOnReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// An SSL error with a known current URL goes to the shared dialog, which receives the
			// handler. Without a URL the load is cancelled.
			if(mCurrUrl != null){
				mSslErrorDialog = SslErrorDialogs.showSslErrorDialog(WebDetailActivity.this, handler, error,mItem,mCurrUrl);
			}else{
				handler.cancel();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// A resource request with this prefix acts as a signal from the page to show the
			// WebView and mark the local HTML as loaded.
			if (url.startsWith("https://internal.web.example/hideLoading") && mWebDetailView != null) {
				mWebDetailView.showWebView();
				hasLoadlocalHtml = true;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// jsapiUtil gets the first chance at every URL. For types "16" and "86", a fixed set
			// of URL prefixes is then handled natively and returns true so the WebView does not
			// load them. Any other URL returns false and loads normally.
			if(jsapiUtil.intercept(url,mCurrUrl,WebDetailActivity.this)){
				return true;
			}
			if (mItem != null && isNeedInjectJsArticleType()) {
				// 打开媒体历史文章
				if (url.startsWith("https://web.example/getRssHistory")) {
					HtmlHelper.startRssMediaHistory(WebDetailActivity.this, rssChannelListItem, false);
					return true;
				}

				// 切换到评论页
				if (url.startsWith("https://web.example/switchToCommentTab")) {
					// Switches to the comment page and reports the click with the numeric type
					// from the query plus the comment bucket id.
					setSwitchToCommentTab();
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					PropertiesSafeWrapper props = new PropertiesSafeWrapper();
					props.put("type", Integer.valueOf(type));
					UrlParamHelper.putCommentBucketId(props);
					CommonParams.reportEventForced(Application.getInstance(), "boss_all_comment_click_in_newsdetail", props);
					return true;
				}

				// 预览评论图片
				if (url.startsWith("https://web.example/openPreviewPic")) {
					Uri uri = Uri.parse(url);
					String id = uri.getQueryParameter("id");
					startCommentPreviewPic(id);
					return true;
				}

				// 媒体卡片：type=open/add/del
				if (url.startsWith("https://web.example/getRssMedia")) {
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					// type "open" opens the media page, "add" subscribes (or goes to login first
					// with request code 112), and "del" unsubscribes. Any other type is consumed
					// without action.
					if ("open".equals(type)) {
						HtmlHelper.startRssMediaActivity(WebDetailActivity.this, url, false, "WebDetailActivity", rssChannelListItem, "");
					} else if ("add".equals(type)) {
						if (UserInfoManager.getUserInfo().isMainAvailable()) {
							addRssChannel();
						} else {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(WebDetailActivity.this, LoginActivity.class);
							intent.putExtra("com.tencent.news.login_from", 5);
							startActivityForResult(intent, 112);
						}
					} else if ("del".equals(type)) {
						delRssChannel();
					}
					return true;
				}

				// 复制微信号
				if (url.startsWith("https://internal.web.example/copyWechat")) {
					Uri uri = Uri.parse(url);
					String wechat = uri.getQueryParameter("wechat");
					HtmlHelper.copyWeixin(WebDetailActivity.this, wechat);
					return true;
				}

				// 喜欢 type=1/0
				if (url.startsWith("https://internal.web.example/like")) {
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					// Only type "1" counts as the action itself; any other value, including a
					// missing one, is treated as a cancel. The same rule applies to dislike below.
					if ("1".equals(type)) {
						showInterest("like", false);
					} else {
						// 取消
						showInterest("like", true);
					}
					return true;
				}

				// 不喜欢 type=1/0
				if (url.startsWith("https://internal.web.example/dislike")) {
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					if ("1".equals(type)) {
						showInterest("dislike", false);
					} else {
						// 取消
						showInterest("dislike", true);
					}
					return true;
				}

				// 用户点击大图跳转
				if (url.startsWith("https://internal.web.example/viewpic")) {
					Uri uri = Uri.parse(url);
					String picUrl = uri.getQueryParameter("url");
					// The zoom is skipped when the url parameter is missing, but the link is still
					// consumed.
					if (picUrl != null) {
						HtmlHelper.zoomImageSrc(picUrl, WebDetailActivity.this);
					}
					return true;
				}

				// 跳转到用户主页
				if (url.startsWith("https://internal.web.example/gotoGuestHomePage")) {
					Uri uri = Uri.parse(url);
					String motto = uri.getQueryParameter("uin");
					String uid = uri.getQueryParameter("uid");
					HtmlHelper.startGuestActivity(WebDetailActivity.this, motto, uid);
					return true;
				}
				// 跳转到发表评论
				if (url.startsWith("https://internal.web.example/openPublishView")) {
					Uri uri = Uri.parse(url);
					String replyId = uri.getQueryParameter("replyId");
					// Looks up the replied comment among the item's friend info. The publish view
					// opens only if it is found, using the item's first thumbnail or an empty
					// string.
					Comment comment = HtmlHelper.getFriendCommentById(replyId, mItem.getNewsFriendInfo());
					if (comment != null) {
						String imag = "";
						if (mItem.getThumbnails_qqnews() != null && mItem.getThumbnails_qqnews().length > 0) {
							imag = mItem.getThumbnails_qqnews()[0];
						}
						// This local shadows the field and uses the RSS channel mapping; publish
						// comments never use the launching chlid.
						String mChlid = null;
						if (ifFromRssRecommend) {
							mChlid = "news_sub_mynews";
						} else {
							mChlid = "news_sub_mine";
						}

						HtmlHelper.startPublishView(WebDetailActivity.this, mItem, mChlid, "", imag, comment);
					}
					return true;
				}
			}
			WebView.HitTestResult result = view.getHitTestResult();
			// A null or unknown hit type means the navigation did not come from a tap, so the URL
			// is kept for onBackPressed.
			if(result == null || result.getType() == WebView.HitTestResult.UNKNOWN_TYPE){
				// 发生302或301跳转时 此处会进入，此时需要记录但原始URL 用户返回的逻辑处理
				mUrls_302.add(url);
 			}
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 上报触摸事件
		ClickReporter.getInstance().onActivityDispatchTouchEvent(
				this, ev, false, true);
		boolean result = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(
				this, ev, result, false);
		return result;
	}

	@Override
	public com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> getLifecycleProvider() {
		return null;
	}

	@Override
	public BaseNewsDetailPresenter getPageDataManager() {
		return null;
	}

	@Override
	public SimpleDetailData getPageDataProvider() {
		return null;
	}

	@Override
	public StickyEventBus getRxBus() {
		return null;
	}

	@Override
	public BaseActivity getContext() {
		return this;
	}

	@Override
	public DrawObservableRelativeLayout getRootView() {
		return null;
	}

	@Override
	public WritingCommentView getWritingBar() {
		return null;
	}

	@Override
	public boolean isDefaultStatusBarLightMode() {
        return false;
	}


	@Override
	public void showCommentTitleBarUnderline(int position) {
	}

	@Override
	public String getOperationPageType() {
		// The fixed page-type label this screen reports to callers.
		return "WebDetail";
	}

	@Override
	public boolean intercept(int result) {
		// Never intercepts a result.
		return false;
	}

	public void interestUp() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes to the click reporter after the default handling.
		ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
	}

	public void exposureBottomContainer(boolean status) {

	}
}
