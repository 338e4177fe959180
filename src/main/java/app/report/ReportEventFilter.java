/*
 * Classifies an event code as app-level when it equals appin, appout or vst; null yields false.
 */
package app.report;

/**
 * 上报事件过滤器
 */
public class ReportEventFilter {

    /**
     * 是否是app事件
     *
     * @param eventCode 上报事件code
     */
    public static boolean isAppEvent(String eventCode) {
        return "appin".equals(eventCode) || "appout".equals(eventCode) || "vst".equals(eventCode);
    }
}
