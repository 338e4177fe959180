/*
 * Provides a frame that inflates an album layout into itself and exposes the inflated child views
 * as public fields. It also offers small helpers that show or hide those views and attach click
 * handlers to them. Every constructor chains to the three-argument one, and that one inflates
 * before any caller can reach the setters, so the fields are filled as soon as construction
 * returns. Click handlers go through a throttled helper called with an interval argument of 1000,
 * so rapid repeated taps are damped in the same way for both clickable areas.
 */
package com.tencent.news.ui.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.ui.view.RoundedRelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewUtils;

public class HobbyAlbumView extends FrameLayout {
  public View rootView;
  public RelativeLayout containerLayout;
  public LinearLayout placeholderLayout;
  public RoundedRelativeLayout pubLayout;
  public BaseRecyclerFrameLayout importantListContent;

  public HobbyAlbumView(@NonNull Context context) {
    this(context, null);
  }

  public HobbyAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HobbyAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Called from the constructor through initViews, so an override runs before any subclass field
   * initializers and must not depend on them.
   */
  public int getLayoutId() {
    return R.layout.hobby_album_view;
  }

  private void initViews(Context context) {
    // With a root and attachToRoot true, inflate adds the layout's children to this frame and
    // returns this view itself, so the lookups below search the freshly inflated hierarchy.
    rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    containerLayout = (RelativeLayout) rootView.findViewById(R.id.container);
    placeholderLayout = (LinearLayout) rootView.findViewById(R.id.placeholder_layout);
    pubLayout = (RoundedRelativeLayout) rootView.findViewById(R.id.pub_layout);
    importantListContent = (BaseRecyclerFrameLayout) rootView.findViewById(R.id.important_list_content);
  }

  public void setContainerClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(containerLayout, 1000, listener);
  }

  /**
   * False removes the placeholder through the visible-or-gone helper; true shows it again.
   */
  public void setPlaceLayoutVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(placeholderLayout, isVisible);
  }

  public void setFrameLayoutVisibility(boolean isVisible) {
    ViewUtils.setVisibleOrGone(importantListContent, isVisible);
  }

  public void setPubLayoutClickListener(View.OnClickListener listener) {
    ViewUtils.setThrottledClickListener(pubLayout, 1000, listener);
  }

  /**
   * Returns the same reference held in the public field, which is set once during construction.
   */
  public BaseRecyclerFrameLayout getImportantListContent() {
    return importantListContent;
  }
}
