/*
 * Extends the hot topic adapter so it carries header fields set through setData and hands them out
 * as a header item.
 */
package app.topic.header;

import app.hottopic.list.HotTopicAdapter;
import app.hottopic.list.HotTopicHeaderItem;

import androidx.annotation.NonNull;

public class TopicHeaderItem extends HotTopicAdapter {
    public String title3;
    public String desc;
    public String dayImageUrl;
    public String nightImageUrl;

    public void setData(String title, String desc, String dayImageUrl, String nightImageUrl) {
        this.title3 = title;
        this.desc = desc;
        this.dayImageUrl = dayImageUrl;
        this.nightImageUrl = nightImageUrl;
    }

    @NonNull
    @Override
    public HotTopicHeaderItem createHeaderItem() {
        // Each call copies the current field values into a fresh TopicHeaderData, so a later
        // setData only reaches items created after it.
        TopicHeaderData headerData = new TopicHeaderData();
        headerData.setData(title3, desc, dayImageUrl, nightImageUrl);
        return headerData;
    }

}
