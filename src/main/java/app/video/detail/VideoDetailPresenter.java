/*
 * Connects a DetailDataProvider model, here a ShowDetailRelateController, to an optional
 * DetailListCallback2 view by forwarding list data to the view. Data can arrive before any view is
 * attached. In that case complete detail loads are held in the pending field, while partial detail
 * loads and single lists are posted as a sticky PendingLoad on a private StickyEventBus.
 * attachView replays pending once and subscribes to the bus on its first call, which is how
 * buffered loads reach the view. destroy releases the model, the subscription and any sticky
 * events.
 */
package app.video.detail;

import android.widget.Toast;

import com.tencent.news.kkvideo.detail.data.VideoDetailListItemDataWrapper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import androidx.annotation.Nullable;

import app.album.detail.DetailDataProvider;
import app.album.detail.DetailListCallback;
import app.album.detail.DetailListCallback2;
import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import app.video.detail.darkmode.ShowDetailRelateController;
import tips.toast.TipsToast2;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;

public class VideoDetailPresenter implements DetailListCallback {

    @Nullable
    public DetailListCallback2 view;
    public DetailDataProvider model;
    public String from;
    public Item item;
    public boolean loaded;
    public StickyEventBus bus = new StickyEventBus();
    public Subscription subscription;
    public PendingLoad pending;
    public long startTime;

    public VideoDetailPresenter(Item item, String chlid, String from, String pageType) {
        this.item = item;
        this.from = from;

        createModel(chlid, pageType);
    }

    @Override
    public String getArticleId() {
        return from;
    }

    /**
     * This getter and the other model getters fall back to 0 or null when the model or its detail
     * model is missing.
     */
    public int getAlbumShowNum() {
        return model == null || model.getDetailModel() == null ? 0 : model.getDetailModel().getAlbum_show_num();
    }

    public String getDetailScheme() {
        return model == null || model.getDetailModel() == null ? null : model.getDetailModel().getDetail_scheme();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getVideoInsertNum2() {
        return model == null || model.getDetailModel() == null ?
                0 : model.getDetailModel().getVideoInsertNum();
    }

    public void onPause() {
        if (model != null) {
            model.loadNextPage();
        }
    }

    public void onResume() {
        if (model != null) {
            model.onPause();
        }
    }

    /**
     * view is cleared only when a model exists. Clearing the sticky events drops any loads still
     * waiting for a view.
     */
    public void destroy() {
        if (model != null) {
            model.onDestroy();
            view = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        bus.clearSticky();
    }

    /**
     * A null view is ignored. The subscription field stays set after the first attach, so
     * attaching again never subscribes a second time.
     */
    public void attachView(DetailListCallback2 view) {
        if (view != null) {
            this.view = view;
            if (pending != null) {
                // PendingLoad stores no PageState, so the replay passes null for it. refresh
                // carries the original complete flag.
                showDetailData(pending.items, pending.entity, null, pending.refresh, pending.hasMore);
                pending = null;
            }
            if (subscription == null) {
                // 视图未就绪时缓存的数据，在视图就绪后再分发
                subscription = bus.observeSticky(PendingLoad.class)
                        .subscribe(new Action1<PendingLoad>() {
                            @Override
                            public void call(PendingLoad p) {
                                // startTime is set only by showDetailData when no view exists, so
                                // the debug toast shows the time since that call.
                                long end = System.currentTimeMillis();
                                long time = end - startTime;
                                if (DeviceConfig.isDebugBuild()) {
                                    TipsToast2.getInstance().showToast("数据等了" + time + "ms", Toast.LENGTH_SHORT);
                                }
                                if (p != null) {
                                    // singleList chooses the plain list path; otherwise the detail
                                    // path runs with a null pageState.
                                    if (p.singleList) {
                                        showData(p.items);
                                    } else {
                                        showDetailData(p.items, p.entity, null, p.refresh, p.hasMore);
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Errors that arrive while no view is attached are dropped, not buffered.
        if (view != null) {
            view.setPageInfo(code, msg);
        }
    }

    private void createModel(String chlid, String pageType) {
        model = new ShowDetailRelateController(this);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Without a model this does nothing, not even store the item.
     */
    public void updateItem(Item item, boolean fromRelate) {
        if (model != null) {
            this.item = item;
            model.loadDetailData(item, fromRelate);
        }
    }

    @Override
    public Item getCurrentItem() {
        return item;
    }

    @Override
    public void showData(ArrayList<VideoDetailListItemDataWrapper> items) {
        // Without a view the list is posted sticky as a singleList PendingLoad.
        if (view != null) {
            view.setListData(items);
        } else {
            bus.postSticky(new PendingLoad(items, true));
        }
    }

    @Override
    public void showDetailData(ArrayList<VideoDetailListItemDataWrapper> items, @Nullable KkVideosEntity datas, PageState pageState, boolean complete, boolean hasMore) {
        if (view != null) {
            // A null entity selects the plain list setter; otherwise the video setter receives the
            // entity.
            if (datas == null) {
                view.setListDataWithCallback(items, pageState, complete, hasMore);
            } else {
                view.setVideoListData(items, datas, pageState, complete, hasMore);
            }
        } else {
            startTime = System.currentTimeMillis();
            PendingLoad p = new PendingLoad(items, datas, complete, hasMore);
            // Complete loads wait in the pending field and are replayed directly by attachView;
            // partial loads go to the bus. A second complete load before attach overwrites the
            // first.
            if (complete) {
                pending = p;
            } else {
                bus.postSticky(p);
            }
        }
    }

    @Override
    public void showDataWithStatus(ArrayList<VideoDetailListItemDataWrapper> items, int next) {
        // Without a view this update is lost.
        if (view != null) {
            view.setListDataAt(items, next);
        }
    }

    @Override
    public void showDataWithTip(ArrayList<VideoDetailListItemDataWrapper> items, boolean complete, String tips) {
    }

    /**
     * Unlike the two-argument updateItem, this only swaps the item and asks the model for nothing.
     */
    @Override
    public void updateItem(Item item) {
        this.item = item;
    }

    /**
     * Arguments of a show call made while no view was attached. On replay, singleList selects
     * showData over showDetailData.
     */
    public class PendingLoad {
        public ArrayList<VideoDetailListItemDataWrapper> items;
        @Nullable
        public KkVideosEntity entity;
        public boolean refresh;
        public boolean hasMore;
        public boolean singleList;

        public PendingLoad(ArrayList<VideoDetailListItemDataWrapper> items, @Nullable KkVideosEntity entity, boolean refresh, boolean hasMore) {
            this.items = items;
            this.entity = entity;
            this.refresh = refresh;
            this.hasMore = hasMore;
            this.singleList = false;
        }

        /**
         * For single lists, entity stays null and refresh and hasMore stay false.
         */
        public PendingLoad(ArrayList<VideoDetailListItemDataWrapper> items, boolean singleList) {
            this.items = items;
            this.singleList = singleList;
        }
    }
}
