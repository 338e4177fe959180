/*
 * Loads the full article of a push-opened detail page and reports timing events for it, using
 * host, listener, newsId, requesting and pendingUrl from AbsDetailLoader.
 * getPushDetailCreateDuration starts a load unless one is already marked as requesting. It
 * notifies the listener, then runs startFullNewsRequest on TaskExecutor, which builds the
 * full-news request with this object as its callback and executes it. getDataReceivedDuration,
 * which cancel also reaches, marks the load cancelled and cancels any running request. Both sides
 * lock on this, so a cancel either stops the request or keeps it from starting.
 */
package app.detail.simple.cache;

import com.tencent.news.report.monitor.module.ReportTag;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import comment.detail.RelatedItemParams;
import app.rx.StickyEventBus;
import app.log.upload.UploadLog;
import net.obmebex.RequestRecord;
import app.valtalio.CommonParams;
import app.task.NamedRunnable;
import app.util.TaskExecutor;
import app.netutil.StringUtils;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 推拉详情页数据
 */
public class PushDetailPageCache extends AbsDetailLoader {

    /**
     * The running full-news request; it is set and cancelled only while holding this object's
     * lock.
     */
    public TnRequest request2;

    private boolean cancelled;

    public PushDetailPageCache(RelatedItemParams params, DetailCacheListener listener, StickyEventBus eventBus) {
        super(params, listener, eventBus);
    }

    private void markDataRequestStart() {
        UploadLog.logInfoAlt("--app--", "PushDetailPageCache-->loadDataFromServer()");
        DetailCacheListener cacheListener = listener;
        if (cacheListener != null) {
            cacheListener.onStart();
        }
        // The request is built and sent on a TaskExecutor task, not on the calling thread.
        TaskExecutor.execute(new NamedRunnable("startFullNewsRequest") {
            @Override
            public void run() {
                startFullNewsRequest();
            }
        });
    }

    /**
     * 开始请求新闻完整详情
     */
    private void startFullNewsRequest() {
        CommonParams.reportEvent(Application.getInstance(), "itil_load_detail_time", getPushJumpCreateDuration());
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("pushsystem", host.getListType());
        eventParams.put("otherinfo", host.getSubtitle());
        eventParams.put("_pid", host.getModuleName());
        // This object is the response callback, and the inherited newsId field fills the channelId
        // argument, so the URL carries it as the channel segment.
        TnRequest.PostRequest<Object> newRequest = NewsDetailRequests.getFullHtmlContent(this, host.getArticleId(), "push", newsId, eventParams);
        // Trace id: the article id followed by the current millisecond count; for example, article
        // a1 at 123 gives NEWS_DETAIL-a1123.
        pendingUrl = "NEWS_DETAIL-" + host.getArticleId() + System.currentTimeMillis();

        newRequest.withTraceId(pendingUrl).withExtraInfo(new ReportTag(ReportTag.RequestType.NEWS_DETAIL).markReported());
        UploadLog.logInfoAlt("--app--", "PushDetailPageCache-->startFullNewsRequest()");
        synchronized (this) {
            // Checked under the lock, so a cancel that arrived while the request was being built
            // prevents execute. requesting is cleared so that a later load can start.
            if (cancelled) {
                requesting = false;
                return;
            }
            request2 = newRequest.newRequest();
            request2.execute();
        }
    }

    @Override
    public void onSuccess(TnRequest<Object> request, NetworkResponse<Object> response) {
        // A null request is dropped without reaching the base class.
        if (request == null) {
            return;
        }
        RequestRecord metrics = request.getMetrics();
        if (request.getTag() != null && metrics != null) {
            UploadLog.logInfoAlt("--app--", "PushDetailPageCache-->onHttpRecvOK() tag:" +
                    request.getTag() + " cost:" + (metrics.endTime - metrics.followUpStart));
        }

        super.onSuccess(request, response);
    }

    @Override
    public void getDataReceivedDuration() {
        super.getDataReceivedDuration();
        synchronized (this) {
            cancelled = true;
            if (request2 != null) {
                request2.doCancel();
            }
        }
    }

    @Override
    public void cancel() {
        getDataReceivedDuration();
    }

    /**
     * 请求详情数据
     */
    @Override
    public void getPushDetailCreateDuration() {
        if (host == null) {
            return;
        }
        // The flag is set before the task is queued, so repeat calls are ignored while it stays
        // set. In this class, only a cancelled startFullNewsRequest clears it.
        if (requesting) {
            return;     // 当前已经在拉取
        }
        requesting = true;
        synchronized (this) {
            // Clears a cancel left by an earlier load so this one can execute.
            cancelled = false;
        }
        markDataRequestStart();
    }

    /**
     * 报点props
     */
    @Override
    public Properties getPushJumpCreateDuration() {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        String newsId = null;
        // The item's id is preferred; otherwise the article id is used, or an empty string. A null
        // article id returns the properties empty.
        if (host.getItem() != null && host.getItem().getId() != null) {
            newsId = host.getItem().getId();
        } else {
            newsId = host.getArticleId() == null ? "" : host.getArticleId();
        }
        if (newsId == null || host.getArticleId() == null) {
            return props;
        }
        props.setProperty("seq", host.getArticleId());// 文章id
        props.setProperty("newsId", newsId);
        props.setProperty("channelId", "" + this.newsId);// 频道id
        props.setProperty("detailType", getViewReadyOffset());
        props.setProperty("pushSystem", "" + host.getListType());
        if (!StringUtils.isEmpty(host.getModuleName())) {
            props.setProperty("boss_push_seq", host.getModuleName());
        }
        props.setProperty("isHasPic", host.isRecommend() ? "1" : "0");
        return props;
    }

    @Override
    public void markSecondViewInitStart() {
        Properties props = getPushJumpCreateDuration();
        CommonParams.reportEventDirect(Application.getInstance(), "itil_load_detail_time", props);
        // The clone keeps resCode out of the properties of the first event, which has already been
        // sent.
        props = (Properties) props.clone();
        props.setProperty("resCode", "0");
        CommonParams.reportEventForced(Application.getInstance(), "itil_load_detail_time_result", props);
    }

    @Override
    public String getViewReadyOffset() {
        return "push";
    }
}
