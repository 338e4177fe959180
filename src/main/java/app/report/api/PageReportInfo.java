/*
 * A page controller that must also return a non-null PageType.
 */
package app.report.api;

import com.tencent.news.autoreport.api.PageType;

import org.jetbrains.annotations.NotNull;

public interface PageReportInfo extends PageController {
    @NotNull PageType getPageType();
}
