package device.identity;

/**
 * Queued by initAlveRex to re-run the state decision after earlier executor work, with no extra
 * data.
 */
public class GetAlverexTask implements Runnable {
    public final AlveRexManager owner;

    public GetAlverexTask(AlveRexManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        AlveRexManager.runGetAlverex(owner, null);
    }
}
