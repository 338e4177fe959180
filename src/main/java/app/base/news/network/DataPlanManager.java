package app.base.news.network;

import g.p.l0.a.netstatus.NetStatusUtils;

/**
 * Whether the current network costs the user nothing per byte.
 */
public class DataPlanManager {
    private static final DataPlanManager INSTANCE = new DataPlanManager();

    public static DataPlanManager getInstance() {
        return INSTANCE;
    }

    public boolean isFreeData() {
        return !NetStatusUtils.isMetered();
    }
}
