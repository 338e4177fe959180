/*
 * Renders a topic title wrapped in '#' marks and passes it to ListItemHelper.highlightText with a
 * theme colour.
 */
package news.listitem.image.behavior;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.util.ThemeManager;

/**
 * 话题类型的title渲染器
 */
public class HashtagTitleRenderer extends WidthAwareTitleRenderer {
    public static final String HASHTAG_SEPARATOR = "#";

    @Override
    public String getTitleText(String channelId, Item item) {
        // Topic "Rain" becomes "#Rain#"; getText reaches this override through the parent chain,
        // so the wrapped text also gets search highlighting and the up label before highlightText
        // runs with '#' as separator.
        String raw = HASHTAG_SEPARATOR + ListItemHelper.getTopicName(item) + HASHTAG_SEPARATOR;
        return raw;
    }

    @Override
    public CharSequence getText(String channelId, Item item) {
        CharSequence rawText = super.getText(channelId, item);
        int yellow = ThemeManager.getInstance().getColor(CommonUtils2.getApplication(), R.color.text_color_ffdb02);
        return ListItemHelper.highlightText(rawText, HASHTAG_SEPARATOR, yellow, true);
    }
}
