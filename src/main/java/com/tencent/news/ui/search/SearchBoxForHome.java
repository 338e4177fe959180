/*
 * A home-screen search bar that adds a cancel button and replaces the base header background. It
 * shares all views and theming with SearchBox. reapplySkin runs only the base theming.
 */
package com.tencent.news.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.util.ThemeManager;

public class SearchBoxForHome extends SearchBox {

    public ImageView cancelButton;
    public Context homeContext;

    public SearchBoxForHome(Context context) {
        super(context);
        initHomeViews(context);
    }

    public SearchBoxForHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHomeViews(context);
    }

    public SearchBoxForHome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHomeViews(context);
    }

    private void initHomeViews(Context context) {
        // During construction the overriding applySkin already ran from the base initViews. At
        // that point cancelButton was still null, and it is only assigned here.
        this.homeContext = context;
        cancelButton = (ImageView) this.findViewById(R.id.btnCancel);
    }

    @Override
    public void applySkin(Context context) {
        // The base header colour is applied first and then overwritten with this background.
        super.applySkin(context);
        themeHelper = ThemeManager.getInstance();
        themeHelper.setViewBackgroundColor(context, super.getSearchHeader(), R.color.search_box_background);

        applyCancelButtonColor(cancelButton);
    }

    /**
     * Runs only the base theming, so the header gets the base colour and the cancel button is left
     * untouched.
     */
    public void reapplySkin(Context context) {
        super.applySkin(context);
    }

    public static void applyCancelButtonColor(ImageView imgView) {
        ThemeManager instance = ThemeManager.getInstance();
        Application.getInstance();
        // The same colour resource is passed for both colour arguments.
        instance.setImageColorFilter(imgView, R.color.text_color_111111, R.color.text_color_111111);
    }

    public ImageView getCancelButton() {
        return cancelButton;
    }
}
