/*
 * Configures a UI element, usually a View, for an event-reporting library and sends one-off click
 * and impression events. Callers fill an ElementReporter through ElementReporterBuilder or its
 * Builder alias. report() then runs doReport, which binds the element and copies its tag, parent
 * params, report key, click and exposure policies, static params and a dynamic-params callback
 * onto it through ReportApi. The builder writes into the one reporter it owns, so calling report()
 * twice on the same builder sends the accumulated state again. The remaining static helpers send
 * single events without a builder.
 */
package app.report;

import android.view.View;

import com.tencent.qqlive.module.videoreport.constants.ClickPolicy;
import com.tencent.qqlive.module.videoreport.constants.EndExposurePolicy;
import com.tencent.qqlive.module.videoreport.constants.ExposurePolicy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.report.api.ElementParamsProvider;
import app.report.api.UniqueReportInfo;
import app.util.AppLog;
import app.netutil.StringUtils;
import app.params.ParamsBuilder;
import report.api.ReportApi;
import app.util.CollectionUtils2;
import report.api.params.ExtraParams;
import app.main.tracker.sdk.core.exposure.ExposureManager;

import java.util.Collections;
import java.util.Map;

public class ElementReporter {
    public static final String TAG = "ElementReporter";
    /**
     * doReport does nothing at all while this is null.
     */
    private Object element;
    /**
     * Used as the report key; an id that StringUtils.isEmpty treats as empty also makes doReport
     * skip everything.
     */
    private String elementId;
    private ParentParams elementParams;
    /**
     * Static params that putParam and putAllParams add to; a later put replaces an earlier value
     * for the same key.
     */
    private Map<String, Object> params = new ArrayMap<>();
    /**
     * Asked for params each time ReportApi reads the element's extra params, not once at build
     * time.
     */
    private ElementParamsProvider dynamicParamsProvider;
    /**
     * Off by default, which gives both the start and the end exposure policies REPORT_NONE.
     */
    private boolean enableExposure = false;
    /**
     * On by default, which gives ClickPolicy.REPORT_ALL.
     */
    private boolean enableClick = true;
    private String uniqueId;

    /**
     * Private, so instances come only from a builder, one per builder.
     */
    private ElementReporter() {
    }

    public static void reportNow(ElementReporter reporter) {
        doReport(reporter);
    }

    @Override
    @NonNull
    public String toString() {
        // Logged by doReport on every call; elementParams and enableClick are left out.
        return "ElementReporter{" +
                "mElement=" + element +
                ", mElementId='" + elementId + '\'' +
                ", mParams=" + params +
                ", mDynamicParams=" + dynamicParamsProvider +
                ", mEnableExposure=" + enableExposure +
                ", mUniqueId='" + uniqueId + '\'' +
                '}';
    }

    /**
     * Binding through reportImpl comes first; the tag, parent params, key, policies and params are
     * then all set on that same element object.
     */
    public static void doReport(@NonNull ElementReporter reporter) {
        AppLog.debug(TAG, reporter.toString());
        if (reporter.element != null && !StringUtils.isEmpty(reporter.elementId)) {
            reportImpl(reporter.element);
            ReportApi.setElementTag(reporter.element, reporter.uniqueId);
            reportWithParams(reporter.element, reporter.elementParams);
            ReportApi.setReportKey(reporter.element, reporter.elementId);
            // Example: a default builder yields REPORT_ALL for clicks and REPORT_NONE for both
            // exposure policies; after setEnableExposure(true) the exposure policies become
            // REPORT_FIRST and REPORT_ALL.
            ReportApi.setClickPolicy(reporter.element,
                    reporter.enableClick ? ClickPolicy.REPORT_ALL : ClickPolicy.REPORT_NONE);
            ReportApi.setExposurePolicy(reporter.element,
                    reporter.enableExposure ? ExposurePolicy.REPORT_FIRST : ExposurePolicy.REPORT_NONE);
            ReportApi.setEndExposurePolicy(reporter.element,
                    reporter.enableExposure ? EndExposurePolicy.REPORT_ALL : EndExposurePolicy.REPORT_NONE);
            if (reporter.params != null) {
                ReportApi.setParams(reporter.element, reporter.params);
            }
            if (reporter.dynamicParamsProvider != null) {
                // The anonymous ExtraParams keeps a reference to the reporter, so the provider is
                // queried at each call and its current values are used.
                ReportApi.setExtraParams(reporter.element, new ExtraParams() {
                    @Override
                    public Map<String, Object> getElementDynamicParams() {
                        return reporter.dynamicParamsProvider.getElementDynamicParams();
                    }
                });
            }

        }
    }

    /**
     * Only binds the element; reportImp is the method that sends an imp event.
     */
    public static void reportImpl(Object element) {
        ReportApi.bindElement(element);
    }

    public static void reportImp(Object element, @Nullable Map<String, Object> params) {
        ReportApi.reportEventWithTarget("imp", element, params);
    }

    /**
     * A null element sends the params as an event with no target; otherwise a clck event is tied
     * to the element.
     */
    public static void reportClick(Object element, Map<String, Object> params) {
        if (element == null) {
            ReportApi.reportEventData(params);
        } else {
            ReportApi.reportEventWithTarget("clck", element, params);
        }
    }

    public static void addExposureTarget(Object element) {
        // Elements that are not Views are ignored without notice.
        if (element instanceof View) {
            ExposureManager.getInstance().addExposureTarget((View) element);
        }
    }

    public static void reportWithParams(Object element, ParentParams parentParams) {
        // If either argument is null, nothing is sent; otherwise level, parent eid and params all
        // come from ParentParams.
        if (element == null) return;
        if (parentParams == null) return;
        ReportApi.reportEvent(element, parentParams.getLevel(), parentParams.getParentEid(), parentParams.getParams());
    }

    public static void addCommonParams(Map<String, Object> params) {
        if (params == null) return;
        // Writes into the caller's map, replacing any existing eid and element_path, then sends
        // the map as a targetless event through reportClick(null, ...).
        params.put("eid", "em_item_article");
        params.put("element_path", Collections.singletonList("em_item_article"));
        reportClick(null, params);
    }

    public static class ElementReporterBuilder {
        /**
         * Shared by every setter, each of which mutates this one reporter in place; report() sends
         * whatever the reporter holds at that moment.
         */
        public ElementReporter reporter = new ElementReporter();

        public ElementReporterBuilder setElement(Object element, String elementId) {
            reporter.element = element;
            reporter.elementId = elementId;
            return this;
        }

        public ElementReporterBuilder setEnableExposure(boolean enableExposure) {
            reporter.enableExposure = enableExposure;
            return this;
        }

        public ElementReporterBuilder setElementParams(ParentParams parentParams) {
            reporter.elementParams = parentParams;
            return this;
        }

        public ElementReporterBuilder putAllParams(Map<String, Object> params) {
            // Null or empty maps are skipped rather than failing.
            if (!CollectionUtils2.isEmpty(params)) {
                reporter.params.putAll(params);
            }
            return this;
        }

        public ElementReporterBuilder putParam(String key, Object value) {
            reporter.params.put(key, value);
            return this;
        }

        public ElementReporterBuilder putAllParams(ParamsBuilder partParams) {
            // A null ParamsBuilder is skipped; otherwise its getParams map is merged in.
            if (partParams != null) {
                reporter.params.putAll(partParams.getParams());
            }
            return this;
        }

        /**
         * Params read from the provider each time the element is reported.
         */
        public ElementReporterBuilder putAllParams(ElementParamsProvider provider) {
            return setDynamicParamsProvider(provider);
        }

        public ElementReporterBuilder setDynamicParamsProvider(ElementParamsProvider provider) {
            // Replaces any earlier provider; null makes doReport skip setExtraParams.
            reporter.dynamicParamsProvider = provider;
            return this;
        }

        public ElementReporterBuilder setEnableClick(boolean enable) {
            reporter.enableClick = enable;
            return this;
        }

        public ElementReporterBuilder setUniqueId(String uniqueId) {
            reporter.uniqueId = uniqueId;
            return this;
        }

        public void report() {
            reportNow(reporter);
        }

        /**
         * 根据元素信息设置参数并上报
         *
         * @param partInfo 元素信息
         */
        public void applyFrom(@NonNull UniqueReportInfo partInfo) {
            // Overwrites element, id, parent params, exposure flag, unique id and provider from
            // partInfo, then reports at once; static params and the click flag already on this
            // builder are kept.
            setElement(partInfo.getElement(), partInfo.getElementId())
                    .setElementParams(partInfo.getElementParams())
                    .setEnableExposure(partInfo.isEnableExposure())
                    .setUniqueId(partInfo.getUniqueId())
                    .setDynamicParamsProvider(partInfo.getDynamicParamsProvider())
                    .report();
        }

        public ElementReporterBuilder bindElement(Object element, String elementId) {
            return setElement(element, elementId);
        }

        public ElementReporterBuilder addParam(String key, Object value) {
            return putParam(key, value);
        }

        /**
         * Whether the element reports its exposure.
         */
        public ElementReporterBuilder setReportEnabled(boolean enabled) {
            // Sets only the exposure flag; clicks follow setEnableClick.
            return setEnableExposure(enabled);
        }

        /**
         * Params read each time the element is reported (setDynamicParamsProvider).
         */
        public ElementReporterBuilder setElementParams(ElementParamsProvider provider) {
            return setDynamicParamsProvider(provider);
        }
    }

    /**
     * The builder under its short name.
     */
    public static class Builder extends ElementReporterBuilder {
    }
}
