/*
 * Runs a screen whose content sits in a sliding layer that opens as a half-height panel and can be
 * expanded, with a top bar, close and back buttons and themed title, subtitle, tag and bottom
 * texts. onCreate reads the expand extra, picks the entry animation, inflates the subclass layout,
 * then finds views, wires listeners and applies the theme in that order. The layer's expand
 * callback leads to expandLayer and its collapse callback to quitActivity. The shared expanded
 * flag decides whether back quits directly or hides the layer first, and which exit animation
 * plays.
 */
package com.tencent.news.ui.detailpagelayer.abshalfactivity;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import app.detail.layer.SlidingLayer;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

public abstract class AbsHalfPageLayerActivity extends BaseActivity {
    public static final String TAG = "AbsHalfPageLayerActivity";
    /**
     * Created with the activity so it exists before initViews attaches it; layerHelper below is
     * initialised from this field, and field initialisers run in declaration order, so both name
     * the same object.
     */
    public SlidingLayer layerController = new SlidingLayer();
    public FrameLayout expandFrame;
    public View topBar;
    public ImageView closeButton;
    public ThemeManager themeHelper;
    /**
     * True from the start when the launching intent carried expand, otherwise set on the first
     * expansion; nothing in this class sets it back to false.
     */
    public boolean expanded = false;
    public boolean darkTheme = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.expanded = getIntent().getBooleanExtra("expand", false); // 以展开方式进入时不设置进入动画
        if (!this.expanded) {
            overridePendingTransition(R.anim.fade_in, R.anim.none);
        }

        themeHelper = ThemeManager.getInstance();
        darkTheme = ThemeManager.getInstance().usesAlternateTheme();

        setContentView(getLayoutId());

        // The order matters: initListener and applyTheme use closeButton, which initViews assigns.
        initViews();
        initListener();
        applyTheme();
        ImmersiveHelper.addImmersivePadding(findViewById(R.id.activity_half_expand), this, 2);
        // Slide starts disabled and is switched on with false only in expandLayer, once the layer
        // reports it has expanded.
        disableSlide(true);
    }

    public void setLayerTitle(String titleText) {
        TextView title = (TextView) findViewById(R.id.half_layer_title);
        title.setText(titleText);
    }

    /**
     * Same target as setLayerTitle, but a CharSequence keeps any styling spans the text carries.
     */
    public void setLayerTitleText(CharSequence titleText) {
        TextView title = (TextView) findViewById(R.id.half_layer_title);
        title.setText(titleText);
    }

    public void setSubtitle(String subtitleText) {
        TextView subtitle = (TextView) findViewById(R.id.half_layer_subtitle);
        subtitle.setText(subtitleText);
    }

    public void setTagName(String tagName) {
        TextView title = (TextView) findViewById(R.id.tag_name);
        title.setText(tagName);
    }

    public void setBottomText(String bottomText) {
        TextView title = (TextView) findViewById(R.id.layer_bottom_text);
        title.setText(bottomText);
    }

    /**
     * Subclasses return the layout set in onCreate; it must contain every id this class looks up,
     * or findViewById returns null and the following calls throw.
     */
    public abstract int getLayoutId();

    public void initViews() {
        this.expandFrame = (FrameLayout) findViewById(R.id.activity_half_expand);
        this.topBar = findViewById(R.id.topbar);
        this.closeButton = (ImageView) findViewById(R.id.close_layer_btn);
        // The cast means the layout's layer view must be a LayerContainer; the expanded flag tells
        // the layer whether to start open.
        layerController.attach(expandFrame, (LayerContainer) findViewById(R.id.layer), topBar, expanded);
        layerController.setListener(new SlidingLayer.SlideListener() {
            @Override
            public void onExpanded() {
                expandLayer();
            }

            @Override
            public void onCollapsed() {
                quitActivity();
            }
        });
    }

    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides the layer instead of quitting at once, while the back
                // button below quits directly.
                layerController.hide();
                ClickReporter.getInstance().reportClick(v);
            }

        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        themeHelper.setViewBackgroundColor(this,
                findViewById(R.id.layer),
                R.color.timeline_home_bg_color);
        themeHelper.setViewBackgroundColor(this,
                findViewById(R.id.topbar),
                R.color.timeline_home_bg_color);
        themeHelper.setTextColor(this,
                (TextView) findViewById(R.id.half_layer_title),
                R.color.list_title_color);
        themeHelper.setTextColor(this,
                (TextView) findViewById(R.id.half_layer_subtitle),
                R.color.list_subcontent_color);
        themeHelper.setTextColor(this,
                (TextView) findViewById(R.id.layer_bottom_text),
                R.color.list_subcontent_color);
        themeHelper.setTextColor(this,
                (TextView) findViewById(R.id.tag_name),
                R.color.list_title_color);
        themeHelper.setImageDrawable(this,
                (ImageView) findViewById(R.id.back_btn),
                R.drawable.title_back_btn);
        themeHelper.setImageDrawable(this,
                closeButton,
                R.drawable.live_profiles_ic_close);
        // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized to 13 dp
        // square first or it would not show at the intended size.
        Drawable moreIcon = themeHelper.getDrawable(this, R.drawable.tl_ic_more_new);
        moreIcon.setBounds(0, 0, DeviceConfig.dpToPx(13), DeviceConfig.dpToPx(13));
        ((TextView) findViewById(R.id.layer_bottom_text)).setCompoundDrawables(null, null, moreIcon, null);
        themeHelper.setViewBackgroundColor(this,
                findViewById(R.id.divider),
                R.color.color_e3e3e3);
    }

    @Override
    public boolean enableTransparentMode() {
        return true;
    }

    /**
     * Slide is always enabled here. On the first expansion the flag flips and the report hook
     * runs; if the activity was already expanded, as after a launch with expand set, expandFrame
     * gets the page background instead.
     */
    public void expandLayer() {
        disableSlide(false);
        if (!expanded) {
            this.expanded = true;
            layerExpandedReport();
        } else {
            if (expandFrame != null) {
                ThemeManager.getInstance().setViewBackgroundColor(this, expandFrame, R.color.timeline_home_bg_color);
            }
        }
    }

    /**
     * Empty hook for subclasses; since expanded never resets, it runs at most once per activity.
     */
    public void layerExpandedReport() {
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * A height of 0 becomes 182. The update is posted to expandFrame's queue so it runs after the
     * current UI work; before initViews, while expandFrame is null, the request is dropped.
     */
    public void setLayerHeight(int layerHeight) {
        if (layerHeight == 0) {
            layerHeight = 182;
        }
        if (expandFrame != null) {
            final int finalLayerHeight = layerHeight;
            expandFrame.post(new Runnable() {
                @Override
                public void run() {
                    if (layerController != null) {
                        layerController.updateHeight(finalLayerHeight);
                    }
                }
            });
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    @Override
    public void onBackPressed() {
        // An expanded layer quits right away; a half-open one is hidden through layerController,
        // as the close button does.
        if (expanded) {
            quitActivity();
        } else {
            layerController.hide();
        }

    }

    @Override
    public void setFinishPendingTransition() {
        // Mirrors the entry: a half-open launch faded in, so it fades out, while an expanded
        // launch uses the base transition.
        if (expanded) {
            super.setFinishPendingTransition();
        } else {
            overridePendingTransition(R.anim.none, R.anim.fade_out);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The reporter sees each event twice: before dispatch with handled false and the last flag
        // true, then after with the real result and false.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean handled = super.dispatchTouchEvent(event);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, event, handled, false);
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    /**
     * The same layer as layerController, under the name the half-page screens use.
     */
    public final SlidingLayer layerHelper = layerController;

    /**
     * Alias for setLayerHeight, with the same 0 default and posting.
     */
    public void setHalfScreenHeight(int layerHeight) {
        setLayerHeight(layerHeight);
    }
}
