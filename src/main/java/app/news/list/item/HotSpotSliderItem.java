/*
 * Builds a standalone slider row for hot-spot items without inheriting a view: the constructor
 * inflates the layout and finds the slider, title and icon views. bindItem stores the item and
 * passes it with the source name to the slider, and bindModule separately fills the header title
 * and an optional icon from the item's news module, so callers that need the header must call
 * both. canShow accepts only items that report either hot-spot version, and applyTheme has no
 * effect.
 */
package app.news.list.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.SlideBigImageView;
import app.list.item.NoopListItemListener;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class HotSpotSliderItem extends NoopListItemListener {

    public SlideBigImageView slideImageView;
    public TextView titleView;
    public AsyncImageView iconView;

    public Context context;
    public View itemView;
    public Item item;

    public HotSpotSliderItem(final Context context) {
        this.context = context;
        initView();
    }

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public void bindItem(final Item item, final String sourceName, final int cacheItemType) {
        this.item = item;

        // A null item is still stored, so getItem returns null afterwards, while the slider keeps
        // the data it had before.
        if (item == null) {
            return;
        }
        slideImageView.setItemData(item, sourceName);
    }

    @Override
    public View getView2() {
        return itemView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_slider_image_hot;
    }

    public void initView() {
        // Inflated with a null parent, so the layout_ params on the XML root are ignored until the
        // view is added to a container.
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        slideImageView = (SlideBigImageView) itemView.findViewById(R.id.iv);
        titleView = itemView.findViewById(R.id.infinite_24hour_title);
        iconView = itemView.findViewById(R.id.infinite_24hour_icon);
    }

    public void bindModule(final Item item) {
        // The item itself must be non-null here; only a missing module is handled.
        NewsModule newsModule = item.getNewsModule();
        String title = newsModule != null ? newsModule.getTitle() : "";
        // A missing module or an empty title falls back to the default string resource, so the
        // title view is filled in every case.
        title = StringUtils.isEmpty(title) ? ViewUtils.getString(R.string.default_hot_24hour_text) : title;
        ViewUtils.setText(titleView, title);
        CustomTextView.refreshTextSize(context, titleView, com.tencent.R.dimen.S14);


        // Without a module or a module image, the icon is hidden and sizing is skipped.
        if (newsModule == null || newsModule.getModuleImage() == null) {
            ViewUtils.setVisibility(iconView, View.GONE);
            return;
        }


        String url;
        // Day mode reads getUrl and night mode reads getUrlNight, so an empty URL for the current
        // mode hides the icon even when the other mode has one.
        if (!ThemeManager.getInstance().isNightMode()) {
            url = newsModule.getModuleImage().getUrl();
        } else {
            url = newsModule.getModuleImage().getUrlNight();
        }
        if (StringUtils.isEmpty(url)) {
            ViewUtils.setVisibility(iconView, View.GONE);
            return;
        }

        ViewUtils.setVisibility(iconView, View.VISIBLE);
        iconView.setUrl(url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getAvatarBitmap());
        // The size comes from the module image in dp, with 12 as the fallback width and 14 as the
        // fallback height; a width of 20 becomes dpToPx(20) pixels.
        iconView.getLayoutParams().width = MobileUtil.dpToPx(StringUtils.valueOrDefault(newsModule.getModuleImage().getWidth(), 12));
        iconView.getLayoutParams().height = MobileUtil.dpToPx(StringUtils.valueOrDefault(newsModule.getModuleImage().getHeight(), 14));
        // The same params object is set back so the new width and height take effect in layout.
        iconView.setLayoutParams(iconView.getLayoutParams());
    }

    @Override
    public boolean canShow(final Item item) {
        return item != null && (item.isHotSpotV1() || item.isHotSpotV2());
    }

    @Override
    public void applyTheme() {
    }
}
