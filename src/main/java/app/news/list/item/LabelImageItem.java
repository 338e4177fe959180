/*
 * Binds an ItemCell into a small label tile. The item's first label supplies the text, the text
 * colour and the background colour, and both colours pass through the grey-mode filter. The first
 * thumbnail, if there is one, is shown as a small image. All three label helpers test hasLabel, so
 * the fallbacks cover a null item, an empty label array and a null first entry alike.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.holder.ItemViewHolder;
import app.util.CollectionUtils2;
import app.util.GreyModeUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;

public class LabelImageItem extends ItemViewHolder {
    public View rootView;
    public TextView titleView;
    public AsyncImageBroderView imageView;

    public LabelImageItem(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root);
        titleView = (TextView) itemView.findViewById(com.tencent.R.id.title);
        imageView = (AsyncImageBroderView) itemView.findViewById(R.id.image);
    }

    /**
     * Only the first label is used. The fallback colours apply when there is no label.
     */
    private String labelBgColor(Item item) {
        // The returned string goes to Color.parseColor, which throws IllegalArgumentException for
        // text it cannot parse. Label colours therefore need a form it accepts, such as the
        // "#468bff" fallback.
        return hasLabel(item) ? item.labelList[0].getBgColor() : "#468bff";
    }

    private String labelTextColor(Item item) {
        return hasLabel(item) ? item.labelList[0].getTextColor() : "#ffffff";
    }

    private String labelText(Item item) {
        // The fallback text is empty, so an unlabelled tile still gets the default blue background
        // but no visible title.
        return hasLabel(item) ? item.labelList[0].descWord : "";
    }

    private boolean hasLabel(Item item) {
        // Only index 0 is checked: a label array whose first entry is null counts as having no
        // label, even if later entries exist.
        return null != item && !CollectionUtils2.isEmpty(item.labelList)
                && item.labelList[0] != null;
    }

    @Override
    public void onBindData(CellDataHolder cellData) {
        if (!(cellData instanceof ItemCell)) {
            return;
        }
        ItemCell itemCell = (ItemCell) cellData;
        Item item = itemCell.getItem();
        // Without an item the views keep their previous binding. Without a usable first label,
        // the fallback colours and an empty title are bound.
        if (item == null) {
            return;
        }

        //文字
        ViewUtils.setTextColor(titleView, GreyModeUtil.applyGreyColor(
                Color.parseColor(labelTextColor(item))));
        ViewUtils.setText(titleView, labelText(item));
        ViewUtils.setSelected(titleView, true);
        //背景色
        ViewUtils.setBackgroundColor(rootView, GreyModeUtil.applyGreyColor(
                Color.parseColor(labelBgColor(item))));
        //小图
        if(CollectionUtils2.isEmpty(itemCell.getItem().thumbnails_qqnews)) {
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            imageView.setUrl(itemCell.getItem().thumbnails_qqnews[0], ImageType.SMALL_IMAGE, null);
        }
    }

    /**
     * Nothing is recoloured on a theme change. Colours are set only in onBindData, with the grey
     * filter applied there.
     */
    @Override
    public void onApplyTheme(Context context, CellDataHolder cellData, ThemeManager themeManager) {

    }
}
