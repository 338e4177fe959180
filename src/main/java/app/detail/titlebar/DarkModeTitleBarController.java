/*
 * Keeps the state of a detail page's dark-mode title bar and applies it to the bar's views.
 * Construction copies views and keys from a Builder, binds the views, then reads the white-mode
 * preference to choose the shadow drawable and title color. Hiding and showing the bar save and
 * restore the shadow flag. applyStyle repaints the background, title color and back icon from the
 * current flags. The scroll callbacks and onVisibilityChanged do nothing here.
 */
package app.detail.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.AppPreferences;
import app.util.ThemeManager;
import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

/**
 * 详情titleBar相关view put进来做标题logic处理
 * 保有状态
 */
public abstract class DarkModeTitleBarController implements AbsPullRefreshRecyclerView.OnScrollPositionListener{

    @NonNull
    public final Context context;
    @NonNull
    public final KkDarkModeTitleBar titleBar;
    @NonNull
    public final TitleBarViews titleViews;
    public ImageView shadowView;
    public RelativeLayout titleContainer;
    public LinearLayout actionContainer;
    public CharSequence titleText;
    public TextView titleView;
    public float alpha;
    public int titleTextColor;
    @DrawableRes
    public int backgroundResId;
    @DrawableRes
    public int shadowResId;
    public boolean whiteMode;
    public boolean initialized;
    public boolean titleHidden; //标题是否隐藏
    public boolean shadowVisible; //顶部阴影是否展示
    public boolean shadowWasVisible = false; //隐藏前临时状态量
    public String hintText, titleKey, subtitleKey;
    public ThemeManager configHelper;
    public ImageButton backButton;


    /**
     * Builder.whiteMode is not copied; white mode comes only from the stored preference read in
     * initStyle.
     */
    public DarkModeTitleBarController(@NonNull Builder builder) {
        this.context = builder.context;
        this.titleBar = builder.titleBar;
        this.titleViews = builder.views;
        this.titleKey = builder.titleKey;
        this.subtitleKey = builder.subtitleKey;
        bindViews(titleViews);
        initStyle();
    }

    public void initStyle() {
        titleText = "";
        alpha = 0.0f;
        initialized = true;
        titleHidden = false;
        // The preference defaults to false. Unset gives the black-mode shadow and the color_dedede
        // title color; true gives the white-mode shadow and black text.
        whiteMode = AppPreferences.getBooleanPreference("sp_video_detail_white", false);
        this.shadowResId =  whiteMode ? R.drawable.kk_darkmode_video_top_shadow_white_mode : R.drawable.kk_darkmode_video_top_shadow_black_mode;
        this.titleTextColor = whiteMode ? Color.BLACK : context.getResources().getColor(com.tencent.R.color.color_dedede);
    }

    public boolean isShadowEnabled() {
        return false;
    }

    public void showTitleBar() {
        // This restores the flag saved by hideTitleBar but does not repaint the background;
        // showShadow or applyStyle must follow to draw the shadow.
        shadowVisible = shadowWasVisible;
        titleHidden = false;
        titleView.setVisibility(View.VISIBLE);
        actionContainer.setClickable(true);
    }

    public void showShadow() {
        // A hidden bar ignores this call, so the shadow cannot come back under a hidden title.
        if (titleHidden) {
            return;
        }
        shadowVisible = true;
        titleBar.setBackgroundResource(shadowResId);
    }

    public void hideShadow() {
        shadowVisible = false;
        titleBar.setBackgroundDrawable(null);
    }

    public void hideTitleBar() {
        // Two hides in a row save false on the second call, so the shadow stays off after the next
        // showTitleBar.
        shadowWasVisible = this.shadowVisible;
        shadowVisible = false;
        titleHidden = true;
        titleView.setVisibility(View.GONE);
        titleBar.setBackgroundDrawable(null);
        actionContainer.setClickable(false);
    }

    /**
     * The argument is not stored; the repaint uses the whiteMode field set in initStyle.
     */
    public void onStyleChanged(boolean whiteMode) {
        applyStyle();
    }

    public void applyStyle() {
        if (shadowVisible) {
            titleBar.setBackgroundResource(this.shadowResId);
        } else {
            titleBar.setBackgroundDrawable(null);
        }
        titleView.setTextColor(this.titleTextColor);
        // The dark back icon appears only with a visible title in white mode. For example,
        // whiteMode true with titleHidden true still gives titlebar_back_white_btn.
        if (!titleHidden && whiteMode) {
            backButton.setImageResource(R.drawable.title_back_btn);
        } else {
            backButton.setImageResource(R.drawable.titlebar_back_white_btn);
        }
    }

    /**
     * Only references are copied. titleView, backButton and actionContainer must be non-null
     * before show, hide or applyStyle run, because those methods dereference them.
     */
    public void bindViews(TitleBarViews views) {
        this.titleView = views.titleView;
        this.backButton = views.backButton;
        this.shadowView = views.shadowView;
        this.titleContainer = views.titleContainer;
        this.actionContainer = views.actionContainer;
    }

    public void onVisibilityChanged(boolean isVisible) { }

    @Override
    public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {

    }

    @Override
    public void onScroll(RecyclerViewEx recyclerView, int firstVisibleItemIdx, int itemCount, int totalItemCount) {

    }

    /**
     * Collects the required context, views and title bar plus the optional keys; each setter
     * returns the builder for chaining.
     */
    public static class Builder {
        @NonNull
        public Context context;

        @NonNull
        public TitleBarViews views;

        @NonNull
        public KkDarkModeTitleBar titleBar;
        @Nullable
        public String titleKey;
        @Nullable
        public String subtitleKey;
        public boolean whiteMode = false;

        public Builder(@NonNull Context context, @NonNull TitleBarViews views, @NonNull KkDarkModeTitleBar titleBar) {
            this.context = context;
            this.views = views;
            this.titleBar = titleBar;
        }


        public Builder setTitleKey(String key) {
            this.titleKey = key;
            return this;
        }

        public Builder setSubtitleKey(String key) {
            this.subtitleKey = key;
            return this;
        }

        public boolean isWhiteMode() {
            return whiteMode;
        }

        @Nullable
        public String getTitleKey() {
            return titleKey;
        }

        @Nullable
        public String getSubtitleKey() {
            return subtitleKey;
        }

        public Builder setWhiteMode(boolean whiteMode) {
            this.whiteMode = whiteMode;
            return this;
        }
    }

}
