/*
 * Shows a list of images as a grid of cells inside a custom ViewGroup. setImagesData caps the
 * count at maxSize, works out rows and columns, creates one cell per image through the adapter,
 * and asks for a new layout. onMeasure sizes every cell from the width, gap and heightToWidth; a
 * single image instead gets a fixed width and a height from the aspect ratio picked by
 * picShowType. onLayout places the cells, binds images only when the list differs from
 * displayedImages, then records that list as displayed. GIF playback goes to a controller made in
 * the constructor, or to an optional weibo behaviour.
 */
package com.tencent.news.questions.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.comment.image.CommentImageHelper.ImageSizeConfig;
import app.feed.ninegif.NineImageGifAutoPlayController;
import app.newslist.behavior.ListEventMarker;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import news.listitem.image.behavior.WeiboNineImageGifBehavior;
import report.api.click.ClickReporter;
import app.image.grid.ImageGridLoader;
import app.image.grid.NineGridItemHelper;
import app.image.grid.NineGridViewPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论，删除、转发、回复中多张图片的展示
 */
public class NineGridLayout extends ViewGroup {
    public static final String TAG = "NineGridLayout";
    
    /**
     * Static, so all instances share it; buildBitmap overwrites sharedBitmap with the latest
     * placeholder and writes the current theme mode into maxCacheSize.
     */
    public static Bitmap sharedBitmap;
    public static int maxCacheSize;
    
    /**
     * STYLE_GRID always uses three columns; STYLE_FULL puts fewer than three images on one row and
     * three or four in two rows of two (see computeGridSize).
     */
    public static final int STYLE_GRID = 0;
    public static final int STYLE_FULL = 1;
    public static final int defaultGap = DeviceConfig.getDimensionPixelSize2(R.dimen.D2p5);

    /**
     * Set by setImagesData from computeGridSize; onMeasure and layoutChildren both rely on them.
     */
    public int rowCount;
    public int columnCount;

    /**
     * Holds the whole list from the last non-empty setImagesData call, including images beyond
     * maxSize; it stays null until that first call.
     */
    public ArrayList<Image> images;// 图片
    /**
     * setImagesData keeps this true only when the new list has exactly one image.
     */
    public boolean forceSingleFitX;// 列表中只有单张图片时生效
    public NineImageGifAutoPlayController presenter;// gif播放管理类

    public boolean isGifAutoPlay;  // 微博中九宫图gif自动播放支持
    public WeiboNineImageGifBehavior weiboGifBehavior;  // 微博中九宫图gif播放控制类
    public ImageGridLoader itemImageClickListener;

    // 间距、填充
    public int gap;
    public int showStyle;
    /**
     * Caps the number of cells; zero or a negative value means no cap (see limitCount).
     */
    public int maxSize;
    public int backgroundResId = R.color.white;
    public float heightToWidth;// 多图时单张图片的高度 = 宽度 * 该比例（=1f，表示：宽高相等）
    public Item item;

    public int defaultSingleImgWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.D225);
    
    /**
     * Computed only in the multi-image branch of onMeasure; layoutChildren and buildBitmap reuse
     * the values from the last pass.
     */
    public int itemWidth;
    public int itemHeight;
    // 单张图片时的宽高比
    public float singleImgRatio;  

    /**
     * The images already bound to cells. Layout compares it with images to skip rebinding, and
     * setImagesData clears it to force a full rebind.
     */
    public List<Image> displayedImages = new ArrayList<>();
    public int fixedWidth;
    /**
     * 407, 408 and 409 select single-image width:height ratios of 4:3, 1:1 and 3:4; any other
     * value falls back to 4:3.
     */
    public int picShowType;

    /**
     * Cells created for the current data, in index order; each cell's click listener holds its own
     * index.
     */
    public List<View> itemViews = new ArrayList<>();
    public OnDispatchDrawListener onDispatchDrawListener;

    public int maxCountLimit = 10;
    public int defaultMaxSize = 9;// 默认最多展示的图片数量
    public float defaultHeightToWidth = 1.0f;
    public NineGridItemHelper adapter;
    public ImageSizeConfig scaleParam;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public NineGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        heightToWidth = defaultHeightToWidth;
        singleImgRatio = 1;

        // Attributes are read by index into the styleable array; recycling in finally returns the
        // TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        try {
            gap = (int) a.getDimension(1, defaultGap);
            fixedWidth = a.getDimensionPixelSize(4, -1);
            showStyle = a.getInt(3, STYLE_GRID);
            maxSize = a.getInt(2, defaultMaxSize);
            heightToWidth = a.getFloat(0, defaultHeightToWidth);
        } finally {
            a.recycle();
        }

        presenter = new NineImageGifAutoPlayController(this);
        // reset runs last, so an override already sees the attribute values and the presenter.
        reset();
    }

    public void setOnDispatchDrawListener(OnDispatchDrawListener listener) {
        onDispatchDrawListener = listener;
    }

    public void setShowStyle(int style) {
        showStyle = style;
    }

    public void setHeightToWidth(float heightToWidth) {
        this.heightToWidth = heightToWidth;
    }

    public void setItemImageClickListener(ImageGridLoader listner) {
        itemImageClickListener = listner;
    }

    public void setForceSingleFitX(boolean forceSingleFitX) {
        this.forceSingleFitX = forceSingleFitX;
    }

    public void setDefaultSingleImgWidth(int defaultSingleImgWidth) {
        this.defaultSingleImgWidth = defaultSingleImgWidth;
    }

    public void setPicShowType(int pictureShowType) {
        this.picShowType = pictureShowType;
    }

    public void setScaleParam(ImageSizeConfig scaleConfig) {
        this.scaleParam = scaleConfig;
    }

    public void setAdapter(NineGridItemHelper helper) {
        adapter = helper;
    }
    
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setIsGifAutoPlay(boolean isGifAutoPlay) {
        this.isGifAutoPlay = isGifAutoPlay;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    private void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    // 在此重写，以使子控件自行处理赋值
    public void reset() {
    }

    public void setImagesData(List<Image> imagesList) {
        // Computed before the empty check, so an empty list also clears the flag.
        forceSingleFitX = forceSingleFitX && CollectionUtils2.sizeOf(imagesList) == 1;
        // 空数据
        if (CollectionUtils2.isEmpty(imagesList)) {
            // The view is hidden but images is left as it was; onMeasure returns early while the
            // view is gone.
            setVisibility(GONE);
            return;
        }
        // 有数据
        setVisibility(VISIBLE);
        int length = imagesList.size();

        // 限制
        length = limitCount(length);
        // 清除原有数据
        if (!CollectionUtils2.isEmpty(images)) {
            images.clear();
        }
        clearItemViews();
        // 计算
        int[] rc = computeGridSize(length, showStyle);
        rowCount = rc[0];
        columnCount = rc[1];

        for (int i = 0; i < length; i++) {
            View itemView = getOrCreateItemView(i, imagesList);
            if (itemView == null) {
                // With no adapter, createItemView returns null; the method then stops before
                // images is replaced or a layout is requested.
                return;
            }
            addView(itemView, generateDefaultLayoutParams());
        }

        // The copy is made before displayedImages is cleared, so refreshDisplay can pass
        // displayedImages in as its argument without losing it.
        images = CollectionUtils2.copyList(imagesList);
        displayedImages.clear();
        requestLayout();
    }

    /**
     * 获取显示图片列表
     *
     * @return 显示的图片列表
     */
    public ArrayList<Image> getDisplayImages() {
        // Past maxSize this returns a new list of the first maxSize - 1 entries, e.g. 8 of 12 when
        // maxSize is 9; otherwise it returns the stored list itself.
        if (maxSize > 0 && images.size() > maxSize) {
            return new ArrayList<>(images.subList(0, maxSize - 1));
        }
        return images;
    }

    /**
     * 获取图片中的 gif 个数
     */
    public int countGifs() {
        int gifCount = 0;
        for (Image img : getDisplayImages()) {
            // Only an exact match on the MIME type string counts as a GIF.
            if ("image/gif".equals(img.type)) {
                gifCount++;
            }
        }
        return gifCount;
    }

    private int limitCount(final int length) {
        if (maxSize <= 0) {
            return length;
        }
        if (length > maxSize) {
            return maxSize;
        }
        return length;
    }

    private View getOrCreateItemView(int index, List<Image> imagesList) {
        if (index < itemViews.size()) {
            return itemViews.get(index);
        } else {
            return createItemView(index, imagesList);
        }
    }

    private View createItemView(int i, List<Image> imagesList) {
        if (adapter != null) {
            View view = adapter.obtainView(getContext());
            if (view instanceof NineGridItemView) {
                ((NineGridItemView) view).setNineGridLayout(this);
            }
            // Each cell from the adapter must contain an AsyncImageView with id comment_pic, or
            // this cast or the next call fails.
            final AsyncImageView picView = (AsyncImageView) view
                    .findViewById(R.id.comment_pic);
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImageClickListener != null) {
                        // getImages is read when the click happens, so the viewer gets the full
                        // current list, including images hidden beyond maxSize.
                        itemImageClickListener.showImageGrid(getContext(), picView, index,
                                getImages());
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
            itemViews.add(view);
            return view;
        } else {
            return null;
        }
    }

    private void clearItemViews() {
        if (!CollectionUtils2.isEmpty(itemViews)) {
            // Children are removed only when cells are tracked; with an empty itemViews any other
            // children stay.
            itemViews.clear();
            removeAllViews();
        }

    }

    /**
     * Returns {rows, columns}. Example: 5 images in STYLE_FULL give 5/3 = 1 plus 1 for the
     * remainder, which is 2 rows of 3; 4 images in STYLE_GRID give 2 rows of 3 here, but
     * layoutChildren places them as 2 x 2.
     */
    public static int[] computeGridSize(int length, int showStyle) {
        int[] gridSize = new int[2];

        if (showStyle == STYLE_FULL) {
            // 显示样式：图片整体展示（少于 3 图占一行，3 到 4 张图展示成 2 行 * 2 列，更多时每行 3 张图）
            if (length < 3) {// 少于三个子元素时只占一行
                gridSize[0] = 1; // 1行
                gridSize[1] = length; // n列
            } else if (length <= 4) {// 三到四个子元素时设置为两行两列
                gridSize[0] = 2; // 2行
                gridSize[1] = 2; // 2列
            } else {// 其他情况都是三个换一行
                gridSize[0] = length / 3 + (length % 3 == 0 ? 0 : 1); // m行
                gridSize[1] = 3; // 3列
            }
        } else {
            // 显示样式：默认方式（一行最多显示 3 张图，超过 3 张图的换行显示）
            gridSize[0] = length / 3 + (length % 3 == 0 ? 0 : 1); // m行
            gridSize[1] = 3; // 3列
        }

        return gridSize;
    }

    public void setNineGridBackGroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        // reset is called again so an override can apply the new background.
        reset();
    }

    public void refreshDisplay() {
        if (WeiboNineImageGifBehavior.hasGifImage(item)) {
            // Rebuilds the grid from the images last shown; this only happens when the item has a
            // GIF.
            setImagesData(displayedImages);
            // 控制gif播放
            if (weiboGifBehavior != null) {
                // The weibo behaviour, when set, takes over from the local presenter: it releases
                // the holder that is playing, then plays the GIFs now in view.
                weiboGifBehavior.releasePlayingHolder();
                weiboGifBehavior.playVisibleGifs();
            } else {
                resetPresenter();
            }
        }
    }
    
    /**
     * 清除Item View中旧的数据
     */
    public void clearStaleViews() {
        // Cells are dropped from this layout only when the pool reports that it took them back.
        if (NineGridViewPool.recycleViews(getContext(), itemViews)) {
            clearItemViews();
        }
    }

    public void resetPresenter() {
        presenter.start();
    }

    /**
     * 回收资源<br/>
     * 1 取消gif播放 <br/>
     * 2 停止各itemView中的gif
     */
    public void recycleItemViews() {
        // The presenter stops first; then every NineGridItemView cell has its GIF disabled.
        recyclePresenter();
        if (!CollectionUtils2.isEmpty(itemViews)) {
            for (View view : itemViews) {
                if (view != null && view instanceof NineGridItemView) {
                    ((NineGridItemView) view).disableGif();
                }
            }
        }
    }

    public void recyclePresenter() {
        presenter.stop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a default size, which is kept when the early return below is taken.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 判断宫格是否Gone
        if (ViewUtils.isGone(this)) {
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSize - getPaddingLeft() - getPaddingRight();

        // 没有图片时
        if (CollectionUtils2.isEmpty(images)) {
            // With no images the layout becomes a square as wide as the width it was given.
            setMeasuredDimension(widthSize, widthSize);
            return;
        }
        // 只有1张图，按 picShowType 对应的宽高比计算尺寸
        else if (images.size() == 1) {
            // Example: defaultSingleImgWidth 675 with picShowType 409 (ratio 0.75) gives a 675 x
            // 900 image; the layout is as wide as the spec and as tall as the measured cell. If
            // child 0 is not a NineGridItemView, only the super measurement applies.
            View itemView = getChildAt(0);
            if (itemView != null && itemView instanceof NineGridItemView) {
                Image image = images.get(0);
                RoundedAsyncImageView imageView = ((NineGridItemView) itemView).getSingleImageView();
                if (picShowType == 407) {
                    // 宽高比 4:3
                    singleImgRatio = 4.0f / 3.0f;
                } else if (picShowType == 408) {
                    // 宽高比 1:1 正方形
                    singleImgRatio = 1.0f;
                } else if (picShowType == 409) {
                    // 宽高比 3:4
                    singleImgRatio = 0.75f;
                } else {
                    singleImgRatio = 4.0f / 3.0f;
                }
                LayoutParams imageviewParams = imageView.getLayoutParams();
                imageviewParams.width = defaultSingleImgWidth;
                imageviewParams.height = (int) ((float) imageviewParams.width / singleImgRatio);
                applyScaleType(imageView, 0);

                itemView.measure(
                        MeasureSpec.makeMeasureSpec(imageView
                                .getLayoutParams().width,
                                MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(imageView
                                .getLayoutParams().height,
                                MeasureSpec.AT_MOST));
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemView.getMeasuredHeight());
            }
            return;
        }

        // 计算各个 View 的宽度
        itemWidth = (width - (columnCount - 1) * gap) / columnCount;
        itemHeight = (int) (itemWidth * heightToWidth);

        // 计算总的高度
        int totalHeight = itemHeight * rowCount + gap * (rowCount - 1)
                + getPaddingTop() + getPaddingBottom();

        int numChildren = getChildCount();
        View itemView = null;
        for (int i = 0; i < numChildren; i++) {
            itemView = getChildAt(i);
            measureItemView(itemView, i, itemWidth, itemHeight);
        }

        setMeasuredDimension(widthSize, totalHeight);
    }

    private void measureItemView(View itemView, int index, int width, int height) {
        // Gone cells are neither resized nor measured.
        if (itemView == null || itemView.getVisibility() == GONE) {
            return;
        }

        if (itemView instanceof NineGridItemView) {
            NineGridItemView nineGridItemView = (NineGridItemView) itemView;
            RoundedAsyncImageView imageView = nineGridItemView.getSingleImageView();
            // The image view is resized to the cell before the cell is measured exactly, so its
            // content fills the cell.
            ViewUtils.setLayoutSize(imageView, width, height);

            applyScaleType(imageView, index);
        }

        itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setWeiBoNineImageGifBehavior(ListEventMarker listener) {
        // Any other listener is ignored and the behaviour already stored is kept.
        if (listener != null && listener instanceof WeiboNineImageGifBehavior) {
            this.weiboGifBehavior = (WeiboNineImageGifBehavior) listener;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (onDispatchDrawListener != null) {
            // Called after all children are drawn.
            onDispatchDrawListener.onDraw();
        }
    }

    @Override
    public void onLayout(boolean change, int l, int t, int r, int b) {
        // 图片只有在layout阶段才进行显示
        layoutChildren(showStyle);
    }

    private void layoutChildren(int showStyle) {
        if (images == null) {
            return;
        }

        // 一个图片时特殊处理
        if (images.size() == 1) {
            View itemView = getChildAt(0);
            if (itemView == null) {
                return;
            }
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            if (adapter != null && hasImagesChanged()) {
                adapter.bindImage(getContext(), itemView, images.get(0), isGifAutoPlay, 0, forceSingleFitX);
            }
            displayedImages.clear();
            displayedImages.addAll(images);
            return;
        }

        int length = limitCount(images.size());
        for (int i = 0; i < length; i++) {
            View itemView = getChildAt(i);
            if (itemView == null) {
                return;
            }

            // 最后一格承载未展示的剩余图片数
            int groupCount = 0;
            if(i == length - 1) {
                // Only the last cell gets a count: the images not shown plus one, e.g. 12 - 9 + 1
                // = 4 with 12 images and maxSize 9; every other cell gets 0.
                groupCount = (images.size() - length + 1);
            }
            // Binding only when the list has changed keeps repeated layout passes from reloading
            // every image.
            if (adapter != null && hasImagesChanged()) {
                adapter.bindImage(getContext(), itemView, images.get(i), false, groupCount, forceSingleFitX);
            }

            int left;
            int top;
            int right;
            int bottom;
            switch (showStyle) {
                case STYLE_GRID:
                default:
                    int columnCount = this.columnCount;
                    int rowPosition = i / columnCount;
                    int columnPosition = i % columnCount;

                    // Four images use a 2 x 2 placement even though columnCount is 3, so the third
                    // column stays empty.
                    if (4 == length) {
                        rowPosition = i / 2;
                        columnPosition = i % 2;
                    }
                    left = getPaddingLeft() + columnPosition * (itemWidth + gap);
                    top = getPaddingTop() + rowPosition * (itemHeight + gap);
                    right = left + itemWidth;
                    // Holds the cell height, not a coordinate; the layout call below adds top to
                    // it.
                    bottom = itemHeight;
                    break;

                case STYLE_FULL:

                    columnCount = this.columnCount;
                    rowPosition = i / columnCount;
                    columnPosition = i % columnCount;
                    left = getPaddingLeft() + columnPosition * (itemWidth + gap);
                    top = getPaddingTop() + rowPosition * (itemHeight + gap);
                    right = left + itemWidth;
                    bottom = itemHeight;
                    break;
            }
            itemView.layout(left, top, right, top + bottom);
        }
        // If a missing child caused an early return, displayedImages is not updated, so the next
        // pass binds again.
        displayedImages.clear();
        displayedImages.addAll(images);
    }

    private boolean hasImagesChanged() {
        return !CollectionUtils2.equalsNonEmpty(images, displayedImages);
    }

    public void reloadImages() {
        if (CollectionUtils2.isEmpty(images)) {
            return;
        }
        // A copy is needed because setImagesData clears images before copying its argument;
        // passing images itself would empty the grid.
        ArrayList<Image> copyImages = new ArrayList<>(images);
        setImagesData(copyImages);
    }

    /**
     * 按当前图片的显示尺寸生成默认占位图
     */
    public Bitmap buildBitmap() {
        maxCacheSize = ThemeManager.getInstance().getMode();
        if (images.size() == 1) {
            // Uses the same size as a single measured image, width divided by singleImgRatio; the
            // multi-image branch uses the last measured cell size, which is 0 before the first
            // multi-image measure.
            sharedBitmap = ListItemHelper.createDefaultLogoBitmap(false, defaultSingleImgWidth, (int) ((float) defaultSingleImgWidth / singleImgRatio));
        } else {
            sharedBitmap = ListItemHelper.createDefaultLogoBitmap(false, itemWidth, itemHeight);
        }
        return sharedBitmap;
    }

    private void applyScaleType(final AsyncImageView imageView, final int index) {
        if (null == imageView) return;
        // Returns when the index has no entry in images; otherwise the image view gets CENTER_CROP
        // as its actual scale type.
        if (!CollectionUtils2.isIndexValid(images, index)) return;

        if (images.get(index) != null && CollectionUtils2.sizeOf(images) == 1) {
            imageView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            imageView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public List<View> getItemViews() {
        return itemViews;
    }

    public Item getItem() {
        return item;
    }

    /**
     * 是否可以播放gif
     */
    public boolean canPlayGif() {
        // Reflects only the local presenter's playing state, not the weibo behaviour.
        return presenter.isPlaying();
    }

    public interface OnDispatchDrawListener {
        public void onDraw();
    }

    /**
     * 当 {@link WeiboNineImageGifBehavior#hasGifImage(Item)} 返回false时返回false；
     * 图片总数超过 {@link #maxSize} 时，若第一张gif图片位于第 {@link #maxSize} 个位置则返回false；
     * 其余情况返回true。
     */
    public boolean hasGifOverflow() {
        // Example with maxSize 9 and 12 images: a first GIF at index 8 gives false, one at index 2
        // gives true, and no GIF in the list gives true; with at most maxSize images the answer is
        // true whenever the item has a GIF.
        if (!WeiboNineImageGifBehavior.hasGifImage(item)) {
            return false;
        }

        if (images.size() > maxSize) {
            for (int i = 0; i < images.size(); i++) {
                Image imageSrc = images.get(i);
                if (imageSrc == null) {
                    continue;
                }
                if ("image/gif".equals(imageSrc.type)) {
                    return i == (maxSize - 1) ? false : true;
                }
            }
            return true;
        }

        return true;
    }
}
