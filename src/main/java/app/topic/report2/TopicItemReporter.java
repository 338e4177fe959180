/*
 * Supplies the topic-item specifics for AbstractTopicReporter<TopicItem>: fixed click and exposure
 * event names, a topic_id property and the tpid as item id, with a null item giving an empty id. A
 * lazily created shared instance and a static helper that wraps an item's common params complete
 * it.
 */
package app.topic.report2;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class TopicItemReporter extends AbstractTopicReporter<TopicItem> {
    /**
     * Returns null rather than an empty wrapper for a null item.
     */
    public static PropertiesSafeWrapper buildItemProperties(Item item) {
        if (item == null) {
            return null;
        }
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        CommonParams.putItemParams(properties, item);
        return properties;
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized TopicItemReporter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TopicItemReporter();
        }
        return INSTANCE;
    }

    public static TopicItemReporter INSTANCE;

    @Override
    public String getClickEventName() {
        return "boss_topic_click";
    }

    @Override
    public String getExposureEventName() {
        return "boss_topic_exposure";
    }

    @Override
    public PropertiesSafeWrapper getProperties(TopicItem item) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("topic_id", item == null ? "" : item.getTpid());
        return properties;
    }

    @Override
    public String getItemId(TopicItem item) {
        return item == null ? "" : item.getTpid();
    }

}
