/*
 * Renders a list entry for items in big special mode by extending the big-image entry with an
 * article count, a comment count and a flag label. The constructor looks up the three extra views
 * in rootLayout. bindItem fills them after the parent binding and then reapplies the theme.
 * canShow admits an item only through isSupported, and the title always gets one fixed theme color
 * whatever the item.
 */
package app.news.list.item;

import android.content.Context;
import android.widget.TextView;

import app.gallery.label.LabelStyler;
import news.listitem.image.behavior.TextRenderer;
import news.listitem.image.behavior.TitleTextRenderer;
import news.listitem.image.callback.ListItemCommonPart;
import app.util.ViewUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BigSpecialListItem extends BigImageItem {
    public TextView articleCountView;
    public TextView commentCountView;
    public TextView flagIconView;

    public BigSpecialListItem(Context context) {
        super(context);
        // Runs after super(context), so rootLayout must already exist when the parent constructor
        // returns for these lookups to find the views.
        this.articleCountView = (TextView) rootLayout.findViewById(R.id.tvArticleCount);
        this.commentCountView = (TextView) rootLayout.findViewById(R.id.tvCommentCount);
        this.flagIconView = (TextView) rootLayout.findViewById(R.id.tv_flag_icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_big_special;
    }

    @Override
    public void updateTitleColor(Item item) {
        // Ignores the item and always uses the same fixed title color as updateTitleTheme.
        updateTitleTheme();
    }

    @Override
    public void updateTitleTheme() {
        themeManager.setTextColor(context, titleView, R.color.live_main_item_title_color);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeManager.setTextColor(context, this.articleCountView, R.color.live_main_item_foot_color);
        themeManager.setTextColor(context, this.commentCountView, R.color.live_main_item_foot_color);
    }

    public static boolean isSupported(@Nullable Item item) {
        // Null-safe: a null item is unsupported, so canShow returns false for it.
        return item != null && item.isShowBigSpecialMode();
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new TitleTextRenderer();
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Takes the comment count from currentItem rather than from the item parameter.
        String commentCount = ListItemCommonPart.getCommentCountText(null, currentItem);
        ViewUtils.setText(commentCountView, commentCount);
        if (articleCountView != null) {
            // For a specialCount of 12 this shows "12篇文章".
            articleCountView.setText(String.format("%s篇文章", item.specialCount));
        }
        // The label comes from the channel2 field, not from the channel parameter passed to
        // bindItem.
        LabelStyler.bindLabelDefault(context, flagIconView, item.getUpLabel(channel2), false);
        // Called last so the foot text colors are set on the freshly bound count views.
        applyTheme();
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

}
