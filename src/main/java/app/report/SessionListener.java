/*
 * Forwards session change reasons to a ValueListener as an int state.
 */
package app.report;

import app.report.api.ValueListener;
import com.tencent.qqlive.module.videoreport.SessionChangeReason;
import report.api.ReportListener;

public class SessionListener implements ReportListener {

    private ValueListener target;

    public SessionListener(ValueListener target) {
        this.target = target;
    }

    @Override
    public void onSessionChange(SessionChangeReason reason) {
        if (target != null) {
            // A null reason sends state 0; a null target ignores the change.
            target.setState(reason == null ? 0 : reason.reason);
        }
    }
}
