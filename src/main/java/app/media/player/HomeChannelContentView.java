/*
 * Hosts the home page's channel bar, a paged channel content area and a slide-in search page, and
 * moves the bar between an expanded and a collapsed position. initView finds the views, sizes the
 * bar, registers a cache-clear receiver and subscribes to event-bus events, while initListener
 * wires the search slide callbacks and more event handlers. Collapse and expand are started either
 * by list scrolling (getScrollListener feeding updateVideoPlayback) or by a BooleanEvent. Both
 * paths run two lazily built ValueAnimators that call applyExpandFraction, which sets the view
 * translations and the shared ChannelBarState offset and immersive flag. The inner GuideLoadTask,
 * GuideShowTask and GuideDismissTask chain loads a Lottie file off the UI thread, shows it in a
 * popup and dismisses it after 3000 ms or when the page hides.
 */
package app.media.player;

import app.animation.pulse.AnimatorEndListener;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.lottie.LottieViewHelper;
import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.system.Application;
import com.tencent.news.system.ChannelLoadReceiver;
import com.tencent.news.system.ClearCacheReceiver;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.view.ChannelBarBase;
import com.tencent.news.ui.view.ChannelBarNew;
import com.tencent.news.ui.view.HomeContentViewPager;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.ui.view.InterceptionViewSlideWrapper;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import app.channel.boss.LocalChannelRecommender;
import app.channel.config.HomePageCreatedEvent;
import app.channel.data.ChannelDataManager;
import app.startchannel.ChannelUtils;
import app.channel2.ChannelCellHelper;
import app.videoutil.VideoDetailUtils;
import app.welmemex.Toggle;
import app.log.upload.UploadLog;
import app.lottie.config.LottieConfigManager;
import android.animation.AnimatorListenerAdapter;
import app.channel.content.MainChannelUtils;
import boutique.item.view.ExclusiveSelectedViewHolder;
import app.exclusive.data.NameHolder;
import app.flower.egg.FlowerEggManager;
import app.news.channel.page.FragmentManagerProvider;
import app.list.item.SearchBoxResidentUtil;
import app.search.slide.SearchBarHolder;
import app.search.slide.SlideSearchPageHelper;
import search.follow.FollowParams;
import search.guide.SearchSugManager;
import app.model.wrapper.TextHolder;
import app.net.callback.EmptyHttpRecvListener;
import app.prefs.AppPreferences;
import app.report2.ItemExposeReporter;
import app.news.request.NewsRequestFactory;
import app.news.request.RequestTagHolder;
import app.rx.StickyEventBus;
import app.rx.event.BooleanEvent;
import app.rx.event.FlagEvent;
import app.rx.event.PanelEvent;
import app.rx.event.Snapshot;
import app.rx.event.SwitchEvent;
import app.rx.event.TextEvent;
import channel.bar.skin.ChannelBarSkinPicMgr;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.timeline.PerfTracer;
import app.net.request.HttpRequest;
import report.api.exposure.PageExposureReporter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeChannelContentView extends ChannelPageFragment {
  /**
   * Set in onCreateView. The static helpers below read it and fall back to a default, or do
   * nothing, when it is unset or the instance has been collected.
   */
  public static WeakReference<HomeChannelContentView> instanceRef;
  /**
   * Assigned in initView once the bar has been found in the layout.
   */
  public static WeakReference<ChannelBarBase> channelBarRef;
  public static final String TAG = "HomeChannelContentView";
  /**
   * Used as a position margin in onScrolled: a first visible position of 1 or less counts as the
   * list top.
   */
  public static final int SCROLL_UP = 1;
  /**
   * Also a position margin: item count minus last visible position of 1 or less counts as the list
   * bottom.
   */
  public static final int SCROLL_DOWN = 1;
  public static final String HOT_SEARCH_LABEL = "热搜：";
  /**
   * Resolved once, when the class is loaded, rather than per instance.
   */
  public static final String SEARCH_BOX_TEXT = ViewUtils.getString2(R.string.news_search_search_box_text);
  public ImageView searchIcon;
  /**
   * Refreshed on every applyTheme and passed to the bar's alpha fade on each search slide frame.
   */
  public int closeButtonTint;
  /**
   * Built only by initAnimators, together with expandAnimator. It runs 0 to 1 and is mapped to an
   * expand fraction of 1 minus the animated fraction.
   */
  public ValueAnimator collapseAnimator;
  public ValueAnimator expandAnimator;
  /**
   * Pixel distance between the expanded and collapsed bar positions, set in
   * adjustChannelBarHeight. Until it is set, applyExpandFraction moves nothing.
   */
  public int maxOffset;
  /**
   * Set when the cache is cleared while the page is hidden, and consumed (reload, then reset) by
   * the next onShow.
   */
  public boolean needReloadAllChannel = false;
  public ChannelLoadReceiver channelLoadReceiver;
  /**
   * The BooleanEvent subscription is not bound to a lifecycle event, so onDestroy unsubscribes it
   * by hand. The null check in initView keeps a recreated view from subscribing twice.
   */
  public Subscription rxSubscription;

  public TextView searchHintView;

  public TextView debugInfoView;

  public View channelBarWrapper;

  public View channelBarBgHolder;

  // 列表累计纵向滚动距离
  public int scrollOffset;
  /**
   * Holds one of scrollStateNone, scrollStateShow or scrollStateHide. onScrolled recomputes it,
   * and a scroll state of 0 resets it to none.
   */
  public int scrollState;
  /**
   * Set by GuideShowTask to its dismiss task, and run from onHide so the guide popup closes when
   * the page is hidden.
   */
  public Runnable hideCallback;
  /**
   * Accumulated vertical scroll, in pixels, past which the scroll direction alone decides the
   * state; 100 dp is 300 px on a density-3 screen.
   */
  public final int scrollThreshold = DeviceConfig.dpToPx(100);

  public final int scrollStateNone = 0;
  public final int scrollStateShow = 1;
  public final int scrollStateHide = 2;

  public IListScrollListener scrollListener;
  /**
   * Created first in initView. applyTheme and initListener dereference it without a null check.
   */
  public SearchBarHolder searchController;

  @Override
  public void applyBarSkin() {
    // With a bar skin picture shown, the skin manager owns the bar backgrounds, so the plain list
    // background is applied only when there is no skin.
    if (!ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
      themeSettingsHelper.setViewBackgroundColor(mContext, channelBarBgHolder, R.color.global_list_item_background_color);
      themeSettingsHelper.setViewBackgroundColor(mContext, channelBarWrapper, R.color.global_list_item_background_color);
    }

    if (channelBar != null) {
      channelBar.refreshTheme(mContext);
    }
  }

  @Override
  public void applyTheme() {
    super.applyTheme();

    applyBarSkin();
    themeSettingsHelper.setViewBackgroundColor(getContext(), searchWrapper, R.color.global_list_item_background_color);

    if (searchWrapper != null) {
      searchWrapper.refreshDividerColor();
    }

    // Cached here so onScrolling can use it on every frame without a resource lookup.
    closeButtonTint = themeSettingsHelper.getColor(mContext, R.color.home_search_close_btn_tint);

    searchController.applyTheme();
  }

  @Override
  public void initListener() {
    super.initListener();

    // 监听来自搜索背景点击事件
    searchController.getBackListener(new Action1<View>() {
      @Override
      public void call(View view) {
        if (searchWrapper != null && channelBar != null) {
          EditText searchBox = searchController.getSearchBox();
          // With search text present the box is cleared and the page stays open. Otherwise, when the
          // status is not 11, the keyboard is hidden first, and the page snaps back 200 ms later.
          if (StringUtils.isNotEmpty(searchWrapper.getSearchText())) {
            searchBox.setText("");
            return;
          }
          // Status 11 skips both the keyboard hide and the cancel report, so the click does
          // nothing in that state.
          if (searchWrapper.getScrollStatus() != 11) {
            SlideSearchPageHelper.hideKeyboard(mContext, searchBox);

            searchWrapper.postDelayed(new Runnable() {
              @Override
              public void run() {
                searchWrapper.snapBackIfExpanded();
              }
            }, 200);

            BossSearchHelper.reportSession("btn_cancel", new FollowParams(null, true));
          }
        }
      }
    });

    // The search page slides horizontally over the content. This listener follows the three phases
    // of that slide: start, each frame, and finish.
    searchWrapper.addScrollListener(new InterceptionViewSlideWrapper.ScrollListener() {

      @Override
      public void onBeforeScrollStart(boolean openSearchPage) {
        SlideSearchPageHelper.handleSearchExit(openSearchPage, getVideoContainer(), mContext,
          searchController.getSearchBox());

        // Sets the bar background for the direction of the slide before any frame is drawn.
        ChannelBarSkinPicMgr.getInstance().setBarBackgroundIfNeeded(mContext, channelBarBgHolder, openSearchPage, 1);
      }

      @Override
      public void onScrolling(boolean openSearchPage, int scrollStatus, float pageTranslationX, float searchViewAnimatorPercent) {
        // Runs on every frame: the video container, the bar wrapper's X translation, the bar's
        // background alpha and the search bar all follow the slide percent.
        SlideSearchPageHelper.onSlideOffset(openSearchPage, getVideoContainer(), searchViewAnimatorPercent);

        ViewUtils.setTranslationX(channelBarWrapper, pageTranslationX);
        ChannelBarSkinPicMgr.getInstance().applyAlphaFade(mContext, channelBarBgHolder, null, closeButtonTint, searchViewAnimatorPercent);

        searchController.applySlide(searchViewAnimatorPercent);

        // A Toggle is posted on every slide frame, not just once per slide.
        StickyEventBus.getInstance().post(new Toggle());
      }

      @Override
      public void onScrollFinished(final boolean openSearchPage, int scrollStatus, boolean isInSearchPage) {
        // Entering search posts SwitchEvent(false, false), records showSearch and notifies the
        // video subview. Returning to the channels restores the bar's focus to activeIndex and
        // clears the suggestion cache and request tags.
        if (isInSearchPage) {
          StickyEventBus.getInstance().post(new SwitchEvent(false, false));
          UserOperationRecorder.recordOperation(HomeChannelContentView.this, UserOperationRecorder.ActionType.showSearch);
          if (getCurrentVideoSubView() != null) {
            getCurrentVideoSubView().onSearchShown();
          }

        } else {
          refreshChannelBarFocus();
          UserOperationRecorder.recordOperation(HomeChannelContentView.this, UserOperationRecorder.ActionType.showChannel);
          if (getCurrentVideoSubView() != null) {
            getCurrentVideoSubView().onSearchHidden();
          }
          SearchSugManager.clearCache();
          RequestTagHolder.clear();
        }

        SlideSearchPageHelper.onSlideStateChanged(true, mContext, isInSearchPage, searchWrapper,
          searchController.getSearchBox(), searchController.getClearButton(), getVideoContainer());

        FlowerEggManager.closeEgg();

        ChannelBarSkinPicMgr.getInstance().setTitleColor(mContext, channelBarBgHolder, searchHintView, isInSearchPage, R.color.global_list_item_background_color);
        // With a skin shown, the search page follows night mode and the channel page follows the
        // skin style. Without a skin, the search page is always immersive and the channel page is
        // immersive only when ChannelBarState.immersive is false. For example, a fully expanded
        // bar has immersive set to true, which gives false here.
        if (ChannelBarSkinPicMgr.getInstance().isBarSkinShown()) {
          boolean result = isInSearchPage ? ImmersiveHelper.isNightMode(mContext, themeSettingsHelper) : ChannelBarSkinPicMgr.getInstance().isSkinStyleEnabled();
          SplashActivity.setSplashImmersiveMode(mContext, result);
        } else {
          boolean enable = isInSearchPage || !ChannelBarState.immersive;
          SplashActivity.setSplashImmersiveMode(mContext, enable);
        }

        SlideSearchPageHelper.setSlideOpened(isInSearchPage);

        // The slide-open report needs all three: the slide began as an opening, it ended on the
        // search page, and the scroll status is 1.
        if (openSearchPage && isInSearchPage && scrollStatus == 1) {
          SlideSearchPageHelper.reportBossSearchSlideOpen();
        }
      }
    });

    SlideSearchPageHelper.bindClearButton(searchController.getSearchBox(), searchController.getClearButton(),
      searchWrapper);
    SlideSearchPageHelper.bindSearchEntryClick(mContext, searchIcon, searchWrapper, "header");

    // A true flag expands the search page and a false one only re-applies the bar focus. The
    // handler is dropped on fragment DESTROY.
    StickyEventBus.getInstance()
      .observe(FlagEvent.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribe(new Action1<FlagEvent>() {
        @Override
        public void call(FlagEvent flag) {
          if (searchWrapper != null && flag != null) {
            if (flag.isFlag()) {
              searchWrapper.expand();
            } else {
              refreshChannelBarFocus();
            }
          }
        }
      });

    StickyEventBus.getInstance()
      .observe(PanelEvent.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribe(new Action1<PanelEvent>() {
        @Override
        public void call(final PanelEvent event) {
          // Looks up the channel for the event title; if it is unknown, nothing happens. Otherwise
          // the subtitle channel is given the title's selected order and the title gets -1. The
          // extra argument is 2 when the title is currently selected and 0 when it is not.
          List<Pair<String, Integer>> pairs = new ArrayList<>();
          ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(event.getTitle());
          if (info != null) {
            final int selectedOrder = info.getSelectedOrder();
            pairs.add(new Pair<>(event.getTitle(), -1));
            pairs.add(new Pair<>(event.getSubtitle(), selectedOrder));

            int extra = ChannelDataManager.getInstance().isChannelSelected(event.getTitle()) ? 2 : 0;
            ChannelDataManager.getInstance().updateChannelSelections(pairs, extra, "HomeReplaceChannel_" + event.getLabel());
            channelBar.refreshChannels();
            // Selection goes through the UI thread so that the pager moves only after the bar has
            // refreshed its channels.
            if (event.isEnabled()) {
              Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                  selectChannel(selectedOrder, false);
                }
              });
            }
          }
        }
      });

    // observeSticky also delivers the last TextEvent posted before this subscription existed.
    StickyEventBus.getInstance()
      .observeSticky(TextEvent.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribe(new Action1<TextEvent>() {
        @Override
        public void call(TextEvent result) {
          if (result != null) {
            ChannelUtils.reportChannelChoice(mContext, result.getMessage(), "ChannelChoiceEvent");
          }
        }
      });

    // Handled on the main thread because it touches the channel bar. Only channels the data
    // manager reports as removable have their index refreshed with the snapshot count.
    StickyEventBus.getInstance()
      .observe(Snapshot.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Action1<Snapshot>() {
        @Override
        public void call(Snapshot snapshot) {
          if (snapshot != null) {
            if (ChannelDataManager.getInstance().isChannelRemovable(snapshot.key)) {
              channelBar.refreshWithIndex(snapshot.key, snapshot.count);
            }
          }
        }
      });
  }

  @Override
  public void initView() {
    BossSearchHelper.reportHeaderExposure();

    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView initView start");
    // searchController, channelBar, channelBarWrapper and contentPager must all be set before
    // super.initView and adjustChannelBarHeight, which use them.
    searchController = new SearchBarHolder(mContext, mRoot);
    channelBar = (ChannelBarNew) mRoot.findViewById(R.id.channel_bar);
    searchIcon = (ImageView) channelBar.findViewById(R.id.search_icon);

    if (DeviceConfig.isDebugMode()) {
      debugInfoView = (TextView) mRoot.findViewById(R.id.home_channel_debug_info_tv);
      channelBar.setDebugInfo(debugInfoView);
      channelBar.initDebugInfo();
    }

    channelBarWrapper = mRoot.findViewById(R.id.channel_bar_wrapper);
    channelBarBgHolder = mRoot.findViewById(R.id.home_channel_bar_bg_holder);
    // Takes whatever view the bar returns from getDebugInfoView; onScrollFinished recolors it as
    // the search hint.
    searchHintView = channelBar.getDebugInfoView();
    searchWrapper = (HomeSearchViewSlideWrapper) mRoot.findViewById(R.id.channel_view_pager_wrapper);

    // The provider hands out the child fragment manager only when the wrapper asks for it, not at
    // set-up time.
    searchWrapper.setChildFragmentManagerProvider(new FragmentManagerProvider() {
      @Override
      public FragmentManager getFragmentManager() {
        return getChildFragmentManager();
      }
    });

    contentPager = (HomeContentViewPager) mRoot.findViewById(R.id.channel_view_pager);
    searchWrapper.setSlideView(contentPager);
    searchWrapper.setSearchBox(searchController.getSearchBox());

    channelBarRef = new WeakReference<>(channelBar);
    autoHideChannelBar = false;
    reservedHook();
    super.initView();
    // Runs after super.initView, and reads the layout dimensions and the immersive flag of the
    // hosting activity.
    adjustChannelBarHeight();

    // A resident search box gets a fixed layout with no collapsing. Otherwise the bar starts fully
    // expanded, with an expand fraction of 1.
    if (SearchBoxResidentUtil.isSearchBoxResident()) {
      restoreStaticLayout();
    } else {
      applyExpandFraction(1f);
    }
    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView initView end");

    IntentFilter intentFilter = new IntentFilter("com.tencent.news.clear.cache");
    // A visible page reloads every channel at once. A hidden page only sets needReloadAllChannel,
    // so the reload waits for onShow.
    clearCacheReceiver = new ClearCacheReceiver(new ClearCacheReceiver.CacheClearListener() {

      @Override
      public void onCacheCleared() {
        boolean visible = HomeChannelContentView.this.isShowing();
        MainChannelUtils.logDebug("fragmentCache", "receive onClearCache isVisible= " + visible
          + " | mNeedReloadAllChannel= " + needReloadAllChannel);
        if (visible) {
          if (pagerAdapter != null) {
            pagerAdapter.reloadAllChannels();
          }
        } else {
          needReloadAllChannel = true;
        }
      }
    });

    // Registered on mContext and unregistered, then set to null, in onDestroy.
    mContext.registerReceiver(clearCacheReceiver, intentFilter);

    // The search frame, search action and text watcher are built only when a NameHolder arrives.
    // Because the event is sticky, one posted earlier still triggers the build. The handler is
    // dropped on DESTROY_VIEW.
    StickyEventBus.getInstance()
      .observeSticky(NameHolder.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
      .subscribe(new Action1<NameHolder>() {
        @Override
        public void call(NameHolder o) {
          searchWrapper.ensureLazyInit();
          searchController.ensureSearchFrame();

          SlideSearchPageHelper.bindSearchAction((Activity) mContext, searchController.getSearchBox(), searchWrapper.getSearchController());
          SlideSearchPageHelper.addSearchTextWatcher(searchController.getSearchBox(), searchController.getClearButton(), searchWrapper.getSearchController());
        }
      });

    if (rxSubscription == null) {
      rxSubscription = StickyEventBus.getInstance()
        .observe(BooleanEvent.class)
        .subscribe(new Action1<BooleanEvent>() {
          @Override
          public void call(BooleanEvent event) {
            // A resident search box never animates, so the event is ignored.
            if (SearchBoxResidentUtil.isSearchBoxResident()) {
              return;
            }

            initAnimators();
            // true expands unless the bar is already fully expanded or an expand is running. false
            // collapses under the same two guards.
            if (event.isEnabled() && !isChannelExpanded()) {
              if (!expandAnimator.isRunning()) {
                startExpandAnimation();
              }

            } else if (!event.isEnabled() && !isChannelCollapsed()) {
              if (!collapseAnimator.isRunning()) {
                startCollapseAnimation();
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Errors in the stream are logged as warnings, so they do not reach the event bus.
            UploadLog.logWarning(TAG, "展开导航发生错误：" + throwable.getMessage());
          }
        });
    }

    subscribeSearchEvent();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Set before super.onCreateView so the static helpers can find the instance while the view is
    // being built.
    instanceRef = new WeakReference<>(this);
    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView onCreateView start");
    View root = super.onCreateView(inflater, container, savedInstanceState);
    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView onCreateView end");
    PageExposureReporter.attach(this, root);
    return root;
  }

  @Override
  public void onDestroy() {
    // Each receiver is unregistered and set to null, so a repeated onDestroy skips it.
    if (channelLoadReceiver != null) {
      mContext.unregisterReceiver(channelLoadReceiver);
      channelLoadReceiver = null;
    }

    if (clearCacheReceiver != null) {
      mContext.unregisterReceiver(clearCacheReceiver);
      clearCacheReceiver = null;
    }

    if (rxSubscription != null) {
      rxSubscription.unsubscribe();
      rxSubscription = null;
    }

    ChannelCellHelper.resetCollapseCounts();
    // Stops the video belonging to whichever channel the expose reporter currently tracks.
    ExclusiveSelectedViewHolder.stopVideoByKey(ItemExposeReporter.currentChannel);
    super.onDestroy();
  }

  @Override
  public void onHide() {
    super.onHide();
    // hideCallback stays set after running. Running it again only dismisses a popup that is still
    // showing.
    if (hideCallback != null) {
      hideCallback.run();
    }
  }

  @Override
  public void onPageCreateView() {
    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView onPageCreateView start");
    super.onPageCreateView();
    // Posted as sticky so that subscribers which start after page creation still receive it.
    checkDailyChannelRefresh();
    StickyEventBus.getInstance().postSticky(new HomePageCreatedEvent());
    PerfTracer.getInstance().mark(PerfTracer.TRACE_TAG, "HomeChannelContentView onPageCreateView end");
  }

  @Override
  public void onShow() {
    super.onShow();

    MainChannelUtils.logDebug("fragmentCache", "HomeChannelContentView onShow mNeedReloadAllChannel= " +
      needReloadAllChannel);

    // Applies a reload that was deferred while the page was hidden, then clears the flag.
    if (needReloadAllChannel) {
      if (pagerAdapter != null) {
        pagerAdapter.reloadAllChannels();
      }
      needReloadAllChannel = false;
    }

    String channelKey = null;
    // The bounds check leaves channelKey null when the channel list is missing or activeIndex is
    // out of range.
    if (channels != null && activeIndex >= 0 && activeIndex < channels.size()) {
      channelKey = channels.get(activeIndex).getChannelId();
    }

    // The current video item is cleared for any active channel except "news_video_top". A null key
    // leaves it untouched.
    if (channelKey != null && !channelKey.equals("news_video_top")) {
      VideoDetailUtils.currentItem = null;
    }

    if (searchWrapper != null) {
      searchWrapper.resumeOnShow();
    }

    if (channelBar != null) {
      channelBar.refreshTheme(mContext);
    }
  }

  @Override
  public void onVisibilityChanged(boolean visibleToUser) {
  }

  @Override
  public void onShowStateChanged(boolean shown) {
  }

  @Override
  public String getTabId() {
    // getOperationTabId returns the same id.
    return "hobby_square";
  }

  @Override
  public String getOperationTabId() {
    return "hobby_square";
  }

  @Override
  public void initContentView() {
    IntentFilter intentFilter = new IntentFilter("news_channel_new_load");
    // The receiver is handed uiHandler and is unregistered in onDestroy.
    channelLoadReceiver = new ChannelLoadReceiver(uiHandler);
    mContext.registerReceiver(channelLoadReceiver, intentFilter);
  }

  @Override
  public int getLayoutResID() {
    return R.layout.home_channel_layout;
  }

  @Override
  public IListScrollListener getScrollListener() {
    // With a resident search box, no listener is returned, so list scrolling never collapses the
    // bar.
    if (SearchBoxResidentUtil.isSearchBoxResident()) {
      return null;
    }

    if (scrollListener == null) {
      scrollListener = new IListScrollListener() {
        @Override
        public void onScrollStateChanged(ViewGroup view, int newState) {
          // Scroll state 0 clears both the accumulated offset and the computed state, so each
          // gesture measures from zero.
          if (newState == 0) {
            scrollState = scrollStateNone;
            scrollOffset = 0;
          }
        }

        @Override
        public void onScrolled(ViewGroup view, int dx, int dy) {
          // Near the top wins first, then near the bottom, then the threshold. With a 300 px
          // threshold, first item 5, last item 20 and 50 items, scrolls summing to +320 px give
          // scrollStateShow and -320 px give scrollStateHide.
          if (view instanceof RecyclerViewEx) {
            int firstItemPos = ((RecyclerViewEx) view).getFirstVisiblePosition();
            int count = ((RecyclerViewEx) view).getAdapter().getItemCount();
            int lastItemPos = ((RecyclerViewEx) view).getLastVisiblePosition();
            scrollOffset += dy;
            if (firstItemPos <= SCROLL_UP) {
              scrollState = scrollStateHide;

            } else if (count - lastItemPos <= SCROLL_DOWN) {
              scrollState = scrollStateShow;

            } else if (Math.abs(scrollOffset) > scrollThreshold) {
              if (scrollOffset > 0) {
                scrollState = scrollStateShow;
              } else {
                scrollState = scrollStateHide;
              }

            } else {
              scrollState = scrollStateNone;
            }

            // Despite its name, this applies scrollState to the bar's collapse or expand
            // animation.
            updateVideoPlayback();
          }
        }

        @Override
        public void onScroll(ViewGroup absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
      };
    }
    return scrollListener;
  }

  private void adjustChannelBarHeight() {
    int toolBarHeight = getResources().getDimensionPixelSize(R.dimen.main_channel_bar_max_height);
    int channelBarHeight = getResources().getDimensionPixelSize(R.dimen.channel_bar_layout_height);
    // For example, a 88 px maximum height and a 44 px bar give a maxOffset of 44. The value is
    // also published to ChannelBarState for other readers.
    maxOffset = toolBarHeight - channelBarHeight;
    ChannelBarState.maxOffset = maxOffset;
    ImmersiveHelper.addImmersivePadding(contentPager, mContext, 2);

    searchController.showTitleBar();
    // 导航栏需要计算沉浸式留白
    ViewGroup.LayoutParams lp = channelBarWrapper.getLayoutParams();
    // Adds the immersive offset when the host activity is immersive. isImmersiveEnabled2 casts
    // mContext to SplashActivity, so the host must be one.
    lp.height = channelBarHeight + (isImmersiveEnabled2() ? ImmersiveHelper.immersiveOffset : 0);
    channelBarWrapper.setLayoutParams(lp);
  }

  private void restoreStaticLayout() {
    // In the resident layout, a top margin of one bar height replaces the translation. The
    // recorded offset is the full maxOffset.
    ViewUtils.setTopMarginRes(contentPager, R.dimen.channel_bar_layout_height);
    ChannelBarState.offset = maxOffset;
    ChannelBarState.immersive = false;
  }

  private void updateVideoPlayback() {
    if (SearchBoxResidentUtil.isSearchBoxResident()) {
      return;
    }

    // 按列表滚动状态折叠或展开导航栏
    switch (scrollState) {
      case scrollStateShow:
        if (!isAnimating() && isChannelExpanded()) {
          startCollapseAnimation();
        }
        break;

      case scrollStateHide:
        if (!isAnimating() && isChannelCollapsed()) {
          startExpandAnimation();
        }
        break;
    }
  }

  private void startCollapseAnimation() {
    // Skipped while the video container reports itself both prepared and ready. It is also a no-op
    // until initAnimators has built the animator.
    if (isVideoPlaying() && hasVideoPaused()) {
      return;
    }

    if (collapseAnimator != null) {
      collapseAnimator.start();
    }
  }

  private void startExpandAnimation() {
    if (isVideoPlaying() && hasVideoPaused()) {
      return;
    }

    if (expandAnimator != null) {
      expandAnimator.start();
      // The header exposure is reported only when an expand actually starts.
      BossSearchHelper.reportHeaderExposure();
    }
  }

  private void initAnimators() {
    // Both animators are created together, so one non-null check per pair is enough on later
    // calls.
    if (collapseAnimator != null && expandAnimator != null) {
      return;
    }

    final int duration = RemoteValuesHelper.getChannelBarAnimDuration();
    collapseAnimator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(duration);
    // On start, the collapse snaps to fully expanded and posts a Toggle. Each frame maps animated
    // fraction f to 1 - f, so f = 0.25 gives 0.75. On end, it snaps to 0 and resets scrollOffset
    // so the next threshold counts fresh.
    collapseAnimator.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        StickyEventBus.getInstance().post(new Toggle());
        applyExpandFraction(1.f);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // 最后帧更新
        stopVideoIfReady();
        applyExpandFraction(0.f);
        scrollOffset = 0;
        UploadLog.logDebugFormat("ChannelBarAnim", "导航条折叠，时长：%d，距离：%d", duration, maxOffset);
      }
    });
    collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        applyExpandFraction(1 - animation.getAnimatedFraction());
        // Each collapse frame marks the bar as not immersive, while each expand frame below marks
        // it as immersive.
        ChannelBarState.immersive = false;
      }
    });
    expandAnimator = ValueAnimator.ofFloat(0.f, 1.f).setDuration(duration);
    // Mirror of the collapse: it starts at 0, follows the animated fraction directly and ends at
    // 1.
    expandAnimator.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        StickyEventBus.getInstance().post(new Toggle());
        applyExpandFraction(0.f);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        stopVideoIfReady();
        applyExpandFraction(1.f);
        scrollOffset = 0;
        UploadLog.logDebugFormat("ChannelBarAnim", "导航条展开，时长：%d，距离：%d", duration, maxOffset);
      }
    });
    expandAnimator.addUpdateListener((new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        applyExpandFraction(animation.getAnimatedFraction());
        ChannelBarState.immersive = true;
      }
    }));
  }

  private void stopVideoPlayback() {
    VideoPlayerViewContainer container = getVideoContainer();
    if (container != null) {
      container.clearPlayerCallback();
    }
  }

  private boolean isChannelCollapsed() {
    // Exact float comparison: with maxOffset 44 it is true only at a translationY of -44.0, which
    // applyExpandFraction(0) sets. When maxOffset is 0, both this check and isChannelExpanded are
    // true.
    return channelBarWrapper.getTranslationY() == -maxOffset;
  }

  private boolean isChannelExpanded() {
    return channelBarWrapper.getTranslationY() == 0;
  }

  private boolean isAnimating() {
    // Builds the animators first so that isRunning is never called on null.
    initAnimators();
    return collapseAnimator.isRunning() || expandAnimator.isRunning();
  }

  public static boolean isInstanceImmersive() {
    if (instanceRef != null) {
      HomeChannelContentView instance = instanceRef.get();
      if (instance != null) {
        // Returns false when no live instance exists.
        return instance.isImmersiveEnabled2();
      }
    }
    return false;
  }

  private boolean isImmersiveEnabled2() {
    return ((SplashActivity) mContext).isImmersiveEnabled();
  }

  private boolean isVideoPlaying() {
    VideoPlayerViewContainer container = getVideoContainer();
    if (container != null) {
      // Returns the container's prepared flag, or false when there is no container; hasVideoPaused
      // below does the same with the ready flag.
      return container.isVideoPrepared();
    }
    return false;
  }

  private boolean hasVideoPaused() {
    VideoPlayerViewContainer container = getVideoContainer();
    if (container != null) {
      return container.isVideoReady();
    }
    return false;
  }

  private void reservedHook() {
  }

  public static int getChannelBarHeight() {
    if (instanceRef != null) {
      HomeChannelContentView instance = instanceRef.get();
      if (instance != null) {
        // Returns the content pager's height, or the display height when no instance is alive.
        return instance.contentPager.getHeight();
      }
    }

    return DeviceConfig.getDisplayHeight();
  }

  public static void cancelSearchIfShown() {
    if (instanceRef != null) {
      HomeChannelContentView instance = instanceRef.get();
      if (instance != null) {
        instance.cancelSearch();
      }
    }
  }

  private void refreshChannelBarFocus() {
    // Re-applies activeIndex to the bar's focus background, selected state and selection.
    channelBar.setFocusByImageViewBg(activeIndex);
    channelBar.setSelectedState(activeIndex);
    channelBar.refreshSelection();
  }

  private void stopVideoIfReady() {
    // Clears the player callback only when both a video subview and a container exist;
    // stopVideoPlayback needs only the container.
    if (getCurrentVideoSubView() != null && getVideoContainer() != null) {
      getVideoContainer().clearPlayerCallback();
    }
  }

  private void subscribeSearchEvent() {
    StickyEventBus.getInstance()
      .observe(TextHolder.class)
      .compose(bindUntilEvent(FragmentEvent.DESTROY))
      .subscribe(new Action1<TextHolder>() {
        @Override
        public void call(TextHolder holder) {
          // Text that is not empty opens a search result, but only when the search page is
          // expanded (see openChannelPage).
          if (holder != null && !TextUtils.isEmpty(holder.text)) {
            openChannelPage(holder.text);
          }
        }
      });
  }

  /**
   * 设置频道是否可滑动
   */
  public void setChannelScrollable(boolean scrollable) {
    if (contentPager != null) {
      contentPager.setScrollable(scrollable);
    }
  }

  public void reloadChannel(String channelKey) {
    // Empty keys are ignored. pagerAdapter is used without a null check, so it must already be
    // set.
    if (TextUtils.isEmpty(channelKey)) {
      return;
    }
    UploadLog.logDebug("reLoadChannel", "神坑: " + channelKey);
    pagerAdapter.reloadChannel(channelKey);
  }

  private void checkDailyChannelRefresh() {
    long lastTime = AppPreferences.getLastChannelListReportTime();
    long currentTime = System.currentTimeMillis();

    Calendar lastCal = Calendar.getInstance();
    lastCal.setTimeInMillis(lastTime);
    Calendar currentCal = Calendar.getInstance();

    // Reports when more than 86,400,000 ms (24 h) have passed or the day of year has advanced. For
    // example, last 23:00 on day 100 and now 01:00 on day 101 is only 2 h, but 101 > 100, so it
    // reports. Across a new year, Jan 1 (day 1) is not greater than Dec 31, so only the 24 h rule
    // applies.
    if (currentTime - lastTime > 86400000L || currentCal.get(Calendar.DAY_OF_YEAR) > lastCal
      .get(Calendar.DAY_OF_YEAR)) {
      sendChannelRequest(channels);
    }
  }

  private void sendChannelRequest(List<ChannelInfo> channels) {
    TaskDispatcher.submitRequest(NewsRequestFactory.getInstance().buildReportChannelChangeRequest(channels), new EmptyHttpRecvListener() {
      @Override
      public void onHttpRecvOK(HttpRequest request, Object data) {
        // The time is stored only on success, so a failed report is retried on the next page
        // creation.
        AppPreferences.setLastChannelListReportTime(System.currentTimeMillis());
      }
    });
  }

  /**
   * Runs on the IO pool and loads the Lottie file into the view. If the load fails, no popup is
   * shown; if it succeeds, GuideShowTask is posted to the UI thread.
   */
  public class GuideLoadTask extends NamedTask {

    private HomeChannelContentView owner;
    private LottieAnimationView guideView;
    private String guidePath;
    private View anchorView;

    public GuideLoadTask(HomeChannelContentView owner, LottieAnimationView lottieAnimationView, String filePath, View anchorView) {
      super();
      this.owner = owner;
      guideView = lottieAnimationView;
      guidePath = filePath;
      this.anchorView = anchorView;
    }

    @Override
    public void run() {
      boolean success = LottieViewHelper.setFromFilePath(guideView, owner.getContext(), guidePath);
      if (!success) {
        return;
      }

      Application.getInstance().runOnUIThread(new GuideShowTask(this));
    }
  }

  public class GuideShowTask implements Runnable {

    private GuideLoadTask loadTask;

    public GuideShowTask(GuideLoadTask taskLoad) {
      super();
      loadTask = taskLoad;
    }

    @Override
    public void run() {
      // A 200 by 50 dp popup is dropped below the video channel tab and raised by 6 dp. The shown
      // flag is saved, the file is set again, and the animation loops until the popup is
      // dismissed.
      final PopupWindow popupWindow = new PopupWindow(loadTask.guideView, DeviceConfig.dpToPx(200), DeviceConfig.dpToPx(50));
      popupWindow.showAsDropDown(loadTask.anchorView, 0, -DeviceConfig.dpToPx(6));
      popupWindow.setBackgroundDrawable(new ColorDrawable());
      popupWindow.setOutsideTouchable(false);
      AppPreferences.setBooleanPreference("had_shown_video_top_guide", true);
      LottieViewHelper.setFromFilePath(loadTask.guideView, loadTask.owner.getContext(), loadTask.guidePath);
      loadTask.guideView.loop(true);
      loadTask.guideView.playAnimation();

      // The same dismiss task is both stored for onHide and scheduled 3000 ms ahead, so whichever
      // comes first closes the popup.
      loadTask.owner.hideCallback = new GuideDismissTask(this, popupWindow);
      Application.getInstance().runOnUIThreadDelay(loadTask.owner.hideCallback, 3000);
    }
  }

  public class GuideDismissTask implements Runnable {
    private PopupWindow popupWindow;
    private final GuideShowTask showTask;

    public GuideDismissTask(GuideShowTask showTask, PopupWindow popupWindow) {
      this.showTask = showTask;
      this.popupWindow = popupWindow;
    }

    @Override
    public void run() {
      // The showing check makes a second run, from the delay or from onHide, do nothing.
      if (popupWindow.isShowing()) {
        popupWindow.dismiss();
      }
    }
  }


  public boolean showVideoGuide() {
    View videoChannel = null;
    if (channelBar != null) {
      // Returns false when the bar has no "news_video_top" tab, or when the tab's left edge is not
      // between the D15 margin and the screen width minus the tab width minus D15.
      videoChannel = channelBar.findViewByName("news_video_top");
      if (videoChannel == null) {
        return false;
      }

      int[] location = new int[2];
      videoChannel.getLocationInWindow(location);
      boolean visibleInWindow = location[0] > DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D15)
        && location[0] < DeviceConfig.getScreenWidth() - videoChannel.getWidth() - DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen
        .D15);
      if (!visibleInWindow) {
        return false;
      }

    }
    String filePath = LottieConfigManager.getResourcePath("video_channel_guide");

    // An empty path returns true without loading anything. An existing file starts the load and
    // returns true before the guide appears. A missing file returns false.
    if (!StringUtils.isEmpty(filePath)) {
      File file = new File(filePath);
      if (file.exists()) {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        final GuideLoadTask mLoadTask = new GuideLoadTask(this, lottieAnimationView, filePath, videoChannel);

        TaskDispatcher.runOnIoPool(mLoadTask);
      } else {
        return false;
      }
    }
    return true;
  }

  /**
   * 收起搜索框
   */
  public void cancelSearch() {
    // Status 11 leaves the search page as it is. Otherwise the keyboard hide is called first and
    // the collapse is posted to the wrapper's queue, so it runs afterwards.
    if (searchWrapper != null &&
      searchWrapper.getScrollStatus() != 11) {
      SlideSearchPageHelper.hideKeyboard(mContext, searchController.getSearchBox());

      searchWrapper.post(new Runnable() {
        @Override
        public void run() {
          searchWrapper.collapse();
        }
      });

      BossSearchHelper.reportSession("btn_cancel", new FollowParams(null, true));
    }
  }

  /**
   * 重置搜索框状态
   */
  public void resetSearchController() {
    if (searchController != null) {
      searchController.notifyClose();
    }
  }

  /**
   * 选中指定频道
   *
   * @param order 频道序號
   * @param needSky 是否平滑切换
   */
  private void selectChannel(int order, boolean needSky) {
    if (channelBar != null && contentPager != null) {
      channelBar.setFocusByImageViewBg(order);
      channelBar.setSelectedState(order);
      channelBar.refreshSelection();
      // activeIndex is updated before the pager moves, and needSky is passed through as the
      // smooth-scroll flag.
      activeIndex = order;
      contentPager.setCurrentItem(activeIndex, needSky);
    }
  }

  /**
   * 基于展开比率折叠或展开容器
   *
   * @param fraction 展开比率，0-关闭，1-打开
   */
  private void applyExpandFraction(@FloatRange(from = 0, to = 1) float fraction) {
    // With maxOffset 44 and fraction 0.5: pager +22, bar wrapper -22, background +22, recorded
    // offset 22. At 0 the values are 0, -44 and +44; at 1 they are 44, 0 and 0. The int cast
    // truncates, so 0.3 gives 13.
    float offset = maxOffset * fraction;
    // ContentView内容区域
    ViewUtils.setTranslationY(contentPager, offset);
    // 导航
    ViewUtils.setTranslationY(channelBarWrapper, -maxOffset * (1 - fraction));
    // 导航背景
    ViewUtils.setTranslationY(channelBarBgHolder, maxOffset * (1 - fraction));
    // 记录偏移量
    ChannelBarState.offset = (int) offset;

    // Every call, including each animation frame, clears the player callback while a video is
    // prepared.
    if (isVideoPlaying()) {
      stopVideoPlayback();
    }

    // Only the end points set the immersive flag and the splash mode: 0 gives immersive false with
    // splash mode true, and 1 gives the opposite.
    if (fraction <= 0) {
      ChannelBarState.immersive = false;
      SplashActivity.setSplashImmersiveMode(mContext, true);
    }

    if (fraction >= 1) {
      ChannelBarState.immersive = true;
      SplashActivity.setSplashImmersiveMode(mContext, false);
    }
  }

  private void openChannelPage(String word) {
    if (searchWrapper.isExpanded() && !TextUtils.isEmpty(word)) {
      SlideSearchPageHelper.openSearchResult(getActivity(), word);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 选择频道
    if (resultCode == Activity.RESULT_OK && requestCode == 105) {
      channelBar.refreshChannels();

      // 选中第一个新添加的频道
      if (data != null) {
        String channelKey = data.getStringExtra("first_new_add_channel");
        if (!StringUtils.isEmpty(channelKey)) {
          final ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(channelKey);
          if (info != null && info.getSelectedOrder() >= 0) {
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
              @Override
              public void run() {
                selectChannel(info.getSelectedOrder(), false);
              }
            }, 200);
            LocalChannelRecommender.logRecommendCity(TAG, "选中新添加的第一个频道：%s，位置：%d", info.getChannelName(), info.getSelectedOrder());

          }
        }
      }
    }

    // Request 211 refreshes the current video subview. super.onActivityResult runs for every
    // request.
    if (resultCode == Activity.RESULT_OK && requestCode == 211 && getCurrentVideoSubView() != null) {
      getCurrentVideoSubView().refreshAfterResult();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void setRefreshing(boolean isShow) {
    // Forwards to onShowStateChanged, which is empty here, so refreshing has no effect in this
    // class.
    onShowStateChanged(isShow);
  }
}
