/*
 * Displays a media section for a NewsDetailItem by passing its mNewsExtraItem to a
 * MediaSectionHolder built on this row's root layout. Theming consists only of setting the
 * holder's follow state to true after each such bind.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;

public class MediaSectionItem extends BaseListItemView {

    public MediaSectionHolder detailSection;

    public MediaSectionItem(Context context) {
        super(context);
        detailSection = new MediaSectionHolder(rootLayout, channel, "detail");
        detailSection.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_section_content;
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Other item types get only the base binding.
        if (item instanceof NewsDetailItem) {
            detailSection.bindMedia(((NewsDetailItem) item).mNewsExtraItem);
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
        detailSection.setFollowState(true);
    }
}
