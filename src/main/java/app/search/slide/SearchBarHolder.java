/*
 * Wraps an already inflated search page: it looks up the title bar, search box, close, logo, back
 * and clear controls and the dim cover, then reports page and search-box exposure. Clicks go to
 * optional Action1 callbacks and each tap is also sent to ClickReporter. The callbacks are read at
 * click time, so they can be set after construction. The search frame is looked up lazily on first
 * use. applySlide moves the title bar and frame sideways and fades the dim cover as the page
 * slides.
 */
package app.search.slide;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.R;

import androidx.annotation.FloatRange;

import app.report.ElementReporter;
import app.report.PageReporter;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.util.ViewUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import rx.functions.Action1;
import report.api.click.ClickReporter;

public class SearchBarHolder {
    public View rootView;
    public Context context;
    public View titleBar;
    public FrameLayout closeLayout;
    public TextView closeTextView;
    public ImageView closeButton;
    public ImageView logoView;
    public ImageView clearButton;
    public View searchBoxBg;
    public Action1<View> logoListener;
    public Action1<View> closeListener;
    public Action1<View> backListener;

    public View dimCover;
    public EditText searchBox;
    public View searchRoot;
    public ImageView backButton;

    public View searchFrame;
    /**
     * Set once the search frame has been looked up and padded, so later calls skip both steps.
     */
    public boolean searchFrameInited;

    /**
     * Horizontal travel in pixels at slide 0, read from a dimension resource and shared by every
     * instance.
     */
    public static final int slideDistance = DeviceConfig.getDimensionPixelSize2(R.dimen.D180);

    public SearchBarHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        bindViews();
        bindClicks();
    }


    public ImageView getClearButton() {
        return clearButton;
    }


    public View getSearchFrame() {
        // Ensures the lazy lookup has run, so callers never get an uninitialised frame.
        ensureSearchFrame();
        return searchFrame;
    }


    public EditText getSearchBox() {
        return searchBox;
    }

    public void ensureSearchFrame() {
        if (searchFrameInited) {
            return;
        }
        searchFrame = rootView.findViewById(com.tencent.news.R.id.news_search_frame_layout);
        // Guarded by searchFrameInited, so the immersive padding is added only once however often
        // the frame is requested.
        ImmersiveHelper.addImmersivePadding(searchFrame, context, 3);
        searchFrameInited = true;
    }


    public void notifyClose() {
        if (closeListener != null) {
            // Passes closeLayout as the view, as a real tap would, but skips the click report that
            // a tap sends.
            closeListener.call(closeLayout);
        }
    }


    private void bindViews() {
        searchRoot = rootView.findViewById(com.tencent.news.R.id.search_root);
        dimCover = rootView.findViewById(com.tencent.news.R.id.home_search_page_dim_cover);
        titleBar = rootView.findViewById(com.tencent.news.R.id.home_search_page_title_bar);
        searchBox = (EditText) rootView.findViewById(com.tencent.news.R.id.search_page_box);
        logoView = (ImageView) rootView.findViewById(com.tencent.news.R.id.search_page_logo);
        clearButton = (ImageView) rootView.findViewById(com.tencent.news.R.id.search_page_clear_btn);
        searchBoxBg = rootView.findViewById(com.tencent.news.R.id.search_page_box_bg);
        closeButton = (ImageView) rootView.findViewById(com.tencent.news.R.id.search_page_close_btn);
        closeTextView = (TextView) rootView.findViewById(com.tencent.news.R.id.search_page_close_tv);
        closeLayout = (FrameLayout) rootView.findViewById(com.tencent.news.R.id.search_page_close_layout);
        backButton = (ImageView) rootView.findViewById(com.tencent.news.R.id.imgBackInSearchHome);
        // The close area starts hidden and nothing in this class shows it again.
        hideCloseLayout();

        // Reports exposure for the page root and the search box when the views are bound.
        new PageReporter
                .Builder()
                .withPage(searchRoot, "pg_search")
                .report();
        new ElementReporter
                .ElementReporterBuilder()
                .setElement(searchBox, "search_box")
                .report();
    }

    public void setCloseListener(Action1<View> closeListener) {
        this.closeListener = closeListener;
    }

    public void hideCloseLayout() {
        closeLayout.setVisibility(View.GONE);
    }

    private void bindClicks() {
        if (logoView != null) {
            // The callback field is read when tapped, so a listener set after construction still
            // works, and a null listener still reports the click.
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (logoListener != null) {
                        logoListener.call(v);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }

        if (closeLayout != null) {
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.call(v);
                    }
                    ClickReporter.getInstance().report(v);
                }
            });
        }

        // Back taps go through ViewUtils' throttled listener with a 1000 interval, not a plain
        // listener, and are not null-checked like the two above.
        ViewUtils.setThrottledClickListener(backButton, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.call(v);
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void setLogoListener(Action1<View> logoListener) {
        this.logoListener = logoListener;
    }

    public void setBackListener(Action1<View> backListener) {
        this.backListener = backListener;
    }

    public void showTitleBar() {
        // Adds immersive padding to the title bar; each call adds it again, with no guard like
        // ensureSearchFrame's.
        ImmersiveHelper.addImmersivePadding(titleBar, context, 2);
    }

    public void applyTheme() {
        ThemeManager skinManager = ThemeManager.getInstance();
        skinManager.setViewBackgroundColor(context, titleBar, com.tencent.news.R.color.global_list_item_background_color);
        // The same colour is passed for both modes, so the close icon tint does not change with
        // the theme.
        skinManager.setImageColorFilter(closeButton, R.color.text_color_111111, R.color.text_color_111111);
        skinManager.setImageDrawable(context, logoView, com.tencent.news.R.drawable.icon_tl_search);
        skinManager.setImageDrawable(context, clearButton, com.tencent.news.R.drawable.clear_input_selector);
        skinManager.setTextColorForMode(searchBox, com.tencent.news.R.color.news_search_search_box_text, com.tencent.news.R.color.news_search_search_box_text);
        skinManager.setHintColorForMode(searchBox, com.tencent.news.R.color.list_searchbox_textcolor, com.tencent.news.R.color.list_searchbox_textcolor);

        skinManager.setViewBackgroundColorForMode(dimCover, com.tencent.news.R.color.sliding_mask_color, com.tencent.news.R.color.sliding_mask_color);
        skinManager.setImageDrawable(context, backButton, com.tencent.news.R.drawable.titlebar_back_btn);
    }

    /**
     * 搜索页滑动
     *
     */
    public void applySlide(@FloatRange(from = 0.0f, to = 1.0f) float slide) {
        // slide 1 gives offset 0, so no shift and a transparent dim cover; slide 0.25 gives offset
        // 0.75, so three quarters of slideDistance to the left and alpha 0.75.
        float offset = 1 - slide;

        ViewUtils.setTranslationX(titleBar, -slideDistance * offset);
        ViewUtils.setTranslationX(getSearchFrame(), -slideDistance * offset);
        ViewUtils.setAlpha2(dimCover, offset);
    }

    /**
     * The back button of the search bar runs the given action.
     */
    public void getBackListener(Action1<View> backListener) {
        // Despite its name, this replaces the stored back callback, exactly like setBackListener.
        setBackListener(backListener);
    }
}
