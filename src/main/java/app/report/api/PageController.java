/*
 * Lets a page switch its status bar's light mode and set its page info.
 */
package app.report.api;

public interface PageController {
    void setStatusBarLightMode(boolean lightMode);

    void setPageInfo();
}
