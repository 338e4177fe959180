/*
 * Builds page reporting settings and applies them to a page object through ReportApi.
 * Builder.report logs an error when params lack "chl_id", then calls doReport. doReport binds the
 * page and, only when pageId is non-empty, goes on to set reportability, the report type, the
 * element id, the event params and the page id. The static helpers each wrap one ReportApi call
 * for views. The static accessors read or overwrite the fields of a given reporter.
 */
package app.report;

import android.view.View;

import app.util.AppLog;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.params.ParamsBuilder;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArrayMap;
import report.api.EventParams;
import report.api.ReportApi;
import report.api.element.ElementUtils;
import app.platform.base.util.CollectionUtils;

import java.util.Map;

/**
 * 页面上报提供器
 */
public class PageReporter {

    /**
     * Used as the log tag by checkChannel.
     */
    private static final String TAG = "PageReporter";

    //target对象
    private Object page;
    //是否是子页面
    private boolean isSubPage = false;
    //当前真实页面id
    private String pageId;
    //当前页面标识
    private String pageName;
    //新进页上报
    private boolean isNewPage = false;
    //上报参数
    private Map<String, Object> params = new ArrayMap<>();

    /**
     * Private, so instances come only from Builder or through the static setters.
     */
    private PageReporter() {

    }

    private static void doReport(PageReporter reporter) {
        if (reporter != null && reporter.page != null) {
            // Binding happens before the pageId check, so a page without an id is still bound, but
            // nothing else is set on it.
            ReportApi.bindPage(reporter.page);

            //当前真实页面id不能为空，这个无法猜测过来
            if (StringUtils.isEmpty(reporter.pageId)) {
                return;
            }

            //开启当前页面的上报
            setReportEnabled(reporter.page, !reporter.isSubPage);
            //新进页与非新进页使用不同的上报类型
            ReportApi.setReportId(reporter.page, reporter.isNewPage ? 1 : 2);
            //当前真实页面id不能为空，这个无法猜测过来
            ReportApi.setElementId(reporter.page, reporter.pageId);
            //页面参数
            if (!CollectionUtils2.isEmpty(reporter.params)) {
                // Event params are set only when at least one param was collected.
                ReportApi.setEventParams(reporter.page, new EventParams(reporter.params));
            }

            // The page id sent here is pageName; pageId was already used above as the element id.
            ReportApi.setPageId(reporter.page, reporter.pageName);
        }
    }

    public static class Builder {

        /**
         * Each Builder owns exactly one reporter, and every with* call mutates it in place.
         */
        private PageReporter reporter = new PageReporter();

        public Builder withPage(Object page, String pageId) {
            reporter.page = page;
            reporter.pageId = pageId;
            return this;
        }

        public Builder withNewPage(boolean newPage) {
            reporter.isNewPage = newPage;
            return this;
        }

        public Builder withPageName(String pageName) {
            reporter.pageName = pageName;
            return this;
        }

        /**
         * A null or empty map is ignored; its entries overwrite existing keys.
         */
        public Builder withParams(Map<String, Object> params) {
            if (!CollectionUtils.isEmpty(params)) {
                reporter.params.putAll(params);
            }
            return this;
        }

        public Builder withParamSource(ParamsBuilder builder) {
            if (builder != null) {
                reporter.params.putAll(builder.getParams());
            }
            return this;
        }

        /**
         * Unlike withParams, this puts the value even when it is null.
         */
        public Builder withParam(String key, Object value) {
            reporter.params.put(key, value);
            return this;
        }

        public Builder withSubPage(boolean subPage) {
            reporter.isSubPage = subPage;
            return this;
        }

        public void report() {
            // The channel check only logs, so the report still goes ahead without "chl_id".
            checkChannel();
            doReport(reporter);
        }

        private void checkChannel() {
            if (!CollectionUtils2.containsKey(reporter.params, "chl_id")) {
                AppLog.error(TAG, "当前页面（[" + reporter.pageId + "]" + reporter.page + "）未设置二级频道，请检查！！！！！");
            }
        }

        /**
         * Alias of withPage.
         */
        public Builder bindPage(Object page, String pageId) {
            return withPage(page, pageId);
        }

        /**
         * Alias of withParamSource.
         */
        public Builder setParams(ParamsBuilder builder) {
            return withParamSource(builder);
        }

    }

    /**
     * 解绑
     */
    public static void unbindView(View view) {
        ReportApi.resetElement(view);
    }

    public static void bindView(View view) {
        ReportApi.addElement(view);
    }

    /**
     * 附加详情页中item点击位置pos
     */
    public static void setViewPosition(View view, int pos, int subPos) {
        ReportApi.setElementPosition(view, pos, subPos);
    }

    /**
     * 为特殊参数进行上报
     */
    public static void reportWithParams(Object view, Map<String, Object> params) {
        if (view == null) {
            return;
        }
        // Objects with no element id are skipped entirely.
        if (StringUtils.isEmpty(ElementUtils.getElementId(view))) {
            return;
        }

        // A null map binds the object as a page instead of setting event params.
        if (params == null) {
            ReportApi.bindPage(view);
        } else {
            ReportApi.setEventParams(view, new EventParams(params));
        }
    }

    /**
     * 绑定上下级关系
     */
    public static void bindParentView(@NonNull View child, @NonNull View parent) {
        ReportApi.bindElementPair(child, parent);
    }

    /**
     * 设置当前页面(Activity/View/Fragment)是否启用上报
     */
    public static void setReportEnabled(@NonNull Object pageOrActivity, boolean isEnabled) {
        ReportApi.setReportable(pageOrActivity, isEnabled);
    }

    @VisibleForTesting
    public static String getElementId(@NonNull Object obj) {
        return ElementUtils.getElementId(obj);
    }

    public static void report(PageReporter reporter) {
        doReport(reporter);
    }

    /**
     * Returns the reporter's own map, so changes made by the caller affect later reports.
     */
    public static Map getParams(PageReporter reporter) {
        return reporter.params;
    }

    public static String getPageId(PageReporter reporter) {
        return reporter.pageId;
    }

    public static Object getPage(PageReporter reporter) {
        return reporter.page;
    }

    /**
     * Each setter returns the value it just assigned.
     */
    public static Object setPage(PageReporter reporter, Object page) {
        return reporter.page = page;
    }

    public static String setPageName(PageReporter reporter, String pageName) {
        return reporter.pageName = pageName;
    }

    public static String setPageId(PageReporter reporter, String pageId) {
        return reporter.pageId = pageId;
    }

    public static boolean setSubPage(PageReporter reporter, boolean subPage) {
        return reporter.isSubPage = subPage;
    }

    public static boolean setNewPage(PageReporter reporter, boolean newPage) {
        return reporter.isNewPage = newPage;
    }
}
