/*
 * Shows one feed list entry whose content is an H5 page rendered by a WebViewForCell placed in a
 * container from the item layout. Binding an item first replaces a destroyed web view. It then
 * updates the placeholder, dislike entry and empty view from the item's show type, and loads the
 * page unless the same URL and item are already loaded without error. List callbacks (attach,
 * detach, show, hide) are forwarded to the page as JS events, and the web view's ready and error
 * callbacks switch between web content and placeholder. Channel refresh events and activity
 * destruction reach the web view through static callbacks holding only weak references, registered
 * again for each new web view.
 */
package h5cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.holder.ViewTypeCache;
import app.log.upload.UploadLog;
import app.rx.StickyEventBus;
import app.news.list.item.BaseNewsListItem;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.module.comment.viewpool.ProxyActivity;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.type.h5cell.loading.H5CellPlaceHolderView;
import com.tencent.news.ui.mainchannel.event.ChannelListRefreshEvent;
import com.tencent.news.ui.view.WebViewForCell;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * H5 cell 列表项，使用 WebViewForCell 承载内容
 */
public class H5CellItem extends BaseNewsListItem implements WebViewForCell.CellListener, WebViewForCell.LoadCallback {

    /**
     * 日志 TAG
     */
    public static final String TAG = "H5Cell";

    /**
     * 占位图样式切换的高度阈值
     */
    public static final double ASPECT_RATIO_THRESHOLD = 90.0;
    /**
     * 底部偏移量
     */
    public static final int HEIGHT_OFFSET = 35;
    /**
     * 浮点比较容差值
     */
    public static final double EPSILON = 0.001;

    /**
     * H5 容器
     */
    public WebViewForCell webView;

    /**
     * Placeholder set on the web view as its custom view; the field keeps the last one built even
     * after removal, so updatePlaceHolder can still adjust its bottom spacing.
     */
    public H5CellPlaceHolderView placeHolderView;
    /**
     * True while the current web view carries a placeholder; stops updatePlaceHolder from building
     * a new one on every bind and is reset whenever the web view is replaced.
     */
    public boolean placeHolderShown;

    public FrameLayout webViewContainer;

    /**
     * Visible only for show type 0, see updateEmptyVisibility.
     */
    public View emptyView;
    public View dislikeContainer;
    /**
     * Set by onLoadError and cleared by onReady; while true, loadItem reloads even an unchanged
     * URL and item.
     */
    public boolean hasLoadError;

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        // callJs does nothing when no web view exists, so detach and attach before creation are
        // simply dropped.
        callJs(WebViewForCell.JS_FUNC.onDetach, "");
        ViewTypeCache.logViewType(TAG, currentItem, "onDetachedFromWindow", false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onAttachedToWindow(holder);
        callJs(WebViewForCell.JS_FUNC.onAttach, "");
        ViewTypeCache.logViewType(TAG, currentItem, "onAttachedToWindow", false);

    }

    @Override
    public void onListDestroy(RecyclerView recyclerView, String newsModuleId) {
        super.onListDestroy(recyclerView, newsModuleId);
        ViewTypeCache.logViewType(TAG, currentItem, "onListDestroy", false);
    }

    /**
     * Views are looked up before listeners are set, so initListeners finds dislikeContainer and
     * binds the refresh event and lifecycle callback to the web view just created.
     */
    public H5CellItem(Context context) {
        super(context);
        findViews();
        initListeners();
    }

    @Override
    public void onListHide(RecyclerView hideView, String channel) {
        super.onListHide(hideView, channel);
        // The channel is passed as the JS argument so the page learns which channel left the
        // screen.
        callJs(WebViewForCell.JS_FUNC.channelDidDisappear, channel);
        ViewTypeCache.logViewType(TAG, currentItem, "onListHide", false);
    }

    @Override
    public void onListShow(RecyclerView showView, String channel) {
        super.onListShow(showView, channel);
        callJs(WebViewForCell.JS_FUNC.channelDidAppear, channel);
        ViewTypeCache.logViewType(TAG, currentItem, "onListShow", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_h5_cell;
    }

    @Override
    public void onUIChanged() {

    }

    public void onRecycle() {

    }

    public void onReset() {

    }

    /**
     * Called when the page reports it is ready. A visible web cell is shown and the dislike entry
     * follows isHelperValid; a hidden one instead clears all placeholder states. Either way the
     * cell is marked ready, not loading and error-free, which lets the refresh subscriber dispatch
     * JS events and stops it from reloading.
     */
    @Override
    public void onReady() {
        if (webView != null) {
            if (!webView.isHidden()) {
                webView.showWebCell2();
                ViewUtils.setVisibility(dislikeContainer, isHelperValid() ? View.VISIBLE : View.GONE);
            } else {
                if (placeHolderView != null) {
                    placeHolderView.hideAll();
                }
            }

            webView.setCellReady(true);
            webView.setIsLoading(false);
            hasLoadError = false;
            webView.setHasWebCellError(false);
            ViewTypeCache.logViewType(TAG, webView.getItem(), "onWebCellReady", true);
        }
    }

    public boolean hasLoadErrorState() {
        return hasLoadError;
    }

    public WebViewForCell getCellWebView() {
        return webView;
    }

    /**
     * Example: type "refresh" and index 2 give 'refresh',2.
     */
    public static String toJsArgs(String queryType, int queryIndex) {
        return formatJsArgs(queryType, queryIndex);
    }

    /**
     * Builds the URL from the item's htmlUrl and channel and compares it, ignoring case, with the
     * URL the web view reports as loaded; false when the item or web view is missing or the built
     * URL is empty.
     */
    private boolean isSameUrl(Item item, String channel) {
        if (item != null && webView != null) {
            String currentUrl = WebViewForCell.buildUrl(item.htmlUrl, channel, false);

            String loadedUrl = webView.getLoadedUrl();

            //非空校验防止空指针的情况
            return !TextUtils.isEmpty(currentUrl) && currentUrl.equalsIgnoreCase(loadedUrl);
        }
        return false;
    }

    private void findViews() {
        // Without a root layout no child views exist, so no web view is created and webView stays
        // null; later methods check for that.
        if (rootLayout == null) {
            return;
        }

        webViewContainer = (FrameLayout) rootLayout.findViewById(R.id.webview_for_cell_container);

        createWebView();

        dislikeContainer = rootLayout.findViewById(R.id.dislike_container);
        emptyView = rootLayout.findViewById(R.id.empty_view);

        logCellState(currentItem, "mWebViewForCell newCreate");

    }

    /**
     * Detaches any previous web view before replacing it so the container holds one at a time; the
     * new one is transparent, hides its mask button and reports load results to this item.
     */
    private void createWebView() {
        ViewUtils.removeFromParent(webView);
        webView = new WebViewForCell(getHostContext());
        webView.hideMaskButton();
        webView.setBackgroundTransparent();
        webView.setLoadCallback(this);

        ViewUtils.addViewToGroup(webViewContainer, webView);
    }

    private void recreateWebView() {
        createWebView();
        // The new web view has no placeholder yet, so the next updatePlaceHolder builds one.
        placeHolderShown = false;
        // The refresh subscription and destroy callback hold the old web view weakly, so both must
        // be registered again for the new one.
        bindRefreshEvent();
        registerLifeCycle();
    }

    private void logCellState(Item item, String msg) {
        if (item == null || webViewContainer == null || webView == null) {
            return;
        }

        // Identity hashes of container and web view tag the log line, so a recreated web view
        // shows up as a new pair.
        String hashCode = webViewContainer.hashCode() + "_" + webView.hashCode();

        ViewTypeCache.logViewType(TAG, item, hashCode + msg, true);
    }

    /**
     * 绑定事件
     */
    private void initListeners() {
        if (dislikeContainer != null) {
            dislikeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter handles the dislike action; the click is reported even when no
                    // presenter is set.
                    if (presenter != null) {
                        presenter.bindDislikeView(dislikeContainer);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        bindRefreshEvent();
        registerLifeCycle();
    }

    /**
     * 下拉刷新事件绑定
     */
    private void bindRefreshEvent() {
        // The subscription ends on the SplashActivity DESTROY event; in any other host no refresh
        // event reaches the cell.
        if (!(getHostContext() instanceof SplashActivity)) {
            return;
        }

        //只在SplashActivity中注册事件
        StickyEventBus.getInstance()
                .observe(ChannelListRefreshEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((SplashActivity)getHostContext()).<ChannelListRefreshEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ChannelRefreshSubscriber(webView));
    }

    private void registerLifeCycle() {
        BaseActivity baseActivity = findBaseActivity();

        if (baseActivity == null) {
            return;
        }

        // When the activity fires onDestroy the callback destroys the web view; bindItem later
        // sees isDestroyed and builds a replacement.
        baseActivity.registerLifeCycleCallback(new WebViewDestroyCallback(webView));
    }

    /**
     * Returns the activity that should own the destroy callback, or null to skip registration. A
     * remote value of 1 for the global switch skips it entirely. A remote value of 1 for the proxy
     * switch uses a ProxyActivity host as is, so it is used only if it is itself a BaseActivity;
     * otherwise the proxy's real activity is used.
     */
    private BaseActivity findBaseActivity() {

        //远端开关打开时不注册自动销毁
        if (1 == RemoteValuesHelper.get("disable_h5cell_destroy_in_all_activity", 0)) {
            UploadLog.logInfo(TAG, "do disable_h5cell_destroy_in_all_activity");
            return null;
        }

        Context context = getHostContext();

        if (1 == RemoteValuesHelper.get("disable_h5cell_destroy_proxy_activity", 0)) {
            UploadLog.logInfo(TAG, "do disable_h5cell_destroy_proxy_activity");
        } else if (getHostContext() instanceof ProxyActivity) {
            context = ((ProxyActivity)getHostContext()).getRealActivity();
        }

        if (!(context instanceof BaseActivity)) {
            return null;
        }

        return (BaseActivity)context;
    }

    /**
     * 是否可展示不感兴趣入口
     */
    private boolean isHelperValid() {
        return presenter != null && presenter.canShowDislike();
    }

    private H5CellPlaceHolderView createPlaceHolder() {
        // The retry tap reloads the web view, switches this placeholder to loading and reports the
        // retry; the click itself is reported even when no web view exists.
        final H5CellPlaceHolderView placeHolder = new H5CellPlaceHolderView(getHostContext());
        placeHolder.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reloadWebView();
                    placeHolder.showLoading();
                    //手动重试计数
                    H5CellReporter.reportRetryClick(webView.getItem(), webView.getChannel());
                    ViewTypeCache.logViewType(TAG, webView.getItem(), "do reload by click retry!", true);
                }

                ClickReporter.getInstance().reportClick(v);
            }
        });

        return placeHolder;
    }

    /**
     * Example: a 360 dp wide screen and ratio 2.0 give height 180; with the dislike entry 145,
     * still at least 90, so STYLE_1. Ratio 5.0 gives 72, so STYLE_0. A zero ratio gives 0 and
     * STYLE_0.
     */
    private int getPlaceHolderStyle(@NonNull Item item) {

        int cellHeight = calcCellHeight(item.h5CellAspectRatio);

        //可展示不感兴趣入口时扣除底部偏移
        if (isHelperValid()) {
            cellHeight -= HEIGHT_OFFSET;
        }

        //按高度阈值选择占位图样式
        if (cellHeight < ASPECT_RATIO_THRESHOLD) {
            return ShowStyle.STYLE_0;
        } else {
            return ShowStyle.STYLE_1;
        }
    }

    /**
     * 更新不感兴趣入口的可见性
     */
    private void updateDislikeVisibility(Item item) {
        if (item == null) {
            return;
        }

        // With show type 0 and a web view not yet laid out or collapsed (height 0), the dislike
        // entry stays hidden; otherwise it follows isHelperValid.
        if (item.h5CellShowType == 0 && webView.getHeight() <= 0) {
            ViewUtils.setVisibility(dislikeContainer, View.GONE);
        } else {
            ViewUtils.setVisibility(dislikeContainer, isHelperValid() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否需要展示空页面
     */
    private void updateEmptyVisibility(Item item) {
        if (item == null) {
            return;
        }

        // Show type 0 shows the empty view; any other type hides it.
        ViewUtils.setVisibility(emptyView, item.h5CellShowType == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Show types 1 and 2 attach a placeholder once per web view: type 2 starts in the loading
     * state, type 1 with all states hidden. Any other type removes the custom view and clears
     * placeHolderShown, so switching back later builds a fresh placeholder.
     */
    private void updatePlaceHolder(Item item) {

        if (webView == null || item == null) {
            return;
        }

        //展示占位图
        if (1 == item.h5CellShowType || 2 == item.h5CellShowType) {
            if (!placeHolderShown) {
                //新建一个view add进去
                placeHolderView = createPlaceHolder();
                placeHolderView.setShowStyle(getPlaceHolderStyle(item));

                if (2 == item.h5CellShowType) {
                    placeHolderView.showLoading();
                } else if (1 == item.h5CellShowType) {
                    placeHolderView.hideAll();
                }

                webView.setCustomView(placeHolderView);

                placeHolderShown = true;
            }

        } else {
            //移除占位图
            webView.removeCustomView();
            placeHolderShown = false;
        }

        //设置placeHolderView
        if (placeHolderView != null) {
            // Runs even after removal because placeHolderView is kept; its bottom space follows
            // whether the dislike entry may show.
            placeHolderView.setEmptyBottomVisibility(isHelperValid());
        }
    }

    /**
     * 下拉刷新监听对象
     */
    public static class ChannelRefreshSubscriber implements rx.functions.Action1<ChannelListRefreshEvent> {

        /**
         * Weak so the event bus subscription, which lives until the activity is destroyed, does
         * not keep a replaced web view alive.
         */
        public WeakReference<WebViewForCell> cellRef;

        public ChannelRefreshSubscriber(@NonNull WebViewForCell cell) {
            cellRef = new WeakReference<>(cell);
        }

        /**
         * Events are dropped once the web view is collected, when they carry no channel, or when
         * they belong to another channel. A ready cell receives channelDidRefreshData with
         * arguments such as 'refresh',2; a cell in error is reloaded, whether or not it is ready.
         */
        @Override
        public void call(ChannelListRefreshEvent channelListRefreshEvent) {
            if (cellRef == null || channelListRefreshEvent == null) {
                return;
            }

            WebViewForCell cell = cellRef.get();

            if (cell == null) {
                return;
            }

            ViewTypeCache.logViewType(TAG, cell.getItem(), "receive ChannelListRefreshEvent:" + toJsArgs(channelListRefreshEvent.mQueryType, channelListRefreshEvent.mQueryIndex), false);

            //只处理当前频道
            if (TextUtils.isEmpty(channelListRefreshEvent.mChannel) || !StringUtils.isEqual(channelListRefreshEvent.mChannel, cell.getChannel())) {
                return;
            }

            //已经ready才能触发js接口
            if (cell.isCellReady()) {
                cell.dispatchJsEvent(WebViewForCell.JS_FUNC.channelDidRefreshData, toJsArgs(channelListRefreshEvent.mQueryType, channelListRefreshEvent.mQueryIndex));

                ViewTypeCache.logViewType(TAG, cell.getItem(), "do call js" + toJsArgs(channelListRefreshEvent.mQueryType, channelListRefreshEvent.mQueryIndex), false);
            }

            //如果报错需要重新加载
            if (cell.hasWebCellError()) {
                ViewTypeCache.logViewType(TAG, cell.getItem(), "do reload when channelDidRefresh " + toJsArgs(channelListRefreshEvent.mQueryType, channelListRefreshEvent.mQueryIndex), true);
                cell.reloadWebView();
            }
        }
    }

    /**
     * Destroys the web view when the registering activity is destroyed; the weak reference lets an
     * already collected web view be skipped.
     */
    public static class WebViewDestroyCallback implements ILifeCycleCallback {

        public WeakReference<WebViewForCell> cellRef;

        public WebViewDestroyCallback(@NonNull WebViewForCell cell) {
            cellRef = new WeakReference<>(cell);
        }

        @Override
        public void onDestroy() {

            if (cellRef == null) {
                return;
            }

            WebViewForCell cell = cellRef.get();

            if (cell == null) {
                return;
            }

            cell.destroyWebView();

            ViewTypeCache.logViewType(TAG, cell.getItem(), cell.hashCode() + "mWebViewForCell destroyWebView", true);
        }
    }

    /**
     * Order matters: a destroyed web view is replaced first so the placeholder, visibility updates
     * and load all act on the live instance.
     */
    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        ViewTypeCache.logViewType(TAG, item, "setItemData", false);

        // 检查是否需要重建webview
        if (webView != null && webView.isDestroyed()) {
            recreateWebView();
            logCellState(item, "mWebViewForCell recreate!!!!");
        }

        //更新各种显示信息
        updatePlaceHolder(item);
        updateDislikeVisibility(item);
        updateEmptyVisibility(item);
        loadItem(item, channel);
    }

    public void loadItem(Item item, String channel) {

        if (webView == null || item == null) {
            return;
        }

        //url和item相同，且没有error，才可以不用load，不然走load逻辑
        if (isSameUrl(item, channel) && isSameItem(item) && !hasLoadError) {
            return;
        }

        // Example: ratio 2.0 on a 360 dp wide screen gives contentHeight 180, passed along with
        // auto height enabled.
        double aspectRatio = item.h5CellAspectRatio;
        int contentHeight = calcCellHeight(aspectRatio);

        webView.newParams()
                .setChannel(channel)
                .setContentHeight(contentHeight)
                .setAutoHeight(true)
                .setPaddingTop(0)
                .setPaddingBottom(0)
                .setPaddingStart(0)
                .setCacheEnabled(true)
                .setPreload(true)
                .setRenderMode(1)
                .setShowDislike(item.h5CellShowType == 0)
                .setItem(item)
                .build();

        // The listener is set before loadUrl so ready and error callbacks from this load can reach
        // this item.
        webView.setListener(this);
        webView.loadUrl(item.getHtmlUrl());

        // Ready is cleared once the load starts, so the refresh subscriber skips JS dispatch until
        // onReady sets it again.
        webView.setCellReady(false);
        webView.setIsLoading(true);
        ViewTypeCache.logViewType(TAG, item, "startLoad h5CellAspectRatio:" + aspectRatio + " contentHeight" + contentHeight, true);
    }

    /**
     * 占位图样式
     */
    public @interface ShowStyle {
        /**
         * getPlaceHolderStyle picks STYLE_0 for cell heights below the threshold and STYLE_1
         * otherwise.
         */
        int STYLE_0 = 0;
        int STYLE_1 = 1;
        int STYLE_2 = 2;
    }

    /**
     * H5 容器加载失败回调
     */
    @Override
    public void onLoadError(int errCode, String description) {

        if (webView != null) {

            // 未隐藏时隐藏 web cell，否则占位图切到失败态
            if (!webView.isHidden()) {
                webView.hideWebCell2();
                ViewUtils.setVisibility(dislikeContainer, View.GONE);
            } else {
                if (placeHolderView != null) {
                    placeHolderView.showError();
                }
            }

            //标记错误
            hasLoadError = true;
            // The flag is copied to the web view so the refresh subscriber, which sees only the
            // web view, reloads it on the next refresh of its channel.
            webView.setHasWebCellError(hasLoadError);

            ViewTypeCache.logViewType(TAG, webView.getItem(), "onLoadReceiveError code:" + errCode + " msg:" + description, true);
        }
    }

    @Override
    public void onError(int errNo, String errMsg) {
        // Both error callbacks share one handling path.
        onLoadError(errNo, errMsg);
    }

    /**
     * Ratios below EPSILON, including zero and negatives, give 0 instead of being divided by;
     * otherwise the screen width in dp is divided by the ratio and truncated, so 360 / 1.5 gives
     * 240.
     */
    private int calcCellHeight(double aspectRatio) {
        //非预期高度不进行处理了
        if (aspectRatio < EPSILON) {
            return 0;
        }

        return (int)(DeviceConfig.getScreenWidthDp() / aspectRatio);
    }

    //利用id、宽高比、底部分割线等判断是否与已加载的item相同
    private boolean isSameItem(Item item) {
        // A web view with no loaded item never matches. Ratios count as equal within EPSILON, so
        // 1.5 and 1.5004 match, while any difference in id, divider, show type or picture type
        // forces a reload.
        if (null == item || null == webView || null == webView.getItem()) {
            return false;
        }
        Item loadedItem = webView.getItem();
        return StringUtils.isEqual(loadedItem.id, item.id) && loadedItem.hideBottomDivider == item.hideBottomDivider
                && Math.abs(loadedItem.h5CellAspectRatio - item.h5CellAspectRatio) < EPSILON
                && loadedItem.h5CellShowType == item.h5CellShowType
                && loadedItem.picShowType == item.picShowType;
    }

    public static String formatJsArgs(String queryType, int queryIndex) {
        // Single quotes make the type a JS string literal; a null type is concatenated as 'null'.
        return "'" + queryType + "'" + "," + queryIndex;
    }

    private void callJs(WebViewForCell.JS_FUNC js_func, String channel) {
        if (webView != null) {
            webView.dispatchJsEvent(js_func, channel);
        }
    }
}
