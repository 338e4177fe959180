/*
 * Receives click, expose, refresh and show report events, each with a string.
 */
package app.tab.item;

public interface TabReportListener {
    void onReportClick(String str);

    void onReportExpose(String str);

    void onReportRefresh(String str);

    void onReportShow(String str);
}
