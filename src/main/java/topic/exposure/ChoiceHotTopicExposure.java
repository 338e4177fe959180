/*
 * Reports a selected-topic cell exposure event, carrying the topic id and topic type, through the
 * forced event channel. Each topic is reported at most once per day within the running process.
 */
package topic.exposure;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.HashSet;
import java.util.Set;

/**
 * Class description：精选话题曝光上报
 */
public class ChoiceHotTopicExposure {
    public static final String TAG = "ChoiceHotTopicBoss";

    /**
     * Deduplication keys are held in memory only, so this state starts empty again with each new
     * process.
     */
    public static final Set<String> exposedKeys = new HashSet<>();

    public static void onExposureStr(String tpid) {
    }

    public static void reportExposure(TopicItem topicItem) {
        if (topicItem == null) {
            return;
        }

        // Days since epoch, so each topic is reported at most once per day
        long timestamp = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        // Day numbers count from the epoch in UTC. At 86,400,000 ms the day is 1, so tpid abc
        // gives the key abc_1.
        String key = topicItem.getTpid() + "_" + timestamp;

        if (exposedKeys.contains(key)) {
            return;
        }

        exposedKeys.add(key);
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        wrapper.put("key_click_item_id", topicItem.getTpid());
        wrapper.put("topicType", topicItem.getTopicType());
        CommonParams.reportEventForced(Application.getInstance(), "selected_topic_cell_exposure", wrapper);
    }
}
