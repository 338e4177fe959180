/*
 * Binds the header of an event timeline: a large image whose URL comes from CommonValuesHelper
 * rather than from the bound item, under a mask view. setMaskAlpha lets callers fade the mask, and
 * onApplyTheme paints the mask with the title bar background color.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.ImageType;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import search.guide.model.DailyHotDetailHeader;

public class EventTimelineHeaderHolder extends BaseViewHolder<DailyHotDetailHeader> {
    public AsyncImageView headImg;
    public View maskView;

    public EventTimelineHeaderHolder(View view) {
        super(view);
        this.headImg = (AsyncImageView) $(R.id.head_img);
        this.maskView = $(R.id.event_timeline_header_mask_view);
    }

    @Override
    public void onBindData(DailyHotDetailHeader dailyHotDetailHeader) {
        this.headImg.setUrl(CommonValuesHelper.getHotDetailHeaderUrl(), ImageType.LARGE_IMAGE, com.tencent.R.drawable.event_place_holder);
    }

    /**
     * Follows View.setAlpha: 0 makes the mask fully transparent and 1 makes it fully opaque.
     */
    public void setMaskAlpha(float f) {
        this.maskView.setAlpha(f);
    }

    @Override
    public void onApplyTheme(Context context, DailyHotDetailHeader dailyHotDetailHeader, ThemeManager themeManager) {
        themeManager.setViewBackgroundColor(context, this.maskView, R.color.titlebar_background);
    }
}
