package app.core.news.report.params;

import app.report.api.ElementParamsProvider;

/**
 * Params of an element read each time the element is reported.
 */
public interface DynamicParamsProvider extends ElementParamsProvider {
}
