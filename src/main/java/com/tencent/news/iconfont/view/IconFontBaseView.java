/*
 * Text view that shows icon-font glyphs and switches its text between normal, pressed, focused and
 * selected variants as its drawable state changes. At construction it reads the four variant names
 * from XML attributes, passes each through IconFontRegistry.resolve, and applies the typeface the
 * subclass returns from createTypeface. Every text it sets goes through the setText override,
 * which resolves it through the registry again.
 */
package com.tencent.news.iconfont.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.iconfont.R;

import app.iconfont.bridge.IconFontRegistry;

/**
 * Iconfont base view
 */
@SuppressLint("AppCompatCustomView")
public abstract class IconFontBaseView extends TextView {
    public Context context;

    public String normalText;
    public String pressText;
    public String selectText;
    public String focusText;

    public IconFontBaseView(Context context) {
        this(context, null);
    }

    public IconFontBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // createTypeface runs from this constructor, before any subclass field initialisers, so
        // implementations must not depend on subclass instance fields.
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        readAttributes(attrs);
        Typeface typeFace = createTypeface();
        setTypeface(typeFace);
    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.IconFontBaseView);
            // Normal text is read first because resolveText uses it as the fallback for the other
            // three. A missing or empty press, select or focus name therefore shows the normal
            // glyph.
            this.normalText = IconFontRegistry.resolve(typedArray.getString(R.styleable.IconFontBaseView_name_normal));
            this.pressText = resolveText(IconFontRegistry.resolve(typedArray.getString(R.styleable.IconFontBaseView_name_press)));
            this.selectText = resolveText(IconFontRegistry.resolve(typedArray.getString(R.styleable.IconFontBaseView_name_select)));
            this.focusText = resolveText(IconFontRegistry.resolve(typedArray.getString(R.styleable.IconFontBaseView_name_focus)));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public abstract Typeface createTypeface();

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Nothing is set while normalText is null or empty, and that includes calls made before
        // readAttributes runs. Pressed wins over focused, and focused over selected, so a view
        // that is both pressed and selected shows pressText.
        if (this.normalText != null && this.normalText.length() > 0) {
            if (isPressed()) {
                setText(this.pressText);
            } else if (isFocused()) {
                setText(this.focusText);
            } else if (isSelected()) {
                setText(this.selectText);
            } else {
                setText(this.normalText);
            }
        }
    }

    // 未配置时回退到 normal 状态的文字
    public String resolveText(String text) {
        if (text == null || text.length() == 0) {
            return this.normalText;
        }
        return text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text becomes an empty string before it is resolved.
        String text2 = text == null ? "" : text.toString();
        super.setText(IconFontRegistry.resolve(text2), type);
    }

    /**
     * These setters store text without the normal-text fallback and don't change the shown text;
     * it changes at the next refreshDrawableState.
     */
    public IconFontBaseView setNormalText(String text) {
        this.normalText = text;
        return this;
    }

    public IconFontBaseView setPressText(String text) {
        this.pressText = text;
        return this;
    }

    public IconFontBaseView setSelectText(String text) {
        this.selectText = text;
        return this;
    }

    public IconFontBaseView setFocusText(String text) {
        this.focusText = text;
        return this;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
