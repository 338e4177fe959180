package report.api.core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.tencent.qqlive.module.videoreport.SessionChangeReason;
import com.tencent.qqlive.module.videoreport.constants.ClickPolicy;
import com.tencent.qqlive.module.videoreport.constants.EndExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ReportPolicy;
import com.tencent.qqlive.module.videoreport.dtreport.stdevent.StdEventCode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.core.news.report.ReportEvent;
import report.api.ElementListener;
import report.api.EventParams;
import report.api.ExposureListener;
import report.api.InitConfig;
import report.api.PageListener;
import report.api.ReportConfig;
import report.api.ReportListener;
import report.api.ReportMode;
import report.api.callback.ReportCallback;
import report.api.element.ElementBinder;
import report.api.element.ElementState;
import report.api.feature.data.provider.DataProvider;
import report.api.feature.data.provider.DataProviderRegistry;
import report.api.feature.property.binding.PropertyBinder;
import report.api.feature.property.binding.PropertyProvider;
import report.api.feature.stdevent.StdEventSpec;

/**
 * The page reporting core behind ReportApi. It keeps the report settings of pages and elements
 * (ids, keys, parameters, policies; each entry goes with its object), builds the parameters of
 * each event from the global, page, parent and element parameters, and hands the events to the
 * registered callbacks and listeners: at once, or queued until flush in batch mode.
 */
public class ReportCore {
    public static final String TAG = "ReportCore";

    public static final String KEY_EID = "eid";
    public static final String KEY_PGID = "pgid";
    public static final String KEY_ELEMENT_TAG = "element_tag";
    public static final String KEY_ELEMENT_POS = "element_pos";
    public static final String KEY_EVENT = "event_code";

    public static final ReportCore INSTANCE = new ReportCore();

    /**
     * The settings kept for one page or element.
     */
    public static class Node {
        public String id;
        public String key;
        public String tag;
        public String title;
        public boolean page;
        public int reportId;
        public final Map<String, Object> params = new HashMap<>();
        public EventParams eventParams;
        public report.api.params.ExtraParams extraParams;
        public ClickPolicy clickPolicy = ClickPolicy.REPORT_ALL;
        public ExposurePolicy exposurePolicy = ExposurePolicy.REPORT_NONE;
        public EndExposurePolicy endExposurePolicy = EndExposurePolicy.REPORT_NONE;
        public ReportPolicy reportPolicy;
        public ElementBinder binder;
        public PropertyBinder propertyBinder;
        public PropertyProvider propertyProvider;
        public WeakReference<Object> parent;
        public final ElementState state = new ElementState();
    }

    public final Map<Object, Node> nodes = new WeakHashMap<>();
    public final Map<String, Object> globalParams = new HashMap<>();
    public final Map<String, Map<String, Object>> pageParamsById = new HashMap<>();
    public final List<ElementListener> elementListeners = new CopyOnWriteArrayList<>();
    public final List<PageListener> pageListeners = new CopyOnWriteArrayList<>();
    public final List<ReportListener> reportListeners = new CopyOnWriteArrayList<>();
    public final List<ExposureListener> exposureListeners = new CopyOnWriteArrayList<>();
    public final List<ReportCallback> callbacks = new CopyOnWriteArrayList<>();
    public final List<Object[]> queue = new ArrayList<>();

    public volatile Application application;
    public volatile boolean reportEnabled = true;
    public volatile boolean started = true;
    public volatile boolean debug;
    public volatile int reportMode = ReportMode.REAL_TIME;
    public volatile String currentPageId;
    public WeakReference<Activity> currentActivity;
    public boolean flushScheduled;

    public static ReportCore getInstance() {
        return INSTANCE;
    }

    private synchronized Node node(Object target) {
        Node node = nodes.get(target);
        if (node == null) {
            node = new Node();
            nodes.put(target, node);
        }
        return node;
    }

    private synchronized Node find(Object target) {
        return target == null ? null : nodes.get(target);
    }

    // ---- set up ----

    public void initialize(Application application, ReportConfig config) {
        this.application = application;
        if (config != null) {
            debug = config.isDebug();
            reportEnabled = config.isEnabled();
        }
    }

    public void initialize(Application application, InitConfig config) {
        this.application = application;
        if (config != null) {
            debug = config.isDebug();
            if (config.getFlushInterval() > 0) {
                scheduleFlush(config.getFlushInterval());
            }
        }
    }

    /**
     * Sends the queued events (batch mode) every interval ms, on the main thread; set up once.
     */
    private synchronized void scheduleFlush(final long interval) {
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flush();
                handler.postDelayed(this, interval);
            }
        }, interval);
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setDebugMode(boolean log) {
        debug = log;
    }

    public void setReportMode(int mode) {
        reportMode = mode;
        if (mode != ReportMode.BATCH) {
            flush();
        }
    }

    public void startReport() {
        started = true;
    }

    public void stopReport() {
        started = false;
    }

    public void bindActivity(Activity activity) {
        setActivity(activity);
        bindPage(activity);
    }

    public void setActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    // ---- listeners ----

    public void registerElementListener(ElementListener listener) {
        addElementListener(listener);
    }

    public void addElementListener(ElementListener listener) {
        if (listener != null && !elementListeners.contains(listener)) {
            elementListeners.add(listener);
        }
    }

    public void registerPageListener(PageListener listener) {
        addPageListener(listener);
    }

    public void addPageListener(PageListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void registerReportListener(ReportListener listener) {
        if (listener != null && !reportListeners.contains(listener)) {
            reportListeners.add(listener);
        }
    }

    public void registerExposureListener(ExposureListener listener) {
        if (listener != null && !exposureListeners.contains(listener)) {
            exposureListeners.add(listener);
        }
    }

    public void registerCallback(ReportCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void onSessionChange(SessionChangeReason reason) {
        for (ReportListener listener : reportListeners) {
            listener.onSessionChange(reason);
        }
    }

    // ---- pages ----

    public void bindPage(Object page) {
        if (page == null) {
            return;
        }
        Node node = node(page);
        node.page = true;
        node.state.bound = true;
        for (PageListener listener : pageListeners) {
            Map<String, Object> params;
            synchronized (this) {
                params = new HashMap<>(node.params);
            }
            listener.onPageIn(page, node.id, params);
        }
    }

    @Deprecated
    public void bindPageLegacy(Object page) {
        bindPage(page);
    }

    public void setPageId(Object page, String pageId) {
        if (page == null) {
            return;
        }
        Node node = node(page);
        node.page = true;
        node.id = pageId;
        currentPageId = pageId;
    }

    public void setPageId(String pageId) {
        currentPageId = pageId;
    }

    public void setPageKey(Object page, String key) {
        if (page != null) {
            node(page).key = key;
        }
    }

    public void setPageTitle(Object page, String title) {
        if (page != null) {
            node(page).title = title;
        }
    }

    public void setPageParam(Object page, String key, Object value) {
        setParam(page, key, value);
    }

    public synchronized void setPageParams(String pageId, Map<String, Object> params) {
        if (pageId == null) {
            return;
        }
        if (params == null) {
            pageParamsById.remove(pageId);
        } else {
            pageParamsById.put(pageId, new HashMap<>(params));
        }
    }

    public void setReportId(Object page, int reportId) {
        if (page != null) {
            node(page).reportId = reportId;
        }
    }

    // ---- elements ----

    public void bindElement(Object element) {
        if (element != null) {
            node(element).state.bound = true;
        }
    }

    @Deprecated
    public void bindElementLegacy(Object element) {
        bindElement(element);
    }

    public void bindComponent(Object component) {
        bindElement(component);
    }

    public void addElement(View element) {
        bindElement(element);
    }

    public synchronized void resetElement(View element) {
        Node node = find(element);
        if (node != null) {
            node.state.exposed = false;
            node.state.clicked = false;
        }
    }

    public void setElementId(Object element, String id) {
        if (element != null) {
            node(element).id = id;
        }
    }

    /**
     * The id set for the element, else its report key; null when it has neither.
     */
    public String getElementId(Object element) {
        Node node = find(element);
        if (node == null) {
            return null;
        }
        return node.id != null ? node.id : node.key;
    }

    public void setReportKey(Object element, String key) {
        if (element != null) {
            node(element).key = key;
        }
    }

    public void setElementTag(Object element, String tag) {
        if (element != null) {
            node(element).tag = tag;
        }
    }

    public void setElementParent(View element, View parentElement) {
        if (element != null) {
            node(element).parent = parentElement == null ? null : new WeakReference<Object>(parentElement);
        }
    }

    public void bindElementPair(View element, View other) {
        setElementParent(element, other);
    }

    public void setElementPosition(View element, int x, int y) {
        setParam(element, KEY_ELEMENT_POS, x + "_" + y);
    }

    public void setElementBinder(View element, ElementBinder binder) {
        if (element != null) {
            node(element).binder = binder;
        }
    }

    public void setElementClickable(View element, boolean clickable) {
        setClickPolicy(element, clickable ? ClickPolicy.REPORT_ALL : ClickPolicy.REPORT_NONE);
    }

    public void setElementReportable(Object element, boolean reportable) {
        setReportable(element, reportable);
    }

    public void setReportable(Object element, boolean reportable) {
        if (element != null) {
            node(element).state.reportable = reportable;
        }
    }

    public void setElementLongParam(View element, long value) {
        setLongParam(element, value);
    }

    public ElementState getElementState(View element) {
        Node node = find(element);
        return node != null ? node.state : new ElementState();
    }

    // ---- parameters ----

    public void setGlobalParam(String key, Object value) {
        synchronized (this) {
            if (value == null) {
                globalParams.remove(key);
            } else {
                globalParams.put(key, value);
            }
        }
    }

    public void setParam(Object element, String key, Object value) {
        if (element == null || key == null) {
            return;
        }
        synchronized (this) {
            Node node = node(element);
            if (value == null) {
                node.params.remove(key);
            } else {
                node.params.put(key, value);
            }
        }
    }

    public void setParams(Object element, Map<String, ?> params) {
        if (element == null || params == null) {
            return;
        }
        synchronized (this) {
            node(element).params.putAll(params);
        }
    }

    public void setParamFlag(Object element, String key, boolean value) {
        setParam(element, key, value ? 1 : 0);
    }

    public void setLongParam(Object element, long value) {
        setParam(element, "long_param", value);
    }

    public void setDoubleParam(Object element, double value) {
        setParam(element, "double_param", value);
    }

    public void setEventParams(Object element, EventParams params) {
        if (element != null) {
            node(element).eventParams = params;
        }
    }

    public void setExtraParams(Object element, report.api.params.ExtraParams params) {
        if (element != null) {
            node(element).extraParams = params;
        }
    }

    public void setPropertyBinder(Object target, PropertyBinder binder) {
        if (target != null) {
            node(target).propertyBinder = binder;
        }
    }

    public void setPropertyProvider(Object target, PropertyProvider provider) {
        if (target != null) {
            node(target).propertyProvider = provider;
        }
    }

    public synchronized Map<String, ?> getParams(Object element) {
        Node node = find(element);
        return node == null ? new HashMap<String, Object>() : new HashMap<>(node.params);
    }

    public Map<String, Object> getElementParams(View view) {
        Node node = find(view);
        return node == null ? null : collect(view, null);
    }

    public Map<String, Object> getElementExtras(View view) {
        Node node = find(view);
        if (node == null || node.extraParams == null) {
            return null;
        }
        return node.extraParams.getElementDynamicParams();
    }

    public Map<String, Object> getElementData(View view) {
        DataProvider provider = DataProviderRegistry.getInstance().getDataProvider(view);
        return provider == null ? null : provider.getData(view);
    }

    public synchronized void clearParams(Object element) {
        Node node = find(element);
        if (node != null) {
            node.params.clear();
            node.eventParams = null;
            node.extraParams = null;
        }
    }

    public synchronized void clearAllParams() {
        nodes.clear();
        globalParams.clear();
        pageParamsById.clear();
    }

    // ---- policies ----

    public void setClickPolicy(Object element, ClickPolicy policy) {
        if (element != null && policy != null) {
            node(element).clickPolicy = policy;
        }
    }

    public ClickPolicy getClickPolicy(Object element) {
        Node node = find(element);
        return node != null ? node.clickPolicy : ClickPolicy.REPORT_ALL;
    }

    public void setExposurePolicy(Object element, ExposurePolicy policy) {
        if (element != null && policy != null) {
            node(element).exposurePolicy = policy;
        }
    }

    public ExposurePolicy getExposurePolicy(Object element) {
        Node node = find(element);
        return node != null ? node.exposurePolicy : ExposurePolicy.REPORT_NONE;
    }

    public void setEndExposurePolicy(Object element, EndExposurePolicy policy) {
        if (element != null && policy != null) {
            node(element).endExposurePolicy = policy;
        }
    }

    public EndExposurePolicy getEndExposurePolicy(Object element) {
        Node node = find(element);
        return node != null ? node.endExposurePolicy : EndExposurePolicy.REPORT_NONE;
    }

    @Deprecated
    public void setReportPolicy(Object element, ReportPolicy policy) {
        if (element != null) {
            node(element).reportPolicy = policy;
        }
    }

    @Deprecated
    public ReportPolicy getReportPolicy(Object element) {
        Node node = find(element);
        return node != null ? node.reportPolicy : null;
    }

    // ---- events ----

    /**
     * The parameters of an event on the target: global ones, the current page's, the parents'
     * (outermost first), the target's own and dynamic ones, then the event's.
     */
    private Map<String, Object> collect(Object target, Map<String, ?> eventParams) {
        Map<String, Object> result = new HashMap<>();
        List<Node> chain = new ArrayList<>();
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            result.putAll(globalParams);
            if (currentPageId != null) {
                result.put(KEY_PGID, currentPageId);
                Map<String, Object> pageParams = pageParamsById.get(currentPageId);
                if (pageParams != null) {
                    result.putAll(pageParams);
                }
            }
            Object current = target;
            while (current != null && chain.size() < 32) {
                Node node = nodes.get(current);
                if (node == null) {
                    break;
                }
                chain.add(0, node);
                targets.add(0, current);
                current = node.parent != null ? node.parent.get() : null;
            }
        }
        for (int i = 0; i < chain.size(); i++) {
            Node node = chain.get(i);
            Object owner = targets.get(i);
            if (node.page && node.id != null) {
                result.put(KEY_PGID, node.id);
            }
            synchronized (this) {
                result.putAll(node.params);
            }
            if (node.eventParams != null && node.eventParams.getEventParams() != null) {
                result.putAll(node.eventParams.getEventParams());
            }
            if (node.extraParams != null && node.extraParams.getElementDynamicParams() != null) {
                result.putAll(node.extraParams.getElementDynamicParams());
            }
            if (node.propertyProvider != null && node.propertyProvider.getProperties(owner) != null) {
                result.putAll(node.propertyProvider.getProperties(owner));
            }
            if (node.propertyBinder != null) {
                node.propertyBinder.bind(owner, result);
            }
            if (node.binder != null && owner instanceof View) {
                node.binder.bindElement((View) owner, result);
            }
        }
        if (!chain.isEmpty()) {
            Node own = chain.get(chain.size() - 1);
            String eid = own.key != null ? own.key : own.id;
            if (eid != null && !own.page) {
                result.put(KEY_EID, eid);
            }
            if (own.tag != null) {
                result.put(KEY_ELEMENT_TAG, own.tag);
            }
        }
        DataProvider provider = DataProviderRegistry.getInstance().getDataProvider(target);
        if (provider != null && provider.getData(target) != null) {
            result.putAll(provider.getData(target));
        }
        if (eventParams != null) {
            result.putAll(eventParams);
        }
        return result;
    }

    private boolean canReport(Object target) {
        if (!reportEnabled || !started) {
            return false;
        }
        Node node = find(target);
        return node == null || node.state.reportable;
    }

    private void send(String eventId, Object target, Map<String, Object> params) {
        if (reportMode == ReportMode.NONE) {
            return;
        }
        if (reportMode == ReportMode.BATCH) {
            synchronized (queue) {
                queue.add(new Object[]{eventId, target, params});
            }
            return;
        }
        deliver(eventId, target, params);
    }

    private void deliver(String eventId, Object target, Map<String, Object> params) {
        params.put(KEY_EVENT, eventId);
        if (debug) {
            Log.d(TAG, eventId + " " + params);
        }
        for (ReportCallback callback : callbacks) {
            callback.onReport(eventId, params);
        }
        if (target != null) {
            for (ElementListener listener : elementListeners) {
                listener.onElementEvent(eventId, target, params);
            }
            if ("imp".equals(eventId) || "imp_end".equals(eventId)) {
                for (ExposureListener listener : exposureListeners) {
                    listener.onExposure(target, "imp".equals(eventId), params);
                }
            }
        }
    }

    public void reportEventWithTarget(String eventName, Object element, Map<String, ?> params) {
        if (eventName == null || !canReport(element)) {
            return;
        }
        Node node = find(element);
        if (node != null) {
            if ("clck".equals(eventName)) {
                if (node.clickPolicy == ClickPolicy.REPORT_NONE) {
                    return;
                }
                node.state.clicked = true;
            } else if ("imp".equals(eventName)) {
                node.state.exposed = true;
            }
        }
        send(eventName, element, collect(element, params));
    }

    /**
     * An event on the element with a level (the element's depth under the page) and the code of
     * its parent element.
     */
    public void reportEvent(Object element, int id, String eventCode, Map<String, Object> params) {
        if (!canReport(element)) {
            return;
        }
        Map<String, Object> all = collect(element, params);
        all.put("level", id);
        if (eventCode != null) {
            all.put("parent_eid", eventCode);
        }
        send(eventCode != null ? eventCode : "ev", element, all);
    }

    public void reportCustomEvent(String eventName, Map<String, ?> params) {
        if (eventName == null || !canReport(null)) {
            return;
        }
        send(eventName, null, collect(null, params));
    }

    public void reportEventData(Map<String, Object> params) {
        if (!canReport(null)) {
            return;
        }
        Object eventId = params != null ? params.get(KEY_EVENT) : null;
        send(eventId != null ? String.valueOf(eventId) : "ev", null, collect(null, params));
    }

    public void reportEventBatch(List<Map<String, Object>> params) {
        if (params == null) {
            return;
        }
        for (Map<String, Object> one : params) {
            reportEventData(one);
        }
    }

    public void reportStdEvent(StdEventCode code, StdEventSpec spec) {
        if (!canReport(null)) {
            return;
        }
        send(code != null ? code.toString() : "std", null, collect(null, spec != null ? spec.getParams() : null));
    }

    public void reportEventObject(ReportEvent event) {
        if (event == null || !event.isEnabled() || event.getEventId() == null || event.getEventId().isEmpty()) {
            return;
        }
        reportCustomEvent(event.getEventId(), event.getParams());
    }

    /**
     * Sends the queued events (batch mode).
     */
    public void flush() {
        List<Object[]> pending;
        synchronized (queue) {
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (Object[] event : pending) {
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) event[2];
            deliver((String) event[0], event[1], params);
        }
    }
}
