/*
 * Text view that can draw a filled dot near its top-right corner, on top of its text. The dot's
 * colour comes from the channel bar skin when that skin is shown and gives a usable colour, and
 * otherwise from a fixed colour resource. The paint is set up at construction and refreshed each
 * time the dot's visibility actually changes. setRedDotVisible, or its alias setDotVisible,
 * toggles the dot and triggers a redraw, while setMsgCount only shows or hides the whole view.
 */
package com.tencent.news.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.framework.R;

import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import channel.bar.skin.ChannelBarSkinPicMgr;
import ui.view.TextViewProxy;
import ui.view.RedDotView2;

/**
 * 右上角带红点的 TextView
 */
public class RedDotTextView extends TextView implements TextViewProxy, RedDotView2 {
    /**
     * Shared by every draw; updatePaint resets its colour, so it reflects the skin as of the last
     * construction or visibility toggle.
     */
    public final Paint paint = new Paint();
    public int radius = DeviceConfig.getDimensionPixelSize2(R.dimen.D3);
    /**
     * Distance of the dot's centre from both the right and top edges. setMargin and setRadius
     * don't call invalidate, so new values show at the next redraw.
     */
    public int margin = DeviceConfig.getDimensionPixelSize2(R.dimen.D5);
    public boolean showDot = false;
    public int msgCount;

    public RedDotTextView(Context context) {
        super(context);
        init();
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        updatePaint();
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    private void updatePaint() {
        ChannelBarSkinPicMgr mgr = ChannelBarSkinPicMgr.getInstance();
        if(mgr.isBarSkinShown()){
            int color = mgr.getTextColor2(ThemeManager.getInstance().usesAlternateTheme() ? 7 : 6);
            // A skin colour of 0 or -1 is treated as unset and falls back to the resource colour.
            if(color != 0 && color != -1){
                paint.setColor(color);
            }else {
                paint.setColor(ViewUtils.getColor(getContext(), R.color.color_f25162));
            }
        }else {
            paint.setColor(ViewUtils.getColor(getContext(), R.color.color_f25162));
        }
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is (width - margin, margin): with width 100 and margin 10 the dot sits at
        // (90, 10). It is drawn after super.onDraw, so it stays on top of the text.
        if (showDot) {
            // right top
            canvas.drawCircle(getWidth() - margin, margin, radius, paint);
        }
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
        // A count of zero or less hides the whole view with GONE; the count has no effect on
        // whether the dot is drawn.
        setVisibility(msgCount > 0 ? VISIBLE : GONE);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void setRedDotColor(@ColorInt int color, @ColorInt int stroke) {
    }

    @Override
    public void setRedDotMargin(int right, int top) {
    }

    @Override
    public void setChannelUiType(int channelId, Bitmap arrowIcon, int oldTextColor, int newTextColor) {
    }

    @Override
    public void setRedDotRadius(int radius) {
    }

    @Override
    public boolean setRedDotVisible(boolean show) {
        // Returns false without redrawing when the state is unchanged. Otherwise the paint is
        // refreshed first, so the dot picks up any skin change before invalidate schedules onDraw.
        if (showDot == show) {
            return false;
        }
        updatePaint();
        showDot = show;
        invalidate();
        return true;
    }

    @Override
    public int getChannelUiType() {
        return 0;
    }

    @Override
    public int getRedDotWidth() {
        return 0;
    }

    public boolean setDotVisible(boolean show) {
        return setRedDotVisible(show);
    }
}
