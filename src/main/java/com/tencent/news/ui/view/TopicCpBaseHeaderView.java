/*
 * Abstract header that inflates the subclass's layout into itself and caches its title,
 * description, full-description and root views by fixed ids. Every constructor sets styleMode to 0
 * and then runs init. applyTheme paints the root with cp_main_bg, and only when the layout has a
 * root view.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

public abstract class TopicCpBaseHeaderView extends FrameLayout {
    public Context context;
    public TextView descAllLinesView;
    public TextView descView;
    public int styleMode;
    public TextView titleView;
    public ViewGroup rootView;

    public abstract int getLayoutId();

    public void onPostInit() {
    }

    public TopicCpBaseHeaderView(Context context) {
        super(context);
        this.styleMode = 0;
        init(context);
    }

    public TopicCpBaseHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.styleMode = 0;
        init(context);
    }

    public TopicCpBaseHeaderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.styleMode = 0;
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // getLayoutId is called during construction, before subclass field initializers run, so it
        // must return a constant. Any id missing from that layout leaves its field null.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        this.titleView = (TextView) findViewById(R.id.title);
        this.descView = (TextView) findViewById(R.id.desc);
        this.descAllLinesView = (TextView) findViewById(R.id.descAllLines);
        this.rootView = (ViewGroup) findViewById(R.id.root);
    }

    public void applyTheme() {
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            ThemeManager.getInstance().usesAlternateTheme();
            ThemeManager.getInstance().setViewBackgroundColor(this.context, viewGroup, R.color.cp_main_bg);
        }
    }
}
