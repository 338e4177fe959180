/*
 * Shows a LocationItem's name in a single-line, end-ellipsized TextView with a location icon on
 * its left, inside a horizontal LinearLayout. Each constructor loads the shared text size and icon
 * padding, adds the TextView, applies the theme and wraps the click handler. setLocationInfo then
 * fills the text or hides the whole layout. The height comes from fixedHeight, which onMeasure
 * enforces when it is positive, and an optional listener is told after each dispatchDraw.
 */
package com.tencent.news.weibo.detail.graphic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.LocationItem;

import androidx.annotation.Nullable;

import app.util.ClickUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * Raw layout that contains location text only
 */
public class LocationLayout extends LinearLayout {

    /**
     * Holds the item last accepted by setLocationInfo; it is reset to null when the item has no
     * name, so a click then logs null.
     */
    public LocationItem locationItem = null;

    public TextView locationText;

    /**
     * Height in pixels for both the text view and this layout; 0 becomes WRAP_CONTENT in
     * addLocationText, and onMeasure forces only positive values.
     */
    public int fixedHeight = 0;

    /**
     * Shared by every instance and read from resources only while still 0, so the first Context to
     * build a LocationLayout sets these for all later ones.
     */
    public static int textSize = 0;
    public static int drawablePadding = 0;

    public OnDispatchDrawListener dispatchDrawListener;

    public LocationLayout(Context context) {
        super(context);
        init(context);
    }

    public LocationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置了定高的，这里的 fixed 不一定是 -2
     */
    public LocationLayout(Context context, int fixedHeight){
        super(context);
        this.fixedHeight = fixedHeight;
        init(context);
    }

    private void init(Context context){
        if (textSize == 0) {
            textSize = context.getResources().getDimensionPixelOffset(R.dimen.weibo_detail_location_text_size);
        }
        if (drawablePadding == 0) {
            drawablePadding = context.getResources().getDimensionPixelOffset(R.dimen.D3);
        }
        addLocationText(context);
        bindClickListener();
    }

    private void addLocationText(Context context){

        locationText = new TextView(getContext());
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        locationText.setMaxLines(1);
        locationText.setEllipsize(TextUtils.TruncateAt.END);
        locationText.setIncludeFontPadding(false);
        locationText.setGravity(Gravity.CENTER_VERTICAL);
        locationText.setCompoundDrawablePadding(drawablePadding);
        // Example: new LocationLayout(ctx) leaves fixedHeight at 0, so it becomes -2
        // (WRAP_CONTENT) and normal measuring applies; new LocationLayout(ctx, 120) gives a 120 px
        // text view and a 120 px layout.
        if (fixedHeight == 0) {
            fixedHeight = LayoutParams.WRAP_CONTENT;
        }
        LayoutParams locationTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, fixedHeight);
        locationTextParams.gravity = Gravity.CENTER_VERTICAL;
        addView(locationText, locationTextParams);

        //设置主题
        refreshTheme();

    }

    private void bindClickListener(){
        if (locationText != null) {
            // The listener is wrapped by ClickUtils.singleTriggerProxy rather than set directly;
            // it logs whatever locationItem holds at click time.
            locationText.setOnClickListener(ClickUtils.singleTriggerProxy(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    logLocation(locationItem);
                    ClickReporter.getInstance().report(v);
                }
            }, "onClick", null, 1000));
        }
    }

    public static void logLocation(LocationItem item) {
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDraw();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec size whatever the content, while height is replaced by
        // fixedHeight; WRAP_CONTENT (-2) fails the check and keeps the normal measurement.
        if (fixedHeight > 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), fixedHeight);
        }
    }

    /**
     * 设置定位信息
     */
    public void setLocationInfo(LocationItem locationItem) {
        this.locationItem = locationItem;
        String location = null;
        if (locationItem != null) {
            location = locationItem.getLocationname();
        }
        // A null item and an empty name both hide the whole layout with GONE, so it takes no
        // space.
        if (TextUtils.isEmpty(location)) {
            setVisibility(View.GONE);
            this.locationItem = null;
            return;
        }

        if (locationText == null) {
            this.locationItem = null;
            return;
        }

        locationText.setText(location);
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    public void refreshTheme(){
        if (locationText != null) {
            int resid = ThemeManager.getInstance().isNightMode() ?
                    R.drawable.weibo_wirte_icon_zhuti_location_small
                    : R.drawable.weibo_wirte_icon_zhuti_location_small;
            locationText.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
            ThemeManager.getInstance().setTextColor(getContext(), locationText, R.color.recommend_focus_media_pub_font_color);
        }
    }

    public void setOnDispatchDrawListener(OnDispatchDrawListener listener){
        this.dispatchDrawListener = listener;
    }

    /**
     * Returns the inner TextView's visibility, which setLocationInfo never changes; the layout's
     * own GONE or VISIBLE is read with getVisibility.
     */
    public int getTextVisibility(){
        return locationText.getVisibility();
    }

    public interface OnDispatchDrawListener{
        void onDraw();
    }
}
