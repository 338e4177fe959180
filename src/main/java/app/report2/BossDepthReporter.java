/*
 * Reports depth-operation button clicks, button-panel appearances and channel card exposures as
 * forced events, sending each appearance or exposure id once per current channel. The current
 * channel and the exposed-id list are static and shared by the lazily created singleton.
 * setChannel switches the channel and empties the list, so ids can be reported again after each
 * switch. Clicks skip both the channel check and the list.
 */
package app.report2;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.ArrayList;
import java.util.List;

public class BossDepthReporter {
    /**
     * instance.
     */
    public static BossDepthReporter instance = null;
    /**
     * current channel.
     */
    public static String channel = "";
    /**
     * exposure idStr list.
     */
    public static List<String> exposedIds = new ArrayList<String>();

    public synchronized static  BossDepthReporter getInstance() {
        if (instance == null) {
            instance = new BossDepthReporter();
        }
        return instance;
    }

    private String getChannel() {
    	return channel;
    }

    private boolean isExposed(String idStr) {
        return exposedIds != null
                && exposedIds.size() > 0
                && exposedIds.contains(idStr);
    }

    private void markExposed(String idStr) {
        if (exposedIds == null) {
            exposedIds = new ArrayList<String>();
        }
        exposedIds.add(idStr);
    }

    /**
     * 深度化运营位/功能面板按钮点击.
     * @param channel channelID
     */
    public void reportButtonClick(String channel,
            String idStr,
            String cellID,
            String cellVer) {
        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
        params.setProperty("channel", channel);
        params.setProperty("idStr", idStr);
        params.setProperty("cellID", cellID);
        params.setProperty("cellVer", cellVer);
        CommonParams.reportEventForced(Application.getInstance(), "boss_depth_buttonClick", params);
    }

    /**
     * 深度化运营位/功能面板曝光
     */
    public void reportButtonAppear(String channel,
            String idStr,
            String cellIDs) {
        // The caller's channel must be non-null because equals is called on it; a channel other
        // than the current one, or an id already in the list, sends nothing.
        if (channel.equals(getChannel()) && !isExposed(idStr)) {
            PropertiesSafeWrapper params = new PropertiesSafeWrapper();
            params.setProperty("channel", channel);
            params.setProperty("idStr", idStr);
            params.setProperty("cellIDs", cellIDs);
            CommonParams.reportEventForced(Application.getInstance(), "boss_depth_buttonAppear", params);
            // The id is recorded after sending, so a repeat call with it in the same channel is
            // dropped by isExposed.
            markExposed(idStr);
        }
    }

    /**
     * 深度化频道卡片曝光.
     */
    public void reportConstellationExposure(String channel, String idStr) {
        if (channel.equals(getChannel()) && !isExposed(idStr)) {
            PropertiesSafeWrapper params = new PropertiesSafeWrapper();
            params.setProperty("channel", channel);
            params.setProperty("idStr", idStr);
            CommonParams.reportEventForced(Application.getInstance(), "boss_constellation_cell_exposure", params);
            markExposed(idStr);
        }
    }

    /**
     * setup current channel.
     * @param channel channel ID
     */
    public void setChannel(String channel) {
        BossDepthReporter.channel = channel;
        // Clearing lets every id be reported once more in the new channel.
        exposedIds.clear();
    }

    /**
     * Unlike the private one-argument markExposed, this sends a card exposure event as well as
     * recording the id.
     */
    public void markExposed(String channel, String idStr) {
        reportConstellationExposure(channel, idStr);
    }

    public void markCellExposed(String channel, String idStr, String cellIDs) {
        reportButtonAppear(channel, idStr, cellIDs);
    }
}
