/*
 * Sends "not interested" reports for list items and keeps any that fail in a static pool so they
 * can be sent again later. reportDislike shows an optional tip, then submits a delete request. Its
 * callback adds the item to the pool on error or cancellation. When the pool is non-empty and the
 * network is connected, reportDislikeItemsAgain snapshots and clears the pool. It then resubmits
 * each entry on the network pool with the same kind of callback, so an entry that fails again
 * returns to the pool. The pool has no synchronization in this class.
 */
package app.list.item;

import app.net.callback.EmptyHttpRecvListener;
import g.p.l0.a.netstatus.NetStatusUtils;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.report2.ItemReporter;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import com.tencent.news.model.pojo.Item;
import com.tencent.renews.network.base.command.HttpCode;

import java.util.HashSet;
import java.util.Set;

/**
 * 上报不感兴趣
 */
public class DislikeReporter {

    /**
     * dislike上报失败池，用于下次网络好时重新上报
     */
    public static final Set<DislikeItem> dislikeItems = new HashSet<>();
    /**
     * Returns the pool as a raw Set; only DislikeItem instances are put into it here.
     */
    public static Set getDislikeItems() {
        return dislikeItems;
    }

    /**
     * Does not override equals or hashCode, so the pool compares entries by identity. Reporting
     * the same item twice can leave two entries in the pool.
     */
    public static class DislikeItem {
        public Item item;
        public String channel;

        public DislikeItem(Item item, String channel) {
            this.item = item;
            this.channel = channel;
        }
    }

    /**
     * Only cancellation and error put the item back into the pool. Every other callback keeps
     * EmptyHttpRecvListener's behaviour.
     */
    public static HttpCallback newDislikeCallback(final DislikeItem dislikeItem) {
        return new EmptyHttpRecvListener() {
            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                getDislikeItems().add(dislikeItem);
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode resultCode, String msg) {
                getDislikeItems().add(dislikeItem);
            }
        };
    }

    public static HttpCallback dislikeCallbackFor(DislikeItem dislikeItem) {
        return newDislikeCallback(dislikeItem);
    }

    /**
     * 网络可用时重新上报dislikeItems
     */
    public static void reportDislikeItemsAgain() {
        if (!getDislikeItems().isEmpty() && NetStatusUtils.isConnected()) {
            // The snapshot is taken before the pool is cleared. Items that fail during this retry
            // can then be added back to the live pool without being retried again inside the same
            // loop.
            final Set<DislikeItem> itemsToReport = new HashSet<>(getDislikeItems());
            // 拷贝后立即清空失败池，重新上报失败的item会再次加入
            getDislikeItems().clear();
            TaskDispatcher.runOnNetworkPool(new NamedTask("ListItemHelper#tryToReportDislikeItemsAgain") {
                @Override
                public void run() {
                    for (DislikeItem item : itemsToReport) {
                        TaskDispatcher.submitRequest(
                                ItemReporter.deleteRequest(item.item, item.channel),
                                dislikeCallbackFor(item));
                    }
                }
            });
        }
    }

    /**
     * 执行上报，失败时加入失败池等待重试
     */
    public static void onDislike(Item item, String channel, String filterTips) {
        // Delegates to reportDislike with the same arguments.
        reportDislike(item, channel, filterTips);
    }

    public static void reportDislike(Item item, String channel, String filterTips) {
        // An empty filterTips shows no toast; the report is still sent.
        if (!StringUtils.isEmpty(filterTips)) {
            TipsToast2.getInstance().showGatedTips(filterTips);
        }
        TaskDispatcher.submitRequest(
                ItemReporter.deleteRequest(item, channel),
                newDislikeCallback(new DislikeItem(item, channel)));
    }
}
