package device.identity;

import android.text.TextUtils;

import app.alverex.report.ResultCallback;

public class RemoteResultHandler implements ResultCallback {
    public final AlveRexManager owner;

    public RemoteResultHandler(AlveRexManager mgr) {
        owner = mgr;
    }

    @Override
    public void onResult(Boolean success, String content) {
        if (success) {
            // Only the first success counts. If an alverex is already known, requesting is set so
            // onAlverexUpdated will not send it again.
            if (AlveRexManager.getRemoteState(owner).compareAndSet(1, 2)) {
                if (!TextUtils.isEmpty(AlveRexManager.getAlverexOf(owner))) {
                    AlveRexManager.getRequesting(owner).compareAndSet(false, true);
                }
                AlveRexManager.dispatchAlverex(owner, AlveRexManager.getAlverexOf(owner), content);
            }
        } else {
            // Returns to idle, so onAlverexUpdated may send the id itself.
            AlveRexManager.getRemoteState(owner).compareAndSet(1, 0);
        }
    }
}
