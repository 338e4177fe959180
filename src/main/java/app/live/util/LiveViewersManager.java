/*
 * Polls the viewer count of one live room through TaskScheduler, with 0 and 30 * 1000 as its
 * timing arguments, and pushes each non-zero result to registered listeners on the UI thread.
 * startPolling cancels any earlier task and keeps the handle that the scheduler returns in roomId;
 * stopPolling cancels that handle. Each response arrives at httpListener, which checks the request
 * tag and return code, takes the first viewer entry, notifies a snapshot of the listeners and
 * stores the parsed count in LocalDataManager. Listeners are added and removed under the manager's
 * lock, and ListenerList drops duplicates.
 */
package app.live.util;

import android.text.TextUtils;

import app.net.config.RequestHelper;
import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.news.request.NewsRequestFactory;
import app.download.config.TaskScheduler;
import app.netutil.StringUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.model.pojo.LiveViewers;
import com.tencent.news.model.pojo.LiveViewersRet;
import com.tencent.news.system.Application;
import com.tencent.renews.network.base.command.HttpCode;

import java.util.ArrayList;

public class LiveViewersManager {

    /**
     * getInstance creates this lazily with double-checked locking. volatile ensures another thread
     * never sees a partly built instance.
     */
    public volatile static LiveViewersManager sInstance;

    public static interface ViewersListener {
        public void onViewersChanged(String roomId, String viewCount);
    }

    // 当前轮询任务的标识，用于取消任务
    public String roomId;

    public ListenerList<ViewersListener> listeners = new ListenerList<ViewersListener>();


    public static LiveViewersManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveViewersManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveViewersManager();
                }
            }
        }

        return sInstance;
    }

    public void stopPolling() {
        // Does nothing if no poll was started. Clearing roomId afterwards makes a repeated
        // stopPolling a no-op.
        if (roomId != null) {
            TaskScheduler.getInstance().cancel(roomId);
            TextUtils.isEmpty(roomId);
            roomId = null;
        }
    }

    /**
     * The parameter shadows the field. The room id goes into each request, while the field
     * receives the task handle that schedule returns.
     */
    public void startPolling(final String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The previous task is cancelled first, so switching rooms does not leave two polls
        // running from this manager.
        if (this.roomId != null) {
            TaskScheduler.getInstance().cancel(this.roomId);
        }

        this.roomId = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                RequestHelper.executeRequest(NewsRequestFactory.getInstance().liveViewersRequest(roomId),
                        httpListener);
            }
        }, 0, 30 * 1000);
    }

    public HttpCallback httpListener = new HttpCallback() {

        @Override
        public void onHttpRecvOK(HttpRequest httpRequest, final Object httpObj) {
            // A null result or a response to another request tag is ignored. Only a ret of "0"
            // with at least one data entry is used.
            if (httpObj == null) {
                return;
            }

            if (HttpTagDispatch.HttpTag.QQNEWS_LIVE_VIEWERS.equals((HttpTagDispatch.HttpTag) httpRequest.getTag())) {
                LiveViewersRet ret = (LiveViewersRet) httpObj;
                if (ret.getRet().equals("0")) {
                    if (ret.getData().size() > 0) {
                        // Only the first entry counts. The id passed to listeners comes from the
                        // response, not from the polled room.
                        final String id = ((LiveViewers) ret.getData().get(0)).getId();
                        final String totalViewers = ((LiveViewers) ret.getData().get(0)).getTotalViewers();
                        // An empty or exactly "0" count neither notifies listeners nor updates
                        // LocalDataManager.
                        if (!TextUtils.isEmpty(totalViewers) &&
                                !"0".equals(totalViewers)) {//人数>0的话才需要更新
                            Application.getInstance().runOnUIThread(new Runnable() {
                                @SuppressWarnings("unchecked")
                                @Override
                                public void run() {
                                    // The loop iterates a copy, so a listener can add or remove
                                    // listeners from its callback without disturbing it.
                                    ArrayList<ViewersListener> listenersCopy;
                                    synchronized (LiveViewersManager.this) {
                                        listenersCopy = (ArrayList<ViewersListener>) listeners.copy();
                                    }
                                    if (listenersCopy != null) {
                                        for (ViewersListener listener : listenersCopy) {
                                            if (listener != null) {
                                                listener.onViewersChanged(id, totalViewers);
                                            }
                                        }
                                    }

                                }
                            });
                            // This runs on the callback thread right after posting. The stored
                            // count may therefore be set before listeners are notified.
                            int c = StringUtils.parseCount(totalViewers);
                            LocalDataManager.getInstance().setCount(c);
                        }
                    }
                }
            }
        }

        // Cancelled and failed requests are ignored, which leaves listeners with the last count
        // they received.
        @Override
        public void onHttpRecvCancelled(HttpRequest httpRequest) {

        }

        @Override
        public void onHttpRecvError(HttpRequest httpRequest, HttpCode code,
                                    String msg) {
        }
    };

    public synchronized void removeListener(ViewersListener listener) {
        listeners.remove(listener);
    }

    public synchronized void addListener(ViewersListener listener) {
        listeners.add(listener);
    }

    /** 不含重复项的监听列表 */
    public static class ListenerList<T> {

        /**
         * Every access goes through the synchronized methods below, so the contains-then-add check
         * in add cannot interleave with another add.
         */
        public ArrayList<T> items = new ArrayList<T>();

        public ListenerList() {
            super();
        }

        public synchronized void add(T item) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }

        @SuppressWarnings("unchecked")
        public synchronized ArrayList copy() {
            ArrayList target = new ArrayList();
            target.addAll(items);
            return target;
        }

        public synchronized void clear() {
            items.clear();
        }

        public synchronized void remove(T item) {
            // Removes the first equal element. Because add rejects duplicates, there is at most
            // one.
            items.remove(item);
        }

    }
}
