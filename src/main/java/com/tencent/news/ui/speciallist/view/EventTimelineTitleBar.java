/*
 * Title bar for the event progress screen, with a back button, a title, a subtitle and a bottom
 * divider. Each constructor runs init, which inflates the layout, looks up the child views, adds
 * immersive padding to the inner layout and applies the theme. setTitleAlpha fades the title and
 * subtitle and switches the bar's own background between fully transparent and opaque. applyTheme
 * recolors the bar and then reapplies the title's current alpha, so a faded bar stays faded after
 * a theme change.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;

public class EventTimelineTitleBar extends LinearLayout {

    public Context context;

    public View titleBarLayout;

    public View backButton;

    public TextView titleText;

    public TextView subTitleText;

    public View bottomLine;

    public EventTimelineTitleBar(Context context) {
        super(context);
        init(context);
    }

    public EventTimelineTitleBar(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventTimelineTitleBar(Context context,
                                 AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_event_timeline_title_bar, this, true);
        titleBarLayout = findViewById(R.id.read_24hours_title_bar_layout);
        backButton = findViewById(R.id.title_bar_btn_back);
        bottomLine = findViewById(R.id.bottom_line);
        titleText = (TextView) findViewById(R.id.title_bar_text);
        subTitleText = (TextView) findViewById(R.id.title_bar_subtext);

        ImmersiveHelper.addImmersivePadding(titleBarLayout, context, 3);
        applyTheme();
    }

    public void setBackBtnBackgroud(int resId) {
        backButton.setBackgroundDrawable(getResources().getDrawable(resId));
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setSubTitle(String title) {
        subTitleText.setText(title);
    }


    public void setTitleAlpha(float alpha) {
        if (getBackground() != null) {
            // The background is all or nothing: an alpha of 1.0 or more gives 255 and anything
            // lower, even 0.99, gives 0, while the two texts take the fractional alpha as is.
            getBackground().setAlpha(alpha >= 1.0f ? 255 : 0);
        }
        ViewUtils.setAlpha2((View) titleText, alpha);
        ViewUtils.setAlpha2((View) subTitleText, alpha);
    }

    public void applyTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        themeManager.setViewBackgroundColor(context, this, R.color.titlebar_background);
        themeManager.setTextColor(context, titleText, R.color.menusetting_title_text_color);
        themeManager.setViewBackgroundColor(context, bottomLine, R.color.titlebar_bottom_divider);
        // Reuses the title's current alpha, or 1 when titleText is null, so recoloring keeps the
        // existing fade instead of resetting the background to opaque.
        setTitleAlpha(titleText != null ? titleText.getAlpha() : 1f);
    }

    public void setBottomLineHidden(boolean hidden) {
        // Does nothing when the layout has no bottom line. GONE also gives up the line's space,
        // unlike INVISIBLE.
        if (bottomLine != null) {
            if (hidden) {
                bottomLine.setVisibility(GONE);
            } else {
                bottomLine.setVisibility(VISIBLE);
            }
        }
    }
}
