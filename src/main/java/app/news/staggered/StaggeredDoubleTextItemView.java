/*
 * Shows a text-only card for a two-column staggered grid, binding the title through a
 * ContentTitleRenderer built with the S12 pixel size. The constructor looks up the top title view
 * and immediately sizes it to a fixed box derived from the screen width. That box is computed once
 * per instance, not on each bind. bindItem renders the item into that view and then resets the
 * text sizes of both title views.
 */
package app.news.staggered;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

import androidx.annotation.NonNull;

import news.listitem.image.behavior.ContentTitleRenderer;
import news.listitem.image.behavior.TextRenderer;
import app.news.list.item.BaseNewsListItem;
import app.core.lib.util.DeviceConfig;

public class StaggeredDoubleTextItemView extends BaseNewsListItem {
    public TextView titleView4;
    public int textMargin = 0;

    public StaggeredDoubleTextItemView(Context context) {
        super(context);

        textMargin = context.getResources().getDimensionPixelSize(R.dimen.S12);

        titleView4 = (TextView) rootLayout.findViewById(com.tencent.news.R.id.top_title_text);
        adjustTextLayout();
    }

    // Fits the title into a 1.77:1 box sized for a two-column grid
    private void adjustTextLayout() {
        if (titleView4 == null) {
            return;
        }

        titleView4.setMaxLines(Integer.MAX_VALUE);

        final int spacing = context.getResources().getDimensionPixelOffset(R.dimen.D15);
        // Column width is the screen width minus three spacings, halved. For example, width 1080
        // and spacing 45 give (1080 - 135) / 2 = 472.
        final int realWidth = (DeviceConfig.getScreenWidth() - spacing * 3) / 2;

        final float ratio = 1.77f;
        // The cast truncates: 472 / 1.77 = 266.67 becomes 266.
        int realHeight = (int)((float)realWidth / ratio);

        final int textSize = context.getResources().getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_text_size);
        final int topAndBottomPadding = context.getResources().getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_padding) * 2;
        final int spacingExtra = context.getResources().getDimensionPixelOffset(com.tencent.news.R.dimen.ishow_text_mode_item_line_spacing_extra);
        // Integer division drops any partial line. With height 266, padding 60, text size 42 and
        // extra spacing 12, (266 - 60) / 54 gives 3 lines.
        int maxTextLines = (realHeight - topAndBottomPadding) / (textSize + spacingExtra);
        titleView4.setMaxLines(maxTextLines);

        ViewGroup.LayoutParams params = titleView4.getLayoutParams();
        params.width = realWidth;
        params.height = realHeight;
        titleView4.setLayoutParams(params);
    }

    @Override
    public void bindItem(Item item, final String channel, final int position) {
        super.bindItem(item, channel, position);

        // Passes the inherited channel2 field, not the channel parameter this method receives.
        getDataSource().renderText(titleView4, channel2, item);

        // Runs after both binds, so these are the last sizes this method sets on the two views.
        CustomTextView.refreshTextSize(context, titleView, R.dimen.S12);
        CustomTextView.refreshTextSize(context, titleView4, R.dimen.S13);
    }

    @Override
    @NonNull
    public TextRenderer<Item> createDataSource() {
        return new ContentTitleRenderer(textMargin);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.news_list_staggered_grid_double_text;
    }
}
