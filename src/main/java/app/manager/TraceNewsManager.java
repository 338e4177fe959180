/*
 * Tracks whether a traced news item has new data and tells registered listeners when a check
 * result arrives. The singleton subscribes to account events when it is built. A login by the main
 * account sends a login notice and calls requestTrace. The requesting flag is cleared by every
 * cancel, error or success reply with the CHECK_NEWS_TRACE tag. A successful reply replaces the
 * stored response, sets noNewData, and notifies listeners, who read the result through
 * getNewsListItem.
 */
package app.manager;

import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.managers.EventNoticeManager;
import com.tencent.news.model.pojo.trace.NewsListItem;
import com.tencent.news.model.pojo.trace.Response4CheckNewsTrace;
import com.tencent.news.model.pojo.trace.ResponseBase;
import com.tencent.news.utils.WeakReferenceArrayList;
import com.tencent.renews.network.base.command.HttpCode;

import app.rx.event.AccountEvent;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.prefs.MainAccountStore;
import app.rx.StickyEventBus;
import app.user.session.UserInfoManager;

import java.lang.ref.WeakReference;

public class TraceNewsManager implements HttpCallback {
    public final String TAG = "TraceNewsManager";
    public static TraceNewsManager instance;
    public Response4CheckNewsTrace checkTraceResponse;
    public boolean noNewData = false;
    /**
     * Listeners are held through weak references, so a listener that is no longer referenced
     * elsewhere is simply skipped when notifying.
     */
    public WeakReferenceArrayList<TraceUpdateListener> listeners = new WeakReferenceArrayList<>();
    public boolean requesting = false;
    // Set when the user opens a traced news item from a list.
    public boolean needTrace = false;

    public static synchronized TraceNewsManager getInstance() {
        TraceNewsManager traceNewsManager;
        synchronized (TraceNewsManager.class) {
            if (instance == null) {
                instance = new TraceNewsManager();
            }
            traceNewsManager = instance;
        }
        return traceNewsManager;
    }

    /**
     * Runs once, when getInstance first creates the manager, so the subscription lives as long as
     * the singleton. Only event type 0 for the account that matches the stored main account
     * triggers the notice and trace request.
     */
    public TraceNewsManager() {
        StickyEventBus.getInstance().observe(AccountEvent.class).subscribe(new rx.functions.Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                if (accountEvent.eventType == 0 && TextUtils.equals(MainAccountStore.getMainAccount(), accountEvent.account)) {
                    TraceNewsManager.getInstance().dispatchEventNotice("1");
                    TraceNewsManager.getInstance().requestTrace();
                }
            }
        });
    }

    private void notifyListeners() {
        if (this.listeners != null) {
            // Entries whose listener has been collected are skipped but stay in the list.
            for (WeakReference wr : this.listeners) {
                TraceUpdateListener listener = (TraceUpdateListener) wr.get();
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        }
    }

    /**
     * Type "1" maps to login, "2" to logout, "3" to background and "4" to foreground; any other
     * value is ignored.
     */
    public void dispatchEventNotice(String type) {
        if ("1".equals(type)) {
            EventNoticeManager.getInstance().notifyLogin();
        } else if ("2".equals(type)) {
            EventNoticeManager.getInstance().notifyLogout();
        } else if ("3".equals(type)) {
            EventNoticeManager.getInstance().notifyBackground();
        } else if ("4".equals(type)) {
            EventNoticeManager.getInstance().notifyForeground();
        }
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
        if (HttpTagDispatch.HttpTag.CHECK_NEWS_TRACE.equals(request.getTag())) {
            this.requesting = false;
        }
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String msg) {
        if (HttpTagDispatch.HttpTag.CHECK_NEWS_TRACE.equals(request.getTag())) {
            this.requesting = false;
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
        if (HttpTagDispatch.HttpTag.CHECK_NEWS_TRACE.equals(request.getTag())) {
            this.requesting = false;
            // The stored response is replaced even when ret is not "0", but in that case noNewData
            // keeps its old value and no listener is notified.
            this.checkTraceResponse = (Response4CheckNewsTrace) result;
            ResponseBase base = this.checkTraceResponse;
            if (base != null && "0".equals(base.getRet())) {
                // New data exists only when the trace type is "0" and has-new-data is "1". In that
                // case the element, if present, is flagged for a red dot before listeners run.
                if (!"0".equals(this.checkTraceResponse.getTraceType()) || !"1".equals(this.checkTraceResponse.getHasNewData())) {
                    this.noNewData = true;
                } else if (this.checkTraceResponse.getElement() != null) {
                    this.checkTraceResponse.getElement().setHasRedDot(true);
                    this.noNewData = false;
                } else {
                    this.noNewData = false;
                }
                notifyListeners();
            }
        }
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setNeedTrace(boolean needTrace) {
        this.needTrace = needTrace;
    }

    public void setNoNewData(boolean isNoNewData) {
        this.noNewData = isNoNewData;
    }

    public synchronized void addListener(TraceUpdateListener listener) {
        this.listeners.add(new WeakReference(listener));
    }

    public void removeListener(TraceUpdateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * After this, getNewsListItem returns null until a later successful reply reports new data.
     */
    public void clearTrace() {
        this.checkTraceResponse = null;
        this.noNewData = true;
    }

    public boolean isRequesting() {
        return this.requesting;
    }

    public boolean isNoNewData() {
        return this.noNewData;
    }

    public void requestTrace() {
        if (!this.requesting && UserInfoManager.getUserInfo().isMainAvailable()) {
            this.requesting = true;
        }
    }

    /**
     * Returns the element only when new data was reported and a response with an element is
     * stored; otherwise returns null.
     */
    public NewsListItem getNewsListItem() {
        if (this.noNewData || this.checkTraceResponse == null || this.checkTraceResponse.getElement() == null) {
            return null;
        }
        return this.checkTraceResponse.getElement();
    }

    public interface TraceUpdateListener {
        void onUpdate();
    }
}
