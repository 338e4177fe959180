/*
 * Implements a profile header view. It inflates a layout and caches references to the avatar,
 * name, gender, constellation, location, bio, common-friend and common-wish counters, and the edit
 * and focus controls. Callers such as a presenter then use the setters to fill in text and toggle
 * visibility. All lookups happen in initViews, which runs from the constructor, so the setters are
 * usable immediately after construction. Most text setters hide their view when given empty input,
 * so blank rows collapse. Click setters share a throttled helper called with an interval argument
 * of 1000.
 */
package com.tencent.news.ui.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.view.CustomFocusBtnForGuest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;

public class HobbyHeadView extends FrameLayout {

  /**
   * Set in initViews and used only to format string resources for the user flag and the common
   * counters.
   */
  public Context context;
  public View rootView;
  public RoundedAsyncImageView userHeadIcon;
  public RelativeLayout headerContainer;
  public TextView userName;
  public TextView genderText;
  public LinearLayout genderContainer;
  public TextView constellationText;
  public TextView locationText;
  public TextView userFlag;
  public TextView briefTagText;
  public TextView briefText;
  public TextView commonFriend;
  public TextView commonWish;
  public RelativeLayout commonLayout;
  public TextView editProfileText;
  public BaseRecyclerFrameLayout importantListContent;
  public ImageView nextIcon;
  public CustomFocusBtnForGuest focusButton;

  public HobbyHeadView(@NonNull Context context) {
    this(context, null);
  }

  public HobbyHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HobbyHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Read during construction through initViews, so subclasses override it to swap the layout. Any
   * replacement layout needs the same view IDs; otherwise the fields stay null and direct calls
   * such as genderText.setText throw.
   */
  public int getLayoutId() {
    return R.layout.hobby_head_view_v2;
  }

  /**
   * Inflating with attachToRoot true returns this view, so rootView is this frame and every lookup
   * below searches the inflated children.
   */
  public void initViews(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    headerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_header_container);
    userHeadIcon = (RoundedAsyncImageView) rootView.findViewById(R.id.user_head_icon);
    userName = (TextView) rootView.findViewById(R.id.user_name);
    genderText = (TextView) rootView.findViewById(R.id.tv_gender);
    userFlag = (TextView) rootView.findViewById(R.id.user_flag);
    importantListContent = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
    nextIcon = (ImageView) rootView.findViewById(R.id.next);
    focusButton = (CustomFocusBtnForGuest) rootView.findViewById(R.id.focus_btn);
    genderContainer = (LinearLayout) rootView.findViewById(R.id.ln_gender_container);
    commonLayout = (RelativeLayout) rootView.findViewById(R.id.common_layout);
    commonFriend = (TextView) rootView.findViewById(R.id.common_friend);
    commonWish = (TextView) rootView.findViewById(R.id.common_wish);
    constellationText = (TextView) rootView.findViewById(R.id.tv_constellation);
    locationText = (TextView) rootView.findViewById(R.id.tv_location);
    briefTagText = (TextView) rootView.findViewById(R.id.tv_brief_tag);
    briefText = (TextView) rootView.findViewById(R.id.tv_brief);
    editProfileText = (TextView) rootView.findViewById(R.id.tv_edit_profile);
  }


  public void setContainerClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(headerContainer, 1000, listener);
  }

  public void setAvatarClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(userHeadIcon, 1000, listener);
  }

  public void setCommonFriendClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(commonFriend, 1000, listener);
  }

  public void setCommonWishClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(commonWish, 1000, listener);
  }

  public void setEditProfileClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(editProfileText, 1000, listener);
  }

  /**
   * Requests the small image size for the given URL and passes user_center_head_icon as the
   * drawable resource for the image view.
   */
  public void setUserHeadIcon(String iconUrl) {
    userHeadIcon.setUrl(iconUrl, ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
  }

  public void setUserName(String name) {
    ViewUtils.setText(userName, name);
  }

  /**
   * Formats both strings into the hobby_user_login resource in argument order: guestId first,
   * guestName second.
   */
  public void setUserFlag(String guestId, String guestName) {
    ViewUtils.setText(userFlag, context.getString(R.string.hobby_user_login, guestId, guestName));
  }

  public void setNextVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(nextIcon, isVisible);
  }

  public void setCommonLayoutVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(commonLayout, isVisible);
  }

  public void setFocusBtnVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(focusButton, isVisible);
  }

  public void setEditProfileVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(editProfileText, isVisible);
  }

  /**
   * Trace: gender 1 maps to the man icon and the first label; gender 2 maps to the woman icon and
   * the second label; 0, 3 or a negative value map to 0 and hide the view with GONE.
   */
  public void setGender(int gender) {
    int genderIconResId = getGenderIconRes(gender);
    if (genderIconResId != 0) {
      // Only 1 or 2 can reach this line, because every other value produced 0 above, so any value
      // other than 1 here is 2.
      genderText.setText(gender == 1 ? "\u7537" : "\u5973");
      // Places the icon at the left of the text at its intrinsic size and clears the other three
      // sides.
      genderText.setCompoundDrawablesWithIntrinsicBounds(genderIconResId, 0, 0, 0);
      genderText.setVisibility(View.VISIBLE);
    } else {
      genderText.setVisibility(View.GONE);
    }
  }

  public void setConstellation(String constellation) {
    if (!StringUtils.isEmpty(constellation)) {
      constellationText.setVisibility(View.VISIBLE);
      constellationText.setText(constellation);
    } else {
      constellationText.setVisibility(View.GONE);
    }
  }

  /**
   * Both parts must be non-empty. For example, "A" and "B" become "A.B", while a province with an
   * empty city hides the row entirely.
   */
  public void setLocation(String province, String city) {
    if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
      locationText.setText(new StringBuilder().append(province).append(".").append(city).toString());
      locationText.setVisibility(View.VISIBLE);
    } else {
      locationText.setVisibility(View.GONE);
    }
  }

  /**
   * Sets the text before showing the view, so the row never becomes visible with stale text; empty
   * input hides it.
   */
  public void setBriefTag(String bio) {
    if (!StringUtils.isEmpty(bio)) {
      briefTagText.setText(bio);
      briefTagText.setVisibility(View.VISIBLE);
    } else {
      briefTagText.setVisibility(View.GONE);
    }
  }

  /**
   * Uses the same empty check as the tag row, but writes to the separate description view.
   */
  public void setBriefDesc(String bio) {
    if (!StringUtils.isEmpty(bio)) {
      briefText.setText(bio);
      briefText.setVisibility(View.VISIBLE);
    } else {
      briefText.setVisibility(View.GONE);
    }
  }

  /**
   * The count arrives already as a string and is inserted into the hobby_common_friend format
   * unchanged.
   */
  public void setCommonFriend(String commonFriendNum) {
    ViewUtils.setText(commonFriend, context.getString(R.string.hobby_common_friend, commonFriendNum));
  }

  /**
   * Works like setCommonFriend, but uses the hobby_common_wish format and the commonWish view.
   */
  public void setCommonWish(String commonWishNum) {
    ViewUtils.setText(commonWish, context.getString(R.string.hobby_common_wish, commonWishNum));
  }

  public CustomFocusBtnForGuest getFocusButton() {
    return focusButton;
  }

  /**
   * Returns 0 as the "no icon" sentinel that setGender checks; 0 is never a valid Android resource
   * ID.
   */
  private int getGenderIconRes(int gender) {
    if (gender == 1) {
      return R.drawable.user_center_man_icon;
    }
    if (gender == 2) {
      return R.drawable.user_center_woman_icon;
    }
    return 0;
  }

  public BaseRecyclerFrameLayout getImportantListContent() {
    return importantListContent;
  }

  /**
   * The line under the name: days since sign-up and days active.
   */
  public void setUserFlag(int loginDays, int activeDays) {
    // Converts both ints with String.valueOf and passes them on in order: loginDays fills the
    // first format argument and activeDays the second. For example, 5 and 3 are formatted as "5"
    // and "3".
    setUserFlag(String.valueOf(loginDays), String.valueOf(activeDays));
  }
}
