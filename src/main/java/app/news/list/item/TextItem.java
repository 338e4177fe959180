/*
 * A plain text list item. canShow delegates to the static isTextItem, which other code can call
 * without an instance and which defers to ListItemHelper.shouldUseTextLayout. bindItem sets the
 * presenter's status text and then runs the parent bind.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

public class TextItem extends BaseNewsListItem {
    public TextItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_text;
    }

    @Override
    public String getChannelTag() {
        return "NewsListItemText";
    }

    /**
     * Static so that a text layout can be chosen for an item before any view is created.
     */
    public static boolean isTextItem(final Item item) {
        return ListItemHelper.shouldUseTextLayout(item);
    }

    @Override
    public void bindItem(final Item item, final String sourceName, final int cacheItemType) {
        if (presenter != null) {
            // Video-special and document-page items are checked before video-detail items, so an
            // item that matches both takes the first label. Any other item gets the live status
            // text from ListItemHelper. The item must be non-null whenever a presenter exists.
            if (item.isVideoSpecial() || item.isDocumentPage()) {
                presenter.setStatusText("视频专辑");
            } else if (item.isVideoDetail()) {
                presenter.setStatusText("视频");
            } else {
                String statusText = ListItemHelper.getInstance().getRoseLiveStatusText(item);
                presenter.setStatusText(statusText);
            }
        }
        super.bindItem(item, sourceName, cacheItemType);
    }

    @Override
    public boolean canShow(final Item item) {
        return isTextItem(item);
    }
}
