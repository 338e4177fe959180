/*
 * A pull-to-refresh list view that adds several things on top of AbsPullRefreshListView: an
 * optional collapsible search header, themed footers, touch and draw hooks, and item insertion
 * into the live adapter. Most overrides forward to an optional collaborator field (searchHead,
 * touchEventHandler, callback, computeScrollHandler) and do nothing, or return false or 0, when
 * that field is null. mSearchBoxHeight is shared state. It is set to the head's max height on
 * attach and to its current height on expansion. It is reset to zero on collapse, on clearing and
 * on notify end. Insertion works only after setAdapter has wrapped an adapter chain ending in
 * ChannelAdapter.Insertable. Layout, drawing and visible-row refresh catch their failures, log or
 * report them, and carry on.
 */
package com.tencent.news.ui.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IFooter;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IHeader;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullFooter;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshListView;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.cp.model.RssChangeInfo;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.PullHeadView;
import com.tencent.news.ui.view.PullLoadAndRetryBar;
import com.tencent.news.ui.view.RssGirlView;

import app.log.upload.UploadLog;
import app.valtalio.ErrorReporter;
import app.setting.cache.SettingManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.video.channel.adapter.ChannelAdapter;
import android.widget.WrapperListAdapter;
import app.media.player.Refreshable;
import app.media.player.TouchInterceptor;
import app.list.item.ShowHideListener;
import app.search.slide.PullHeadController;

import java.util.Properties;

public class PullRefreshListView extends AbsPullRefreshListView
    implements PullHeadView.ResetListener, PullHeadView.HeightNotifyListener, PullHeadController.StateListener {
  public static final String TAG4 = "PullRefreshListView";
  public Refreshable computeScrollHandler;
  public RssGirlView.StateCallback callback;
  public ShowHideListener dispatchDrawListener;
  public boolean firstDispatch = true;
  public ChannelAdapter<Object> insertableAdapter;
  public PullHeadController searchHead;
  public TouchInterceptor touchEventHandler;
  public ThemeManager themeManager;

  public PullRefreshListView(Context context) {
    super(context);
  }

  public PullRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * In debug mode a runtime exception propagates out of layout instead of being reported.
   * Otherwise it is sent to ErrorReporter, with the wrapped adapter's toString under
   * "adapter_name" when one is found. Any failure while reporting is only printed.
   */
  private void reportLayoutException(Exception exception) {
    if (DeviceConfig.isDebugMode() && (exception instanceof RuntimeException)) {
      throw ((RuntimeException) exception);
    }
    try {
      Properties props = new PropertiesSafeWrapper();
      // Only one HeaderViewListAdapter level is unwrapped here; any other adapter type is reported
      // without an adapter name.
      if (getAdapter() != null && (getAdapter() instanceof HeaderViewListAdapter)) {
        ListAdapter adapter = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        if (adapter != null) {
          props.put("adapter_name", adapter.toString());
          // For an IllegalStateException on a BaseAdapter, notifyDataSetChanged re-syncs the list
          // with the adapter's current data before the next layout pass.
          if ((exception instanceof IllegalStateException) && (adapter instanceof BaseAdapter)) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
          }
        }
      }
      ErrorReporter.reportError(exception, props);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void applyFooterTheme() {
    this.themeManager.setViewBackgroundColor(this.mContext, this.mFooterView, R.color.trace_space_bg);
  }

  public void applyLoadingBarTheme() {
    this.themeManager.setViewBackgroundResource(this.mContext, this.mFooterView, R.drawable.loading_bar_bg);
  }

  @Override
  public void applyPullRefreshViewTheme() {
    super.applyPullRefreshViewTheme();
    // The timeline background colour is used for both theme modes, and only when mHasBackground is
    // set.
    if (this.mHasBackground) {
      this.themeManager.setViewBackgroundColorForMode(this, R.color.timeline_home_bg_color,
          R.color.timeline_home_bg_color);
    }
    if (this.searchHead != null) {
      this.searchHead.applyTheme();
    }
    // Already-drawn rows are rebound so they pick up the new theme, but only when the view carries
    // the current theme tag.
    if (ThemeManager.hasCurrentThemeTag(this)) {
      refreshVisibleItems();
    }
  }

  public void clearSearchHead() {
    if (this.searchHead == null) {
      return;
    }
    // The same zero height that onNotifyEnd and a collapsing onExpandStateChanged set is applied
    // before the head collapses.
    this.mSearchBoxHeight = 0;
    this.searchHead.collapse();
  }

  @Override
  public void computeScroll() {
    super.computeScroll();
    if (this.computeScrollHandler != null) {
      this.computeScrollHandler.onAction();
    }
  }

  public LoadAndRetryBar createFooterView() {
    return new LoadAndRetryBar(this.mContext, this.mFooterType);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    try {
      super.dispatchDraw(canvas);
    } catch (Exception e) {
      UploadLog.logWarning(TAG4, "dispatchDraw", e);
    }
    // Only the first draw pass fires onShow, and every later pass fires onHide. The flag clears
    // even with no listener, so a listener set after the first draw only ever gets onHide. A draw
    // failure is logged and the callbacks still run.
    if (this.firstDispatch) {
      this.firstDispatch = false;
      if (this.dispatchDrawListener != null) {
        this.dispatchDrawListener.onShow();
      }
    } else if (this.dispatchDrawListener != null) {
      this.dispatchDrawListener.onHide();
    }
  }

  @Override
  public void doCallbackOnPullMove() {
    if (this.callback != null) {
      this.callback.onShow();
    }
  }

  @Override
  public void doCallbackOnPullUp() {
    if (this.callback != null) {
      this.callback.onDismiss();
    }
  }

  @Override
  public void doExpandImmediate() {
    if (this.searchHead == null) {
      return;
    }
    this.searchHead.expand();
  }

  @Override
  public boolean doOnDispatchTouchEvent(MotionEvent ev, boolean isTouched) {
    // Both touch hooks return false without a handler. Dispatch goes to onInterceptTouch, while
    // intercept goes to onTouchEvent2.
    return (this.touchEventHandler != null) && (this.touchEventHandler.onInterceptTouch(ev, isTouched));
  }

  @Override
  public boolean doOnInterceptTouchEvent(MotionEvent ev, boolean isTouched) {
    if (this.touchEventHandler != null) {
      return this.touchEventHandler.onTouchEvent2(ev, isTouched);
    }
    return false;
  }

  public void expandSearchBox() {
    if (this.searchHead == null) {
      return;
    }
    this.searchHead.expand();
  }

  @Override
  public void expandSearchHead() {
    if (this.searchHead == null) {
      return;
    }
    this.searchHead.expandHead();
  }

  @Override
  public int getDefaultFooterType() {
    return -1;
  }

  @Override
  public int getExtraHeight() {
    if (this.searchHead == null) {
      return 0;
    }
    // Reports the search head's live height as extra height, or 0 when no head is attached.
    return this.searchHead.getCurrentHeight();
  }

  @Override
  public IPullFooter getIPullFooter() {
    return (IPullFooter) this.mFooterImpl;
  }

  public LoadAndRetryBar getLoadAndRetryBar() {
    return (LoadAndRetryBar) this.mFooterView;
  }

  @Override
  public int getPrimaryFooterHeight() {
    return Application.getInstance().getResources().getDimensionPixelSize(R.dimen.pull_footer_height);
  }

  public PullHeadController getSearchHead() {
    return this.searchHead;
  }

  @Override
  public void init(Context context) {
    super.init(context);
    // The setting value decides isAutoLoading. The overscroll mode 2 matches Android's
    // View.OVER_SCROLL_NEVER.
    this.DEFAULT_HEAD_HEIGHT = PullHeadView.DEFAULT_HEIGHT;
    this.isAutoLoading = SettingManager.getInstance().getModel().isSettingEnabled();
    DeviceConfig.setOverScrollModeSafe(this, 2);
    // themeManager is assigned only here, so the theme methods need init to have run first.
    this.themeManager = ThemeManager.getInstance();
  }

  @Override
  public void initFooter() {
    // mEnableFootUp picks the footer. When false, createFooterView builds a LoadAndRetryBar used
    // as an IFooter. When true, a PullLoadAndRetryBar is used as an IPullFooter. getIPullFooter's
    // cast assumes the pull variant was built.
    if (!this.mEnableFootUp) {
      this.mFooterView = createFooterView();
      this.mFooterImpl = ((IFooter) this.mFooterView);
    } else {
      this.mFooterView = new PullLoadAndRetryBar(this.mContext, this.mFooterType);
      this.mFooterImpl = ((IPullFooter) this.mFooterView);
    }
  }

  @Override
  public void initHeader() {
    this.mHeaderView = new PullHeadView(this.mContext);
    PullHeadView localPullHeadView = (PullHeadView) this.mHeaderView;
    // This view receives reset and height notifications from the header, and onHeightNotify
    // forwards each reported height to the search head.
    localPullHeadView.setStateListener(this);
    localPullHeadView.setHeightNotifyListener(this);
    this.mHeaderImpl = ((IHeader) this.mHeaderView);
  }

  @Override
  public boolean isPullHeadView(View view) {
    return view instanceof PullHeadView;
  }

  @Override
  public boolean isPullLoadAndRetryBar(View view) {
    return view instanceof PullLoadAndRetryBar;
  }

  public boolean isSearchBoxExpanded() {
    if (this.searchHead != null) {
      return this.searchHead.isExpanded();
    }
    return false;
  }

  @Override
  public void layoutChildren() {
    // Only these three exception types are caught and reported; any other exception propagates
    // from layout.
    try {
      super.layoutChildren();
    } catch (IllegalStateException localIllegalStateException) {
      reportLayoutException(localIllegalStateException);
    } catch (IndexOutOfBoundsException e) {
      reportLayoutException(e);
    } catch (ClassCastException e) {
      reportLayoutException(e);
    }
  }

  @Override
  public void onExpandStateChanged(boolean isExpanded) {
    // For example, if the head is currently 120 pixels tall when it expands, mSearchBoxHeight
    // becomes 120. An expansion with no head attached sets it to 0.
    if (isExpanded) {
      int i = 0;
      if (this.searchHead != null) {
        i = this.searchHead.getCurrentHeight();
      }
      this.mSearchBoxHeight = i;
      return;
    }
    this.mSearchBoxHeight = 0;
  }

  @Override
  public void onHeightNotify(int height) {
    if (this.searchHead != null) {
      this.searchHead.setHeight(height);
    }
  }

  @Override
  public void onNotifyEnd() {
    this.mSearchBoxHeight = 0;
  }

  public void refreshVisibleItems() {
    try {
      int firstVisiblePosition = getFirstVisiblePosition();
      int lastVisiblePosition = getLastVisiblePosition();
      // Visible position i maps to child index i - first. For example, with first 10 and last 13,
      // children 0 to 3 are rebound through getView, each existing view being passed as the
      // convertView. Any exception, including a null adapter, is logged and ends the pass.
      for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
        View child = getChildAt(i - firstVisiblePosition);
        getAdapter().getView(i, child, this);
      }
    } catch (Exception e) {
      UploadLog.logWarning(TAG4, "updateListForStop failed: " + e.getMessage());
    }
  }

  public void removeSearchHead() {
    if (this.searchHead != null) {
      try {
        // A successful removal returns at once; a failed removal is swallowed, and the head field
        // is left unchanged either way.
        removeHeaderView(this.searchHead.getHeadView());
        return;
      } catch (Exception e) {
        // removal failures are ignored
      }
    }
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    if ((adapter instanceof BaseAdapter)) {
      BaseAdapter localBaseAdapter = (BaseAdapter) adapter;
      // unwrap nested wrapper adapters to find the innermost one
      Object innerAdapter = localBaseAdapter;
      // If some getWrappedAdapter returns null, the loop stops at null, the instanceof check fails
      // and no wrapping happens.
      for (; (innerAdapter instanceof WrapperListAdapter); innerAdapter = ((WrapperListAdapter) innerAdapter).getWrappedAdapter()) {
      }
      // Only an adapter chain ending in an Insertable gets wrapped, and insertItem depends on
      // that wrapping.
      if ((innerAdapter instanceof ChannelAdapter.Insertable)) {
        // The wrapper takes the outer BaseAdapter, not the innermost one, and that wrapper is what
        // the base class receives.
        this.insertableAdapter = new ChannelAdapter<Object>(localBaseAdapter);
        this.insertableAdapter.attachTo(this);
        adapter = this.insertableAdapter;
      }
    }
    super.setAdapter(adapter);
  }

  public void setComputeScrollHandler(Refreshable handler) {
    this.computeScrollHandler = handler;
  }

  public void setListViewTouchEventHandler(TouchInterceptor handler) {
    this.touchEventHandler = handler;
  }

  public void setOnDispatchDrawListener(ShowHideListener listener) {
    this.dispatchDrawListener = listener;
  }

  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    super.setOnScrollListener(listener);
  }

  public void setSearchHead(PullHeadController param) {
    // When a different head is passed, the old head's listener is detached, its view is removed
    // and it is collapsed. The new head's view is added as a non-selectable header, and
    // mSearchBoxHeight starts at its max height. Passing null only detaches the old head.
    if (this.searchHead != param) {
      if (this.searchHead != null) {
        this.searchHead.setStateListener(null);
        removeSearchHead();
        this.searchHead.collapse();
      }
      this.searchHead = param;
      if (this.searchHead != null) {
        addHeaderView(param.getHeadView(), null, false);
        this.mSearchBoxHeight = this.searchHead.getMaxHeight();
      }
    }
    // The listener and theme are reapplied even when the same head is passed again.
    if (this.searchHead != null) {
      this.searchHead.setStateListener(this);
      this.searchHead.applyTheme();
    }
  }

  @Override
  public void setSearchHeaderHeight(int exHeight) {
    if (this.searchHead == null) {
      return;
    }
    this.searchHead.setHeight(exHeight);
  }

  public void setmCallback(RssGirlView.StateCallback cb) {
    this.callback = cb;
  }

  @Override
  public void shrinkSearchHead(boolean force) {
    if (this.searchHead == null) {
      return;
    }
    // With force set, the head shrinks only when shouldNotify holds, meaning it is expanded and
    // parentNeedNotify is true. Without force, an attached head always shrinks.
    if (force) {
      if (!shouldNotify()) {
        return;
      }
    }
    this.searchHead.shrinkHead();
  }

  @Override
  public boolean shouldNotify() {
    return ((this.searchHead != null) && (this.searchHead.isExpanded())) && (parentNeedNotify());
  }

  @Override
  public boolean searchBoxNotExpanded() {
    return (this.searchHead != null) && (!this.searchHead.isExpanded());
  }

  @Override
  public boolean searchBoxNotShrinked() {
    return (this.searchHead != null) && (!this.searchHead.isShrinked());
  }

  public void insertItemWithInfo(int insertPosition, Object itemInfo, KkVideosEntity kkVideosEntity,
                                 RssChangeInfo param) {
    // The info, entity and change arguments are ignored; this behaves exactly like insertItem.
    insertItem(insertPosition, itemInfo);
  }

  public void insertItem(int insertPosition, Object itemInfo) {
    // Inserting requires an adapter chain ending in ChannelAdapter.Insertable. Notifying straight after the
    // insert keeps ListView from seeing an unannounced change at layout.
    if (this.insertableAdapter == null) {
      throw new IllegalStateException("Adapter should implement Insertable!");
    }
    this.insertableAdapter.insert(insertPosition, itemInfo);
    this.insertableAdapter.notifyDataSetChanged();
  }

  public void refreshItem(Item item) {
    // Only the first visible row whose Item id equals item.id is rebound. A null item.id matches
    // nothing, and rows whose data is not an Item are skipped.
    int first = getFirstVisiblePosition();
    int last = getLastVisiblePosition();
    for (int i = first; i <= last; i++) {
      Object localObject = getItemAtPosition(i);
      if ((localObject != null) && (localObject instanceof Item)) {
        String id = item.id;
        if ((id != null) && (id.equals(((Item) localObject).id))) {
          View localView = getChildAt(i - first);
          getAdapter().getView(i, localView, this);
          return;
        }
      }
    }
  }

  public void refreshItemById(String itemId) {
    // This does the same lookup as refreshItem but is keyed by an id string. A null or empty id
    // returns at once, and the scan stops after the first match.
    if (StringUtils.isEmpty(itemId)) {
      return;
    }
    int first = getFirstVisiblePosition();
    int last = getLastVisiblePosition();
    int i = first;
    while (i <= last) {
      Object localObject = getItemAtPosition(i);
      if ((localObject == null) || (!(localObject instanceof Item)) || (!itemId.equals(((Item) localObject).id))) {
        i += 1;
        continue;
      }
      View localView = getChildAt(i - first);
      getAdapter().getView(i, localView, this);
      return;
    }
  }
}
