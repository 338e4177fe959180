/*
 * Holder for a news item shown as a combination of several images above a title that may carry
 * topic spans. Binding stores the item, sets the image layout and title, and installs a click
 * listener on the images. A tap reports the preview, turns the item's layout image data into Image
 * objects on demand, and opens the gallery preview with parallel URL lists and the tapped index.
 * The images list is shared between binding, building and preview, and is emptied on each bind so
 * it is rebuilt for the new item.
 */
package app.ui.list.item.news;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.MultiImageData;
import com.tencent.news.pullrefreshrecyclerview.ISubItemViewPoolProvider;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.muiti_combination.MultiImageCombinationLayout;

import app.gallery.GalleryPhotoUtil;
import app.list.cell.item.ItemCell;
import app.list.holder.ItemViewHolder;
import app.list.item.LinkClickMovement;
import app.report2.ItemReporter;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiImageViewHolder extends ItemViewHolder<ItemCell> implements ISubItemViewPoolProvider {

    /**
     * Item of the current bind. The image click listener reads it when the tap happens.
     */
    public Item item;

    /**
     * Set in onBindData, so it stays null until the first bind.
     */
    public MultiImageCombinationLayout imageLayout;

    /**
     * Filled lazily by buildImageList on the first image tap after a bind, and cleared at each
     * bind.
     */
    public List<Image> images = new ArrayList<Image>();

    /**
     * Screen width minus the horizontal padding on both sides. For example, a 1080 px screen with
     * 30 px padding gives 1020. It is passed as the width available for the title spans.
     */
    public float contentWidth;

    public float textSize;

    public MultiImageViewHolder(View itemView) {
        super(itemView);
        int padding = CommonUtils2.getApplication().getResources().getDimensionPixelSize(R.dimen.news_list_item_paddinghor);
        contentWidth = DeviceConfig.getScreenWidth() - padding * 2;
        float density = CommonUtils2.getConfig().getDensity();
        // The title text size in pixels is the dimension value multiplied by the configured
        // density, computed once per holder.
        textSize = DeviceConfig.getDimensionPixelSize2(R.dimen.combinnation_img_text_size) * density;

    }

    @Override
    public void onBindData(ItemCell dataHolder) {
        item = dataHolder.getItem();
        // Clearing here makes buildImageList rebuild from the new item instead of keeping the
        // previous item's images.
        images.clear();
        imageLayout = (MultiImageCombinationLayout) $(R.id.fancy_layout);
        imageLayout.setData(item.fancyLayout);
        String title = item.getTitle();
        TextView textView = (TextView) $(R.id.title_text);
        textView.setText(ListItemHelper.prependTopicSpans(title, dataHolder.getChannel(), item, textSize,
                com.tencent.R.color.common_green, R.drawable.video_detail_topic_icon, com.tencent.R.color.text_color_222222, true, contentWidth));
        // Chooses the movement method after the spanned text is set, based on whether topic titles
        // are enabled for this item.
        setupTextMovement(textView);

        // Replaced on each bind. It reads the item field, so a tap uses the currently bound item.
        imageLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskDispatcher.submitRequest(ItemReporter.undoRequest("image_preview_enter", item, getChannel(), false), null);
                // The list is built before the preview because startImagePreview only reads
                // images.
                buildImageList();
                startImagePreview(position, view);
                ClickReporter.getInstance().report(parent, view, position, id);
            }
        });



    }

    /**
     * Does nothing when there is no item or no fancy layout. It also does nothing when images is
     * already filled, so repeated taps in one bind reuse the same list.
     */
    private void buildImageList() {

        if (item == null || item.fancyLayout == null) {
            return;
        }

        if (images.size() > 0) {
            return;
        }

        List<MultiImageData.Image> listImage = new ArrayList<>();

        // The main list is taken from getImageList() when imageListInfo is non-empty. Extra images
        // are then appended, so the preview order is main images first, extras after.
        if (!CollectionUtils2.isEmpty(item.fancyLayout.imageListInfo)) {
            listImage.addAll(item.fancyLayout.getImageList());
        }

        if (!CollectionUtils2.isEmpty(item.fancyLayout.extraImageList)) {
            listImage.addAll(item.fancyLayout.extraImageList);
        }

        for(MultiImageData.Image image : listImage) {
            Image item = new Image();
            item.url = image.url;
            item.origUrl = image.origUrl;
            // Width and height become strings through concatenation. For example, a width of 640
            // gives "640".
            item.width = "" + image.width;
            item.height = "" + image.height;
            images.add(item);
        }

    }

    /**
     * Clears the layout's child views only after a bind has created imageLayout.
     */
    @Override
    public void recycleSubItemView() {
        if (imageLayout != null) {
            imageLayout.clearChildViews();
        }
    }

    @Override
    public void onApplyTheme(Context contex, ItemCell dataHolder, ThemeManager themeManager) {

    }

    private void setupTextMovement(TextView abstractView) {
        // With topic titles enabled, LinkClickMovement lets the title spans react to taps.
        // Otherwise the movement method is removed.
        if (!ListItemHelper.isTopicTitleEnabled(item)) {
            abstractView.setMovementMethod(null);
        } else {
            abstractView.setMovementMethod(LinkClickMovement.getInstance());
        }
    }



    /**
     * If buildImageList added nothing, the three lists go out empty and the activity is still
     * started. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the
     * preview class in the task.
     */
    private void startImagePreview(int index, View view) {
        Intent intent = new Intent();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getContext(), GalleryPhotoUtil.getDetailPreViewClass());
        intent.putExtra("com.tencent.news.position_image", GalleryPhotoUtil.getPhotoPosition(view));

        List<ImgTxtLiveImage> items = new ArrayList<ImgTxtLiveImage>();
        List<String> gifUrls = new ArrayList<String>();
        List<String> origUrls = new ArrayList<String>();
        // The three lists grow together, one entry per image, so an index in one matches the same
        // image in the others.
        for (int i = 0; i < images.size(); i++) {
            Image image = images.get(i);
            ImgTxtLiveImage ext = new ImgTxtLiveImage("", image.getUrl(), "", "", "", "");
            ext.imageType = image.type;
            items.add(ext);
            origUrls.add(image.origUrl);

            // The type check ignores case. A GIF uses its original URL, or the plain URL when the
            // original is empty. Non-GIF entries add null to keep positions aligned.
            if ("image/gif".equalsIgnoreCase(ext.imageType)) {
                String origUrl = image.origUrl;
                if (StringUtils.isEmpty(origUrl)) {
                    origUrl = image.url;
                }
                gifUrls.add(origUrl);
            } else {
                gifUrls.add(null);
            }
        }

        intent.putExtra("com.tencent.news.view_image", (Serializable) items);
        intent.putExtra("com.tencent.news.view_gif_image", (Serializable) gifUrls);
        intent.putExtra("com.tencent.news.view_orig_image", (Serializable) origUrls);
        intent.putExtra("com.tencent.news.view_image_index", index);

        // The item is attached as a Parcelable only when one is bound.
        if (item != null) {
            intent.putExtra("com.tencent.news.detail", (Parcelable) item);
        }

        getContext().startActivity(intent);
    }

}
