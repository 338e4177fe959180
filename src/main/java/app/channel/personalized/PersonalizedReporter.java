/*
 * Sends analytics events for the personalized channel flow through BossReport. Most methods send a
 * bare event name, while reportRearrange and reportAutoUpdateStatus attach properties in a
 * PropertiesSafeWrapper.
 */
package app.channel.personalized;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.report2.BossReport;

/**
 * 个性化频道刷新相关上报
 */
public class PersonalizedReporter {
    public static final String TAG = "PersonalizedChannelReporter";

    public static boolean reportEnabled;

    /**
     * 点击按钮
     */
    public static void reportTipsClick() {
        // Each method of this kind sends only the event name, with no properties.
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_channel_tips_click");
    }

    /**
     * 点击同意获取全部信息
     */
    public static void reportAgreeClick() {
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_channel_agree_click");
    }

    /**
     * 点击修改偏好
     */
    public static void reportModifyOrder() {
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_channel_modify_order");
    }

    public static void reportRearrange(String oldSelected, String recommend, String newSelected) {
        // Null inputs become empty strings, so each of the three property keys is put with a
        // non-null value.
        if (oldSelected == null) {
            oldSelected = "";
        }
        if (recommend == null) {
            recommend = "";
        }
        if (newSelected == null) {
            newSelected = "";
        }
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        props.put("oldSelected", oldSelected);
        props.put("recommend", recommend);
        props.put("newSelected", newSelected);
        // Two events go out per call: a bare event without properties, then one carrying the three
        // channel strings.
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_rearrange");
        BossReport.reportEventForced(Application.getInstance(), "boss_personalized_rearrange_channel", props);
    }

    public static void reportRearrangeExec() {
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_rearrange_exec");
    }

    public static void reportRearrangeEmpty() {
        BossReport.reportEventNoPropsForced(Application.getInstance(), "boss_personalized_rearrange_empty");
    }

    public static void reportAutoUpdateStatus(int status) {
        PropertiesSafeWrapper props = new PropertiesSafeWrapper();
        // status is put as an int, without conversion to a string.
        props.put("status", status);
        BossReport.reportEventForced(Application.getInstance(), "boss_personalized_auto_update_status", props);
    }
}
