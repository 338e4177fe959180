/*
 * Produces list title text that prefers the item's content text over its title, then applies
 * search highlighting and the channel's up label with the textStyle given at construction.
 */
package news.listitem.image.behavior;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemDetail;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.search.slide.SearchTextHighlighter;

public class ContentTitleRenderer extends TitleTextRenderer {

    public int textStyle = 0;
    public ContentTitleRenderer(int textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public CharSequence getText(String channelId, Item item) {
        if (item == null) {
            return "";
        }

        ItemDetail content = item.getContent();
        CharSequence mainText;
        // Null or empty content text falls back to the parent's title choice, so an item without
        // content shows its trimmed title.
        if (content != null && !TextUtils.isEmpty(content.getText())) {
            mainText = content.getText();

        } else {
            mainText = super.getText(channelId, item);
        }

        // Only a plain String is highlighted; other CharSequence values pass through unchanged.
        if (ListItemHelper.isCustomSearchChannel(channelId) && mainText instanceof String) {
            mainText = SearchTextHighlighter.highlightOrRaw((String) mainText);
        }

        return ListItemHelper.prependUpLabel(mainText, channelId, item, textStyle);
    }
}
