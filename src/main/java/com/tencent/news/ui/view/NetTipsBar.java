/*
 * Tip bar whose text is chosen from string resources by the offline flags and by whether the
 * connection is a WAP one. Tapping it opens the APN settings on WAP networks and the general
 * system settings otherwise. The text and the click handler are set up again on each setVisibility
 * call, and the colours depend on which of the two layouts was inflated.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.valtalio.CommonParams;
import app.netutil.NetworkUtils2;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class NetTipsBar extends LinearLayout {
    public TextView tipText;
    public ImageView arrowImage;
    public LinearLayout layout;
    public Context context;
    public ThemeManager themeManager;
    public boolean canChangeTipText;
    public boolean useNewLayout;
    public boolean offlineMode = false;

    public NetTipsBar(Context context) {
        this(context, null);
    }

    public NetTipsBar(Context context,  AttributeSet attrs) {
        super(context, attrs);
            // Attribute 0 enables the offline wording and defaults to false; attribute 1 selects
            // the new layout and defaults to true. Both must be read before initViews, which
            // inflates according to useNewLayout.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NetTipsBar);
            canChangeTipText = ta.getBoolean(0, false);
            useNewLayout = ta.getBoolean(1, true);
            ta.recycle();
        initViews(context);
        // applyTheme runs after initViews because it colours the layout and tipText found there.
        applyTheme();
    }

    private void initViews(Context context) {
        this.context = context;
        themeManager = ThemeManager.getInstance();

        if (useNewLayout) {
            LayoutInflater.from(this.context).inflate(R.layout.net_tips_bar_layout_new, this, true);
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.net_tips_bar_layout, this, true);
        }

        layout = (LinearLayout) findViewById(R.id.net_tips_layout);
        tipText = (TextView) findViewById(R.id.net_tips_text);
        arrowImage = (ImageView) findViewById(R.id.net_tips_img_arrow);
    }

    private void updateTipText() {
        // The offline message needs both flags set; otherwise the WAP check chooses between the
        // APN tip and the general network tip.
        if (canChangeTipText && offlineMode) {
            tipText.setText(context.getResources().getString(R.string.string_net_tips_goto_offline_text));
        } else {
            if (NetworkUtils2.isWapNetwork(context)) {
                tipText.setText(context.getResources().getString(R.string.string_apn_tips_text));
            } else {
                tipText.setText(context.getResources().getString(R.string.string_net_tips_text));
            }
        }
    }

    public void setupListeners() {
        // The pooled task only posts back to the UI thread, where updateTipText, including its
        // network check, actually runs.
        TaskDispatcher.runOnNetworkPool(new NamedTask("NetTipsBar#refreshUI") {
            @Override
            public void run() {
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTipText();
                    }
                });
            }
        });

        // Assigning again replaces any listener from an earlier call, so repeated setVisibility
        // calls leave a single handler.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils2.isWapNetwork(context)) {

                    CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_apn_change_click");

                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APN_SETTINGS);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                }
                // Runs after either branch, so each tap is reported once whichever settings screen
                // opens.
                ClickReporter.getInstance().report(v);
            }
        });
    }
    public void applyTheme() {
        // The new layout gets only a background colour; the old one also sets the text colour.
        if (useNewLayout) {
            themeManager.setViewBackgroundColorForMode(layout, R.color.loading_tips_bg_color, R.color.loading_tips_bg_color);
        } else {
            themeManager.setViewBackgroundColorForMode(layout, R.color.nettips_bg_color, R.color.nettips_bg_color);
            themeManager.setTextColorForMode(tipText, R.color.nettips_text_color, R.color.nettips_text_color);
        }
    }

    public void setCanChangeTipText(boolean value){
        canChangeTipText = value;
    }

    @Override
    public void setVisibility(int visibility) {
        // Each call, including one that hides the bar, refreshes the text and rebinds the click
        // listener before the visibility changes.
        setupListeners();
        super.setVisibility(visibility);
    }

}
