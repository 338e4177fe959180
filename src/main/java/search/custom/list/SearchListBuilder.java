/*
 * Static helpers that turn raw search data into list cells: keywords become history rows and
 * topics become topic rows.
 */
package search.custom.list;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.list.cell.CellDataHolder;
import app.topic.choice.view.TopicContentItem;
import app.topic.choice.view.TopicNothingItem;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import search.guide.model.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SearchListBuilder {

    public static List<CellDataHolder> buildFromStrings(CharSequence content, List<String> keywords){
        List<CellDataHolder> ret = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(keywords)){
            for (String key : keywords){
                // Each keyword gets its own row carrying the same content text, so the keywords
                // ["a", "b"] give two rows sharing one content string.
                ret.add(new SearchHistoryItem(key, true, content.toString()));
            }
        }
        return ret;
    }

    public static List<CellDataHolder> buildFromTopics(List<TopicItem> topics, int topicStatus){
        List<CellDataHolder> ret = new ArrayList<>();
        if (!CollectionUtils2.isEmpty(topics)){
            // Status 1 puts a placeholder row first, but only when the topic list is not empty.
            // Null topics and topics with an empty name are skipped, so [t1 named "x", null] with
            // status 1 yields the placeholder followed by one row for t1.
            if (topicStatus == 1){
                ret.add(new TopicNothingItem("无"));
            }
            for (TopicItem topicItem : topics){
                if (topicItem != null && !StringUtils.isEmpty(topicItem.getTpname())){
                    ret.add(new TopicContentItem(topicItem));
                }
            }
        }
        return ret;
    }

}
