/*
 * Shows a list header made of one full-width image with a title over it. initView and updateLayout
 * set the image width to the usable screen side and its height by ratio, 0.625 in scale mode and
 * 9/16 otherwise, and give the title a shared pixel size with fake bold. refresh takes the first
 * thumbnail as the image URL and loadImage hands it to the image view. onAttach reloads with a
 * null URL and marks the view dirty, and isDirty stays true until the image view reports its final
 * image. The animation and hide setters pass their flag to the image view before the base class.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.ScaleAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.item.ItemActionCallback;
import app.list.item.TitleLayoutHelper;
import app.util.MobileUtil;
import app.netutil.StringUtils;

public class PullImageHeadView extends AbsPullHeadView {
    /**
     * Height factor used in scale mode: a 1080 wide image gets 675 pixels of height, while the
     * other mode gives 1080 * 9 / 16 = 607.
     */
    public static final float HEIGHT_RATIO = 0.625f;
    public ScaleAsyncImageView imageView;
    public View shadowView;
    public boolean scaleMode;
    public ScaleType scaleType = ScaleType.CENTER_CROP;
    public String headImageUrl;

    /**
     * Static, so every instance shares it; it is read once from the dimension resource while still
     * 0, and a 0 value skips applyTextSize.
     */
    public static int titleTextSize;
    public TextView videoPlayCountView;

    public PullImageHeadView(Context context, String channel, ItemActionCallback itemActionCallback) {
        super(context, channel, itemActionCallback);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        if (0 == titleTextSize) {
            titleTextSize = context.getResources().getDimensionPixelOffset(R.dimen.news_list_item_title_view_textsize);
        }
        shadowView = findViewById(R.id.shadow);
        imageView = (ScaleAsyncImageView) findViewById(R.id.single_image);
        videoPlayCountView = (TextView) findViewById(R.id.video_play_count);
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgLp.width = getImageWidth();
        // Both branches style the title the same way; only the image height differs.
        if (scaleMode) {
            imgLp.height = (int) (imgLp.width * HEIGHT_RATIO);
            if (null != titleTextView) {
                if (0 != titleTextSize) {
                    applyTextSize(titleTextView, titleTextSize);
                }
                TextPaint tp = titleTextView.getPaint();
                if (null != tp) {
                    tp.setFakeBoldText(true);
                }
            }
        } else {
            imgLp.height = (int) (imgLp.width * 9f / 16f);
            if (null != titleTextView) {
                if (0 != titleTextSize) {
                    applyTextSize(titleTextView, titleTextSize);
                }
                TextPaint tp = titleTextView.getPaint();
                if (null != tp) {
                    tp.setFakeBoldText(true);
                }
            }
        }
        imageView.setLayoutParams(imgLp);
        afterInitView();
    }

    /**
     * Repeats the sizing from initView and then clears the shadow margin; setItem, setScaleMode
     * and configuration changes call it.
     */
    private void updateLayout() {
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgLp.width = getImageWidth();
        if (scaleMode) {
            imgLp.height = (int) (imgLp.width * HEIGHT_RATIO);
            if (null != titleTextView) {
                if (0 != titleTextSize) {
                    applyTextSize(titleTextView, titleTextSize);
                }
                TextPaint tp = titleTextView.getPaint();
                if (null != tp) {
                    tp.setFakeBoldText(true);
                }
            }
        } else {
            imgLp.height = (int) (imgLp.width * 9f / 16f);
            if (null != titleTextView) {
                if (0 != titleTextSize) {
                    applyTextSize(titleTextView, titleTextSize);
                }
                TextPaint tp = titleTextView.getPaint();
                if (null != tp) {
                    tp.setFakeBoldText(true);
                }
            }
        }
        imageView.setLayoutParams(imgLp);
        resetShadowMargin();
    }

    /**
     * A CustomTextView gets the size through setOrigSize and is then passed -1 in pixel units; any
     * other TextView gets the size directly in pixels.
     */
    private void applyTextSize(TextView view, float size) {
        if (view instanceof CustomTextView) {
            ((CustomTextView) view).setOrigSize(size);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, -1);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The usable screen side can change with the configuration, so the image size is computed
        // again.
        updateLayout();
    }

    private void resetShadowMargin() {
        boolean isShadowChanged = false;
        // Only the bottom margin is cleared, and new layout params are set only when it was
        // nonzero; a null lp leaves the view untouched.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shadowView.getLayoutParams();
        if (null != lp) {
            if (0 != lp.bottomMargin) {
                lp.bottomMargin = 0;
                isShadowChanged = true;
            }
            if (isShadowChanged) {
                shadowView.setLayoutParams(lp);
            }
        }
    }

    public static int getShadowMargin() {
        // Half of 6.25% of the image width, so 1080 gives 33.75, cast to 33; the max keeps the
        // result at 0 or above.
        return (int) Math.max(0f, getImageWidth() * 0.0625f / 2);
    }

    private void loadImage() {
        imageView.setGroupTag(channelId);
        // The default image always uses CENTER_CROP, while the loaded image uses the scaleType
        // field, which setItem resets.
        imageView.setDefaultImageScaleType(ScaleType.CENTER_CROP);
        imageView.setScaleType(scaleType);
        imageView.setUrl(headImageUrl, ImageType.LIST_LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_headimage;
    }

    @Override
    public void onAttach() {
        // The URL is cleared before loading, so the image view is given a null URL here.
        headImageUrl = null;
        loadImage();
        dirty = true;
    }

    @Override
    public void onDetach() {
        if (null != imageView) {
            imageView.onImageReady();
            dirty = true;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (null != item) {
            // Stays an empty string when the thumbnail array is null or empty; only the first
            // thumbnail is used.
            String url = "";
            if (null != item.getThumbnails_qqnews() && item.getThumbnails_qqnews().length > 0) {
                url = item.getThumbnails_qqnews()[0];
            }
            setHeadImageUrl(url);
        }
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
        loadImage();
    }

    @Override
    public boolean isDirty() {
        // Keeps the view dirty until the image view has its final image, even if the base class is
        // clean.
        return super.isDirty() || !imageView.isFinalImageSet();
    }

    @Override
    public void setScaleAnimation(boolean scaleAnimation) {
        // Each of these setters updates the image view first, then the base class.
        imageView.setScaleAnimation(scaleAnimation);
        super.setScaleAnimation(scaleAnimation);
    }

    @Override
    public void setEnableAnimation(boolean enableAnimation) {
        imageView.setEnableAnimation(enableAnimation);
        super.setEnableAnimation(enableAnimation);
    }

    @Override
    public void setHide(boolean hide) {
        imageView.setHide(hide);
        super.setHide(hide);
    }

    @Override
    public void resetTitleColor() {
        themeManager.applyTextColor(context, titleTextView, R.color.news_list_head_textcolor);
        themeManager.applyTextColor(context, videoPlayCountView, R.color.news_list_head_textcolor);
    }

    @Override
    public int getLayoutVariant() {
        if (null != titleTextView) {
            // The title's measured height from the last measure pass; 0 when there is no title
            // view.
            return titleTextView.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    @Override
    public void setScaleMode(boolean scaleMode) {
        // Layout is rebuilt only when the mode really changes, but the shadow margin is reset on
        // every call.
        if (this.scaleMode != scaleMode) {
            this.scaleMode = scaleMode;
            updateLayout();
        }
        resetShadowMargin();
    }

    @Override
    public void updateTitle() {
        if (scaleMode) {
            // The broken title is cached on the item along with the text size it was built for; it
            // is rebuilt when the cache is empty or the title's current size differs.
            int textSize = (int) titleTextView.getTextSize();
            if (StringUtils.isEmpty((CharSequence) item.matchScaleModeTitleAfterBreak) || textSize != item.scaleModeTitleTextSize) {
                TitleLayoutHelper.TitleLayoutResult r = TitleLayoutHelper.buildTitleLayout(ListItemHelper.CONTENT_WIDTH, textSize, 1,
                        ListItemHelper.TITLE_LINE_SPACE_EXTRA, 3, item.getTitle());
                item.matchScaleModeTitleAfterBreak = r.text;
                item.scaleModeTitleTextSize = textSize;
            }
            ListItemHelper.setTitleWithTopics(titleTextView, item, item.getMatchScaleModeTitleAfterBreak(), channelId);
        } else {
            super.updateTitle();
        }
    }

    public static int getImageWidth() {
        // Every image width check uses this value, so sizing and needsExtraPadding stay in step.
        return MobileUtil.getUsableScreenSide();
    }

    @Override
    public boolean needsExtraPadding() {
        if (null != imageView) {
            // True when the image width no longer matches the current screen side, for example
            // after a rotation that updateLayout has not yet handled.
            return ((RelativeLayout.LayoutParams) imageView.getLayoutParams()).width != getImageWidth();
        } else {
            return false;
        }
    }

    @Override
    public void setItem(Item item, String chlid) {
        super.setItem(item, chlid);
        // The scale type is reset before updateLayout so the next load uses CENTER_CROP.
        scaleType = ScaleType.CENTER_CROP;
        updateLayout();
    }

    @Override
    public void setHeadItemInfo(Item item) {
        super.setHeadItemInfo(item);
        if (item.isVideoSpecial() && !TextUtils.isEmpty(item.getVideoNum())) {
            videoPlayCountView.setVisibility(View.GONE);
        } else {
            videoPlayCountView.setVisibility(View.GONE);
        }
    }

}
