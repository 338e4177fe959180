/*
 * Binds a carousel banner to a list cell and ties its auto-scroll to visibility. Attaching to the
 * window or showing the list resumes scrolling, and detaching or hiding the list pauses it.
 * onBindData sets the layout height, indicator spacing, gravity and margins, then hands the
 * module's news list to the banner view. The whole cell consumes clicks through an empty listener.
 */
package app.list.item;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.ui.NewsListItemBannerView;

import app.list.holder.ItemViewHolder;
import app.search.result.item.BannerItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * 展示轮播 banner 的 ViewHolder
 */
public class BannerViewHolder extends ItemViewHolder<BannerItem> {
    public Context context;
    public NewsListItemBannerView bannerView;
    /**
     * Read from resources once, in the constructor, and passed as the banner layout height on each
     * bind.
     */
    public int itemHeight;

    public BannerViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.banner);

        itemView.setBackgroundColor(context.getResources().getColor(com.tencent.R.color.white));
        itemHeight = context.getResources()
                .getDimensionPixelSize(com.tencent.R.dimen.D270);

        bindClickListener();
    }

    private void bindClickListener() {
        ViewUtils.setClickListener(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅拦截点击，不做处理
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onAttachedToWindow(holder);

        // findViewById yields null when the layout has no banner view, so the lifecycle callbacks
        // skip scrolling in that case.
        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);

        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channelId) {
        super.onListHide(recyclerView, channelId);

        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channelId) {
        super.onListShow(recyclerView, channelId);

        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }
    }

    @Override
    public void onBindData(BannerItem data) {
        // If any link from data to item to module is missing, the method returns before touching
        // the banner, and the previous slides stay.
        if (data == null || data.getItem() == null || data.getItem().getNewsModule() == null) {
            return;
        }

        final NewsModule newsModule = data.getItem().getNewsModule();

        // The setters are chained, and all configuration runs on every bind before setData passes
        // in the news list. The data's channel is set as the banner's name.
        bannerView.setBannerLayout(itemHeight, 0, 0)
                .setIndicatorSpacing(2)
                .setIndicatorGravity(2)
                .setIndicatorMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.banner_item_margin_left),
                        context.getResources().getDimensionPixelOffset(R.dimen.hobby_banner_title_height))
                .setName(data.getChannel());

        bannerView.setData(newsModule.getNewslist());
    }

    @Override
    public void onApplyTheme(Context context, BannerItem data, ThemeManager themeManager) {
    }
}
