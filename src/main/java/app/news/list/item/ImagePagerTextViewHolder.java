/*
 * Binds a tag-header cell to a holder with an image pager, a title, a time and a collapsible
 * abstract. Each bind reads the cell's item and returns early if there is none. The abstract is
 * set fully expanded or capped at ten lines according to the item's expand flag. Tapping the
 * abstract sets that flag on the item and expands the view, so a later rebind of the same item
 * stays expanded.
 */
package app.news.list.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.topic.view.CustomEllipsizeTextView;
import com.tencent.news.ui.view.ListItemImagePagerView;

import app.list.holder.ItemViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public class ImagePagerTextViewHolder extends ItemViewHolder<TlTagHeaderItem> {

    public TextView titleView;
    public TextView timeView;
    public CustomEllipsizeTextView abstractView;
    public ListItemImagePagerView imagePager;

    public ImagePagerTextViewHolder(View itemView) {
        super(itemView);
        imagePager = itemView.findViewById(R.id.list_item_image_view_pager);
        titleView = itemView.findViewById(com.tencent.R.id.title);
        timeView = itemView.findViewById(com.tencent.R.id.time);
        abstractView = itemView.findViewById(R.id.abstract_content);
    }

    @Override
    public void onApplyTheme(Context context, TlTagHeaderItem data, ThemeManager themeManager) {


    }

    @Override
    public void onBindData(TlTagHeaderItem data) {

        final Item item = data.getItem();
        if (item == null) return;

        imagePager.setItem(item);

        ViewUtils.setText(titleView, item.getTitle());

        String time = item.getTime();
        // A time of exactly "0" hides the time view, though its text is still set.
        ViewUtils.setVisibleOrGone(timeView, !StringUtils.isSameText(time, "0"));
        ViewUtils.setText(timeView, time);

        abstractView.setRichText(item.getBstract());
        // Expanded mode removes the line cap and the ellipsis marker; collapsed mode caps the
        // abstract at 10 lines and uses 全文 (full text) as the marker.
        if (item.isWeiboExpandAction()) {
            abstractView.setCustomMaxLine(Integer.MAX_VALUE);
            abstractView.setCustomEllipsize("");
            abstractView.expand();
        } else {
            abstractView.setCustomMaxLine(10);
            abstractView.setCustomEllipsize("全文");
            abstractView.collapse();
        }
        abstractView.setEllipsis(TextUtils.TruncateAt.END);

        // A new listener is installed on every bind and captures this bind's item, so a tap marks
        // the item that is bound now.
        ViewUtils.setClickListener(abstractView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAbstractView(ImagePagerTextViewHolder.this) != null && item != null) {
                    item.setWeiboExpandAction(1);
                    getAbstractView(ImagePagerTextViewHolder.this).expand();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * Static accessor that the click listener uses to reach the holder's abstract view.
     */
    public static CustomEllipsizeTextView getAbstractView(ImagePagerTextViewHolder holder) {
        return holder.abstractView;
    }

}
