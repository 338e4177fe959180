/*
 * Holder for a hot-event row with one rounded image, a title, a left-bottom label and a line with
 * author and time. Binding picks the label style from a remote switch, fills the texts, loads
 * either a GIF or a large still image, and sets a click that opens the item's detail page.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.module.ModuleHolder;
import app.gallery.label.LabelStyler;
import app.list.item.GuestUtils;
import app.list.item.ItemFaceDimens;
import app.list.holder.ItemViewHolder;
import news.list.item.HotEventDeliveryItem;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import news.listitem.image.callback.ListItemCommonPart;
import report.api.click.ClickReporter;

public class SingleImageViewHolder extends ItemViewHolder<HotEventDeliveryItem> {

    public AsyncImageView imageView;

    public TextView titleView;

    public TextView labelView;

    public TextView abstractView;

    public SingleImageViewHolder(View itemView) {
        super(itemView);
        imageView = (AsyncImageView) itemView.findViewById(R.id.single_image);
        imageView.setBatchResponse(true);

        titleView = (TextView) itemView.findViewById(com.tencent.R.id.title);
        labelView = (TextView) itemView.findViewById(R.id.m_news_list_left_bottom_label);
        abstractView = (TextView) itemView.findViewById(R.id.m_list_bottom_abstract);

        // Corner radius comes from a dimension resource and is set once on the image hierarchy, so
        // every bind keeps the same rounding.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(getContext().getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner));
        imageView.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public void onBindData(HotEventDeliveryItem dataHolder) {
        Item item = dataHolder.getItem();
        String channel = dataHolder.getChannel();
        int position = dataHolder.getPosition();

        // The label is taken for the current channel. With no item it is null, which hides the
        // label or passes null to the styler.
        ListItemLeftBottomLabel upLabel = item != null ? item.getUpLabel(channel) : null;

        // The remote value defaults to 1. With 1 the shared label styler is used; with any other
        // value the label word is shown directly, or the view is hidden when the word is empty.
        if (1 == RemoteValuesHelper.get("use_server_label_for_hot_event", 1)) {
            LabelStyler.bindLabelDefault(getContext(), labelView, upLabel, true);
        } else {
            String labelStr = upLabel != null ? upLabel.getWord() : "";
            if (!StringUtils.isEmpty(labelStr)) {
                labelView.setText(labelStr);
                labelView.setVisibility(View.VISIBLE);
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        // When the item is null only the label is updated; title, abstract, image and click keep
        // what an earlier bind set.
        if (item != null) {
            titleView.setText(item.getTitle());

            //时间
            String publishTime = ListItemCommonPart.getTimeText(null, item, channel);
            // Author nickname and publish time joined by two spaces, for example "nick  10:30".
            String abstractStr = GuestUtils.getGuestNickName(item) + "  " + publishTime;
            abstractView.setText(abstractStr);

            //图片
            String listImageUrl = ListItemHelper.getListImageUrl(item);
            String bigGifUrl = item.getBigGifUrl();
            imageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean isGif = !StringUtils.isEmpty(bigGifUrl);
            // A GIF is used only when a big GIF URL exists and the module allows GIFs for this
            // item and channel. Otherwise the list image loads as a large still image.
            isGif = isGif && ModuleHolder.getInstance().isGifEnabled(item, channel);
            if (isGif) {
                // gif容器
                item.setCoverType(1);
                imageView.setGifUrl(listImageUrl, bigGifUrl, true, ListItemHelper.getInstance().getBannerBitmap());
            } else {
                imageView.setUrl(listImageUrl, ImageType.LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap(), ItemFaceDimens.getFaceDimen(item));
            }

            String title = item.getTitle();
            // The listener captures item, channel, title and position from this bind. A tap opens
            // the detail intent for that item, then records the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ListItemHelper.createDetailIntent(getContext(), item, channel, title, position);
                    getContext().startActivity(intent);
                    ClickReporter.getInstance().report(v);
                }
            });


        }
    }

    @Override
    public void onApplyTheme(Context contex, HotEventDeliveryItem dataHolder, ThemeManager themeManager) {

    }
}
