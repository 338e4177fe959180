/*
 * Builds a small tag from layout_timeline_tag: an optional icon, an optional colored divider and
 * an EllipsizingTextView label. The constructors read style and max lines. initViews then inflates
 * the layout, sizes the icon and caps the label width. setData fills in the text, picks the icon
 * or divider layout through setImageUrl, and sets colors through applyColorTheme; subclasses can
 * override both. Empty text hides the whole tag.
 */
package com.tencent.news.welmemex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageBroderView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.system.Application;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import image.cache.DefaultBitmaps;

public class TLTagView extends RelativeLayout {

   /**
    * styleLarge stays 0 and defaultStyle is 1, so a tag is large only when its style is set to 0.
    */
   public static int defaultStyle = 1;
   public static int styleLarge;
   public Context context;
   public View textLayout;
   public EllipsizingTextView textView;
   public AsyncImageBroderView imageView;
   public View lineView;
   public String text;
   public int style = defaultStyle;
   public int maxLines = 1;
   public int tagColor;


    public TLTagView(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * initViews runs before style is assigned, so the height and icon size it sets come from the
     * default style, not the one passed in.
     */
    public TLTagView(Context context, int style) {
        super(context);
        this.initViews(context);
        this.style = style;
    }

    public TLTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0, 1 and 2 are style, max lines and tag color; style and max lines are read
        // before initViews, so both affect it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TLtagView);
        if(array != null) {
            if(array.length() > 0) {
                this.style = array.getInteger(0, defaultStyle);
                this.tagColor = array.getColor(2, this.getResources().getColor(R.color.video_detail_recommend_tag_color));
                this.maxLines = array.getInteger(1, 1);
            }

            array.recycle();
        }

        this.initViews(context);
    }

    /**
     * Wraps the width and fixes the height to getTagHeight; a subclass override supplies that
     * height even here, during construction.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_timeline_tag, this);
        int tagHeight = this.getTagHeight();
        this.setLayoutParams(new LayoutParams(-2, tagHeight));
        this.textLayout = findViewById(R.id.tag_textview_layout);
        this.textView = (EllipsizingTextView)findViewById(R.id.tag_textview);
        this.textView.setMaxLines(this.maxLines);
        this.lineView = findViewById(R.id.line);
        this.lineView.setVisibility(View.GONE);
        this.imageView = (AsyncImageBroderView)findViewById(R.id.tag_imageview);
        LayoutParams layoutParams = (LayoutParams)this.imageView.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new LayoutParams(-2, -2);
        }

        // Large style gets a 21 dp icon and other styles 20 dp; the label is capped at 100 dp in
        // both cases.
        if(this.style == styleLarge) {
            layoutParams.height = DeviceConfig.dpToPx(21);
            layoutParams.width = DeviceConfig.dpToPx(21);
            this.textView.setMaxWidth(DeviceConfig.dpToPx(100));
        } else {
            layoutParams.height = DeviceConfig.dpToPx(20);
            layoutParams.width = DeviceConfig.dpToPx(20);
            this.textView.setMaxWidth(DeviceConfig.dpToPx(100));
        }

        this.imageView.setLayoutParams(layoutParams);
    }

    public void setData(String text, String iconType, String bkType, int colorId) {
        this.setData(text, iconType, bkType, colorId, false);
    }

    public void setMaxWidth(int maxWidth) {
        if(this.textView != null) {
            this.textView.setMaxWidth(maxWidth);
        }

    }

    public void setTagColor(int color) {
        if(this.textView != null) {
            this.textView.setTextColor(color);
        }

    }

    public void setTagMaxLen(int maxLen) {
        if(this.textView != null) {
            this.textView.setMaxLines(maxLen);
        }

    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels (sp).
     */
    public void setTagTextSize(float px) {
        if(this.textView != null) {
            this.textView.setTextSize(px);
        }

    }

    /**
     * The next applyColorTheme in this class sets the background again, and setData calls it
     * whenever the text is non-empty.
     */
    public void clearBackground() {
        this.setBackgroundResource(0);
    }

    /**
     * With no divider and no icon, the left padding is zeroed first. For non-empty text, the base
     * setImageUrl then resets both sides, while a subclass override may keep the zero.
     */
    public void setData(String text, String iconType, String bkType, int colorId, boolean showLine) {
        this.text = text;
        if(showLine) {
            this.lineView.setBackgroundColor(Application.getInstance().getResources().getColor(colorId));
            this.lineView.setVisibility(View.VISIBLE);
        } else {
            this.lineView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(iconType) && this.textLayout != null) {
                this.textLayout.setPadding(0, this.textLayout.getPaddingTop(), this.textLayout.getPaddingRight(), this.textLayout.getPaddingBottom());
            }
        }

        if(!TextUtils.isEmpty(text)) {
            if(this.textView != null) {
                this.textView.setText(text);
            }
            this.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(iconType)) {
                // The icon is shown only when bkType is "7"; any other value hides it even when
                // iconType is set.
                this.setImageUrl(iconType, TextUtils.equals(bkType, "7"));
            } else {
                this.setImageUrl("", false);
            }

            // Colors are applied after setImageUrl, using the theme manager's alternate-theme flag
            // as the dark flag.
            this.applyColorTheme(ThemeManager.getInstance().usesAlternateTheme(), colorId);
        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * Dark uses the fixed recommend tag color, and light resolves colorId as a color resource;
     * both set the selector background.
     */
    public void applyColorTheme(boolean isDarkTheme, int colorId) {
        if(this.textView != null) {
            if(isDarkTheme) {
                this.textView.setTextColor(this.context.getResources().getColor(R.color.video_detail_recommend_tag_color));
            } else {
                this.textView.setTextColor(this.context.getResources().getColor(colorId));
            }

            this.setBackgroundResource(R.drawable.video_publisher_selector);
        }

    }

    /**
     * With an icon, the text is placed RIGHT_OF it and CENTER_VERTICAL; without one, it is
     * CENTER_IN_PARENT. The padding without an icon is three times the dimen per side for text of
     * four or more chars, and four times for shorter or empty text. For example, with an 8 px
     * dimen, "abcd" gets 24 px and "ab" gets 32 px.
     */
    public void setImageUrl(String url, boolean isMore) {
        if(this.textLayout != null && this.textView != null && this.imageView != null) {
            LayoutParams textLayoutLp = new LayoutParams(-2, -2);
            if(isMore) {
                this.imageView.setUrl(url, ImageType.SMALL_IMAGE, DefaultBitmaps.getCachedDrawable(R.drawable.user_center_head_icon));
                this.imageView.setVisibility(View.VISIBLE);
                textLayoutLp.addRule(1, R.id.tag_imageview);
                textLayoutLp.addRule(15);
                if(this.textView.getLayoutParams() != null) {
                    this.textView.getLayoutParams().width = -2;
                }
            } else {
                this.imageView.setVisibility(View.GONE);
                if(this.textView.getLayoutParams() != null) {
                    this.textView.getLayoutParams().width = -2;
                }

                textLayoutLp.addRule(13);
                int dimen = this.getResources().getDimensionPixelSize(R.dimen.video_channel_text_tag_padding);
                if(!TextUtils.isEmpty(this.text) && this.text.length() >= 4) {
                    this.textLayout.setPadding(3 * dimen, 0, 3 * dimen, 0);
                } else {
                    this.textLayout.setPadding(4 * dimen, 0, 4 * dimen, 0);
                }
            }

            this.textLayout.setLayoutParams(textLayoutLp);
        }

    }

    /**
     * Large style is 30 dp high, others 25 dp; initViews calls this to set the tag height.
     */
    public int getTagHeight() {
        return this.style == styleLarge?DeviceConfig.dpToPx(30):DeviceConfig.dpToPx(25);
    }
}
