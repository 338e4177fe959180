/*
 * Lays out a group of images as child views inside a rounded frame, following a MultiImageData
 * model. setData builds the model with pixel sizes from resources, rebuilds one child per image
 * and asks for layout. onMeasure sizes each child exactly to the modified size of its image, and
 * onLayout then places the children as a single image, as columns or as rows. Child index and
 * image index must stay aligned, because both passes look children up by position. When a child is
 * missing, getOrAddImageView creates it on demand, and clearChildViews returns the children to
 * NineGridViewPool.
 */
package com.tencent.news.ui.muiti_combination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.MultiImageData;
import com.tencent.news.questions.view.NineGridItemView;
import com.tencent.news.ui.view.RoundedFrameLayout;

import app.core.lib.util.DeviceConfig;
import app.image.grid.NineGridItemHelper;
import app.image.grid.NineGridViewPool;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.ArrayList;
import java.util.List;

public class MultiImageCombinationLayout extends RoundedFrameLayout {

    public static final String TAG = "MultiImageCombinationLayout";

    /**
     * Set by setData, and a null value makes measure and layout keep only what the base class did.
     */
    public MultiImageData data;
    public Context context;
    public NineGridItemHelper viewFactory;
    public AdapterView.OnItemClickListener onItemClickListener;


    public MultiImageCombinationLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiImageCombinationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiImageCombinationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        viewFactory = new NineGridItemHelper();
    }

    /**
     * Each old child is removed and one new child is added per image in list order, so child i is
     * built from image i.
     */
    private void refreshImages() {
        if (data == null) return;
        removeAllViews();
        for (int i = 0; i < data.getImageCount(); i++) {
            MultiImageData.Image imgInfo = data.getImageList().get(i);
            addImageView(i, imgInfo);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (data == null) return;
        int viewIndex = 0;
        int leftOffset = 0;
        int topOffset = 0;
        int divider = data.getDividerWidth();

        // In single mode, the first child is placed at the origin at its measured size.
        if (data.isSingleMode()) {
            final View view = getOrAddImageView(0, data.getImageList().get(0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else if (data.isColumnMode()) {
            for (MultiImageData.ImageInfo imageInfo : data.imageListInfo) {
                int maxWidth = 0;
                topOffset = 0;
                for (int i = 0; i < imageInfo.getPicList().size(); i++) {
                    final MultiImageData.Image img = imageInfo.getPicList().get(i);
                    // viewIndex runs across all groups, so the nth child belongs to the nth image
                    // in group order.
                    final View itemLayout = getOrAddImageView(viewIndex, img);
                    viewIndex++;
                    itemLayout.layout(leftOffset, topOffset, leftOffset + itemLayout.getMeasuredWidth(),
                            topOffset + itemLayout.getMeasuredHeight());
                    topOffset += itemLayout.getMeasuredHeight();
                    maxWidth = itemLayout.getMeasuredWidth();
                    topOffset += divider;
                }
                leftOffset += (maxWidth + divider);
            }
        } else if (data.isRowMode()) {
            for (MultiImageData.ImageInfo imageInfo : data.imageListInfo) {
                int maxHeight = 0;
                leftOffset = 0;
                for (int i = 0; i < imageInfo.getPicList().size(); i++) {
                    final MultiImageData.Image img = imageInfo.getPicList().get(i);
                    final View itemLayout = getOrAddImageView(viewIndex, img);

                    viewIndex++;
                    itemLayout.layout(leftOffset, topOffset, leftOffset + itemLayout.getMeasuredWidth(),
                            topOffset + itemLayout.getMeasuredHeight());
                    leftOffset += itemLayout.getMeasuredWidth();
                    leftOffset += divider;//边距
                    // This holds the height of the row's last image, because it is overwritten on
                    // each pass rather than compared.
                    maxHeight = itemLayout.getMeasuredHeight();
                }
                topOffset += maxHeight;
                topOffset += divider;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is kept when the view is GONE or has no data.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getVisibility() == View.GONE) return;
        if (data == null) return;
        for (int i = 0; i < data.getImageCount(); i++) {
            final MultiImageData.Image img = data.getImageList().get(i);
            View imgView = getOrAddImageView(i, img);
            if (imgView instanceof NineGridItemView) {
                NineGridItemView item = (NineGridItemView) imgView;
                // The inner image is stretched to fill the item, which is then given an exact size
                // below.
                item.getSingleImageView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                item.getSingleImageView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Each child is measured EXACTLY at its image's modifiedWidth and modifiedHeight.
            imgView.measure(MeasureSpec.makeMeasureSpec(img.modifiedWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(img.modifiedHeight, MeasureSpec.EXACTLY));
        }
        // Width comes from the parent's spec size, and height comes from the model rather than
        // from the children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), data.getMeasuredHeight());
    }

    public void setData(MultiImageData data) {
        this.data = data;
        // With null data, a tip appears only in debug mode, and the existing children are left as
        // they are with no layout requested.
        if (this.data == null) {
            if (DeviceConfig.isDebugMode()) {
                TipsToast2.getInstance().showGatedTips("多图样式数据错误，过滤");
            }
            return;
        }
        // The model is built with the D3 and horizontal list padding pixel sizes before children
        // are rebuilt, because measure and layout read the built model.
        this.data.build(DeviceConfig.getDimensionPixelSize2(R.dimen.D3),
                DeviceConfig.getDimensionPixelSize2(R.dimen.news_list_item_paddinghor), 0);
        refreshImages();
        requestLayout();
    }


    /**
     * An existing child at position is reused; otherwise a new one is appended at the end, which
     * matches position only when every earlier child exists.
     */
    private View getOrAddImageView(int position, MultiImageData.Image imgInfo) {
        View view = getChildAt(position);
        if (view == null) {
            view = addImageView(position, imgInfo);
        }
        return view;
    }

    private View addImageView(int position, MultiImageData.Image imgInfo) {
        Image image = toImage(imgInfo);
        NineGridItemView result = (NineGridItemView) createImageView(position, image);

        addView(result);
        return result;
    }

    /**
     * Width and height are copied into their string form, so 640 becomes "640".
     */
    private Image toImage(MultiImageData.Image img) {
        Image image = new Image();
        image.url = img.url;
        image.width = "" + img.width;
        image.height = "" + img.height;
        return image;
    }

    /**
     * 创建imageview
     */
    private View createImageView(int position, Image image) {
        if (null != viewFactory) {
            View itemView = viewFactory.obtainView(getContext());
            final AsyncImageView imgView = (AsyncImageView) itemView.findViewById(R.id.comment_pic);
            ((NineGridItemView) itemView).setImage(image, 0, false, 0);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener gets a null parent, and the child's creation index serves
                        // as both its position and its id.
                        onItemClickListener.onItemClick(null, itemView, position, position);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            return itemView;
        }
        return null;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Children are copied into a list first and removed only when NineGridViewPool.recycleViews
     * returns true; otherwise they stay attached.
     */
    public void clearChildViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); ++i) {
            views.add(getChildAt(i));
        }

        if (NineGridViewPool.recycleViews(getContext(), views)) {
            removeAllViews();
        }
    }
}
