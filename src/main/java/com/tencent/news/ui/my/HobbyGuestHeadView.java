/*
 * Builds a guest variant of the profile header that keeps every lookup and setter of HobbyHeadView
 * and only swaps the layout it inflates.
 */
package com.tencent.news.ui.my;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HobbyGuestHeadView extends HobbyHeadView {
  public HobbyGuestHeadView(@NonNull Context context) {
    this(context, null);
  }

  public HobbyGuestHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HobbyGuestHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The superclass constructor reads this value while inflating, so it must be a constant and
   * cannot rely on any state set in this class.
   */
  @Override public int getLayoutId() {
    return R.layout.hobby_guest_head_view;
  }
}
