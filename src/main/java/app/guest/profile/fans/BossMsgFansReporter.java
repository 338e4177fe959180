/*
 * Sends the fans-message tracking events: the entry click, a fans item click and the focus button
 * on a fans item. Each static method builds a BossReportBuilder under its own event name, puts any
 * properties and calls send. It then passes a message to logDebug, which writes nothing, so the
 * events leave no local trace.
 */
package app.guest.profile.fans;

import app.guest.profile.fans.item.FansItem;
import app.valtalio.BossReportBuilder;

/**
 * 粉丝消息相关的 boss 上报
 */
public class BossMsgFansReporter {

    public static final boolean ENABLED = true;
    public static final String TAG = "BossMsgFansHelper";

    //== 入口点击 ==//
    public static void reportEntryClick() {
        new BossReportBuilder("boss_msg_fans_entry_click")
                .send();

        logDebug("粉丝消息入口点击");
    }

    //== 消息条目点击 ==//
    public static void reportItemClick(FansItem item) {
        BossReportBuilder bossReporter = new BossReportBuilder("boss_msg_fans_item_click");
        // The item is used without a null check, so callers must pass a non-null item; "uid" takes
        // the item's focus id.
        bossReporter.put("position", item.getPosition());
        bossReporter.put("uid", item.getFocusId());

        bossReporter.send();

        logDebug("粉丝消息条目点击, 参数：%s", bossReporter.getProperties());
    }

    //== 粉丝的关注按钮 ==//
    public static void reportFocusClick(FansItem item, boolean isFocusing) {
        BossReportBuilder bossReporter = new BossReportBuilder("boss_msg_fans_focus");
        bossReporter.put("position", item.getPosition());
        bossReporter.put("uid", item.getFocusId());
        // The caller's flag is recorded as given, so the caller decides whether it means the state
        // before or after the tap.
        bossReporter.put("isFocusing", isFocusing);
        bossReporter.send();

        logDebug("粉丝条目关注，参数：%s", bossReporter.getProperties());
    }

    public static void logDebug(String format, Object... args) {
        // 不输出日志
    }

}
