/*
 * Renders a news list item as a single image and hands its drawing to an ImageRenderer.
 * getPresenter asks RendererUtils for a renderer on every call, using the channel, the item's list
 * module and the default from createPresenter, which subclasses can override. bindItem binds the
 * image through that renderer and then rounds its corners. List show and hide events start and
 * stop the renderer's animation on the same image.
 */
package app.news.list.item;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.module.ModuleHolder;
import com.tencent.fresco.drawee.generic.RoundingParams;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import news.listitem.image.behavior.ImageRenderer;
import news.listitem.image.behavior.RendererUtils;
import news.listitem.image.behavior.SmallImageRenderer;

/**
 * 简单图片2
 */
public class NewsSimpleImage2Item extends BaseNewsListItem {

    public AsyncImageView singleImage;

    public NewsSimpleImage2Item(Context context) {
        super(context);

        initViews();
    }

    /**
     * Returns ListItemHelper.isItemHidden for the item; canShow delegates here.
     */
    public static boolean isSupported(Item item) {
        return ListItemHelper.isItemHidden(item);
    }

    @Override
    public void onListHide(RecyclerView rv, String channel) {
        super.onListHide(rv, channel);
        getPresenter().stopAnimation(rv, channel, singleImage);
    }

    @Override
    public void onListShow(RecyclerView rv, String channel) {
        super.onListShow(rv, channel);
        getPresenter().startAnimation(rv, channel, singleImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_simple_image2;
    }

    @CallSuper
    public void initViews() {
        // Runs from the constructor, so rootLayout must already be set by the base constructor;
        // overrides must call this to get singleImage.
        singleImage = (AsyncImageView) rootLayout.findViewById(R.id.single_image);
        singleImage.setBatchResponse(true);
    }

    public @NonNull
    ImageRenderer<Item> createPresenter() {
        return new SmallImageRenderer();
    }

    public final @NonNull
    ImageRenderer<Item> getPresenter() {
        // Not cached, so a change to currentItem or channel2 between calls can pick a different
        // renderer.
        return RendererUtils.selectImageRenderer(channel2, ModuleHolder.getInstance().getListModule(currentItem), createPresenter());
    }

    /**
     * The corner radius comes from the news_list_item_image_corner dimension and is applied after
     * the renderer has bound the image.
     */
    public void applyRoundedCorners() {
        singleImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(
                context.getResources().getDimensionPixelSize(R.dimen.news_list_item_image_corner)));
    }

    @Override
    public void bindItem(Item item, String channelKey, int pos) {
        super.bindItem(item, channelKey, pos);
        bindWithPresenter(item, channelKey);
        applyRoundedCorners();
    }

    public void bindWithPresenter(Item item, String channelKey) {
        getPresenter().bindImage(singleImage, item, channelKey);
        // Exact class checks: these four classes get their width adjusted, and any other subclass
        // keeps the width the renderer gave.
        if (getClass() == NewsSimpleImage2Item.class
                || getClass() == SingleImageThreeItemView.class
                || getClass() == SingleLeftImageItemView.class
                || getClass() == SingleLeftImage3ItemView.class) {
            adjustImageWidth(context, singleImage);
        }
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    @Override
    public String getChannelTag() {
        return "NewsSimpleImage2";
    }
}
