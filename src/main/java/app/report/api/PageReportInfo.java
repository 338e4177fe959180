package app.report.api;

import com.tencent.news.autoreport.api.PageType;

import m.e.a.d_2;

/**
 * A page controller that also reports its page type.
 */
public interface PageReportInfo extends PageController {
    @d_2 PageType getPageType();
}
