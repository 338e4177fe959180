/*
 * Toggles a topic cell's selection in a shared list of EasyModel entries and keeps its selected
 * icon in step. Selecting appends the item's EasyModel, with a cap of five entries. Deselecting
 * clears the followed flag and drops every entry that has the item's topic id.
 */
package app.solralia;

import android.view.View;
import android.widget.ImageView;

import com.tencent.news.model.pojo.topic.EasyModel;

import app.news.list.item.FocusTopicItem;
import app.util.CollectionUtils2;
import app.util.ViewUtils;
import tips.toast.TipsToast2;

import java.util.Iterator;
import java.util.List;

public class SelectionHelper {

    public static void toggleSelection(FocusTopicItem topicItem, List<EasyModel> topicDataList, ImageView selectedIcon) {
        if (topicItem.followed) {
            topicItem.followed = false;
            removeSelected(topicDataList, topicItem);
            ViewUtils.setVisibility(selectedIcon, View.GONE);
        } else {
            // At five or more entries, for example a size of 5, a toast is shown and the item
            // stays unselected, with the list and icon untouched.
            if (5 <= CollectionUtils2.sizeOf(topicDataList)) {
                TipsToast2.getInstance().showToast("最多选择五个频道", 0);
                return;
            }
            topicItem.followed = true;
            ViewUtils.setVisibility(selectedIcon, View.VISIBLE);
            CollectionUtils2.appendIfNotNull(topicDataList, topicItem.toEasyModel());
        }
    }

    public static void removeSelected(List<EasyModel> topicDataList, FocusTopicItem topicItem) {
        if (CollectionUtils2.isEmpty(topicDataList)) {
            return;
        }
        // Removal goes through the iterator so the list can shrink during the walk, and duplicates
        // with the same id are all dropped. getTopicId() must not be null, because equals is
        // called on it.
        Iterator<EasyModel> iterator = topicDataList.iterator();
        while (iterator.hasNext()) {
            EasyModel model = iterator.next();
            if (topicItem.getTopicId().equals(model.id)) {
                iterator.remove();
            }
        }
    }
}
