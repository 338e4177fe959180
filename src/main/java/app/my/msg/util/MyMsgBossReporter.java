package app.my.msg.util;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

/**
 * Events of the message pages (replies, likes).
 */
public class MyMsgBossReporter {

    /**
     * A message of the given kind ("msg" for replies) was deleted from the list.
     */
    public static void reportMsgDelete(String type) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("type", type);
        CommonParams.reportEventForced(Application.getInstance(), "boss_my_msg_delete", properties);
    }

    public static void reportThumbupExpose() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_msg_thumbup_expose");
    }

    public static void reportThumbupListExpose() {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_my_msg_thumbup_list_expose");
    }
}
