/*
 * Wraps a native button widget in a view node. In applyProperties, the properties parsed by the
 * base class are pushed onto the widget: padding, text size, borders, style bits, typeface and
 * colors. Backgrounds, icons and text colors are read from states 0, 1 and 4 and combined into
 * state lists. A label can carry a leading icon: applyIconSpan puts a one-character placeholder in
 * front of the text and covers it with an inner image span, which centers the icon vertically
 * against the text. Measuring and layout are forwarded to the widget through setSize and
 * setBounds, and reset clears both text fields.
 */
package proteus.view.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;
import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.view.button.NativeButtonImp;

import androidx.annotation.NonNull;

import app.layout.proteus.core.LayoutContainer;
import proteus.core.LayoutContext;
import proteus.utils.ColorListFactory;
import proteus.utils.DrawableFactory;
import proteus.drawable.RoundedDrawable;

public class NativeButton extends ViewStateBase
{
    public static final String TYPE_NAME = "NativeButton";

    /**
     * Single character that the icon span replaces at the start of the label; its length sets the
     * span range in applyIconSpan.
     */
    public static final String PLACEHOLDER = "l";

    /**
     * The concrete widget that receives every property; getView returns it, and the size and
     * layout calls forward to it.
     */
    public NativeButtonImp nativeButton;
    /**
     * Last label pushed to the widget, plain or spanned; applyProperties prefers it over
     * textValue, and setText compares against it to skip repeated updates.
     */
    public CharSequence text;

    public NativeButton(LayoutContext mgr)
    {
        super(mgr);
        nativeButton = new NativeButtonImp(mgr.getContext());
    }

    public static int getTextSize(NativeButton nativeButton)
    {
        return nativeButton.textSize;
    }

    /**
     * Returns the text size, the same value as getTextSize; the icon span uses it as the height it
     * centers the icon within.
     */
    public static int getSpanHeight(NativeButton nativeButton)
    {
        return nativeButton.textSize;
    }

    public static NativeButtonImp getNativeButton(NativeButton nativeButton)
    {
        return nativeButton.nativeButton;
    }

    @Override
    public void applyProperties()
    {
        // Base properties are applied first, so the padding, border, color and style fields read
        // below already hold their parsed values.
        super.applyProperties();

        nativeButton.setClickable(true);
        // Turning off font padding and using a plain 1.0 spacing multiplier with no extra spacing
        // ties the line height to the font metrics alone.
        nativeButton.setIncludeFontPadding(false);
        nativeButton.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        // textSize is in pixels, hence COMPLEX_UNIT_PX rather than scaled units.
        nativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nativeButton.setLineSpacing(0, 1.0f);

        nativeButton.setBorderColor(mBorderColor);
        nativeButton.setBorderWidth(mBorderWidth);
        nativeButton.setBorderTopLeftRadius(mBorderTopLeftRadius);
        nativeButton.setBorderTopRightRadius(mBorderTopRightRadius);
        nativeButton.setBorderBottomLeftRadius(mBorderBottomLeftRadius);
        nativeButton.setBorderBottomRightRadius(mBorderBottomRightRadius);

        nativeButton.setBackgroundColor(mBackground);

        if (null != typeface)
        {
            nativeButton.setTypeface(typeface);
        }

        // Anti-aliasing is always set; bit 0x01 adds fake bold and bit 0x08 adds strike-through,
        // so style 0x09 yields ANTI_ALIAS | FAKE_BOLD | STRIKE_THRU.
        int paintFlags = Paint.ANTI_ALIAS_FLAG;
        if ((this.style & 0x01) != 0)
        {
            paintFlags |= Paint.FAKE_BOLD_TEXT_FLAG;
            paintFlags |= Paint.ANTI_ALIAS_FLAG;
        }
        if ((this.style & 0x08) != 0)
        {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }

        nativeButton.setPaintFlags(paintFlags);
        // Bit 0x02 replaces the typeface with the default family in bold italic; this runs after
        // the custom typeface above, so it overrides it.
        if ((this.style & 0x02) != 0)
        {
            nativeButton.setTypeface(null, android.graphics.Typeface.BOLD_ITALIC);
        }

        // Label priority is the stored text (which may hold the icon span), then textValue,
        // otherwise an empty string, so the widget never keeps a stale label and updateText still
        // installs layout params.
        if (!TextUtils.isEmpty(text))
        {
            updateText(text);
        }
        else if (!TextUtils.isEmpty(this.textValue))
        {
            updateText(this.textValue);
        }
        else
        {
            updateText("");
        }
        refresh();
    }

    /**
     * 加载图片资源
     */
    @Override
    public void loadStateImagePaths()
    {
        // States 0, 1 and 4 fill the normal, pressed and disabled slots of setBackgroundStates;
        // here the drawables come from image paths, while loadStateDrawables builds them from
        // background values.
        setBackgroundStates(DrawableFactory.createDrawableFromPath(getState(0).imagePath),
                DrawableFactory.createDrawableFromPath(getState(1).imagePath),
                DrawableFactory.createDrawableFromPath(getState(4).imagePath));
    }

    @Override
    public void loadStateDrawables()
    {

        Context ctx = nativeButton.getContext();

        // Each state's background is built with the shared placeholder and error drawables passed
        // through to the factory.
        setBackgroundStates(
                DrawableFactory.createDrawable(ctx, getState(0).background, super.placeholderDrawable, super.errorDrawable),
                DrawableFactory.createDrawable(ctx, getState(1).background, super.placeholderDrawable, super.errorDrawable),
                DrawableFactory.createDrawable(ctx, getState(4).background, super.placeholderDrawable, super.errorDrawable));
    }

    @Override
    public void applyIconSpan()
    {

        Context ctx = nativeButton.getContext();
        // When setContent has supplied an icon name, it overwrites state 0's content so the
        // normal-state icon follows it.
        if (iconName != null && getState(0).content != iconName)
        {
            getState(0).content = iconName;
        }

        // The three state icons are combined into one state list, so the icon changes between
        // normal, pressed and disabled just like the background.
        final StateListDrawable icon = DrawableFactory.createStateDrawable(
                DrawableFactory.createDrawable(ctx, getState(0).content,
                        super.placeholderDrawable, super.errorDrawable),

                DrawableFactory.createDrawable(ctx, getState(1).content,
                        super.placeholderDrawable, super.errorDrawable),

                DrawableFactory.createDrawable(ctx, getState(4).content,
                        super.placeholderDrawable, super.errorDrawable));

        // The placeholder is prepended to textValue, or to nothing when textValue is null; for
        // example, textValue "OK" gives "lOK" with the span over index 0 to 1, so the icon draws
        // in place of the l.
        final SpannableString ss = new SpannableString(PLACEHOLDER + (textValue == null ? "" : textValue));
        final NativeButtonIconSpan span = new NativeButtonIconSpan(icon);
        ss.setSpan(span, 0, PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Stored in text so a later applyProperties reuses the spanned label instead of rebuilding
        // it from textValue.
        text = ss;
        updateText(ss);
    }

    /**
     * 设置字体颜色
     */
    @Override
    public void applyTextColorList()
    {
        // Normal, pressed and disabled colors come from states 0, 1 and 4, in the same order as
        // the backgrounds.
        ColorStateList textColors = ColorListFactory.createColorList(
                getState(0).color,
                getState(1).color,
                getState(4).color);

        nativeButton.setTextColor(textColors);
    }

    public int getViewWidth()
    {
        return nativeButton.getComMeasuredWidth();
    }

    public int getViewHeight()
    {
        return nativeButton.getComMeasuredHeight();
    }

    public View getView()
    {
        return nativeButton;
    }

    public void reset()
    {
        super.reset();

        // Clearing both text fields sends the next applyProperties to the empty-string branch
        // unless new text is set first.
        this.selected = false;
        this.textValue = null;
        this.text = null;
    }

    private void updateText(CharSequence text)
    {
        // Layout params are created only on the first call, from the computed component size, so
        // the widget has params before any text is set; later calls leave them as they are.
        if (nativeButton.getLayoutParams() == null)
        {
            LayoutContainer.LayoutSize ls = getComLayoutParams();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ls.width, ls.height);
            nativeButton.setLayoutParams(params);
        }
        nativeButton.setText(text);
    }

    @Override
    public void setText(CharSequence text)
    {
        // TextUtils.equals compares content and treats two nulls as equal, so setting identical
        // text skips the widget update.
        if (!TextUtils.equals(text, this.text))
        {
            this.text = text;
            updateText(this.text);
        }
    }

    @Override
    public void setTextColor(int color)
    {
        // A single color replaces any state list set by applyTextColorList; nothing happens when
        // the color equals the stored textColor.
        if (textColor != color)
        {
            textColor = color;
            nativeButton.setTextColor(textColor);
        }
    }

    public void setSize(int w, int h)
    {
        // Measurement and layout are handled by the widget's own component methods.
        nativeButton.measureComponent(w, h);
    }

    public void setBounds(boolean changed, int l, int t, int r, int b)
    {
        nativeButton.layoutComponent(l, t, r, b);
    }

    /**
     * 设置背景
     */
    private void setBackgroundStates(Drawable normalBackground,
                                     Drawable pressedBackground, Drawable disabledBackground)
    {
        // Corners are rounded only when mBorderRadius is positive; otherwise the three drawables
        // go into the state list unchanged.
        if (mBorderRadius > 0)
        {
            normalBackground = roundCorners(normalBackground);
            pressedBackground = roundCorners(pressedBackground);
            disabledBackground = roundCorners(disabledBackground);
        }
        StateListDrawable bg = DrawableFactory.createStateDrawable(normalBackground, pressedBackground,
                disabledBackground);
        nativeButton.setBackgroundDrawable(bg);
    }

    private Drawable roundCorners(Drawable d)
    {
        // A null result from fromDrawable is returned as is; otherwise the single mBorderRadius
        // applies to every corner, and FIT_XY stretches the content to fill the bounds.
        RoundedDrawable rd = RoundedDrawable.fromDrawable(d);
        if (rd != null)
        {
            rd.setRadius(mBorderRadius);
            rd.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return rd;
    }

    @Override
    public void setContent(String content)
    {
        // Stores the icon name and rebuilds the spanned label at once, so the icon and textValue
        // are combined immediately.
        this.iconName = content;
        applyIconSpan();
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        // The selection is mirrored onto the widget's own view state as well as the node.
        nativeButton.setSelected(selected);
    }

    /**
     * Image span for the label icon; it is an inner class because it reads the outer button's text
     * size and measured height.
     */
    public class NativeButtonIconSpan extends ImageSpan
    {
        public NativeButtonIconSpan(@NonNull Drawable drawable)
        {
            super(drawable);
            // The starting bounds add iconSpacing to the icon's width and use the text size as
            // height; ImageSpan sizes the span from these bounds, so the spacing becomes a gap
            // before the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + iconSpacing,
                    NativeButton.getTextSize(NativeButton.this));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint)
        {

            Drawable drawable = getDrawable();
            canvas.save();
            // The span height is the text size, capped at the widget's measured height once that
            // is positive; a zero measured height applies no cap.
            int nativeButtonSpanHeight = getSpanHeight(NativeButton.this);
            if (NativeButton.getNativeButton(NativeButton.this).getMeasuredHeight() > 0 && nativeButtonSpanHeight
                    > NativeButton.getNativeButton(NativeButton.this).getMeasuredHeight())
            {
                nativeButtonSpanHeight = NativeButton.getNativeButton(NativeButton.this).getMeasuredHeight();
            }

            final Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

            // Centers the icon on the line: take the midpoint of baseline+descent and
            // baseline+ascent, subtract half the bounds height, then add half the gap between span
            // height and icon height. With y=40, descent=8, ascent=-32, bounds bottom 30, span 30
            // and icon 20: (40+8+40-32)/2=28, minus 15 gives 13, plus 5 gives 18.
            int transY = y;
            transY += metrics.descent;
            transY += y;
            transY += metrics.ascent;
            transY /= 2;
            transY -= drawable.getBounds().bottom / 2;
            transY += (nativeButtonSpanHeight - drawable.getIntrinsicHeight()) / 2;

            canvas.translate(x, transY);
            // The icon is drawn at its intrinsic size, so the spacing held in the bounds does not
            // stretch the image.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            canvas.restore();
            // The bounds are restored with the spacing and the capped span height, which the next
            // size query and the next draw's half-height offset then read.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + iconSpacing, nativeButtonSpanHeight);
        }
    }

    public static class NativeButtonBuilder implements IBuilder
    {
        public ViewBase build(LayoutContext mgr)
        {
            NativeButton r = new NativeButton(mgr);
            return r;
        }
    }
}
