/*
 * Acts as the load listener for a detail loader that the subclass creates, and turns the loader's
 * callbacks into sticky events on a bus. The bus is either the one passed in or the shared
 * instance. On a successful type-0 result it pulls out the news detail, either directly or from a
 * full detail. It then stores the detail, fills the data view and content builder, and schedules
 * the ready notice on the UI thread. After that it posts an enabled FlagHolder, starts image
 * preloading and calls the onDetailShown hook. On error it sets loadFailed, which cancelIfPending
 * later uses to clear the sticky events and cancel the load.
 */
package news.detail.content;

import com.tencent.news.model.pojo.DetailExtraModuleEntity;
import com.tencent.news.model.pojo.FullNewsDetail;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.system.Application;

import app.rx.StickyEventBus;
import comment.detail.ImagePreloader;
import comment.detail.RelatedItemParams;
import app.detail.simple.cache.AbsDetailLoader;
import app.detail.simple.cache.DetailCacheListener;
import app.detail.simple.cache.DetailPrefetcher;
import app.detail.simple.cache.LoadResult;
import answer.detail.webview.NewsContentBuilder;
import answer.detail.webview.SimpleDetailData;

public abstract class BaseNewsDetailPresenter implements DetailCacheListener {

    /**
     * Also supplies the stats steps and the source item whose special id is copied onto each
     * received detail.
     */
    public RelatedItemParams host;
    public NewsContentBuilder extraPresenter;
    public SimpleDetailData detailDataView;
    /**
     * Updated only when a result carries a FullNewsDetail, so a later SimpleNewsDetail result
     * leaves the previous value in place.
     */
    public FullNewsDetail fullDetail;
    /**
     * Stays null until the first usable type-0 result, and notifyDetailReady waits on it.
     */
    public SimpleNewsDetail simpleDetail;
    public DetailReadyListener detailListener;
    // 图片预加载
    public ImagePreloader imageLoader;
    /**
     * 事件传递者
     */
    public StickyEventBus eventBus;

    /**
     * 数据加载
     */
    public AbsDetailLoader dataFetcher;

    /**
     * 加载出错时置位，收到结果时清除
     */
    public boolean loadFailed = false;

    /**
     * Order matters here: host is set before createExtraPresenter, and eventBus before
     * createDataLoader, because both overridable factories use them. Both run during base
     * construction, so an override must not rely on fields the subclass itself initializes.
     */
    public BaseNewsDetailPresenter(RelatedItemParams item, StickyEventBus presenterEventBus) {
        host = item;
        detailDataView = new SimpleDetailData(host);
        extraPresenter = createExtraPresenter(host, detailDataView);
        if (presenterEventBus != null) {
            eventBus = presenterEventBus;
        } else {
            eventBus = StickyEventBus.getInstance();
        }
        dataFetcher = createDataLoader(eventBus);
    }

    /***
     * 创建一个核心的数据加载逻辑
     */
    public abstract AbsDetailLoader createDataLoader(StickyEventBus bus);


    /**
     * 详情展示后给子类的回调
     */
    public void onDetailShown() {

    }


    @Override
    public void onStart() {
        // Posted when loading begins, one of the four sticky types cancelIfPending later takes
        // back.
        eventBus.postSticky(new AbsContentManager.DataReadyEvent());
    }

    @Override
    public void onResult(int type, Object extra) {
        // A null extra is ignored entirely and does not clear loadFailed.
        if (extra == null) {
            return;
        }

        loadFailed = false;

        if (extra instanceof LoadResult) {
            LoadResult result = (LoadResult) extra;
            // Only type 0 is handled. Other types, and data that is neither detail class, clear
            // loadFailed and do nothing else.
            if (type == 0) {
                SimpleNewsDetail newsDetail = null;
                if (result.getData() instanceof SimpleNewsDetail) {
                    newsDetail = (SimpleNewsDetail) result.getData();
                } else if (result.getData() instanceof FullNewsDetail) {
                    fullDetail = (FullNewsDetail) result.getData();
                    newsDetail = fullDetail == null ? null : fullDetail.getmDetail();

                }

                if (newsDetail != null) {

                    if (host.getItem() != null) {
                        newsDetail.setOrigSpecialId(host.getItem().getOrigSpecialID());
                    }

                    // The loader's answer decides the content builder's in-feed flag.
                    boolean startTImeReceived = dataFetcher.markDataReceived();

                    boolean isPush = startTImeReceived;

                    extraPresenter.setInFeed(isPush);

                    /**
                     * update ui
                     */
                    detailDataView.setDetail(newsDetail);
                    simpleDetail = newsDetail;


                    host.getStats().beginStep();
                    DetailPrefetcher.getInstance().traceInfo.markDetailReady();
                    // Notification is posted to the UI thread. If no listener is set yet,
                    // setDetailListener delivers it later.
                    Application.getInstance().runOnUIThread(
                            new Runnable() {
                                @Override
                                public void run() {

                                    dispatchDetailReady(BaseNewsDetailPresenter.this);


                                }
                            }
                    );
                    host.getStats().markStep();


                    extraPresenter.setContentHtml(newsDetail);

                    host.getStats().endStep();
                    // Unlike onError, this FlagHolder is explicitly set to enabled.
                    AbsContentManager.FlagHolder loadedEvent = new AbsContentManager.FlagHolder();
                    loadedEvent.enabled = true;
                    eventBus.postSticky(loadedEvent);
                    // Reuses the preloader if one exists, so repeated results preload again on the
                    // same instance.
                    startLoading();
                    /**
                     * callback for subclasses
                     */
                    onDetailShown();
                }
            }
        }

    }

    @Override
    public void onProgress(int type, Object extra) {
        AbsContentManager.DataProcessEvent e = new AbsContentManager.DataProcessEvent();
        eventBus.postSticky(e);

    }

    @Override
    public void onFinish() {

        AbsContentManager.DataProcessEvent e = new AbsContentManager.DataProcessEvent();
        eventBus.postSticky(e);
    }

    @Override
    public void onError(int type, Object result) {
        loadFailed = true;
        // Each error posts a flag holder without setting enabled, plus a refresh event.
        eventBus.postSticky(new AbsContentManager.FlagHolder());
        eventBus.postSticky(new AbsContentManager.NewsRefreshEvent());
    }

    public void cancelLoad() {
        if (host != null) {
                dataFetcher.cancel();
        }
    }

    /**
     * 在UI线程中通知详情已就绪
     */
    public static void dispatchDetailReady(BaseNewsDetailPresenter presenter) {
        presenter.notifyDetailReady();
    }

    public static abstract interface DetailReadyListener {
        abstract void onDetailReady();
    }

    /**
     * Checks readiness at once, so a listener set after the detail arrived still fires, on the
     * caller's thread.
     */
    public void setDetailListener(DetailReadyListener detailListener) {
        this.detailListener = detailListener;
        notifyDetailReady();
    }

    /**
     * 避免重复通知
     */
    public boolean listenerNotified = false;

    /**
     * 重置通知使能变量
     */
    public void resetNotified() {
        listenerNotified = false;
    }

    /**
     * Fires only once both a listener and simpleDetail are present, whichever arrives last.
     * Example: the detail arrives first and the call does nothing; setDetailListener then fires
     * it; any further call does nothing until resetNotified.
     */
    private void notifyDetailReady() {

        /**
         * wait for both detail listener and the simpleDetail
         */
        if (detailListener != null && simpleDetail != null) {

            if (!listenerNotified) {
                listenerNotified = true;
                detailListener.onDetailReady();
            }
        }

    }

    public void resetLoad() {
        if (imageLoader != null) {
            // The closed preloader is kept, not nulled, so startLoading calls preloadImages on it
            // again.
            imageLoader.close();
        }
        if (dataFetcher != null) {
            dataFetcher.reset();
        }
    }

    public void startLoading() {


        if (imageLoader == null) {
            imageLoader = new ImagePreloader(extraPresenter);
        }
        imageLoader.preloadImages();
    }

    public boolean isLoaderReady() {
        if (dataFetcher != null) {
            return dataFetcher.markDataReceived();
        } else {
            return false;
        }
    }

    public NewsContentBuilder createExtraPresenter(RelatedItemParams params, SimpleDetailData data) {

        return new NewsContentBuilder(params, data);
    }

    /**
     * 更换Item，沿用原有Item的Stat
     *
     * @param item
     */
    public void setHost(RelatedItemParams item) {
        // Moves the old item's stats onto the new one before the swap, so the step timings
        // continue. The item must be non-null whenever a host already exists.
        if (host != null) {
            item.setStats(host.getStats());
        }
        host = item;
        extraPresenter.setPageParams(host);
        detailDataView.setContext(host);
    }

    /**
     * The view that shows this detail's load state (loading, retry, deleted): the article view the
     * content manager binds.
     */
    public com.tencent.news.ui.view.NewsDetailView statusView;

    public com.tencent.news.ui.view.NewsDetailView getStatusView() {
        return statusView;
    }

    public void setStatusView(com.tencent.news.ui.view.NewsDetailView statusView) {
        this.statusView = statusView;
    }

    public RelatedItemParams getHost() {
        return host;
    }


    public String getDetailId() {
        if (dataFetcher == null) {
            return null;
        }
        return dataFetcher.getDetailId();
    }

    public SimpleDetailData getDetailDataView() {
        return detailDataView;
    }

    public StickyEventBus getEventBus() {
        return eventBus;
    }

    public NewsContentBuilder getExtraPresenter() {
        return extraPresenter;
    }

    public FullNewsDetail getFullDetail() {
        return fullDetail;
    }

    public SimpleNewsDetail getSimpleDetail() {
        return simpleDetail;
    }

    /**
     * 加载detail页面
     */
    public void loadDetail() {
        if (dataFetcher == null) {
            return;
        }
        dataFetcher.load();
    }

    public DetailExtraModuleEntity getExtraModule() {
        return dataFetcher != null ? dataFetcher.getExtraModule() : null;
    }

    /**
     * 加载出错且未结束时，清除粘性事件并取消加载
     */
    public boolean cancelIfPending() {
        // Cancels only after an error while the loader has not finished. Example: loadFailed true
        // and not finished gives true, and the four sticky event types this class posts are
        // removed before the loader is cancelled.
        boolean canCancel = loadFailed && !dataFetcher.isFinished();
        if (canCancel) {
            eventBus.takeSticky(AbsContentManager.DataReadyEvent.class);
            eventBus.takeSticky(AbsContentManager.FlagHolder.class);
            eventBus.takeSticky(AbsContentManager.NewsRefreshEvent.class);
            eventBus.takeSticky(AbsContentManager.DataProcessEvent.class);
            dataFetcher.cancel();
        }
        return canCancel;
    }

    public void start() {
        loadDetail();
    }
}
