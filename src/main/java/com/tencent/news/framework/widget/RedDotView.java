/*
 * Standalone view that draws a filled dot centred in its bounds, optionally with a ring drawn over
 * it at the same radius. The fill colour comes from the channel bar skin when that skin is shown
 * and dotEnabled is true, and otherwise from a fixed colour resource. updatePaint configures the
 * stroke paint only when needStroke is already true, so callers that change needStroke or
 * strokeColor must call updatePaint afterwards and then redraw.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.framework.R;

import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import channel.bar.skin.ChannelBarSkinPicMgr;

/**
 * 小红点
 */
public class RedDotView extends View {
    public final Paint paint = new Paint();
    public final Paint strokePaint = new Paint();
    public int radius = DeviceConfig.getDimensionPixelSize2(R.dimen.D3);
    public int strokeWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.D2);
    /**
     * -1 means unset: updatePaint replaces it with the white colour resource.
     */
    @ColorInt
    public int strokeColor = -1;
    public int msgCount;
    /**
     * When false, the skin colour is ignored and the resource colour is used; this takes effect on
     * the next updatePaint.
     */
    public boolean dotEnabled = true;
    public boolean needStroke = false;

    public RedDotView(Context context) {
        super(context);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updatePaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division centres the dot, so a 21 by 21 view puts it at (10, 10). The ring is
        // drawn second so it lies over the fill. A stroke is centred on the circle's edge, so half
        // its width reaches beyond radius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        if (needStroke) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
        }
    }

    public void setMsgCount(int msgCount) {
        // Zero or negative counts hide the view with GONE; positive counts make it VISIBLE.
        this.msgCount = msgCount;
        this.setVisibility(msgCount > 0 ? VISIBLE : GONE);
    }

    public void setNeedStroke(boolean needStroke) {
        this.needStroke = needStroke;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setDotEnabled(boolean dotEnabled) {
        this.dotEnabled = dotEnabled;
    }

    public void updatePaint() {
        ChannelBarSkinPicMgr mgr = ChannelBarSkinPicMgr.getInstance();
        if (mgr.isBarSkinShown() && dotEnabled) {
            int color = mgr.getTextColor2(ThemeManager.getInstance().usesAlternateTheme() ? 7 : 6);
            if (color != 0 && color != -1) {
                paint.setColor(color);
            } else {
                paint.setColor(ViewUtils.getColor(getContext(), R.color.color_f25162));
            }
        } else {
            paint.setColor(ViewUtils.getColor(getContext(), R.color.color_f25162));
        }
        paint.setAntiAlias(true);

        if (needStroke) {
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            if (strokeColor == -1) {
                strokeColor = getContext().getResources().getColor(R.color.white);
            }
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
        }
    }
}
