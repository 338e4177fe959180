package report.api;

import com.tencent.qqlive.module.videoreport.SessionChangeReason;

/**
 * Told when the report session changes (a new start, a long stay in background...).
 */
public interface ReportListener {

    void onSessionChange(SessionChangeReason reason);
}
