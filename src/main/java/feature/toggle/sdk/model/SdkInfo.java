package feature.toggle.sdk.model;

/**
 * The toggle SDK's own state: its version, whether it runs in debug mode, and its run state
 * (0 running, 1 paused, 2 stopped).
 */
public class SdkInfo {
    public static final String VERSION = "1.3.21";

    public static final SdkInfo INSTANCE = new SdkInfo();

    public volatile boolean debug;
    public volatile int state;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getVersion() {
        return VERSION;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isReady() {
        return state != 2;
    }
}
