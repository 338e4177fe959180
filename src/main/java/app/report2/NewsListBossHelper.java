/*
 * Builds and sends "boss_news_extra_action" events. Each carries a subType, the item's fields, and
 * the channel under both "channel" and "chlid". buildReport returns a builder the caller finishes
 * and sends, and in debug builds it warns about an empty channel or null item. reportWithExtras
 * also merges caller parameters and logs the event, and reportExposureOnce uses a flag on the
 * passed object so it sends only once.
 */
package app.report2;

import com.tencent.news.model.pojo.IExposureBehavior;
import com.tencent.news.model.pojo.Item;

import app.common.utils.StackTraceUtils;
import app.common.log.Log2;
import app.valtalio.BossReportBuilder;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Boss上报的新闻的扩展数据上报，用于上报新闻列表相关或者其他定义的各种事件。
 */
public class NewsListBossHelper {

    public static final String TAG = "NewsListBossHelper";

    // key/value事件上报
    public static void report(String subType, String channel, Item item) {
        //sending extra info
        buildReport(subType, channel, item).send();
    }

    /**
     * 裸构造一个上报，调试模式下检查频道和item是否为空
     */
    public static BossReportBuilder buildReport(String subType, String channel, Item item) {
        // Both debug mode and debug build must hold. The checks only show a toast and log a stack
        // trace; the report is still built.
        if (DeviceConfig.isDebugMode() && DeviceConfig.isDebugBuild()) {
            if (StringUtils.isEmpty(channel)) {
                TipsToast.getInstance().showTips("boss_news_extra_action." + subType + " 上报频道为空");
                Log2.e2(TAG, "boss_news_extra_action." + subType + " 上报频道为空" + StackTraceUtils.getStackTraceString(new Throwable()));
            }
            if (item == null) {
                TipsToast.getInstance().showTips("boss_news_extra_action." + subType + " item为空，是否需要？");
                Log2.e2(TAG, "boss_news_extra_action." + subType + " item为空，是否需要？" + StackTraceUtils.getStackTraceString(new Throwable()));
            }
        }
        // createSubTypeReport supplies the event id and subType; the item and both channel keys
        // are added here.
        return createSubTypeReport(subType).putItem(item).put2("channel", channel).put2("chlid", channel);
    }

    // key/value事件上报，附加自身定义的参数
    public static void reportWithExtras(String subType, String channel, Item item, @Nullable Map<String, String> extraParams) {
        // Builds the event directly with the same keys as buildReport, plus the extra parameters
        // and a formatted debug log line.
        new BossReportBuilder("boss_news_extra_action")
                .putItem(item)
                .putAll3(extraParams)
                .put2("channel", channel).put2("chlid", channel).put2("subType", subType)
                .log("[%s] %s, %s：%s", subType, channel, Item.getDebugStr(item), extraParams)
                .send();
    }

    /**
     * Example: 3 of 10 photos read sends hasReadPhotoCount "3" and totalPhotoCount "10" under
     * subType photoReadPercent.
     */
    public static void reportPhotoReadPercent(String channelId, Item item, int hasReadPhotoCount, int photoCount) {
        Map<String, String> param = new HashMap<>();
        param.put("hasReadPhotoCount", String.valueOf(hasReadPhotoCount));
        param.put("totalPhotoCount", String.valueOf(photoCount));
        reportWithExtras("photoReadPercent", channelId, item, param);
    }


    // key/value事件上报，只曝光一次
    public static void reportExposureOnce(IExposureBehavior item, String subType, String channel, Item newsItem, @Nullable Map<String, String> extraParams) {
        // The flag is set only after sending, so later calls with the same object send nothing.
        // The flag lives on that object, not here.
        if (!item.hasExposed()) {
            reportWithExtras(subType, channel, newsItem, extraParams);
            item.setHasExposed(true);
        }
    }

    /**
     * 使用局部上报builder的方式生成基础builder
     */
    public static BossReportBuilder createSubTypeReport(String subType) {
        return new ExtraActionReport("boss_news_extra_action").put2("subType", subType);
    }

    /**
     * Builder type returned by createSubTypeReport; send simply defers to the base builder.
     */
    public static class ExtraActionReport extends BossReportBuilder {
        public ExtraActionReport(String eventId) {
            super(eventId);
        }

        @Override
        public void send() {
            super.send();
        }
    }

    /**
     * Alias of reportWithExtras.
     */
    public static void reportItemEvent(String subType, String channel, Item item, @Nullable Map<String, String> extraParams) {
        reportWithExtras(subType, channel, item, extraParams);
    }

    public static void report(String subType, String channel, Item item, @Nullable Map<String, String> extraParams) {
        reportWithExtras(subType, channel, item, extraParams);
    }

    /**
     * Alias of buildReport, including its debug checks.
     */
    public static BossReportBuilder create(String subType, String channel, Item item) {
        return buildReport(subType, channel, item);
    }

    /**
     * Delegates entirely to BossReporter.reportCellClick.
     */
    public static boolean reportCellClick(String event, String channel, Item item) {
        return BossReporter.reportCellClick(event, channel, item);
    }
}
