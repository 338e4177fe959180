/*
 * Title renderer that records a scaled text size and the usable row width at construction, and
 * returns the title with search highlighting and the channel's up label.
 */
package news.listitem.image.behavior;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.common.utils.CommonUtils2;
import app.search.slide.SearchTextHighlighter;
import app.util.MobileUtil;

public class WidthAwareTitleRenderer extends TitleTextRenderer {
    /**
     * 设置字号, 并提供可用宽度
     */
    public float scale;
    public float availableWidth;

    public WidthAwareTitleRenderer() {
        this.scale = ListItemHelper.TITLE_TEXT_SIZE * CommonUtils2.getConfig().getTextScale();
        int paddingHor = CommonUtils2.getApplication().getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor);
        // Both fields are fixed when the renderer is made: a 1080 px screen with 30 px horizontal
        // padding gives 1020 px.
        availableWidth = MobileUtil.getScreenWidth() - paddingHor * 2;
    }

    @Override
    public CharSequence getText(String channelId, Item item) {
        CharSequence title = super.getText(channelId, item);
        // 搜索高亮
        if (ListItemHelper.isCustomSearchChannel(channelId)) {
            // Only plain String titles are highlighted, and the up label is added with text style
            // 0.
            if (title instanceof String){
                title = SearchTextHighlighter.highlightOrRaw((String) title);
            }
        }
        return ListItemHelper.prependUpLabel(title, channelId, item, 0.0F);
    }
}
