/*
 * Sends red packet analytics events through the forced reporting calls of CommonParams, using the
 * application context. Four wrappers send a fixed event id with no properties. reportShare
 * attaches the news id and share target as properties.
 */
package app.redpacket;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class RedPacketReport {

    public static final String SCHEMA_H5_EVENT = "boss_redpacket_schema_h5";

    public static final String H5_CLICK_EVENT = "boss_redpacket_h5_click";

    public static final String H5_RETURN_EVENT = "boss_redpacket_h5_return";

    public static final String SHARE_EVENT = "boss_redpacket_share";

    public static final String SHARE_RETURN_EVENT = "boss_redpacket_share_return";

    public static void reportSchemaH5() {
        sendEvent(SCHEMA_H5_EVENT);
    }

    public static void reportH5Click() {
        sendEvent(H5_CLICK_EVENT);
    }

    public static void reportH5Return() {
        sendEvent(H5_RETURN_EVENT);
    }

    public static void reportShareReturn() {
        sendEvent(SHARE_RETURN_EVENT);
    }

    /**
     * Both arguments go under fixed property keys and are sent with the share event id.
     */
    public static void reportShare(String newsId, String shareTo) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("news_id", newsId);
        props.put("share_to", shareTo);
        sendEventWithProps(SHARE_EVENT, props);
    }

    /**
     * This is public, so callers can send any event id, not only the constants above. The
     * application context is used, so no Activity has to be passed in.
     */
    public static void sendEvent(String eventId) {
        CommonParams.reportEventNoPropsForced(Application.getInstance().getApplicationContext(), eventId);
    }

    public static void sendEventWithProps(String eventId, PropertiesSafeWrapper props) {
        CommonParams.reportEventForced(Application.getInstance().getApplicationContext(), eventId, props);
    }

}
