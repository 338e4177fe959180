/*
 * Header panel for the multi hot topic list screen. It inflates a fixed layout into itself and
 * keeps handles to its image, mask, title, star, divider and tab bar views. The owning activity
 * uses it to recolor those views and fade the mask. Every constructor runs initViews, so the
 * handles are set before any other method can be called; applyTheme, setMaskAlpha and setTitleLeft
 * depend on that.
 */
package com.tencent.news.ui.hottopic.multihotlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

public class VellaNorTopicHeaderView
extends RelativeLayout {
    public Context context;
    public View headImageView;
    public View headerMaskView;
    public View nightMaskView;
    public View bottomLineView;
    public TextView titleLeftView;
    public TextView titleRightView;
    public ImageView yellowStar0;
    public ImageView yellowStar1;
    /**
     * Found inside this header's layout. The activity also looks up the same tab bar by id through
     * the header.
     */
    public VellaNorTopicTabBar tabBar;

    public VellaNorTopicHeaderView(Context context) {
        super(context);
        this.initViews(context);
    }

    public VellaNorTopicHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews(context);
    }

    public VellaNorTopicHeaderView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.initViews(context);
    }

    /**
     * The mask takes the title bar background color, and both titles get the same white in day and
     * night mode. The night mask is VISIBLE (0) only when the alternate theme is in use and GONE
     * (8) otherwise.
     */
    public void applyTheme(Context context, ThemeManager themeManager) {
        themeManager.setViewBackgroundColor(context, this.headerMaskView, R.color.titlebar_background);
        int n = R.color.text_color_ffffff;
        themeManager.setTextColorForMode(this.titleLeftView, n, n);
        n = R.color.text_color_ffffff;
        themeManager.setTextColorForMode(this.titleRightView, n, n);
        themeManager.setImageDrawable(context, this.yellowStar0, R.drawable.yellow_star);
        themeManager.setImageDrawable(context, this.yellowStar1, R.drawable.yellow_star);
        int n2 = themeManager.usesAlternateTheme() ? 0 : 8;
        this.nightMaskView.setVisibility(n2);
        themeManager.setViewBackgroundColor(context, this.bottomLineView, R.color.global_list_item_divider_color);
    }

    /**
     * The height comes from the D36 dimension resource, converted to whole pixels.
     */
    public int getHeaderHeight() {
        return this.getResources().getDimensionPixelOffset(R.dimen.D36);
    }

    public void initViews(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(this.context).inflate(R.layout.multi_hot_topic_list_header, this, true);
        this.headImageView = this.findViewById(R.id.head_img);
        this.headerMaskView = this.findViewById(R.id.header_mask_view);
        this.titleLeftView = (TextView)this.findViewById(R.id.title_left);
        this.titleRightView = (TextView)this.findViewById(R.id.title_right);
        this.yellowStar0 = (ImageView)this.findViewById(R.id.yellow_star0);
        this.yellowStar1 = (ImageView)this.findViewById(R.id.yellow_star1);
        this.nightMaskView = this.findViewById(R.id.night_mask);
        this.tabBar = (VellaNorTopicTabBar)this.findViewById(R.id.tab_bar);
        this.bottomLineView = this.findViewById(R.id.bottom_line);
    }

    /**
     * The activity passes the same rate it gives the title bar, so the mask and the title fade
     * together.
     */
    public void setMaskAlpha(float f) {
        this.headerMaskView.setAlpha(f);
    }

    public void setTitleLeft(String string) {
        this.titleLeftView.setText(string);
    }
}
