package common.net.http.core.quality;

import net.obmebex.NetSpeedMonitor;

/**
 * The network quality (speed level) the requests measure.
 */
public class NetQualityMonitor {

    private static final NetQualityMonitor INSTANCE = new NetQualityMonitor();

    public static NetQualityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * The speed is unknown again (the connection failed); the next level waits for new samples.
     */
    public void setLevelUnknown() {
        NetSpeedMonitor.getInstance().setLevelUnknown();
    }
}
