/*
 * Shows a full-window sheet for sharing an album invite to WeChat friends or QQ. newInstance
 * stores the item in the arguments. initViews finds the views, builds the ShareData from the topic
 * item's invite fields in initData, and makes a tap on the root dismiss. Each share button routes
 * a request carrying that ShareData to a share screen, using the context held by contextRef, and
 * then dismisses. A missing bundle, item or topic item dismisses before shareData is set, which
 * leaves both buttons inert.
 */
package album.invite.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.share.model.ShareData;

import app.launch.source.PendingSource;
import app.log.upload.UploadLog;
import app.router.RouteRequest;
import app.setup.config.SupportBaseDialogFragment;
import app.share.ShareImages;
import app.share.ShareUtils;
import app.util.ClickUtils;

public class AlbumInviteFriendsDialog extends SupportBaseDialogFragment {

  public static final String LOG_TAG = "AlbumInviteFriendsDialogImpl";

  public RelativeLayout rootLayout;
  public TextView weixinFriendsText;
  public TextView qqFriendsText;
  public ShareData shareData;

  @Override
  public int getLayoutId() {
    return R.layout.dialog_invite_friends;
  }

  @Override
  public void initViews() {
    setCancelable(true);
    rootLayout = findView(R.id.album_invite_friends_root);
    weixinFriendsText = findView(R.id.album_invite_weixin_friends_tv);
    qqFriendsText = findView(R.id.album_invite_QQ_friends_tv);
    initData();
    rootLayout.setOnClickListener(new ClickUtils.SingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        dismiss();
      }
    });
  }

  @Override
  public void bindListeners() {
    weixinFriendsText.setOnClickListener(new ClickUtils.SingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        // Without shareData, which initData leaves null on bad arguments, the tap does nothing.
        if (shareData != null) {
          // share target: WeChat friends
          shareData.doWhat = 4;
          // The target is stored on shareData as well, so the serialized data and the int extra
          // carry the same value.
          doWeixinAction(shareData.doWhat);
          dismiss();
        }
      }
    });
    qqFriendsText.setOnClickListener(new ClickUtils.SingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (shareData != null) {
          shareToQq();
          dismiss();
        }
      }
    });
  }

  private void initData() {
    Bundle bundle = getArguments();
    if (bundle == null) {
      dismiss();
      return;
    }
    Item item = (Item) bundle.getSerializable("com.tencent.news.detail");
    if (item == null) {
      dismiss();
      return;
    }
    TopicItem topicItem = item.topicItem;
    if (topicItem == null) {
      dismiss();
      return;
    }
    // The invite image replaces the share image only when it is non-empty. The url, content and
    // title are overwritten unconditionally, even with empty values.
    if (!TextUtils.isEmpty(topicItem.getInviteImg())) {
      item.setShareImg(topicItem.getInviteImg());
    }
    item.setUrl(topicItem.getInviteUrl());
    item.setShareContent(topicItem.getInviteContent());
    item.setShareTitle(topicItem.getInviteTitle());
    shareData = new ShareData();
    shareData.newsItem = item;
    // Preloads the first share image ahead of any share. One image array then fills both image url
    // fields.
    ShareUtils.preLoadImage(ShareUtils.getFirstShareImage(item));
    String[] images=ShareImages.buildShareImages(item, null);
    shareData.imageWeiXinQQUrls = images;
    shareData.imageWeiBoQZoneUrls = images;
    shareData.wxCompressFormat = Bitmap.CompressFormat.JPEG;
  }

  @Override
  public void setTransparentWindow() {
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawableResource(com.tencent.R.color.transparent);
      Window window = getDialog().getWindow();
      // From API 21 the window draws the system bar background itself, the status bar is made
      // transparent, and layout extends beneath it. From API 23 light status bar icons are also
      // requested. Older versions fall back to the translucent status flag.
      if (Build.VERSION.SDK_INT >= 21) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int uiFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          uiFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlag);
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      else {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
    }
  }

  public void shareToQq() {
    // When contextRef is null or cleared, the failure is logged and the dialog closes instead of
    // opening the share screen.
    Context context = contextRef != null ? contextRef.get() : null;
    if (context != null) {
      new RouteRequest("qq_share_activity")
          .putSerializable("share_data_qq", shareData)
          .open(context);
    }
    else {
      UploadLog.logWarning(LOG_TAG, "context = null QQ分享失败!");
      dismiss();
    }
  }

  public void doWeixinAction(int shareTo) {
    Context context = contextRef != null ? contextRef.get() : null;
    if (context != null) {
      sendWeixinShare(context, shareTo);
    }
    else {
      UploadLog.logWarning(LOG_TAG, "context = null 微信分享失败!");
      dismiss();
    }
  }

  private void sendWeixinShare(Context context, int shareTo) {
    // The share target travels as an int extra beside the serialized ShareData. The pending source
    // is set to share only after the request is opened.
    RouteRequest request = new RouteRequest("wx_share_activity")
        .putInt("tencent_news_do_something_with_weixin", shareTo);
    request.putSerializable("share_data_wx", shareData);
    request.open(context);
    PendingSource.setSource("share");
  }

  @Override
  public void dismiss() {
    // Lets dismissal go ahead even when the host has already saved its state.
    dismissAllowingStateLoss();
  }

  @Override
  public String getDialogName() {
    return LOG_TAG;
  }

  @Override
  public int getStyleRes() {
    return R.style.MMTheme_AlbumFullDialog;
  }

  public static AlbumInviteFriendsDialog newInstance(Item item) {
    AlbumInviteFriendsDialog dialog = new AlbumInviteFriendsDialog();
    Bundle bundle = new Bundle();
    bundle.putSerializable("com.tencent.news.detail", item);
    dialog.setArguments(bundle);
    return dialog;
  }

}
