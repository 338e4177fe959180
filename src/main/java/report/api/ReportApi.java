/*
 * Exposes the reporting features as static methods so callers never hold an instance. Nearly every
 * method fetches ReportCore.getInstance() on each call, passes its arguments through unchanged and
 * returns whatever the core returns. The two exceptions are isFeatureEnabled, which asks
 * ReportEnv, and registerDataProvider, which goes to DataProviderRegistry. The class declares no
 * fields, so all shared state lives behind those singletons, and any rule about call order is
 * enforced, if at all, by them.
 */
package report.api;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.tencent.qqlive.module.videoreport.SessionChangeReason;
import com.tencent.qqlive.module.videoreport.constants.ClickPolicy;
import com.tencent.qqlive.module.videoreport.constants.EndExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ReportPolicy;
import com.tencent.qqlive.module.videoreport.dtreport.stdevent.StdEventCode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import report.api.callback.ReportCallback;
import report.api.params.ExtraParams;
import report.api.feature.event.ReportIdType;
import lib.core.news.report.ReportEvent;
import report.api.feature.data.provider.DataProvider;
import report.api.feature.data.provider.DataProviderRegistry;
import report.api.feature.stdevent.StdEventSpec;
import report.api.feature.property.binding.PropertyBinder;
import report.api.feature.property.binding.PropertyProvider;
import report.api.env.ReportEnv;
import report.api.core.ReportCore;
import report.api.element.ElementBinder;
import report.api.element.ElementState;

import java.util.List;
import java.util.Map;

public class ReportApi {

    /**
     * This is one of two initialize overloads, chosen by the ReportConfig argument type. A call
     * passing a bare null as the config matches both overloads and does not compile without a
     * cast.
     */
    public static void initialize(Application application, ReportConfig config) {
        ReportCore.getInstance().initialize(application, config);
    }

    public static void setReportEnabled(boolean enabled) {
        ReportCore.getInstance().setReportEnabled(enabled);
    }

    public static boolean isReportEnabled() {
        return ReportCore.getInstance().isReportEnabled();
    }

    /**
     * Reads ReportEnv rather than ReportCore, so it is not the same query as isReportEnabled
     * above.
     */
    public static boolean isFeatureEnabled() {
        return ReportEnv.isFeatureEnabled();
    }

    /**
     * Ties the id to a given page object, whereas the one-argument setPageId further down takes
     * only the id string.
     */
    public static void setPageId(Object page, String pageId) {
        ReportCore.getInstance().setPageId(page, pageId);
    }

    public static void setElementId(Object element, String id) {
        ReportCore.getInstance().setElementId(element, id);
    }

    /**
     * The legacy binders forward to their own core methods, distinct from bindPage and
     * bindElement, so moving a caller between them changes which core path runs.
     */
    @Deprecated
    public static void bindPageLegacy(Object page) {
        ReportCore.getInstance().bindPageLegacy(page);
    }

    @Deprecated
    public static void bindElementLegacy(Object element) {
        ReportCore.getInstance().bindElementLegacy(element);
    }

    public static void bindElement(Object element) {
        ReportCore.getInstance().bindElement(element);
    }

    public static void bindPage(Object page) {
        ReportCore.getInstance().bindPage(page);
    }

    public static void bindComponent(@NonNull Object component) {
        ReportCore.getInstance().bindComponent(component);
    }

    /**
     * This InitConfig overload is the second initialize entry point, and it reaches a separate
     * core overload from the ReportConfig one.
     */
    public static void initialize(Application application, InitConfig config) {
        ReportCore.getInstance().initialize(application, config);
    }

    public static void setPageParam(Object page, String key, Object value) {
        ReportCore.getInstance().setPageParam(page, key, value);
    }

    public static void setReportKey(Object element, String key) {
        ReportCore.getInstance().setReportKey(element, key);
    }

    /**
     * Returns the core's map as it comes back. The wildcard value type lets callers read values
     * only as Object and stops them from putting entries into it.
     */
    public static Map<String, ?> getParams(Object element) {
        return ReportCore.getInstance().getParams(element);
    }

    @Deprecated
    public static ReportPolicy getReportPolicy(Object element) {
        return ReportCore.getInstance().getReportPolicy(element);
    }

    public static void clearParams(Object element) {
        ReportCore.getInstance().clearParams(element);
    }

    public static void registerElementListener(ElementListener elementListener) {
        ReportCore.getInstance().registerElementListener(elementListener);
    }

    public static void setPageKey(Object page, String key) {
        ReportCore.getInstance().setPageKey(page, key);
    }

    public static ExposurePolicy getExposurePolicy(Object element) {
        return ReportCore.getInstance().getExposurePolicy(element);
    }

    @Nullable
    public static Map<String, Object> getElementParams(View view) {
        return ReportCore.getInstance().getElementParams(view);
    }

    public static void resetElement(View element) {
        ReportCore.getInstance().resetElement(element);
    }

    public static void clearAllParams() {
        ReportCore.getInstance().clearAllParams();
    }

    public static void setGlobalParam(String key, Object value) {
        ReportCore.getInstance().setGlobalParam(key, value);
    }

    public static void addElement(View element) {
        ReportCore.getInstance().addElement(element);
    }

    @Nullable
    public static Map<String, Object> getElementExtras(View view) {
        return ReportCore.getInstance().getElementExtras(view);
    }

    public static void setElementTag(Object element, String tag) {
        ReportCore.getInstance().setElementTag(element, tag);
    }

    public static void stopReport() {
        ReportCore.getInstance().stopReport();
    }

    @Nullable
    public static Map<String, Object> getElementData(View view) {
        return ReportCore.getInstance().getElementData(view);
    }

    /**
     * Carries no page object, unlike setPageId(Object, String).
     */
    public static void setPageId(String pageId) {
        ReportCore.getInstance().setPageId(pageId);
    }

    public static EndExposurePolicy getEndExposurePolicy(Object element) {
        return ReportCore.getInstance().getEndExposurePolicy(element);
    }

    public static void startReport() {
        ReportCore.getInstance().startReport();
    }

    /**
     * Keyed by a page id string rather than a page object, unlike setPageParam.
     */
    public static void setPageParams(String pageId, Map<String, Object> params) {
        ReportCore.getInstance().setPageParams(pageId, params);
    }

    public static void registerPageListener(PageListener pageListener) {
        ReportCore.getInstance().registerPageListener(pageListener);
    }

    public static void setElementParent(View element, View parentElement) {
        ReportCore.getInstance().setElementParent(element, parentElement);
    }

    public static void setDebugMode(boolean log) {
        ReportCore.getInstance().setDebugMode(log);
    }

    public static void flush() {
        ReportCore.getInstance().flush();
    }

    public static void setEventParams(Object element, EventParams params) {
        ReportCore.getInstance().setEventParams(element, params);
    }

    /**
     * The cast to Object makes this call resolve to the core's Object-typed overload, even if the
     * core also declares one taking View.
     */
    public static void setElementReportable(View element, boolean reportable) {
        ReportCore.getInstance().setElementReportable((Object) element, reportable);
    }

    public static void setParamFlag(Object element, String key, boolean value) {
        ReportCore.getInstance().setParamFlag(element, key, value);
    }

    public static void bindActivity(Activity activity) {
        ReportCore.getInstance().bindActivity(activity);
    }

    public static void setReportable(Object element, boolean reportable) {
        ReportCore.getInstance().setReportable(element, reportable);
    }

    public static void setElementBinder(View element, ElementBinder binder) {
        ReportCore.getInstance().setElementBinder(element, binder);
    }

    public static void setElementPosition(View parent, int x, int y) {
        ReportCore.getInstance().setElementPosition(parent, x, y);
    }

    public static void setReportId(Object element, @ReportIdType int reportId) {
        ReportCore.getInstance().setReportId(element, reportId);
    }

    public static void setParam(Object element, String key, Object value) {
        ReportCore.getInstance().setParam(element, key, value);
    }

    public static void setParams(Object element, Map<String, ?> params) {
        ReportCore.getInstance().setParams(element, params);
    }

    public static void setExtraParams(Object element, ExtraParams pageParams) {
        ReportCore.getInstance().setExtraParams(element, pageParams);
    }

    public static void setPageTitle(Object page, String title) {
        ReportCore.getInstance().setPageTitle(page, title);
    }

    /**
     * Unlike setParam, this method and setDoubleParam below take no key, so the core alone decides
     * where the value is stored.
     */
    public static void setLongParam(Object element, long value) {
        ReportCore.getInstance().setLongParam(element, value);
    }

    public static void setDoubleParam(Object element, double value) {
        ReportCore.getInstance().setDoubleParam(element, value);
    }

    /**
     * Deprecated together with getReportPolicy. The click, exposure and end-exposure policy
     * setters below each forward separately to the core.
     */
    @Deprecated
    public static void setReportPolicy(Object element, ReportPolicy report) {
        ReportCore.getInstance().setReportPolicy(element, report);
    }

    public static void setClickPolicy(Object element, ClickPolicy click) {
        ReportCore.getInstance().setClickPolicy(element, click);
    }

    public static ClickPolicy getClickPolicy(Object element) {
        return ReportCore.getInstance().getClickPolicy(element);
    }

    public static void setExposurePolicy(Object element, ExposurePolicy exposure) {
        ReportCore.getInstance().setExposurePolicy(element, exposure);
    }

    public static void setEndExposurePolicy(Object element, EndExposurePolicy endExposure) {
        ReportCore.getInstance().setEndExposurePolicy(element, endExposure);
    }

    public static void reportStdEvent(StdEventCode stdEventCode, StdEventSpec spec) {
        ReportCore.getInstance().reportStdEvent(stdEventCode, spec);
    }

    /**
     * Takes Map<String, Object>, so a Map<String, String> will not compile here. reportCustomEvent
     * and reportEventWithTarget accept Map<String, ?> and do take it.
     */
    public static void reportEvent(Object element, int id, String eventCode,
                                   Map<String, Object> params) {
        ReportCore.getInstance().reportEvent(element, id, eventCode, params);
    }

    public static void reportCustomEvent(String eventName, Map<String, ?> params) {
        ReportCore.getInstance().reportCustomEvent(eventName, params);
    }

    public static void reportEventWithTarget(String eventName, Object element,
                                             Map<String, ?> params) {
        ReportCore.getInstance().reportEventWithTarget(eventName, element, params);
    }

    public static void setElementClickable(View element, boolean clickable) {
        ReportCore.getInstance().setElementClickable(element, clickable);
    }

    public static void bindElementPair(View element, View other) {
        ReportCore.getInstance().bindElementPair(element, other);
    }

    /**
     * 批量上报
     *
     * @param params 参数列表
     */
    public static void reportEventBatch(List<Map<String, Object>> params) {
        // The whole list goes to the core in one call; nothing here splits it or checks it for
        // null or emptiness.
        ReportCore.getInstance().reportEventBatch(params);
    }

    /**
     * 支持手动传入数据上报
     *
     * @param params 参数列表
     */
    public static void reportEventData(Map<String, Object> params) {
        // The map goes to the core unchanged, with no element or event code attached at this
        // layer.
        ReportCore.getInstance().reportEventData(params);
    }

    public static void setElementLongParam(View element, long params) {
        ReportCore.getInstance().setElementLongParam(element, params);
    }

    public static ElementState getElementState(View element) {
        return ReportCore.getInstance().getElementState(element);
    }

    public static void onSessionChange(SessionChangeReason reason) {
        ReportCore.getInstance().onSessionChange(reason);
    }

    /**
     * Although named for sessions, it registers a ReportListener through the core's
     * registerReportListener; this class has no separate session registration.
     */
    public static void registerSessionListener(ReportListener reportListener) {
        ReportCore.getInstance().registerReportListener(reportListener);
    }

    public static void registerExposureListener(ExposureListener exposureListener) {
        ReportCore.getInstance().registerExposureListener(exposureListener);
    }

    public static void setReportMode(@ReportMode int reportMode) {
        ReportCore.getInstance().setReportMode(reportMode);
    }

    public static void setActivity(Activity activity) {
        ReportCore.getInstance().setActivity(activity);
    }

    /**
     * Goes to the DataProviderRegistry singleton; apart from isFeatureEnabled, this is the only
     * method here that bypasses ReportCore.
     */
    public static void registerDataProvider(Object target, DataProvider dataProvider) {
        DataProviderRegistry.getInstance().registerDataProvider(target, dataProvider);
    }

    public static void registerCallback(ReportCallback reportCallback) {
        ReportCore.getInstance().registerCallback(reportCallback);
    }

    /**
     * 注册上报数据构造器
     *
     * @param target        可以是View,也可以是其他任意对象
     * @param propertyBinder     上报数据构造器
     */
    public static void setPropertyBinder(@NonNull Object target, PropertyBinder propertyBinder) {
        // The @NonNull on target is an annotation only. No check runs here, so a null target is
        // passed straight to the core.
        ReportCore.getInstance().setPropertyBinder(target, propertyBinder);
    }

    /**
     * 上报event对象
     *
     * @param reportEvent 上报event对象
     */
    public static void reportEventObject(@NonNull ReportEvent reportEvent) {
        // The event object is forwarded as is, and @NonNull is not enforced at this layer.
        ReportCore.getInstance().reportEventObject(reportEvent);
    }

    /**
     * 注册上报数据提供者
     * @param target 可以是View,也可以是其他任意对象
     * @param propertyProvider 上报数据提供者
     */
    public static void setPropertyProvider(@NonNull Object target, @NonNull PropertyProvider propertyProvider) {
        // Both arguments carry @NonNull, but like setPropertyBinder this method performs no null
        // check before delegating.
        ReportCore.getInstance().setPropertyProvider(target, propertyProvider);
    }
}
