/*
 * Sends two module analytics events through BossReportBuilder, each tagged with the module item
 * and channel. A jump action carries its type and an added flag, and a scroll action carries the
 * target position.
 */
package app.report2;

import com.tencent.news.model.pojo.Item;

import app.channel.data.ChannelDataManager;
import app.valtalio.BossReportBuilder;
import app.netutil.StringUtils;

/**
 * 文件描述：子模块数据的上报
 */
public class ModuleReport {

    /**
     * 模块内容跳转的动作
     *
     * @param modulePool    上报的数据
     * @param channelId     上报的channel
     * @param type          上报的type值
     */
    public static void reportJumpAction(Item modulePool, String channelId, String type) {
        // added is 1 only when the item forwards to a non-empty channel id that ChannelDataManager
        // reports as removable. An empty id gives 0 without asking the manager.
        String relitemsId = Item.getForwardChlid(modulePool);
        boolean removeable = !StringUtils.isEmpty(relitemsId) && ChannelDataManager.getInstance().isChannelRemovable(relitemsId);

        new BossReportBuilder("boss_module_jump_action")
                .putItem(modulePool).put2("channel", channelId).put2("type", type).put2("added", removeable ? 1 : 0)
                .send();
    }

    /**
     * 模块内容滑动
     *
     * @param modulePool 上报的数据
     * @param channelId  上报的channel
     * @param scrollTo   需要滚到的位置
     */
    public static void reportScrollAction(Item modulePool, String channelId, int scrollTo) {
        new BossReportBuilder("boss_module_scroll_action")
                .putItem(modulePool).put2("channel", channelId).put2("position", scrollTo)
                .send();
    }
}
