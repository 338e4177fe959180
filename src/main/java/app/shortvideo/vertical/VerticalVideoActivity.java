/*
 * Binds a VerticalVideoHost to a vertical pager of short videos and keeps one item view as the
 * active, playing page. attachHost must run first. It reads the pager, views and data provider
 * from the host, subscribes to the provider's refresh and position streams, and installs the
 * adapter and page listeners. When a page is selected, currentPosition is updated, more items load
 * near the end of the list, and the matching item view is attached, played and reported. When the
 * pager has no children yet or the host page is hidden, attaching waits for a layout pass through
 * layoutListener. releaseResources undoes the binding and relies on the subscriptions that
 * attachHost created.
 */
package app.shortvideo.vertical;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.log.upload.UploadLog;
import app.preload.PreloadManager;
import video.playback.tips.NetworkTipsController;
import app.report2.ItemReporter;
import g.p.e0.videopage.VideoSwitchHelper;
import app.thread.TaskDispatcher;

import com.tencent.news.welmemex.shortvideo.VerticalVideoBottomLayout;
import com.tencent.news.welmemex.shortvideo.VerticalVideoDetailItemView;
import com.tencent.news.kkvideo.shortvideo.VerticalViewPager;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VerticalVideoActivity extends BaseVerticalPagerListener implements ViewPager.OnPageChangeListener {
    public static final int PAGE_LIMIT = 6;
    public static final String TAG = "VerticalVideoVideoActivity";
    public VerticalViewPager viewPager;
    /**
     * Index of the active page. selectPosition, the provider's position stream and
     * setCurrentPosition all write it, and it seeds the adapter and pager in attachHost.
     */
    public int currentPosition;
    public View headerView;

    public TextView bottomView;

    public VerticalVideoPagerAdapter adapter;
    public VerticalVideoDetailItemView currentItemView;

    /**
     * Set while a loadItems request is in flight, so selectPosition doesn't start a second one.
     */
    public boolean isLoading = false;
    public View.OnLayoutChangeListener layoutListener;
    public Runnable pendingLoadTask;
    public String channelId;
    public boolean resumeLast = false;
    public boolean showComment = false;
    public VideoDataProvider2 dataProvider;
    public VerticalVideoHost host;
    public rx.Subscription refreshSubscription, indexSubscription;
    /**
     * Receives the neighbouring items that preloadNearby picks and is destroyed in
     * releaseResources.
     */
    public PreloadManager exposureHelper = new PreloadManager("short_video", 2);
    /**
     * True exactly while layoutListener is registered on the pager. It stops a second registration
     * and tells releaseResources whether to unregister.
     */
    public boolean layoutPending = false;

    public void restoreCurrentItem() {
        // If the pager has no children or the page is hidden, there is no view to attach yet, so
        // the attach is deferred to the next layout. Before attachHost, layoutListener is null and
        // nothing is deferred.
        if (viewPager.getChildCount() == 0 || !getHost().isPageShowing()) {
            if (layoutListener != null && !layoutPending) {
                layoutPending = true;
                viewPager.addOnLayoutChangeListener(layoutListener);
            }
        } else {
            attachCurrentItem();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports 0 offset pixels only when it rests exactly on a page. Preloading then,
        // rather than on every scroll frame, avoids repeated inserts during a drag.
        if (positionOffsetPixels == 0) {
            preloadNearby(position);
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (adapter == null || adapter.isEmpty()) {
            UploadLog.logWarning(TAG, "kuaishou data is empty");
            return;
        }
        // Selecting the page that is already active does not reattach it, so its player isn't
        // dismissed and restarted.
        if (position != currentPosition) {
            selectPosition(position);
        }

        // The provider is told about the selection even when the position did not change.
        if (getDataProvider() != null) {
            getDataProvider().prefetch(position);
        }

    }

    public VerticalVideoPagerAdapter getAdapter() {
        return adapter;
    }

    public final VerticalVideoHost getHost() {
        return host;
    }

    public final VideoDataProvider2 getDataProvider() {
        return dataProvider;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public boolean isLoading() {
        return isLoading;
    }


    @Override
    public TextView getBottomView() {
        return bottomView;
    }

    public void stopCurrentItem() {
        if (currentItemView != null)
            currentItemView.stopPlayer();
    }

    public void pauseCurrentItem() {
        if (currentItemView != null)
            currentItemView.onPause();
    }

    public void resumeCurrentItem() {
        if (currentItemView != null)
            currentItemView.onResume();
    }

    public void nudgeViewPager() {
        if (viewPager != null) {
            // The last page has no next page to jump to, so nothing happens there. With 10 items
            // at position 9, the check is 9 < 9 and it fails.
            if (currentPosition < adapter.getItemCount() - 1) {
                viewPager.setCurrentItem(currentPosition + 1, false);
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
    }


    /**
     * Must follow attachHost, because both subscriptions are unsubscribed here without a null
     * check. setActive(0) pairs with the setActive(1) in attachHost. Clearing currentItemView
     * makes key and touch forwarding do nothing afterwards.
     */
    public void releaseResources() {
        if (adapter != null) {
            adapter.releaseViews();
        }

        if (viewPager != null) {
            viewPager.releaseItems();
        }

        dataProvider.setActive(0);
        dataProvider.prefetch(currentPosition);

        refreshSubscription.unsubscribe();
        indexSubscription.unsubscribe();
        currentItemView = null;
        // The listener is removed only if restoreCurrentItem registered it and the layout callback
        // has not already removed it.
        if (layoutPending && viewPager != null) {
            viewPager.removeOnLayoutChangeListener(layoutListener);
        }
        layoutPending = false;
        exposureHelper.onDestroy();
    }

    /**
     * Runs before any field is assigned, so a host without a pager leaves the previous binding
     * untouched.
     */
    private void checkHost(VerticalVideoHost host) {
        if (host.getViewPager() == null)
            throw new IllegalStateException("illegal contract");
    }

    public void attachHost(VerticalVideoHost host) {
        checkHost(host);
        this.host = host;
        resumeLast = host.isResumeLast();
        viewPager = host.getViewPager();
        bottomView = host.getBottomView();
        headerView = host.getHeaderView();
        channelId = host.getChlid();
        dataProvider = host.getDataProvider();
        // Marks the provider active for this binding; releaseResources sets it back to 0.
        dataProvider.setActive(1);
        showComment = host.isShowComment();

        // Refreshed data arrives on the main thread. There the pager's touch state is reset, the
        // pager animates back to the top, and the adapter redraws. A failure reaches the empty
        // error handler, so the screen is left as it was.
        refreshSubscription = dataProvider.refresh()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<Item>>() {
                    @Override
                    public void call(List<Item> items) {
                        getHost().getViewPager().resetTouchState();
                        animateReturnToTop(getViewPager2(VerticalVideoActivity.this), null);
                        VerticalVideoActivity.this.getAdapter().notifyDataSetChanged();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Keeps currentPosition in step with the provider. This subscription is made before the
        // adapter exists, so a position emitted while subscribing is the one passed to setData and
        // setCurrentItem below.
        indexSubscription = dataProvider.observePosition().subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer index) {
                currentPosition = index;
            }
        });

        dataProvider.loadMore();
        viewPager.addOnPageChangeListener(this);
        viewPager.setPullListener(this);

        // The adapter must be set on the pager before setCurrentItem, or the pager has no pages to
        // move to.
        adapter = new VerticalVideoPagerAdapter(host.getContext(), resumeLast, host.isOuterVideoPlaying(), host.videoFrom());
        viewPager.setAdapter(adapter);
        adapter.setData(channelId, dataProvider, currentPosition);
        viewPager.setCurrentItem(currentPosition, false);
        // Used only through restoreCurrentItem. On each layout it tries to attach the current
        // item, then unregisters itself once an item view exists. Until one is found it stays
        // registered and retries on every later layout.
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The work is posted to the UI thread because attaching touches views and starts
                // playback.
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        VerticalVideoDetailItemView itemView = getCurrentItemView(VerticalVideoActivity.this);
                        if (itemView == null) {
                            refreshCurrentItemView(VerticalVideoActivity.this);
                        }

                        itemView = getCurrentItemView(VerticalVideoActivity.this);
                        if (itemView != null) {
                            if (isLayoutPending(VerticalVideoActivity.this)) {
                                getViewPager2(VerticalVideoActivity.this).removeOnLayoutChangeListener(getLayoutListener(VerticalVideoActivity.this));
                                setLayoutPending(VerticalVideoActivity.this, false);
                                // The bottom layout is reset only after a deferred attach, and
                                // only when the host asked to show comments.
                                if (VerticalVideoActivity.this.showComment) {
                                    itemView.resetBottomLayout();
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public boolean canScrollDown() {
        // A single item disables downward scrolling; a missing adapter does too. An empty adapter
        // (0 items) still returns true.
        return adapter != null && adapter.getItemCount() != 1;
    }

    @Override
    public boolean onInterceptTouch(VerticalViewPager viewPager, MotionEvent event) {
        // While the current item's bottom layout is active, the pager passes touches to it instead
        // of paging.
        return currentItemView != null && currentItemView.isBottomLayoutActive();
    }

    @Override
    public boolean isPullEnabled() {
        return false;
    }

    @Override
    public boolean onTouchUp(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void onPagerDragged(VerticalViewPager viewPager, float dragDistance) {
    }

    @Override
    public void onPageTap(VerticalViewPager viewPager, float x, float y) {
        if (currentItemView != null)
            currentItemView.pauseContainer();
    }


    @Override
    public void onPageDragged(VerticalViewPager viewPager, float offsetX, float offsetY) {
        if (currentItemView != null)
            currentItemView.onScrollProgress(offsetX, offsetY);
    }


    public void selectPosition(int position) {
        this.currentPosition = position;
        // More items are requested before the item is attached, so loading overlaps with playback
        // start.
        if (isNearEnd() && !isLoading) {
            VerticalVideoActivity.this.loadItems();
        }
        attachCurrentItem();
    }

    /**
     * Plays and reports the item at position, but only when an adapter, a non-null item and a
     * showing host page all exist. pendingLoadTask is cleared only when these checks pass.
     */
    public void loadVideoView(final int position) {
        if (adapter == null)
            return;

        final Item item = adapter.getItem(position);
        if (item == null) {
            UploadLog.logWarning(TAG, "load item is null");
            return;
        }

        if (!getHost().isPageShowing()) {
            UploadLog.logWarning(TAG, "loadVideoView 时，页面尚未显示，禁止播放");
            return;
        }

        // Item views are found by a view id equal to their adapter position, the same lookup that
        // attachCurrentItem uses.
        ViewGroup t = (ViewGroup) viewPager.findViewById(position);
        if (t != null && t instanceof VerticalVideoDetailItemView) {
            ((VerticalVideoDetailItemView) t).dispatchPlayState(showComment);
        }

        // Reporting the page view and the play request is posted as a separate task instead of
        // running inline with the play call.
        Application.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                VideoReportHelper.reportEvent("item_page_view", item, getChannelId(VerticalVideoActivity.this));
                TaskDispatcher.submitRequest(ItemReporter.playVideoRequest("content_video_play", item, getChannelId(VerticalVideoActivity.this), false), null);
            }
        });
        this.pendingLoadTask = null;
    }

    /**
     * These static accessors and setters give the anonymous listeners in attachHost access to this
     * instance's fields.
     */
    public static VerticalViewPager getViewPager2(VerticalVideoActivity activity) {
        return activity.viewPager;
    }

    public static VerticalVideoPagerAdapter getAdapter(VerticalVideoActivity activity) {
        return activity.adapter;
    }

    public static VerticalVideoDetailItemView getCurrentItemView(VerticalVideoActivity activity) {
        return activity.currentItemView;
    }

    public static void refreshCurrentItemView(VerticalVideoActivity activity) {
        activity.attachCurrentItem();
    }

    public static boolean isLayoutPending(VerticalVideoActivity activity) {
        return activity.layoutPending;
    }

    public static View.OnLayoutChangeListener getLayoutListener(VerticalVideoActivity activity) {
        return activity.layoutListener;
    }

    public static String getChannelId(VerticalVideoActivity activity) {
        return activity.channelId;
    }

    /**
     * isLoading is set here and cleared when the load ends or by onDismissed. A null observable
     * means nothing is subscribed.
     */
    private void loadItems() {
        isLoading = true;

        rx.Observable<List<Item>> observable = dataProvider.loadMore();
        if (observable != null) {
            // Only the first batch is taken. Timeouts and errors become an empty completion, so
            // doOnTerminate clears isLoading within about two seconds even when the load stalls or
            // fails.
            observable.take(1).timeout(2L, TimeUnit.SECONDS)
                    .onErrorResumeNext(rx.Observable.<List<Item>>empty())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnTerminate(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            isLoading = false;
                        }
                    })
                    .subscribe();
        } else {
            isLoading = false;
        }


    }

    private void attachCurrentItem() {
        ViewGroup t = (ViewGroup) viewPager.findViewById(currentPosition);
        // The previous item is dismissed and detached from the share dialog provider before the
        // new one is bound, so at most one item holds the host.
        if (currentItemView != null) {
            currentItemView.dismissInScreen();
            if(currentItemView.bottomLayout != null) {
                currentItemView.bottomLayout.setShareDialogProvider((VerticalVideoHost) null);
            }
            currentItemView = null;
        }

        // If no view has this position's id, currentItemView stays null, and playback is still
        // attempted.
        if (t != null) {
            if ((t instanceof VerticalVideoDetailItemView)) {
                currentItemView = (VerticalVideoDetailItemView) t;
                currentItemView.showInScreen();
                initItemView(currentItemView);
                if(currentItemView.bottomLayout != null) {
                    currentItemView.bottomLayout.setShareDialogProvider(host);
                }

            }
        }
        // Playback is attempted even when no view matched. loadVideoView applies its own checks.
        loadVideoView(currentPosition);
    }

    public boolean forwardKeyEvent(int keyCode, KeyEvent event) {
        if (currentItemView != null) {
            return currentItemView.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Consumes only the first back event (repeat count 0). On ACTION_UP it does so while the
     * bottom layout is pending; on ACTION_DOWN while it is active. Every other key returns false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if ((currentItemView != null) && currentItemView.isBottomLayoutPending()) {
                        return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((currentItemView != null) && currentItemView.isBottomLayoutActive()) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    public void initItemView(VerticalVideoDetailItemView detailItemView) {
        NetworkTipsController.dismissDialog();
    }

    public boolean isNearEnd() {
        // This is true when fewer than a third of the items remain. With 30 items, position 21
        // gives 9 < 10 (load), while position 20 gives 10 < 10 (no load). Under 3 items, count/3
        // is 0, so it can only be true past the end.
        return dataProvider.getCount() - currentPosition < dataProvider.getCount() / 3;
    }


    private void preloadNearby(int currentIndex) {
        if (adapter == null)
            return;

        // Without player preload, both neighbours are queued. With it, only the item two ahead is
        // queued. Example with 5 items at index 0: the first case queues item 1, the second queues
        // item 2.
        if (!VideoSwitchHelper.isPlayerPreloadAllowed()) {
            if (currentIndex > 0)
                exposureHelper.insert(adapter.getItem(currentIndex - 1));
            if (currentIndex + 1 < adapter.getItemCount())
                exposureHelper.insert(adapter.getItem(currentIndex + 1));
        } else {
            if (currentIndex + 2 < adapter.getItemCount())
                exposureHelper.insert(adapter.getItem(currentIndex + 2));
        }
        exposureHelper.notifyDataSetChanged();
    }

    /**
     * Returns the value just stored, so callers can assign and read it in one expression.
     */
    public static int setCurrentPosition(VerticalVideoActivity activity, int index) {
        activity.currentPosition = index;
        return activity.currentPosition;
    }

    @Override
    public void onInterceptTouchOffset(VerticalViewPager vertical_viewpager,float start){
        if (currentItemView!=null) {
            currentItemView.resetBottomLayout();
        }
    }

    public static boolean setLayoutPending(VerticalVideoActivity activity, boolean value) {
        activity.layoutPending = value;
        return activity.layoutPending;
    }

    @Override
    public void onDismissed(VerticalViewPager viewpager) {
        // isLoading is forced off first, so loadItems starts a new request even while an earlier
        // one is still in flight.
        isLoading = false;
        loadItems();
    }

    @Override
    public View getContentView() {
        return getBottomView();
    }

    @Override
    public View getBackgroundView() {
        return getHeaderView();
    }
}
