/*
 * Binds a list row for a recommended focus post shown as images. It fills a nine-grid of images,
 * an optional image pager and a related-article card. bindItem runs the base bind, then
 * bindWeiboImages, then imagePagerView.setItem, then bindArticleRelation. bindWeiboImages
 * configures NineGridLayout with a NineGridItemHelper adapter, size limits and a click listener
 * that opens a gallery preview. setChannels creates focusHelper2 and registers it as a list event
 * listener. setListContext then connects that helper to the WeiboNineImageGifBehavior obtained
 * from the callback, so setChannels has to run first for the helper to be linked. The Playable
 * methods do nothing and canPlay is always false.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.ISubItemViewPoolProvider;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.view.ListItemImagePagerView;
import com.tencent.news.webview.utils.WebBrowserIntent;

import java.util.ArrayList;
import java.util.List;

import app.comment.image.CommentImageHelper;
import app.gallery.GalleryPhotoUtil;
import app.image.grid.ImageGridLoader;
import app.image.grid.NineGridItemHelper;
import app.list.item.ItemActionCallback;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;
import app.elravel.ElraVelUtil;
import app.newslist.behavior.ListEventListener;
import app.player.detail.anim.Playable;
import app.report.ReportRequests;
import app.thread.TaskDispatcher;
import app.topic.report2.TopicBossReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.video.channel.list.RecommendItemSource;
import app.weibo.detail.WeiboDetailHelper;
import app.weibo.listitem.bigvideo.WeiboLookup;
import focus.tab.report.FocusTabReporter;
import image.cache.DefaultBitmaps;
import news.list.topic.TopicListBase;
import news.listitem.image.behavior.WeiboNineImageGifBehavior;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;
import g.p.l0.a.netstatus.NetStatusUtils;

public class WeiboImageFocusView extends AbsNewsListRecommendFocusItem implements RecommendItemSource, Playable, ISubItemViewPoolProvider {

    /**
     * Image size limits are converted from dp to pixels once, when the class loads, and passed to
     * the grid's scale config in bindWeiboImages.
     */
    public static final int maxImageWidth = DeviceConfig.dpToPx(230);
    public static final int maxImageHeight = DeviceConfig.dpToPx(230);
    public static final int minImageWidth = DeviceConfig.dpToPx(100);
    public static final int minImageHeight = DeviceConfig.dpToPx(173);
    /**
     * Width used both as the default single-image width and as the width arguments of the scale
     * config.
     */
    public static final int listItemWidth = WeiboDetailHelper.getGridImageDoubleWidth();
    public WeiboNineImageGifBehavior focusHelper2;

    public NineGridItemHelper imageAdapter;
    public ViewGroup articleLayout;
    public TextView picNumText;
    public View contentView;
    public TextView articleTitle;
    public AsyncImageView articleImage;
    public ListItemImagePagerView imagePagerView;
    /**
     * Read from a dimension in every constructor; used as the scale config's fallbackHeight.
     */
    public int singleImageMaxHeight;

    @androidx.annotation.Nullable
    public NineGridLayout nineGridLayout;
    @androidx.annotation.Nullable
    public AsyncImageView oneImageView;
    public ViewGroup oneImageArea;

    public WeiboImageFocusView(Context context) {
        super(context);
        singleImageMaxHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.recommend_focus_single_image_max_height);
    }

    public WeiboImageFocusView(Context context, View view) {
        super(context, view);
        singleImageMaxHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.recommend_focus_single_image_max_height);
    }

    public WeiboImageFocusView(Context context, ItemActionCallback actionCallback, SearchCardListener listener, ItemClickListener itemClickListener, WeiboLookup lookup) {
        super(context, actionCallback, listener, itemClickListener);
        singleImageMaxHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.recommend_focus_single_image_max_height);
    }

    /**
     * The behavior instance is looked up from the callback and always gets this row as holder.
     * focusHelper2 is linked only if setChannels has already created it; otherwise it stays
     * unlinked until this is called again.
     */
    @Override
    public void setListContext(ItemActionCallback listener) {
        super.setListContext(listener);
        if (listener != null) {
            WeiboNineImageGifBehavior onAttachedListener = WeiboNineImageGifBehavior.getInstance(listener);
            if (onAttachedListener != null) {
                onAttachedListener.setHolder(this);

                if (focusHelper2 != null) {
                    focusHelper2.setDelegate(onAttachedListener);
                    focusHelper2.setHolder(this);
                }
            }
        }
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        // Each view is looked up by id and may be null when the layout lacks it; later methods
        // null-check most of them.
        nineGridLayout = rootLayout.findViewById(R.id.weibo_pics);
        oneImageView = rootLayout.findViewById(R.id.weibo_one_pic);
        picNumText = rootLayout.findViewById(R.id.pic_num);

        oneImageArea = rootLayout.findViewById(R.id.weibo_one_pic_area);
        contentView = rootLayout.findViewById(R.id.recommend_focus_content);
        articleLayout = rootLayout.findViewById(R.id.article_layout);
        articleImage = rootLayout.findViewById(R.id.article_image);
        articleTitle = rootLayout.findViewById(R.id.article_title);
        imagePagerView = rootLayout.findViewById(R.id.list_item_image_view_pager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weiboimage_focus;
    }

    @Override
    public void bindItem(Item newsItem, String channel, int position) {
        super.bindItem(newsItem, channel, position);
        bindWeiboImages(newsItem);

        if (imagePagerView != null) {
            imagePagerView.setItem(newsItem);
        }
        bindArticleRelation(newsItem);
    }

    public void onImagesLoaded(List<Image> imgs) {
    }

    @Override
    public boolean canPlay() {
        return false;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeManager.setViewBackground(context, articleLayout, R.drawable.corner_bg_choice_article_layout);
        themeManager.setTextColor(context, articleTitle, com.tencent.R.color.color_849098);
    }

    @Override
    public boolean canShow(Item item) {
        return isImageShowType(item);
    }

    /**
     * Only picShowType 1 counts as image show type; this check decides canShow.
     */
    public static boolean isImageShowType(Item item) {
        return item != null && item.picShowType == 1;
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    /**
     * Returns -1 when there is no grid. Otherwise it adds the grid's height (if visible) or the
     * content view's height to the top margin. For example, a top of 400 plus a visible grid 300
     * high gives 700.
     */
    @Override
    public int getRelativeBottomMargin() {
        if (nineGridLayout == null) {
            return -1;
        }
        int bottom = ViewUtils.isVisible(nineGridLayout) ? nineGridLayout.getHeight() : contentView.getHeight();
        return getRelativeTopMargin() + bottom;
    }

    @Override
    public int getRelativeTopMargin() {
        // Offset of the content view inside the list: the parent's top plus the root's top inside
        // that parent plus the content's top inside the root.
        return getParentTop() + (contentView.getTop() + rootLayout.getTop());
    }

    public int getListItemWidth() {
        return listItemWidth;
    }

    public int getIndex() {
        return position;
    }

    /**
     * Returns 0 without a root and the root's own top when it has no parent. If the parent sits
     * inside a ListItemUnderline, the underline wrapper's top is used; otherwise the direct
     * parent's top is used.
     */
    public int getParentTop() {
        int top = 0;
        if (rootLayout != null) {
            View view = (View) rootLayout.getParent();
            if (view != null) {
                if (view.getParent() != null && view.getParent() instanceof ListItemUnderline) {
                    ListItemUnderline parent = (ListItemUnderline) view.getParent();
                    top = parent.getTop();
                } else {
                    top = view.getTop();
                }
            } else {
                top = rootLayout.getTop();
            }
        }
        return top;
    }

    public WeiboNineImageGifBehavior getFocusHelper() {
        return focusHelper2;
    }

    @Override
    public void setChannels(List<ListEventListener> list) {
        super.setChannels(list);
        // Every call creates a fresh behavior and appends it to the supplied list. The list must
        // be non-null and mutable.
        focusHelper2 = new WeiboNineImageGifBehavior();
        list.add(focusHelper2);
    }

    @androidx.annotation.Nullable
    public NineGridLayout getNineGridLayout() {
        return nineGridLayout;
    }

    /**
     * Reports whether the grid can play GIFs. Unlike the neighbouring methods it does not check
     * for a null grid.
     */
    public boolean isNineGridVisible() {
        return nineGridLayout.canPlayGif();
    }

    /**
     * Asks the grid to reset its presenter; resetNineGrid below asks it to recycle instead.
     */
    public void clearNineGrid() {
        if (nineGridLayout != null) {
            nineGridLayout.resetPresenter();
        }
    }

    public void resetNineGrid() {
        if (nineGridLayout != null) {
            nineGridLayout.recyclePresenter();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (articleLayout != null) {
            // The listener reads currentItem, channel2 and itemListener when the click happens, so
            // it always acts on the item bound at that moment.
            articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRelatedArticle(context, currentItem, channel2, itemListener);
                    ClickReporter.getInstance().onViewClicked(view);
                }
            });
        }
    }

    public boolean hasNineGridContent() {
        return nineGridLayout != null && nineGridLayout.hasGifOverflow();
    }

    /**
     * An empty, null or missing image list takes the else branch. Both branches leave the
     * single-image views hidden, and the final line sets the grid's visibility.
     */
    public void bindWeiboImages(Item newsItem) {
        ArrayList<Image> images = ListItemHelper.collectArtImages(newsItem);
        if (newsItem != null && images != null && images.size() > 0) {
            int imageNum = images.size();
            // Everything is hidden first so that views left over from an earlier bind do not stay
            // visible.
            picNumText.setVisibility(View.GONE);
            ViewUtils.setVisibility(oneImageView, View.GONE);
            ViewUtils.setVisibility(oneImageArea, View.GONE);
            ViewUtils.setVisibility(nineGridLayout, View.GONE);

            if (nineGridLayout != null) {
                // The adapter is created once and reused across binds of this row.
                if (imageAdapter == null) {
                    imageAdapter = new NineGridItemHelper();
                }
                // The show type is forwarded only for a single image.
                if (imageNum == 1) {
                    nineGridLayout.setPicShowType(newsItem.picShowType);
                }

                imageAdapter.setDisplayConfig(true, getBackgroundColor(nineGridLayout));
                nineGridLayout.setNineGridBackGroundResId(com.tencent.R.color.transparent);

                nineGridLayout.setAdapter(imageAdapter);
                nineGridLayout.setItem(currentItem);
                nineGridLayout.setImagesData(images);
                // The GIF behavior is attached only when an action callback exists, using the same
                // shared instance setListContext links.
                if (getActionCallback() != null) {
                    nineGridLayout.setWeiBoNineImageGifBehavior(WeiboNineImageGifBehavior.getInstance(getActionCallback()));
                }
                onImagesLoaded(images);
                int w = getListItemWidth();
                // The size config is built from the list width and the dp limits above. Forced
                // sizing and generated bitmaps are turned on, and singleImageMaxHeight becomes the
                // fallback height.
                CommentImageHelper.ImageSizeConfig config = new CommentImageHelper.ImageSizeConfig(w, maxImageWidth, minImageHeight, maxImageHeight, w, minImageWidth);
                config.useGeneratedBitmap = true;
                config.enforceSize = true;
                config.fallbackHeight = singleImageMaxHeight;
                nineGridLayout.setScaleParam(config);
                nineGridLayout.setDefaultSingleImgWidth(w);
                setImageClickListener(images);
            }

        } else {
            ViewUtils.setVisibility(picNumText, View.GONE);
            ViewUtils.setVisibility(nineGridLayout, View.GONE);
            ViewUtils.setVisibility(oneImageView, View.GONE);
            ViewUtils.setVisibility(oneImageArea, View.GONE);
        }
        // The grid ends up VISIBLE exactly when the item is non-null and has at least one image,
        // matching the branch taken above.
        ViewUtils.setVisibility(nineGridLayout, newsItem != null && images != null && images.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public int getBackgroundColor(View view) {
        return view.getContext().getResources().getColor(R.color.global_list_item_background_color);
    }

    public void setImageClickListener(final List<Image> images) {
        if (nineGridLayout != null) {
            nineGridLayout.setItemImageClickListener(new ImageGridLoader() {
                @Override
                public void showImageGrid(Context context, AsyncImageView imageView, int position, ArrayList<Image> allImages) {
                    // A preview-enter report is submitted before the gallery activity is started.
                    TaskDispatcher.submitRequest(ReportRequests.undoRequest("image_preview_enter", currentItem, channel2, false), null);
                    imageView.getTag(R.id.imageview_tag_image);
                    final Intent intent = new Intent();
                    // FLAG_ACTIVITY_CLEAR_TOP is added so that launching the preview clears any
                    // activities above an existing instance of it in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(WeiboImageFocusView.this.context, GalleryPhotoUtil.getDetailPreViewClass());
                    intent.putExtra("com.tencent.news.position_image", GalleryPhotoUtil.getPhotoPosition(imageView));
                    ArrayList<ImgTxtLiveImage> new_images = new ArrayList<ImgTxtLiveImage>();
                    ArrayList<String> gifPicPath = new ArrayList<>();
                    // Builds two lists with one entry per image so indexes line up. For a GIF, the
                    // second list holds the original URL, or the plain URL when the original is
                    // empty; for other types it holds null. For example, [jpeg, gif with empty
                    // origUrl] yields [null, gif url].
                    for (int i = 0; i < images.size(); i++) {
                        Image image = images.get(i);
                        ImgTxtLiveImage picitem = new ImgTxtLiveImage("", image.getUrl(), image.getOrigUrl(), "", "", "");
                        picitem.imageType = image.type;
                        new_images.add(picitem);
                        if ("image/gif".equalsIgnoreCase(picitem.imageType)) {
                            gifPicPath.add(StringUtils.isEmpty(image.origUrl) ? image.url : image.origUrl);
                        } else {
                            gifPicPath.add(null);
                        }
                    }
                    intent.putExtra("com.tencent.news.view_image", new_images);
                    intent.putExtra("com.tencent.news.view_gif_image", gifPicPath);
                    // The index comes from the grid callback, while the earlier position extra is
                    // read from the tapped image view.
                    intent.putExtra("com.tencent.news.view_image_index", position);
                    if (currentItem != null) {
                        // The cast requires the bound item to implement Parcelable; with no item,
                        // the detail extra is omitted.
                        intent.putExtra("com.tencent.news.detail", (Parcelable) currentItem);
                    }

                    WeiboImageFocusView.this.context.startActivity(intent);
                    // Only topic lists are told the item changed after the preview opens.
                    if (itemListener != null && itemListener instanceof TopicListBase) {
                        ((TopicListBase) itemListener).onItemChanged(currentItem);
                    }

                    // An empty id is reported when there is no data provider.
                    FocusTabReporter.reportImageClick(currentItem, channel2,getDataProvider() != null ? getDataProvider().getId() :  "");
                }
            });
        }
    }

    /**
     * The card appears only if both views exist, the relation is present and has a title, and it
     * has either an id or is a third-party article. In every other case the layout is hidden.
     */
    public void bindArticleRelation(Item newsItem) {
        if (newsItem == null) {
            return;
        }
        if (articleLayout != null && articleTitle != null && newsItem.getRelation() != null &&
                (!TextUtils.isEmpty(newsItem.getRelation().getId()) || newsItem.getRelation().isThirdArticle()) && !TextUtils.isEmpty(newsItem.getRelation().getTitle())) {
            String id = "";
            // When the row lives in a topic list whose channel equals the relation id, the card is
            // hidden.
            if (itemListener != null && itemListener instanceof TopicListBase) {
                id = ((TopicListBase) itemListener).getChannel();
            }

            if (!TextUtils.isEmpty(id) && id.equals(newsItem.getRelation().getId())) {
                articleLayout.setVisibility(View.GONE);
            } else {

                articleLayout.setVisibility(View.VISIBLE);
                if (articleTitle != null) {
                    SpannableStringBuilder title = new SpannableStringBuilder();
                    title.append(newsItem.getRelation().getTitle());
                    articleTitle.setText(title);
                    CustomTextView.refreshTextSize(context, articleTitle, R.dimen.comment_list_item_article_title_text_size);
                }
                if (articleImage != null) {
                    String imgUrl = newsItem.getRelation().getImgUrl();
                    articleImage.setVisibility(View.VISIBLE);
                    // The dimensions size the default logo bitmap that is shown when the image
                    // fails to load.
                    int w = articleImage.getResources().getDimensionPixelSize(R.dimen.comment_list_tiem_article_image_width);
                    int h = articleImage.getResources().getDimensionPixelSize(R.dimen.comment_list_tiem_article_image_height);
                    themeManager.isNightMode();
                    Bitmap errorBmp = DefaultBitmaps.getOrCreate(R.drawable.default_small_logo, w, h);
                    articleImage.setUrl(imgUrl, ImageType.SMALL_IMAGE, errorBmp);
                }
            }

        } else {
            if (articleLayout != null) {
                articleLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns early for a null item. Without a network it shows a no-network toast and returns
     * before reporting.
     */
    public static void openRelatedArticle(Context context, final Item relatedItem, final String channel, ItemActionCallback listener) {

        if (relatedItem == null) {
            return;
        }
        if (!NetStatusUtils.isConnected()) {
            TipsToast2.getInstance().showDefaultTips(context.getResources()
                    .getString(com.tencent.R.string.string_http_data_nonet));
            return;
        }
        // An item with a relation id that is not third-party opens the article page. A third-party
        // item with a URL opens the web browser. Any other case opens nothing but is still
        // reported below.
        if (!TextUtils.isEmpty(relatedItem.getRelation().getId()) && !relatedItem.getRelation().isThirdArticle()) {
            //启动详情页
            ElraVelUtil.jumpToArticle(context, relatedItem.getRelation().getId(), "", false, null, null);
        } else if (relatedItem.getRelation().isThirdArticle() && !TextUtils.isEmpty(relatedItem.getRelation().getUrl())) {

            context.startActivity(new WebBrowserIntent.Builder(context).url(relatedItem.getRelation().getUrl()).build());

        }
        if (listener != null) {
            // The presenter's id is reported, or an empty string when there is no presenter.
            TopicBossReporter.reportWeiboArticleLinkClick(relatedItem, listener.getPresenter() != null ? listener.getPresenter().getId() : "", channel);
        }
    }

    /**
     * Lets the grid drop child views it no longer needs when the row's sub-views are recycled.
     */
    @Override
    public void recycleSubItemView() {
        if (nineGridLayout != null) {
            nineGridLayout.clearStaleViews();
        }
    }

    /**
     * These list lifecycle callbacks only forward to the base class and add nothing here.
     */
    @Override
    public void onListHide(RecyclerView recyclerView, String channel) {
        super.onListHide(recyclerView, channel);
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channel) {
        super.onListShow(recyclerView, channel);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
    }

    @Override
    public void onFullIdleInScreen(RecyclerView.ViewHolder holder, String channel, int firstVisibleItem, int lastVisibleItem, int totalCount, int indexInSlide) {
        super.onFullIdleInScreen(holder, channel, firstVisibleItem, lastVisibleItem, totalCount, indexInSlide);
    }
}
