/*
 * A BaseRecyclerFrameLayout that acts as the list host for the video channel contract. It exposes
 * its list as a PullRefreshRecyclerView and shifts the loading-error text vertically according to
 * the status it is given.
 */
package com.tencent.news.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.media.player.PermissionPromptDialog;
import app.video.channel.VideoChannelContract;

public class LiveVideoFrameLayout
  extends BaseRecyclerFrameLayout
  implements VideoChannelContract.ListViewHost
{
  public LiveVideoFrameLayout(Context context)
  {
    super(context);
  }
  
  public LiveVideoFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public LiveVideoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  public ViewGroup getRecyclerView()
  {
    // Both accessors hand out the same view; this one widens it to ViewGroup for the contract.
    return getListView();
  }
  
  @Override
  public PullRefreshRecyclerView getListView()
  {
    // The cast assumes the base class's recycler view is a PullRefreshRecyclerView; any other type
    // throws ClassCastException here.
    return (PullRefreshRecyclerView)super.getRecyclerView();
  }
  
  @Override
  public void setShowingStatus(int status)
  {
    showState(status);
    // For any status other than 2 the offset goes back to 0, so a shift applied for status 2 does
    // not linger after the status changes.
    if (status != 2) {
      setLoadingErrorTextViewTranslationY(0);
    } else {
      // Moves the error text up by PermissionPromptDialog.sSecond while sEnabled is set.
      setLoadingErrorTextViewTranslationY(PermissionPromptDialog.sEnabled ? -PermissionPromptDialog.sSecond : 0);
    }
  }
}
