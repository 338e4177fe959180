/*
 * Implements a header for the "my" page. It inflates a layout holding a top mask, a user info view
 * and a content-type bar, and reapplies theme colors to the mask and the bar. The theme is applied
 * once at inflation and again only after setData has been called with showCommonWish true and star
 * data has arrived, in either order. getContentBarHeight returns a usable height even before the
 * bar has been laid out.
 */
package com.tencent.news.ui.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;
import com.tencent.news.ui.guest.view.GuestChannelBars;
import com.tencent.news.ui.my.view.MyInfoView2;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.util.ThemeManager;

public class MyHeaderView extends FrameLayout {
  public View rootView;
  public ImageView maskTop;
  public MyInfoView2 userInfoView;
  public GuestChannelBars contentTypeBar;

  public Response4GetHomeStarInfo starInfo;

  public Context context;
  /**
   * Set only by setData when showCommonWish is true, and never cleared in this class, so each
   * later setStarData with non-null data reapplies the theme.
   */
  public boolean needsRefresh;

  public MyHeaderView(Context context) {
    this(context, null);
  }

  public MyHeaderView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public MyHeaderView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initialize(context);
  }

  public void refreshTheme() {
    ThemeManager.getInstance().setViewBackgroundColor(context, maskTop, R.color.cp_main_bg);
    contentTypeBar.refreshTheme(context);
  }

  private void initialize(Context context) {
    this.context = context;
    inflateViews();
  }

  private void inflateViews() {
    LayoutInflater.from(context).inflate(R.layout.my_header, this, true);
    rootView = findViewById(R.id.root);
    maskTop = findViewById(R.id.mask_top);
    userInfoView = findViewById(R.id.user_info);
    contentTypeBar = findViewById(R.id.content_type_bar);
    // The mask starts fully transparent; getMaskTop hands out the same view.
    maskTop.setAlpha(0f);

    refreshTheme();
  }

  public void setHeaderClickListener(View.OnClickListener listener) {
  }

  public void setSettingClickListener(View.OnClickListener listener) {
  }

  /**
   * A null guest info returns early, so the refresh flag is left untouched.
   */
  public void setData(GuestInfo guestInfo, boolean showCommonFriend, boolean showCommonWish) {
    if (guestInfo == null) return;

    // fill data
    bindGuestInfo(guestInfo, showCommonFriend);

    if (showCommonWish) {
      needsRefresh = true;
      refreshIfReady();
    }
  }

  public void setStarData(Response4GetHomeStarInfo response) {
    starInfo = response;
    refreshIfReady();
  }

  /**
   * Trace: setStarData(r) then setData(g, false, true) returns here first because the flag is
   * false, then refreshes on the second call; in the reverse order, the first call stops on null
   * starInfo and the second call refreshes.
   */
  private void refreshIfReady() {
    if (!needsRefresh) {
      return;
    }

    if (starInfo == null) {
      return;
    }

    refreshTheme();
  }

  private void bindGuestInfo(GuestInfo guestInfo, boolean showCommonFriend) {
  }

  public CustomFocusBtn getFocusButton() {
    return null;
  }

  /**
   * Before the first layout, a visible bar still measures 0, so the fallback is D40 plus D1. GONE
   * returns 0, and an INVISIBLE bar falls through to its measured height, which may also be 0.
   */
  public int getContentBarHeight() {
    if (contentTypeBar.getHeight() == 0 && contentTypeBar.getVisibility() == View.VISIBLE) {
      return getResources().getDimensionPixelOffset(R.dimen.D40) + getResources().getDimensionPixelOffset(R.dimen.D1);
    }
    if (contentTypeBar.getVisibility() == View.GONE) {
      return 0;
    }
    return contentTypeBar.getHeight();
  }

  public View getUserInfoView() {
    return userInfoView;
  }

  public ImageView getMaskTop() {
    return maskTop;
  }

  /**
   * After this call, getContentBarHeight returns 0.
   */
  public void hideContentBar() {
    contentTypeBar.setVisibility(View.GONE);
  }
}
