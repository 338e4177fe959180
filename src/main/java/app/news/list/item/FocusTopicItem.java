/*
 * Cell data for one topic in a topic list: it keeps the TopicItem along with flags for followed,
 * editable and new-topic state. The constructor that takes a list of EasyModel entries works out
 * followed by matching the topic's id against them; the other constructors leave followed false.
 * Both dividers are off, and toEasyModel turns the topic back into an EasyModel carrying its id
 * and name.
 */
package app.news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;

import java.util.List;

public class FocusTopicItem extends CellDataHolder {
    public TopicItem topicItem;
    public boolean followed;
    public boolean editable;
    public boolean isNewTopic;

    public String channel;
    public String title;
    public String description;

    public String extraTag;

    public FocusTopicItem(TopicItem topicItem, boolean editable, List<EasyModel> unlikeModel) {
        this.topicItem = topicItem;
        this.editable = editable;
        // followed is worked out once, here; later changes to unlikeModel do not affect it.
        updateFollowed(topicItem, unlikeModel);
    }

    public FocusTopicItem(TopicItem topicItem, boolean editable) {
        this.topicItem = topicItem;
        this.editable = editable;
    }

    /**
     * Builds a titled entry; editable and followed stay false.
     */
    public FocusTopicItem(boolean isNew, TopicItem topic, String title, String channel, String description) {
        this.topicItem = topic;
        this.title = title;
        this.channel = channel;
        isNewTopic = isNew;
        this.description = description;
    }

    private void updateFollowed(TopicItem topicItem, List<EasyModel> unlikeModel) {
        // A null topic or an empty list means not followed, and this check comes before any id is
        // read.
        if (topicItem == null || CollectionUtils2.isEmpty(unlikeModel)) {
            followed = false;
            return;
        }
        for (int i = 0; i < unlikeModel.size(); i++) {
            EasyModel easyModel = unlikeModel.get(i);
            if (easyModel == null) {
                continue;
            }
            // Calls equals on the topic's id, so getTpid must not be null here. The first match
            // ends the scan; for example, id "12" found in the third entry sets followed to true
            // at once.
            if (topicItem.getTpid().equals(easyModel.id)) {
                followed = true;
                return;
            }
        }
        followed = false;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        // Never returns null, so callers get an empty string instead.
        if (description == null) {
            return "";
        }
        return description;
    }

    public String getTopicId() {
        // Gives an empty string, not null, when there is no topic.
        return topicItem != null ? topicItem.getTpid() : "";
    }

    public TopicItem getTopicItem() {
        return topicItem;
    }

    public String getChannel2() {
        return channel;
    }

    public boolean isNewTopic() {
        return isNewTopic;
    }

    public boolean isRecommend() {
        // Because the constant is compared first, a null channel gives false.
        return "recommend".equals(channel);
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_focus_topic_cell;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    public boolean isEditable() {
        return editable;
    }

    public EasyModel toEasyModel() {
        // With no topic, the model comes back with its id and name unset.
        EasyModel easyModel = new EasyModel();
        if (topicItem != null) {
            easyModel.id = topicItem.getTpid();
            easyModel.name = topicItem.getTpname();
        }
        return easyModel;
    }
}
