/*
 * Runs once on the executor when the manager is built: it collects device info, calls notifyReady,
 * and then checks OmgIdResult.current to choose the next state. With a result whose last success
 * is today the state becomes NO_NEED_CHECK and nothing more happens. With an older result it posts
 * permission and local-state events and becomes NEED_CHECK. Without a result it becomes NO_LOCAL
 * and starts the first fetch. Every state move is a compareAndSet from GETTING_LOCAL, and all
 * cases except the checked-today one then start the remote sensor fetch.
 */
package device.identity;

import com.tencent.omgid.exception.IllegalParamException;

import device.identity.result.OmgIdResult;
import app.alverex.report.ErrorEvent;
import app.alverex.report.EventBus;
import app.alverex.report.LocalStateEvent;
import app.alverex.report.PermissionCheckRequest;
import device.identity.util.DeviceInfoCollector;
import app.download.config.Logger2;

import java.util.concurrent.atomic.AtomicLong;

public class GetLocalAlverexTask implements Runnable {
    public final AlveRexManager owner;

    public GetLocalAlverexTask(AlveRexManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        try {
            DeviceInfoCollector.collect();
            AlveRexManager.notifyReady(owner, true);
            boolean checkNeeded = true;
            if (OmgIdResult.current != null) {
                // A new AtomicLong replaces the manager's field with the stored time before
                // isCheckDue reads it.
                AtomicLong checkTime = new AtomicLong(AlveRexManager.getStorage(owner).getLastTime());
                AlveRexManager.setLastTime(owner, checkTime);
                if (!AlveRexManager.isCheckDueOf(owner)) {
                    // Clearing checkNeeded also skips the remote sensor fetch below.
                    AlveRexManager.getState(owner).compareAndSet(AlveRexManager.STATE_GETTING_LOCAL_ALVEREX, AlveRexManager.STATE_LOCAL_ALVEREX_NO_NEED_CHECK_TODAY);
                    checkNeeded = false;
                } else {//has local
                    EventBus.post(new PermissionCheckRequest(AlveRexManager.getContext(), OmgIdResult.current));
                    EventBus.post(new LocalStateEvent(AlveRexManager.getContext(), OmgIdResult.current));
                    AlveRexManager.getState(owner).compareAndSet(AlveRexManager.STATE_GETTING_LOCAL_ALVEREX, AlveRexManager.STATE_LOCAL_ALVEREX_NEED_CHECK_TODAY);
                }
            } else {//has not local alverex
                EventBus.post(new PermissionCheckRequest(AlveRexManager.getContext(), OmgIdResult.current));
                AlveRexManager.getState(owner).compareAndSet(AlveRexManager.STATE_GETTING_LOCAL_ALVEREX, AlveRexManager.STATE_NO_LOCAL_ALVEREX);
                // Since the state is now NO_LOCAL, initAlveRex calls doGetAlverex at once, which
                // moves it to FIRST_GET and submits the first fetch.
                owner.initAlveRexWithCallback(null);
            }
            // Reached for both the stale-result and the no-result cases.
            if (checkNeeded) {
                AlveRexManager.triggerRemoteFetch(owner);
            }
        } catch (Throwable e) {
            Logger2.warn("GetLocalAlverex", e);
            // On failure this acts as if no local id exists, so the next initAlveRex starts a first
            // fetch. The failure is reported as error 807.
            AlveRexManager.getState(owner).compareAndSet(AlveRexManager.STATE_GETTING_LOCAL_ALVEREX, AlveRexManager.STATE_NO_LOCAL_ALVEREX);
            IllegalParamException illegalParamException = new IllegalParamException(807, "get local alverex exception " + e.toString());
            illegalParamException.ʻ(e);
            EventBus.post(new ErrorEvent(AlveRexManager.getContext(), illegalParamException, OmgIdResult.current));
        }
    }
}
