/*
 * Contract for objects whose exposure can be reported: they provide an exposure key plus
 * automatic, full and base report maps, any of which may be null.
 */
package app.list.item;

import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.IExposureBehavior;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.util.Map;

public interface ExposureReportable extends ExposureHelper {

    String getExposureKey();

    @Nullable
    Map<String, Object> getAutoReportData();

    @Nullable
    Map<String, String> getFullReportData();

    @Nullable
    Map<String, String> getBaseReportData();

    class ExposureDebugHelper {
        /**
         * Returns "null" for null input and Item's own debug string for an Item. Any other input
         * gets "[", followed by the TopicItem debug string and ", " when it is a TopicItem, with
         * nothing added for other types.
         */
        public static String getDebugStr(IExposureBehavior exposureBehavior) {
            if (exposureBehavior == null) {
                return "null";
            }
            if (exposureBehavior instanceof Item) {
                return Item.getDebugStr((Item) exposureBehavior);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (exposureBehavior instanceof TopicItem) {
                sb.append(TopicItem.getDebugStr((TopicItem) exposureBehavior));
                sb.append(", ");
            }
            return sb.toString();
        }
    }
}
