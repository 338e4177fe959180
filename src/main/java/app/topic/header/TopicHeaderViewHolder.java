/*
 * Fills a topic header row from TopicHeaderData. Binding sets the title and description text and
 * stores both image URLs. Applying the theme colours the mask and text views and loads either the
 * day or the night image. The image load reads the URLs stored by onBindData, so binding must run
 * first for the same row; otherwise it loads the previous row's values, or null before any bind.
 */
package app.topic.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;

public class TopicHeaderViewHolder extends BaseViewHolder<TopicHeaderData> {

    public AsyncImageView headImage;
    public View maskView;
    public TextView titleView;
    public TextView descView;

    public String dayImageUrl;
    public String nightImageUrl;

    public TopicHeaderViewHolder(View itemView) {
        super(itemView);
        headImage = (AsyncImageView) $(R.id.head_back_img);
        maskView = $(R.id.event_timeline_header_mask_view);
        titleView = (TextView) $(R.id.title_left);
        descView = (TextView) $(R.id.header_desc);
    }

    @Override
    public void onBindData(TopicHeaderData data) {

        dayImageUrl = data.getDayImageUrl();
        nightImageUrl = data.getNightImageUrl();

        // The title is wrapped in hash marks, so "Food" shows as "# Food #" and an empty title
        // shows as "#  #".
        titleView.setText("# " + data.getTitle2() + " #");
        descView.setText(data.getDesc());
    }

    /**
     * The value goes straight to the mask view's alpha, where 0 is fully transparent and 1 is
     * opaque.
     */
    public void setMaskAlpha(float alpha) {
        maskView.setAlpha(alpha);
    }

    @Override
    public void onApplyTheme(Context context, TopicHeaderData item, ThemeManager themeManager) {
        themeManager.setViewBackgroundColor(context, maskView, R.color.titlebar_background);
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(descView, com.tencent.R.color.text_color_404952, com.tencent.R.color.text_color_93989f);

        // The day URL is the default, and only the alternate theme switches the load to the night
        // URL.
        String imageUrl = dayImageUrl;
        if (themeManager.usesAlternateTheme()) {
            imageUrl = nightImageUrl;
        }

        headImage.setUrl(imageUrl, ImageType.SMALL_IMAGE,
                ListItemHelper.getInstance().getImageBitmap());
    }
}
