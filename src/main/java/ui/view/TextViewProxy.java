/*
 * Interface over a text view whose methods repeat the signatures of platform TextView and View
 * methods for text, styling, layout and listeners. The exceptions are the channel UI type and
 * red-dot width methods, which have no platform counterpart, so implementers supply them.
 */
package ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import androidx.annotation.IdRes;

public interface TextViewProxy {

    public Object getTag();

    public void setTag(Object tag);

    public void setShadowLayer(float radius, float dx, float dy, int color);


    public void setSelected(boolean selected);


    public void setBackgroundResource(@DrawableRes int resId);

    public void setGravity(int gravity);


    public void setId(@IdRes int id);

    public void setText(CharSequence text);

    /**
     * The unit and size follow TextView.setTextSize(int, float): the unit is a TypedValue complex
     * unit.
     */
    public void setTextSize(int unit, float size);


    public void setPadding(int left, int top, int right, int bottom);

    public void invalidate();


    public int getLeft();


    public void setPivotX(float pivotX);

    public void setPivotY(float pivotY);

    public void setScaleX(float scaleX);

    public void setScaleY(float scaleY);

    public CharSequence getText();

    public int getHeight();

    public int getWidth();

    public TextPaint getPaint();


    public int getMaxLines();

    public void setEllipsize(TextUtils.TruncateAt end);

    public void setTextColor(@ColorInt int textColor);


    public void setOnLongClickListener(@Nullable View.OnLongClickListener l);

    public void setOnClickListener(@Nullable View.OnClickListener l);


    /**
     * Mirrors the older two-argument TextView.setTextAppearance that takes a Context.
     */
    public void setTextAppearance(Context context, @StyleRes int resid);


    void setChannelUiType(int colorArrayResId, Bitmap bitmap, int width, int height);

    int getChannelUiType();

    int getRedDotWidth();

    /**
     * On a View this is the width from the last measure pass, which can differ from getWidth
     * before layout.
     */
    public int getMeasuredWidth();
}
