/*
 * Logs info lines through CommonUtils2's error handler under the tag
 * "NewsChannel/module/position", with optional String.format formatting, and renders an Item list
 * plus one level of module-nested items as a multi-line debug string.
 */
package app.channel.content;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.list.item.ModuleNestHelper;
import app.util.CollectionUtils2;

import java.util.List;
import java.util.Locale;

/**
 * 新闻频道功能日志
 */
public class NewsChannelLog {
    public static final String TAG = "NewsChannel";           // 日志tag

    /**
     * 格式化拼接输出日志
     * @param module 模块名称
     * @param position 位置或标识
     * @param format 文本（%s，%d等）
     * @param args 根据format设定复数个文本
     */
    public static void logFormatted(String module, String position, String format, Object... args) {
        try {
            // Locale.CHINA fixes how numbers are formatted. When the format and its arguments do
            // not match, the exception thrown here goes to the catch, which logs at error level
            // with the exception message instead of the text.
            String text = String.format(Locale.CHINA, format, args);
            CommonUtils2.getErrorHandler().i(TAG + "/" + module + "/" + position, text);
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e(TAG + "/" + module + "/" + position, "输出日志时发生错误，msg：" + e.getMessage());
        }
    }

    /**
     * With three String arguments Java picks this overload over the varargs one, so msg is logged
     * as-is and a "%" in it is never treated as a format.
     */
    public static void logInfo(String module, String position, String msg) {
        CommonUtils2.getErrorHandler().i(TAG + "/" + module + "/" + position, msg);
    }

    public static String dumpItemList(List<Item> list) {
        // A null or empty list gives a fixed placeholder string, without the start and end
        // markers.
        if (CollectionUtils2.isEmpty(list)) {
            return "数据为空";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("====列表数据start====\n");

        for (Item item : list){
            builder.append(Item.getDebugStr(item));
            builder.append("\n");

            // Only one nesting level is dumped: children get a four-space indent and a prefix, and
            // their own nested lists are not visited.
            List<Item> items = ModuleNestHelper.getModuleNewsList(item);
            if (!CollectionUtils2.isEmpty(items)) {
                for (Item i : items) {
                    builder.append("    模块内数据：");
                    builder.append(Item.getDebugStr(i));
                    builder.append("\n");
                }
            }
        }

        builder.append("====列表数据=end=====\n");
        return builder.toString();
    }

    public static void logInfo(String module, String position, String format, Object... args) {
        logFormatted(module, position, format, args);
    }
}
