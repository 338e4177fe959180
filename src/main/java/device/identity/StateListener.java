package device.identity;

import app.alverex.report.ResultListener;

public class StateListener implements ResultListener {
    public final AlveRexManager owner;

    public StateListener(AlveRexManager mgr) {
        owner = mgr;
    }

    /**
     * Feeds every fetcher result into the AlveRexManager state machine.
     */
    @Override
    public void onFinished(boolean success) {
        AlveRexManager.dispatchResult(owner, success);
    }
}
