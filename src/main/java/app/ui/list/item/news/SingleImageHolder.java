/*
 * Binds a hot event delivery cell into a single-image row. The row holds a label, title, play
 * button, author and time line, optional top icon and bottom line, and a cover image. The cover is
 * a gif or a large still image. The top icon and bottom line depend only on the parent module
 * config's image urls, and each is hidden when its url is missing or empty. Each bind replaces the
 * click listener, so a click opens the detail screen for the item last bound, then reports the
 * click. Theme changes do nothing here.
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
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.SelfDownloadImageView;

import app.channel.module.ModuleHolder;
import app.gallery.label.LabelStyler;
import app.list.item.GuestConverter;
import app.list.item.ItemFaceDimens;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import news.listitem.image.callback.ListItemCommonPart;
import news.list.item.HotEventDeliveryItem;
import report.api.click.ClickReporter;

public class SingleImageHolder extends HotEventItemHolder {
    public AsyncImageView coverImage;
    public TextView titleView;

    public TextView leftBottomLabelView;
    public TextView abstractView;

    public AsyncImageView topIconView;

    public SelfDownloadImageView bottomLineView;

    public ImageView playButtonView;

    public SingleImageHolder(View layout) {
        super(layout);
        coverImage=(AsyncImageView)layout.findViewById(R.id.single_image);
        coverImage.setBatchResponse(true);
        titleView = (TextView)layout.findViewById(com.tencent.R.id.title);
        leftBottomLabelView=(TextView)layout.findViewById(R.id.m_news_list_left_bottom_label);
        abstractView= (TextView) layout.findViewById(R.id.m_list_bottom_abstract);
        topIconView = (AsyncImageView) layout.findViewById(R.id.top_icon);
        bottomLineView = (SelfDownloadImageView) layout.findViewById(R.id.bottom_line);
        playButtonView=(ImageView)layout.findViewById(R.id.video_play_button);
        // The dimension is read in whole pixels and the same radius is applied to all four corners
        // of the cover.
        int cornorRadius=getContext().getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner);
        coverImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornorRadius));
    }
    /**
     * A null config counts as having no url, which lets onBindData read config fields only after
     * this check passes.
     */
    private boolean hasTopBgUrl(NewsModuleConfig config) {
        if(config == null) {
            return  false;
        }
        return !StringUtils.isEmpty((CharSequence) config.topbgurl);
    }
    private boolean hasBottomBgUrl(NewsModuleConfig config) {
        if(config == null) {
            return  false;
        }
        return !StringUtils.isEmpty((CharSequence) config.bottombgurl);
    }

    @Override
    public void onBindData(HotEventDeliveryItem data) {
        Item item=data.getItem();
        String channel=data.getChannel();
        int itemIndex=data.getPosition();
        // The label depends on both the item and the channel it is listed in.
        ListItemLeftBottomLabel bottomLabel = item.getUpLabel(channel);
        LabelStyler.bindLabelDefault(getContext(), leftBottomLabelView, bottomLabel, true);
        titleView.setText(item.getTitle());
        // Only hobby video items show the play button; every other item hides it.
        playButtonView.setVisibility(ListItemHelper.isHobbyVideoItem(item) ? View.VISIBLE : View.GONE);
        String timeText= ListItemCommonPart.getTimeText(null,item,channel);
        // The nickname and time text are joined by two spaces; a nickname "X" and time "Y" give "X
        // Y".
        abstractView.setText(GuestConverter.getGuestNickName(item)+"  "+timeText);
        NewsModuleConfig config = item.getParentModuleConfig();
        // A null config fails both checks, so the top icon and bottom line are both hidden.
        if (hasTopBgUrl(config)) {
            topIconView.setVisibility(View.VISIBLE);
            ImageType imageType = ImageType.SMALL_IMAGE;
            topIconView.setUrl(config.topbgurl, imageType, null);
        } else {
            topIconView.setVisibility(View.GONE);
        }
        if (hasBottomBgUrl(config)) {
            bottomLineView.setVisibility(View.VISIBLE);
            // The bottom url is passed twice, as the image to load and as a second argument of
            // loadImage.
            bottomLineView.loadImage(config.bottombgurl,ImageType.SMALL_IMAGE,
                    config.bottombgurl, null,
                    0, false);
        } else  {
            bottomLineView.setVisibility(View.GONE);
        }

        String imageUrl = ListItemHelper.getListImageUrl(item);
        String gifUrl=item.getBigGifUrl();

        coverImage.setDefaultImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // A gif is shown only when the gif url is non-empty and ModuleHolder allows it for this
        // item and channel; otherwise the still image is used even if a gif url exists.
        boolean isGif = !StringUtils.isEmpty((CharSequence) gifUrl) && ModuleHolder.getInstance().shouldShowGif(item,channel);

        if (isGif) {
            // Only the gif path changes the item's cover type, so binding writes to the item
            // itself; the still path leaves the cover type as it was.
            item.setCoverType(1);
            // The list image url is passed along with the gif url, and the banner bitmap is used
            // as on the still path.
            coverImage.setGifUrl(imageUrl, gifUrl, true , ListItemHelper.getInstance().getBannerBitmap());
        }else{
            coverImage.setUrl(imageUrl, ImageType.LARGE_IMAGE,
                    ListItemHelper.getInstance().getBannerBitmap(), ItemFaceDimens.getFaceDimen(item));
        }
        // The item, channel, index and title are captured when the item is bound, and a later bind
        // sets a new listener with fresh values.
        final String title = item.getTitle();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ListItemHelper.createDetailIntent(getContext(), item, channel, title, itemIndex);
                // The activity is started from the holder's context before the click is reported.
                getContext().startActivity(intent);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void onApplyTheme(Context context, HotEventDeliveryItem data, ThemeManager manager) {

    }
}
