/*
 * Picks the raw title for an item, returns it through getText, sets it on a TextView and asks
 * ListItemHelper to lay the title out. Subclasses change what is shown by overriding getTitleText
 * or getText, because bindText always goes through getText.
 */
package news.listitem.image.behavior;

import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.netutil.StringUtils;
import app.util.ViewUtils;

/**
 * 默认的标题渲染器
 */
public class TitleTextRenderer implements TextRenderer<Item> {

    public String getTitleText(String channelId, Item item) {
        // A null item gives an empty string, not null.
        if (item == null) {
            return "";
        }
        // Order of choice: a flagged non-empty topic title, then for comment-weibo items the reply
        // content with HTML stripped, spaces collapsed and trimmed, then the trimmed long title
        // for special items, else the trimmed title.
        if (item.isUseTopicTitle && !StringUtils.isEmpty(item.topic_title)) {
            return item.getTopic_title();
        } else if (item.isCommentWeiBo()) {
            return StringUtils.trimText(StringUtils.collapseSpaces(StringUtils.stripHtml(item.getCommentData().getReplyContent())));
        } else if (item.isSpecial()) {
            return item.getLongtitle().trim();
        } else {
            return item.getTitle().trim();
        }
    }

    /**
     * 提供文本内容的方法, 比如直接从ListItem上获取, 或者从其他地方获取然后处理
     */
    @Override
    public CharSequence getText(String channelId, Item item) {
        String title = getTitleText(channelId, item);
        return title;
    }

    @Override
    public void bindText(TextView titleView, String channelId, Item item) {
        ViewUtils.setText(titleView, getText(channelId, item));
    }

    /**
     * The line breaks and heights of the title, with the channel's up label, go into the item's
     * title fields.
     */
    @Override
    public void bind(String channelId, Item item) {
        ListItemHelper.getInstance().calcItemTitle(item, channelId);
    }
}
