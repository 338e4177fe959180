/*
 * A channel tab item that shows a text name, an image, or both separated by a divider, and reports
 * its own width for tab layout. It meets TextViewProxy by forwarding text calls to an inner
 * TextView and measuring the text width again whenever the text or the size changes.
 * setChannelUiType picks the mode and records the image width. setScaleX and setScaleY scale only
 * the visible children, widening them or setting their bottom margins, and getTotalWidth adds the
 * recorded widths of the visible parts to a base width. textWidth and picWidth are cached values
 * from the last measure or mode switch, not live view sizes.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;

import androidx.annotation.Nullable;

import app.util.GreyModeUtil;
import app.util.ViewUtils;
import ui.view.TextViewProxy;

public class PicAndTextChannelItemView extends FrameLayout implements
    TextViewProxy {

    public Context context;
    public TextView channelName;
    public AsyncImageView pic;
    public View divider;
    public RedDotView redDot;


    /**
     * 基础宽度
     */
    public int baseWidth;


    /**
     * 文字宽度
     */
    public int textWidth = 0;

    /**
     * 图片宽度
     */
    public int picWidth = 0;

    /**
     * 界面样式
     */
    public int uiType = 0;

    /**
     * 图片与文字的分割线的宽度
     */
    public int dividerWidth;

    public PicAndTextChannelItemView(Context context) {
        this(context, null);
    }

    public PicAndTextChannelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicAndTextChannelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(this.context, getLayoutId(), this);
        channelName = findViewById(R.id.channel_name_tv);
        pic = findViewById(R.id.channel_item_pic_iv);
        divider = findViewById(R.id.channel_item_divider);
        redDot = findViewById(R.id.channel_item_red_dot);

        // Both widths are read once from dimensions; baseWidth is where every getTotalWidth sum
        // starts.
        baseWidth = this.context.getResources().getDimensionPixelSize(com.tencent.news.framework.R.dimen.D2);
        dividerWidth = this.context.getResources().getDimensionPixelSize(com.tencent.news.framework.R.dimen.D1);
    }

    @Override
    public int getChannelUiType() {
        return uiType;
    }

    public int getLayoutId() {
        return R.layout.view_pic_and_text_channel_item;
    }

    private void updateTextWidth() {
        // The width is measured with the inner view's paint, without padding, and truncated to
        // int; with no inner TextView the old width is kept.
        if (getText() != null && getPaint() != null) {
            CharSequence cs = getText();
            TextPaint tp = getPaint();
            this.textWidth = (int) tp.measureText(cs.toString());
        }
    }

    @Override
    public TextPaint getPaint() {
        // Returns null without an inner TextView, which updateTextWidth checks for.
        if (channelName != null) {
            return channelName.getPaint();
        } else {
            return null;
        }
    }

    @Override
    public int getMaxLines() {
        // Falls back to one line without an inner TextView.
        return channelName != null ? channelName.getMaxLines() : 1;
    }

    @Override
    public int getRedDotWidth() {
        return 0;
    }

    @Override
    public CharSequence getText() {
        if (channelName != null) {
            return channelName.getText();
        } else {
            return null;
        }
    }

    @Override
    public void setChannelUiType(int uiType, Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        // Type 1 shows only the image and zeroes textWidth; type 2 shows the image, the divider
        // and the text and measures the text again; any other value shows only text and zeroes
        // picWidth.
        if (uiType == 1) {//pic
            pic.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            channelName.setVisibility(View.GONE);
            this.picWidth = bitmapWidth;
            this.textWidth = 0;
        } else if(uiType == 2) {//pic_and_text
            pic.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            channelName.setVisibility(View.VISIBLE);
            this.picWidth = bitmapWidth;
            updateTextWidth();

        } else {//text
            channelName.setVisibility(View.VISIBLE);
            pic.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            updateTextWidth();
            this.picWidth = 0;

        }

        //加载图片
        if(pic.getVisibility() == View.VISIBLE) {
            // The bitmap is wrapped as a drawable, passed through GreyModeUtil and set, and the
            // image's layout params are sized to the given width and height.
            if (bitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                Drawable greyDrawable = GreyModeUtil.applyGreyDrawable(bd);
                pic.setImageDrawable(greyDrawable);

                ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                layoutParams.height = bitmapHeight;
                layoutParams.width = bitmapWidth;
            } else {
                //没有图片时切换为文字模式
                channelName.setVisibility(View.VISIBLE);
                // With no bitmap the view falls back to text mode, yet uiType below still stores
                // the requested type; for example, setChannelUiType(1, null, ...) shows text while
                // getChannelUiType returns 1.
                pic.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                updateTextWidth();
                picWidth = 0;
            }
        }

        this.uiType = uiType;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        if (null != channelName) {
            channelName.setEllipsize(where);
        }
    }

    @Override
    public void setGravity(int gravity) {
        if (null != channelName) {
            channelName.setGravity(gravity);
        }
    }


    @Override
    public void setScaleX(float scaleX) {
        //文字
        if(textWidth != 0 && channelName != null && channelName.getVisibility() == View.VISIBLE) {
            // Only the children are scaled; the frame's own scale is never set. The width is
            // rounded but never drops below the measured width: with textWidth 100, a scale of 1.2
            // gives 120, while a scale of 0.8 gives 80, which is raised back to 100. Padding is
            // then added.
            channelName.setScaleX(scaleX);
            int width = (int)((float)textWidth * scaleX + 0.5f);
            if(width < textWidth) {
                width = (int)((float)textWidth);
            }
            int realWidth = width + channelName.getPaddingLeft() + channelName.getPaddingRight();
            ViewUtils.setLayoutWidth(channelName, realWidth);
        }

        //图片
        if(picWidth != 0 && pic != null && pic.getVisibility() == View.VISIBLE) {
            pic.setScaleX(scaleX);
            // The same rounding and floor apply to the image: with picWidth 40 and a scale of 1.5,
            // the width is 60 plus padding.
            int width = (int)((float)picWidth * scaleX + 0.5f);
            if(width < picWidth) {
                width = (int)((float)picWidth);
            }
            int realWidth = width + pic.getPaddingLeft() + pic.getPaddingRight();
            ViewUtils.setLayoutWidth(pic, realWidth);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        // The margin is half the extra height that the scale adds to an S16 dimension; if S16 were
        // 32px, a scale of 1.5 would give 32 * 0.5 / 2 = 8.
        int scaleYMargin = (int)(context.getResources().getDimensionPixelSize(com.tencent.news.framework.R.dimen.S16) * (scaleY - 1)/2);

        //扩大边界，文字偏移2px
        if(channelName != null  && channelName.getVisibility() == View.VISIBLE) {
            channelName.setScaleY(scaleY);
            // The text margin is the shared value minus 2, floored at 0, so in the example above
            // it is 6; a scale below 1 makes the value negative and gives 0.
            ViewUtils.setBottomMargin(channelName,  (scaleYMargin -2) < 0 ? 0:scaleYMargin - 2);
        }

        if(pic != null  && pic.getVisibility() == View.VISIBLE) {
            pic.setScaleY(scaleY);
            // The image subtracts 5 from the untouched shared value, so in the same example it
            // gets 3, also floored at 0.
            scaleYMargin = (scaleYMargin - 5) < 0 ? 0:scaleYMargin - 5;
            ViewUtils.setBottomMargin(pic,  scaleYMargin);
        }
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if (null != channelName) {
            channelName.setShadowLayer(radius, dx, dy, color);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (null != channelName) {
            channelName.setText(text);
            // Measuring again keeps setScaleX and getTotalWidth in step with the new text.
            updateTextWidth();
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        if (null != channelName) {
            channelName.setTextAppearance(context, resid);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (null != channelName) {
            channelName.setTextColor(color);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (null != channelName) {
            channelName.setTextSize(unit, size);
            // A new size changes the measured width, so the text is measured again here too.
            updateTextWidth();
        }
    }

    /**
     * 返回整个view的宽度
     */
    public int getTotalWidth() {
        // Only parts that are visible and have a non-zero cached width count, while the divider
        // counts whenever it is visible. For example, base 10, text 80 with 4 + 4 padding, image
        // 40 without padding and a divider of 2 give 10 + 88 + 40 + 2 = 140.
        int totalWidth = baseWidth;
        //文字
        if(textWidth != 0 && channelName != null && channelName.getVisibility() == View.VISIBLE) {
            totalWidth += textWidth + channelName.getPaddingLeft() + channelName.getPaddingRight();
        }

        //图片
        if(picWidth != 0 && pic != null && pic.getVisibility() == View.VISIBLE) {
            totalWidth += picWidth + pic.getPaddingLeft() + pic.getPaddingRight();
        }

        //分割线
        if(divider != null  && divider.getVisibility() == View.VISIBLE) {
            totalWidth += dividerWidth;
        }

        return totalWidth;
    }

}
