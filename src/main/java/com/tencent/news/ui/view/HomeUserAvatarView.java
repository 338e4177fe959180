package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.my.UserCenterActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.image.manager.decode.DecodeOption;
import app.log.upload.UploadLog;
import app.article.meta.RedDotManager;
import app.article.meta.ShowRedDotEvent;
import app.list.item.MediaDataHelper;
import app.list.item.VipIconBinder;
import app.report2.ItemExposeReporter;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import rx.functions.Action1;

/****
 * 公用的头像以及红点View
 */
public class HomeUserAvatarView extends FrameLayout {
  public Context context;
  public RoundedAsyncImageView avatarView;
  public AsyncImageView vipIcon;

  // -1 表示没有待处理的登录后动作
  public int pendingAction = -1;
  public ImageView msgRedDot;
  public String placeTab;

  /**
   * Outside "hobby_shop" this opens the user center. On "hobby_shop", a logged-in user goes to the
   * guest page, and anyone else starts login with action 6.
   */
  public View.OnClickListener clickListener = new ClickUtils.SingleClickListener() {
    @Override
    public void onSingleClick(View view) {
      if (!"hobby_shop".equals(ItemExposeReporter.getCurrentTab())) {
        UserCenterActivity.jump();
      } else {
        if (UserInfoManager.getUserInfo().isMainAvailable()) {
          GuestInfo guestInfo = UserInfoManager.getGuestInfo();
          Intent intent = MediaDataHelper.buildGuestIntent(context, guestInfo,
              "hobby_user_center", "guest_enjoyshow", null);
          intent.putExtra("guest_is_user_center", true);
          context.startActivity(intent);
        } else {
          // The action is stored before login starts so LoginCallback can check it after success.
          HomeUserAvatarView.this.pendingAction = 6;
          LoginDispatcher.launchLoginWithType(pendingAction, new LoginCallback());
        }
      }
    }
  };

  public HomeUserAvatarView(@NonNull Context context) {
    this(context, null);
  }

  public HomeUserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeUserAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(this.context).inflate(R.layout.view_home_user_avatar, this, true);
    avatarView = (RoundedAsyncImageView) findViewById(R.id.view_user_avatar_iv);
    vipIcon = (AsyncImageView) findViewById(R.id.view_user_avatar_vip_iv);
    msgRedDot = (ImageView) findViewById(R.id.view_user_avatar_msg_red_dot);
    registerEvents();
  }

  private void registerEvents() {
    setOnClickListener(clickListener);
    StickyEventBus.getInstance().observeSticky(ShowRedDotEvent.class)
        .subscribe(new Action1<ShowRedDotEvent>() {
          @Override
          public void call(ShowRedDotEvent showRedDotEvent) {
            UploadLog.logDebug("[HomeUserAvatarView]", "收到ShowRedDotEvent");
            // A logged-out user never sees the dot. On "hobby_shop" the dot is left as it is.
            // Elsewhere it shows when any of the four counters is above 0.
            if (!UserInfoManager.getUserInfo().isMainAvailable()) {
              msgRedDot.setVisibility(View.GONE);
            } else {
              if (!"hobby_shop".equals(getTabName())) {
                if (RedDotManager.RESERVED_INT_5 <= 0 && RedDotManager.RESERVED_INT_4 <= 0
                        && RedDotManager.RESERVED_INT_7 <= 0 && RedDotManager.RESERVED_INT_6 <= 0) {
                  msgRedDot.setVisibility(View.GONE);
                } else {
                  msgRedDot.setVisibility(View.VISIBLE);
                }
              }
            }
          }
        });
  }

  public void refreshAvatar() {
    UserInfoManager.UserCenterInfo userCenterInfo = UserInfoManager.buildUserCenterInfo();
    // Outside "hobby_shop" the default logout icon is always shown, whatever the login state.
    if (!"hobby_shop".equals(ItemExposeReporter.getCurrentTab())) {
      avatarView.setImageResource(R.drawable.news_logout_default_icon);
    } else {
      if (TextUtils.isEmpty(userCenterInfo.headUrl)) {
        avatarView.setImageResource(R.drawable.user_center_head_icon);
        vipIcon.setVisibility(View.GONE);
      } else {
        DecodeOption decodeOption = new DecodeOption();
        decodeOption.rotate = true;
        // The avatar is decoded with round corners of dimension D34.
        decodeOption.roundRadius = getResources().getDimensionPixelOffset(R.dimen.D34);
        avatarView.setDecodeOption(decodeOption);
        avatarView.setUrl(userCenterInfo.headUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        // Without guest info the method returns early, so setIconCorner below is skipped in that
        // case.
        if (guestInfo == null) {
          vipIcon.setVisibility(View.GONE);
          return;
        } else {
          VipIconBinder.loadVipIconIfLeft(guestInfo.vip_icon, null, vipIcon, guestInfo.vip_place);
        }
      }
      MediaDataHelper.setIconCorner(avatarView, true);
    }
  }

  public ImageView getMsgRedDot() {
    return msgRedDot;
  }

  public class LoginCallback extends AbsLoginSubscriber {

    @Override
    public void onLoginSuccess(String pendingAction) {
      // Only action 6 opens the guest page. The String argument plays no part in this check.
      if (HomeUserAvatarView.this.pendingAction == 6) {
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        Intent intent = MediaDataHelper.buildGuestIntent(context, guestInfo, "hobby_user_center",
            "guest_enjoyshow", null);
        intent.putExtra("guest_is_user_center", true);
        context.startActivity(intent);
      }
    }

    @Override
    public void onLoginCancel() {
      // Cancel resets the action to -1. Success leaves it set.
      HomeUserAvatarView.this.clearPendingAction();
    }
  }

  public void setPlaceTab(String placeTab) {
    this.placeTab = placeTab;
  }

  public String getTabName() {
    // A null tab reads as an empty string.
    return StringUtils.nullToEmpty(placeTab);
  }

  private void clearPendingAction() {
    pendingAction = -1;
  }

  public RoundedAsyncImageView getAvatarView() {
    return avatarView;
  }
}
