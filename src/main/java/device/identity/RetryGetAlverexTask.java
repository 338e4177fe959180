package device.identity;

import app.download.config.Logger2;

/**
 * 获取Omgid重试任务
 */

public class RetryGetAlverexTask implements Runnable {
    public final AlveRexManager owner;

    public RetryGetAlverexTask(AlveRexManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        try {
            // Acts only while state is still NO_LOCAL, so a fetch already started by initAlveRex is
            // not duplicated.
            if (AlveRexManager.getState(owner).compareAndSet(AlveRexManager.STATE_NO_LOCAL_ALVEREX, AlveRexManager.STATE_FIRST_GET_OMGIDING)) {
                AlveRexManager.submitRequest(owner, null);
            }
        } catch (Exception e) {
            Logger2.error("", e);
        }
    }
}
