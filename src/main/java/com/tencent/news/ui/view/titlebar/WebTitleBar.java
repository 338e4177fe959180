/*
 * A web-page title bar that adds a close text next to the back text. Both views are fetched from
 * the builder during construction, inside the inherited initImmersiveHelper. Every close-text
 * method does nothing while closeTextView is null.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

public class WebTitleBar extends TitleBarType1 {
    /**
     * Assigned during the base constructor. It must keep having no initializer, because an
     * initializer would run after construction and overwrite the view found there.
     */
    public TextView closeTextView; // 关闭按钮

    public WebTitleBar(Context context) {
        super(context);
    }

    public WebTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WebTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCloseText(String str) {
        if (closeTextView != null) {
            closeTextView.setText(str);
        }
    }

    public void setCloseTextClickListener(View.OnClickListener l) {
        if (closeTextView != null) {
            closeTextView.setOnClickListener(l);
        }
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // applyStyle runs at the end of the base constructor, after initImmersiveHelper, so
        // closeTextView has already been looked up by this point.
        themeManager.setTextColor(context, closeTextView, R.color.titlebar_text_color_uni);
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        backTextView = titleBarHelper.getBackButton();
        // The base constructor reaches this through inflateLayout, before this class's field
        // initializers run. Calling super first keeps the debug-view request that the parent
        // makes.
        closeTextView = titleBarHelper.getCloseText();
    }


    public TextView getCloseTextView() {
        return closeTextView;
    }

    public void showCloseText() {
        if (closeTextView != null) {
            closeTextView.setEnabled(true);
            closeTextView.setVisibility(VISIBLE);
        }
    }

    public void hideCloseText() {
        if (closeTextView != null) {
            closeTextView.setVisibility(GONE);
        }
    }

}
