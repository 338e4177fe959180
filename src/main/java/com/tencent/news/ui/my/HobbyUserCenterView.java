/*
 * Shows the user center screen built on MainContentView. initView looks up the header, album and
 * embedded web-cell views, and onInit wraps them in presenters and wires the settings and share
 * buttons, so initView must run before onInit or the presenters receive null views. Each onResume
 * binds the cached guest info right away and then asks the server for fresh info. A successful
 * fetch replaces the shared guestInfo field, rebinds every presenter and may start the web cell on
 * the order-info URL. A failure with RELOGIN_CODE starts a login flow that fetches again after
 * login succeeds.
 */
package com.tencent.news.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.GuestUserInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.type.h5cell.loading.UCWebCellStatusLayout;
import com.tencent.news.ui.view.MainContentView;
import com.tencent.news.ui.view.WebViewForCell;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.common.utils.CommonUtils2;
import app.log.upload.UploadLog;
import app.dislike.ShareDialog;
import app.mine.cell.HobbyAlbumController;
import app.mine.cell.HobbyWebCell;
import app.mine.cell.UserHeadPresenter;
import app.usercenter.nav.UserCenterNavigator;
import app.user.session.GuestInfoFetcher;
import app.user.session.GuestInfoStore;
import app.user.session.LoginDispatcher;
import app.user.session.MainAccountHelper;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class HobbyUserCenterView extends MainContentView {

  public static final String TAG = "HobbyUserCenterView";
  /**
   * The error code from refreshMyInfo's failure callback that triggers showReloginDialog; every
   * other code is ignored.
   */
  public static final String RELOGIN_CODE = "2";

  public LinearLayout container;
  public HobbyHeadView headerView;
  public UserHeadPresenter headPresenter;

  public HobbyAlbumView albumView;
  public HobbyAlbumController albumPresenter;

  public WebViewForCell webView;
  public UCWebCellStatusLayout webViewWrapper;
  public HobbyWebCell webPresenter;

  public ImageView settingView;
  public ImageView qrCodeView;
  public ImageView arShoesView;
  public ImageView shareButton;

  /**
   * Shared state: refreshPresenters binds it into each presenter, and fillShareData reads it to
   * build the share content. It is replaced both on resume and after a successful fetch.
   */
  public GuestInfo guestInfo;

  public HobbyUserCenterView(Context context) {
    super(context);
  }

  public HobbyUserCenterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HobbyUserCenterView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public int getLayoutId() {
    return R.layout.hobby_home_user_center;
  }

  @Override public void onInit() {
    initPresenters();
    initListener();
  }

  private void initPresenters() {
    // Configured for the viewer's own profile: the common counters, focus button and next arrow
    // are hidden, and the edit-profile entry is shown.
    headPresenter = new UserHeadPresenter(headerView, true, "hobby_user_center");
    headPresenter.setCommonLayoutVisible(false);
    headPresenter.setFocusButtonVisible(false);
    headPresenter.setNextButtonVisible(false);
    headPresenter.setEditProfileVisible(true);
    albumPresenter = new HobbyAlbumController(albumView, "hobby_user_center");
    webPresenter = new HobbyWebCell(webView, webViewWrapper);
  }

  @Override public void bindIntent(Intent intentData) {
  }

  private void initListener() {
    ViewUtils.setThrottledClickListener(settingView, 1000, new View.OnClickListener() {
      @Override public void onClick(View view) {
        UserCenterNavigator.openSettings(context);
        ClickReporter.getInstance().report(view);
      }
    });

    ViewUtils.setThrottledClickListener(shareButton, 1000, new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Sharing only happens when the hosting context is a BaseActivity; for any other context
        // the tap is still reported but no dialog opens.
        if (context instanceof BaseActivity) {
          BaseActivity actContext = (BaseActivity) context;
          fillShareData(actContext.getShareDialog());
          actContext.getShareDialog().showShareList(context, 102, null);
        }
        ClickReporter.getInstance().report(view);
      }
    });
  }

  /**
   * With no guest info, the method returns without touching the dialog, so it keeps whatever data
   * it already had.
   */
  private void fillShareData(ShareDialog shareDlg) {
    if (guestInfo == null) {
      return;
    }

    Item item = new Item();
    item.setShareTitle(guestInfo.getShareTitle());
    // The single image URL is not stored on the Item; it is passed separately to both image lists
    // of the dialog below.
    String[] shareImgs = new String[1];
    shareImgs[0] = guestInfo.getShareImg();
    item.setShareContent(guestInfo.getShareContent());
    item.setShareUrl(guestInfo.getShareUrl());

    shareDlg.setNewsItem(item, "");
    shareDlg.setImageWeiXinQQUrls(shareImgs);
    shareDlg.setImageWeiBoQZoneUrls(shareImgs);
  }

  @Override public void initView() {
    container = (LinearLayout) findViewById(R.id.container);
    qrCodeView = (ImageView) findViewById(R.id.qr_code);
    settingView = (ImageView) findViewById(R.id.setting);
    shareButton = (ImageView) findViewById(R.id.btn_my_share);
    shareButton.setVisibility(View.VISIBLE);
    arShoesView = (ImageView) findViewById(R.id.ivToArShoes);
    headerView = (HobbyHeadView) findViewById(R.id.hobby_header_view);
    albumView = (HobbyAlbumView) findViewById(R.id.hobby_album_view);
    ImmersiveHelper.addImmersivePadding(container, context, 3);
    webViewWrapper = (UCWebCellStatusLayout) findViewById(R.id.web_view_wrapper);
    webView = (WebViewForCell) findViewById(R.id.web_view);
  }

  @Override public void onPause() {
    super.onPause();
  }

  /**
   * The order matters: first read the cached info, then bind it so the screen fills at once, and
   * only then start the network refresh that may overwrite it.
   */
  @Override public void onResume() {
    super.onResume();
    guestInfo = GuestInfoStore.getGuestInfo();
    refreshPresenters();
    loadUserInfo();
  }

  public boolean isMainLoggedIn() {
    return UserInfoManager.getUserInfo().isMainAvailable();
  }

  @Override public void onDestroy() {
    if (webPresenter != null) {
      webPresenter.destroy();
    }
    super.onDestroy();
  }

  /**
   * The null checks cover calls made before onInit has created the presenters. The web cell is
   * told it appeared and is reloaded on every call, including after each successful fetch.
   */
  private void refreshPresenters() {
    if (headPresenter != null) {
      headPresenter.bindGuestInfo(guestInfo);
    }
    if (albumPresenter != null) {
      albumPresenter.bindGuestInfo(guestInfo);
    }
    if (webPresenter != null) {
      webPresenter.notifyAppear();
      webPresenter.reload();
    }
  }

  /**
   * True when either the main login or the WeChat main account is available; when it is false,
   * loadUserInfo makes no request and the cached info stays on screen.
   */
  public boolean isUserInfoAvailable() {
    return isMainLoggedIn() || MainAccountHelper.isWxMainAvailable();
  }

  private void loadUserInfo() {
    if (!isUserInfoAvailable()) {
      return;
    }
    // Posting to the container defers the request to a later pass of the main thread's message
    // queue, after onResume has returned.
    container.post(new Runnable() {
      @Override public void run() {
        GuestInfoFetcher.getInstance().refreshMyInfo(new GuestInfoFetcher.GuestInfoCallback() {
          @Override public void onSuccess(GuestUserInfo guestUserInfo) {
            UploadLog.logDebug(TAG, "userinfo receive ok");
            // A null response or a response with no user info leaves the previous guestInfo and
            // the current bindings in place.
            if (guestUserInfo != null && guestUserInfo.getUserinfo() != null) {
              guestInfo = guestUserInfo.getUserinfo();
              refreshPresenters();
              // Starts the web cell only when the order URL is non-empty and the cell is not ready
              // yet, so a later successful fetch does not load the URL again.
              if (webPresenter != null && !StringUtils.isEmpty(guestInfo.getOrderInfoUrl()) && !webPresenter.isCellReady()) {
                webPresenter.loadUrl(guestInfo.getOrderInfoUrl());
              }
            }
          }

          @Override public void onFailure(String errorCode) {
            if (RELOGIN_CODE.equals(errorCode)) {
              showReloginDialog();
              TipsToast2.getInstance().showDebugTips(errorCode);
            }
          }
        }, false);
      }
    });
  }

  /**
   * Shows the relogin tip and starts login with the same text as the guide word. When login
   * succeeds, it waits 300 before calling loadUserInfo again, which can lead back here if the
   * server again returns the relogin code.
   */
  private void showReloginDialog() {
    TipsToast2.getInstance()
        .showGatedDefaultTips(Application.getInstance().getString(R.string.oauth_need_relogin));
    Bundle bundle = new Bundle();
    bundle.putString("login_guide_word", Application.getInstance().getString(R.string.oauth_need_relogin));

    LoginDispatcher.LoginRequest request = new LoginDispatcher.LoginRequest(new AbsLoginSubscriber() {
      @Override public void onLoginSuccess(String which) {
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
          @Override public void run() {
            loadUserInfo();
          }
        }, 300);
      }
    });
    request.setContext(CommonUtils2.getApplication())
        .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .setLoginFrom(47)
        .setBossFrom("report_weibo")
        .putExtras(bundle);
    LoginDispatcher.login(request);
  }
}
