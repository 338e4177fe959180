/*
 * Sends like, dislike and undo requests for list items and keeps a static set of targets whose
 * request was cancelled or failed. Every request is submitted with a callback from
 * createReportCallback, which puts the item and channel back into pendingDislikeItems on cancel or
 * error. retryReportDislikeItems later resends that set on the network pool, and each resend again
 * re-queues on failure. The class also maps dislike reason names from remote config to their
 * option objects.
 */
package app.video.detail.darkmode;

import com.tencent.news.model.pojo.DislikeOption;
import com.tencent.news.model.pojo.Item;
import com.tencent.renews.network.base.command.HttpCode;

import app.article.meta.RemoteConfigHelper;
import app.net.callback.EmptyHttpRecvListener;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.report2.ItemReporter;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.netutil.StringUtils;
import app.vote.VoteCache;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 列表条目点赞与不喜欢上报工具
 */
public class ListItemHelper2 {

    /**
     * ReportTarget defines no equals or hashCode, so entries are distinct by identity; the same
     * item and channel failing twice is held twice.
     */
    public static final Set<ReportTarget> pendingDislikeItems = new HashSet<>();

    /**
     * Hands out the live set itself, not a copy, so additions through it land in
     * pendingDislikeItems.
     */
    public static Set getPendingDislikeItems() {
        return pendingDislikeItems;
    }

    /**
     * Names come back in remote-config order; the list is empty, never null, when the config has
     * no reasons.
     */
    public static List<String> getDislikeReasonNames() {
        List<DislikeOption> options = RemoteConfigHelper.getInstance().getConfig().getDislikeReason();
        List<String> listResult = new ArrayList<>();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                listResult.add(options.get(i).getName());
            }
        }
        return listResult;
    }

    /**
     * Does nothing when offline or when nothing is pending.
     */
    public static void retryReportDislikeItems() {
        if (!pendingDislikeItems.isEmpty() && NetStatusUtils.isConnected()) {
            // Copies and clears the set before the task runs, so targets that fail again are
            // re-added to the emptied set while the loop iterates only the copy.
            final Set<ReportTarget> pending = new HashSet<>(pendingDislikeItems);
            pendingDislikeItems.clear();
            TaskDispatcher.runOnNetworkPool(new NamedTask("ListItemHelper#tryToReportDislikeItemsAgain") {
                @Override
                public void run() {
                    for (ReportTarget target : pending) {
                        // Every pending target is resent as ItemReporter.deleteRequest for its
                        // item and channel, whichever request originally failed.
                        TaskDispatcher.submitRequest(ItemReporter.deleteRequest(
                                target.item, target.channel), getReportCallback(target));
                    }
                }
            });
        }
    }


    public static HttpCallback getReportCallback(final ReportTarget target) {
        return createReportCallback(target);
    }

    /**
     * Updates VoteCache before sending; articleId is passed as the channel, the empty reason means
     * no toast, and arerady_like is "1".
     */
    public static void reportLike(Item commItem, String articleId) {
        VoteCache.voteUp(commItem);
        reportEventWithReason ("like", commItem, articleId,"","1");
    }

    /**
     * Returns null when listname is null or empty, or when the config has no options; otherwise it
     * returns the matching options in listname order. For example, ["a","x"] against options [a,b]
     * gives [a]. A name listed twice yields its option twice.
     */
    public static List<DislikeOption> matchDislikeOptions(List<String> listname) {
        List<DislikeOption> listResult = null;
        List<DislikeOption> options = null;
        if(listname==null||listname.size()<=0){return listResult;}

        listResult = new ArrayList<>();
        options = RemoteConfigHelper.getInstance().getConfig().getDislikeReason();
        if(options==null||options.size()<=0){return null;}
        for (int i = 0; i < listname.size(); i++) {
            for (int j = 0; j < options.size(); j++) {
                String option = listname.get(i);

                if(option.equals(options.get(j).getName())){
                    listResult.add(options.get(j));
                }
            }

        }

        return listResult;
    }
    /**
     * Only cancel and error re-queue the target; the other callbacks keep the behaviour of
     * EmptyHttpRecvListener.
     */
    public static HttpCallback createReportCallback(final ReportTarget target) {
        return new EmptyHttpRecvListener() {
            @Override
            public void onHttpRecvCancelled(HttpRequest request) {
                getPendingDislikeItems().add(target);
            }

            @Override
            public void onHttpRecvError(HttpRequest request, HttpCode code, String reason) {
                getPendingDislikeItems().add(target);
            }
        };
    }

    /**
     * The toast depends only on reason; the dislike request is submitted either way.
     */
    public static void reportEventWithOptions(String event, Item item, String channel, String reason, List<DislikeOption> options,String arerady_like) {
        if (!StringUtils.isEmpty(reason)) {
            TipsToast2.getInstance().showGatedTips(reason);
        }

        TaskDispatcher.submitRequest(ItemReporter.dislikeRequest(event, item, channel, options, arerady_like),
                createReportCallback(new ReportTarget(item, channel)));
    }


    public static void reportEventWithReason(String event, Item item, String channel, String reason, String arerady_like) {
        // The toast needs a non-empty reason and arerady_like other than "1"; arerady_like is
        // dereferenced only when reason is non-empty, and then it must not be null.
        if (!StringUtils.isEmpty(reason)&&!arerady_like.equals("1")) {

            TipsToast2.getInstance().showGatedTips(reason);
        }

        TaskDispatcher.submitRequest(ItemReporter.doubleClickRequest(event, item, channel, arerady_like),
                createReportCallback(new ReportTarget(item, channel)));
    }


    /**
     * Sends an undo request with its flag set to true, using the same re-queue-on-failure
     * callback.
     */
    public static void reportEvent(String event, Item item, String channel) {
        TaskDispatcher.submitRequest(ItemReporter.undoRequest(event, item, channel, true),
                createReportCallback(new ReportTarget(item, channel)));
    }

    /**
     * A mutable pair of item and channel that is queued for a resend when a request fails.
     */
    public static class ReportTarget {
        public Item item;
        public String channel;

        public ReportTarget(Item item, String channel) {
            this.item = item;
            this.channel = channel;
        }
    }
}
