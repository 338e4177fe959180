/*
 * Holds the title, description and day and night image URLs for a topic list header row. Its
 * getters turn null into empty strings. The row uses the choice topic list header layout as its
 * view type and has no bottom divider.
 */
package app.topic.header;

import com.tencent.news.R;

import app.hottopic.list.HotTopicHeaderItem;
import app.netutil.StringUtils;

public class TopicHeaderData extends HotTopicHeaderItem {
    public String title4;
    public String desc;
    public String dayImageUrl;
    public String nightImageUrl;

    public void setData(String title, String desc, String dayImageUrl, String nightImageUrl) {
        this.title4 = title;
        this.desc = desc;
        this.dayImageUrl = dayImageUrl;
        this.nightImageUrl = nightImageUrl;
    }

    @Override
    public int getViewType() {
        return R.layout.item_layout_choice_topic_list_header;
    }

    /**
     * Returns title4, which setData fills from its title argument; a null title comes back as an
     * empty string.
     */
    public String getTitle2() {
        return StringUtils.nullToEmpty(title4);
    }

    public String getDesc() {
        return StringUtils.nullToEmpty(desc);
    }

    public String getDayImageUrl() {
        return StringUtils.nullToEmpty(dayImageUrl);
    }

    public String getNightImageUrl() {
        return StringUtils.nullToEmpty(nightImageUrl);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }
}
