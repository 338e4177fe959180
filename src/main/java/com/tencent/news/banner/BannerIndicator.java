/*
 * Draws a row of banner page dots on a canvas. The config's indicator gravity holds the number of
 * dots and its start position holds the selected index. The selected dot gets its own colour and
 * width. BaseBannerView drives the view: onPageScrolled sets the count and selection and requests
 * a relayout, while onPageSelected, reached through the listener the constructor registers, only
 * moves the selection and redraws.
 */
package com.tencent.news.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import widget.banner.BannerConfig;
import widget.banner.BannerView;

public class BannerIndicator extends View implements BannerView {

    public Context context;
    public Paint paint;
    public BannerConfig indicatorConfig;
    public float selectedRadius;
    public float normalRadius;
    /**
     * Half of the larger dot width. It is computed in onMeasure, used as every circle's vertical
     * centre, and stays 0 until the first measure.
     */
    public float maxRadius;

    /**
     * Only this constructor builds the paint and the config and registers the view with the banner
     * as its page-selected listener.
     */
    public BannerIndicator(Context context, BaseBannerView view) {
        super(context);
        this.context = context;
        indicatorConfig =  new BannerConfig(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(indicatorConfig.getIndicatorColor());
        normalRadius =  indicatorConfig.getIndicatorWidth()/2f;
        selectedRadius = indicatorConfig.getSelectedIndicatorWidth()/2f;
        view.setChangeIndicatorIndex(this);
    }


    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆形指示器
     */
    private void drawCircleIndicator(int position, Canvas canvas) {
        paint.setColor(indicatorConfig.getStartPosition() == position ? indicatorConfig.getSelectedIndicatorColor() :  indicatorConfig.getIndicatorColor());
        //半径
        float radius = indicatorConfig.getStartPosition() == position ? selectedRadius : normalRadius;
        float cx;
        // Dots after the selected one are shifted by the selected dot's full width. With normal
        // width 8, selected width 12, padding 5 and index 1 selected, index 0 centres at 4, index
        // 1 at 8+6+5 = 19 and index 2 at 12+4+8+10 = 34. The dots therefore span 0–8, 13–25 and
        // 30–38.
        if(position > indicatorConfig.getStartPosition() ){
            cx  = (selectedRadius*2f) + radius  + (position - 1)*(normalRadius*2f);
        }else {
            cx  = position*(normalRadius*2f) + radius;
        }
        canvas.drawCircle((int) (cx + position*indicatorConfig.getIndicatorPadding()), maxRadius, radius,paint);

    }

    /**
     * 矩形指示器
     */
    private void drawRoundIndicator(int position, Canvas canvas) {
        paint.setColor(indicatorConfig.getStartPosition() == position ? indicatorConfig.getSelectedIndicatorColor() :  indicatorConfig.getIndicatorColor());
        float selectedIndicatorWidth = indicatorConfig.getSelectedIndicatorWidth();
        float indicatorWidth = indicatorConfig.getIndicatorWidth();

        float cx = indicatorConfig.getStartPosition() == position ? selectedIndicatorWidth : indicatorWidth;
        int left;
        int right;
        if(position > indicatorConfig.getStartPosition() ){
            left  = (int) ((indicatorWidth) * (position - 1) + selectedIndicatorWidth + indicatorConfig.getIndicatorPadding() *position);
        }else {
            left  = (int) (position * (indicatorWidth) + indicatorConfig.getIndicatorPadding() *position);
        }
        right = (int) (left + cx);
        float verticalCx = selectedIndicatorWidth/2f;
        // The bar is centred vertically at half the selected width. getIndicatorSpacing gives its
        // half-height and getIndicatorHeight its corner radius.
        RectF rectF = new RectF(left, verticalCx - indicatorConfig.getIndicatorSpacing(), right, verticalCx + indicatorConfig.getIndicatorSpacing());
        canvas.drawRoundRect(rectF,indicatorConfig.getIndicatorHeight(),indicatorConfig.getIndicatorHeight(),paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int gravity = indicatorConfig.getIndicatorGravity();
        // Here getIndicatorGravity holds the dot count. With one dot or none, the view keeps the
        // default size from super and onDraw draws nothing.
        if(gravity <= 1) return;
        // The radii are recomputed because the banner's setters can change the widths in the
        // config after the constructor has run.
        normalRadius = indicatorConfig.getIndicatorWidth() / 2f;
        selectedRadius = indicatorConfig.getSelectedIndicatorWidth()/2f;
        maxRadius = Math.max(selectedRadius , normalRadius);
        // The width fits one largest dot plus the remaining normal dots and the gaps. For three
        // dots with the numbers above: 12 + 2×8 + 2×5 = 38, with a height of 12.
        int width = (int) (2*maxRadius + (gravity -  1)*(normalRadius*2f) + (indicatorConfig.getIndicatorPadding() * (gravity -  1)));
        int height = (int) (maxRadius*2f);
        setMeasuredDimension(width,height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int gravity = indicatorConfig.getIndicatorGravity();
        if(gravity <= 1) return;
        for (int i = 0; i < gravity; i++) {
            drawIndicator(i,canvas);
        }
    }

    /**
     * 根据指示器类型绘制不同的点
     */
    private void drawIndicator(int position, Canvas canvas) {
        int indicatorStyle = indicatorConfig.getIndicatorStyle();
        // Style 0 draws circles and style 1 rounded bars. Style 2 draws a bar for the selected dot
        // and circles for the rest. Any other value draws nothing.
        switch (indicatorStyle){
            case 0:
                drawCircleIndicator(position,canvas);
                break;
            case 1:
                drawRoundIndicator(position,canvas);
                break;
            case 2:
                if(indicatorConfig.getStartPosition() == position){
                    drawRoundIndicator(position,canvas);
                }else {
                    drawCircleIndicator(position,canvas);
                }
                break;
        }
    }
    /**
     * 获取指示器配置属性
     */
    @Override
    public BannerConfig getConfig() {
        if(indicatorConfig == null) indicatorConfig = new BannerConfig(context);
        return indicatorConfig;
    }

    /**
     * 按配置设置对齐方式和边距后返回指示器视图
     */
    @Override
    public BannerIndicator getIndicatorView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        // Shapes 0, 1 and 2 align the row to the bottom start, centre or end. Any other value
        // keeps the default gravity. The params are rebuilt on every call.
        switch (indicatorConfig.getIndicatorShape()){
            case 0:
                params.gravity = Gravity.START|Gravity.BOTTOM;
                break;
            case 1:
                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                break;
            case 2:
                params.gravity = Gravity.END|Gravity.BOTTOM;
                break;
        }
        params.leftMargin = indicatorConfig.getMargins().left;
        params.rightMargin = indicatorConfig.getMargins().right;
        params.topMargin = indicatorConfig.getMargins().top;
        params.bottomMargin = indicatorConfig.getMargins().bottom;
        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 更新指示器数量和选中位置并重新布局
     */
    @Override
    public void onPageScrolled(int position, int positionOffsetPixels) {
        // The parameters are reused: the first sets the dot count and the second the selected
        // index, which is how refreshIndicator passes them. Layout is requested because the count
        // changes the measured width.
        indicatorConfig.setIndicatorGravity(position);
        indicatorConfig.setStartPosition(positionOffsetPixels);
        requestLayout();
    }

    /**
     * 选中位置变化时重绘
     */
    @Override
    public void onPageSelected(int position) {
        // Only the selected index changes here, so a redraw is enough and no remeasure is needed.
        indicatorConfig.setStartPosition(position);
        invalidate();
    }
}
