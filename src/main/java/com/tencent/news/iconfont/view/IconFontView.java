/*
 * Concrete icon-font view whose typeface is loaded from the app's assets at FONT_PATH. Besides the
 * usual inflation constructors, it can be built through Builder, which collects the four state
 * texts and copies them onto the view after the base constructor has run.
 */
package com.tencent.news.iconfont.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Iconfont view
 */
public class IconFontView extends IconFontBaseView {
    public static final String FONT_PATH = "iconfont/iconfont.ttf";

    public IconFontView(Context context) {
        super(context);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reset() {
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public Typeface createTypeface() {
        // This runs during base-class construction; FONT_PATH is a static constant, so it is
        // already set at that point.
        AssetManager assets = getContext().getApplicationContext().getAssets();
        return Typeface.createFromAsset(assets, FONT_PATH);
    }

    public static final class Builder {
        public Context context;

        public String normalText;
        public String pressText;
        public String selectText;
        public String focusText;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setNormalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder setPressText(String pressText) {
            this.pressText = pressText;
            return this;
        }

        public Builder setSelectText(String selectText) {
            this.selectText = selectText;
            return this;
        }

        public Builder setFocusText(String focusText) {
            this.focusText = focusText;
            return this;
        }

        /**
         * Each call creates a new view from the builder's current values, so one builder can
         * produce several views.
         */
        public IconFontView build() {
            return new IconFontView(this);
        }
    }

    public IconFontView(Builder builer) {
        // super(context) reaches init with null attributes, so every state text starts as null.
        // The builder's values then overwrite them directly, skipping the normal-text fallback,
        // and appear only the next time refreshDrawableState runs.
        super(builer.context);
        this.context = builer.context;
        this.normalText = builer.normalText;
        this.pressText = builer.pressText;
        this.selectText = builer.selectText;
        this.focusText = builer.focusText;
    }
}
