/*
 * Overlay that shows one of three states (loading, empty or error) for a sub-channel list. init
 * inflates the layout into this view, caches its children, reads the screen density, prepares a
 * LayoutParams and sets the default empty text. showState then switches which of the three layouts
 * is visible, and applyTheme sets the theme-dependent backgrounds and images. Clicking anywhere on
 * the error layout calls the listener given to setRetryButtonClickedListener.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

@SuppressLint("ResourceAsColor")
public class SubChannelChooseLoadingView extends LinearLayout {

    public View loadingView;

    public ViewGroup loadingLayout;
    public ViewGroup errorLayout;
    public ViewGroup emptyLayout;

    public LinearLayout emptyDefaultLayout;
    public TextView emptyNoticeText;
    public ImageView loadingImage;
    public ImageView emptyImage;

    public LinearLayout.LayoutParams layoutParams;

    public Context context;
    public float density;

    public ThemeManager themeHelper = null;

    public SubChannelChooseLoadingView(Context context) {
        super(context);
        init(context);
    }

    public SubChannelChooseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before the findViewById calls below, which would otherwise return
        // null.
        inflate(context, R.layout.view_subchannel_choose_loading, this);
        this.context = context;

        loadingView = findViewById(R.id.car_loading_view);
        loadingLayout = (ViewGroup) findViewById(R.id.car_loading_layout);
        loadingImage = (ImageView) findViewById(R.id.car_loading_img);
        emptyImage = (ImageView) findViewById(R.id.car_loading_empty_img);
        errorLayout = (ViewGroup) findViewById(R.id.car_loading_error_layout);
        emptyLayout = (ViewGroup) findViewById(R.id.car_loading_empty_layout);
        emptyNoticeText = (TextView) findViewById(R.id.car_loading_empty_notice_tv);
        emptyDefaultLayout = (LinearLayout) findViewById(R.id.car_loading_empty_deflauts_layout);
        themeHelper = ThemeManager.getInstance();
        density = this.context.getResources().getDisplayMetrics().density;

        // Full-width, wrap-height params, centered with weight 1 and 10dp side margins converted
        // by density. The int cast truncates, so density 1.5 gives 15px and density 2.75 gives
        // 27px.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1;
        layoutParams.leftMargin = (int) (10 * density);
        layoutParams.rightMargin = (int) (10 * density);

        emptyNoticeText.setText(this.context.getString(R.string.list_empty));
    }

    /**
     * 设置空提示文字图
     *
     * @param resId 空提示图片资源
     */
    public void setEmptyImage(final int resId) {
        emptyImage.setImageResource(resId);
    }

    /**
     * 设置空提示文字
     *
     * @param str 空提示文字
     */
    public void setEmptyText(final String str) {
        emptyNoticeText.setText(str);
    }

    /**
     * 设置空提示字体大小(单位为dp)
     *
     * @param size 字体大小
     */
    public void setEmptyTextSize(final int size) {
        // The size is in dp, so it scales with screen density but ignores the user's font scale; a
        // size of 14 at density 3 draws 42px text.
        emptyNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setRetryButtonClickedListener(final OnClickListener listener) {
        errorLayout.setOnClickListener(listener);
    }

    public void showState(final int state) {
        // Values 3, 1, 8 and 0 select loading, empty, error and none. Every case sets all three
        // layouts, so at most one stays visible, and any other value leaves the current visibility
        // as it is.
        switch (state) {
            // 加载中
            case 3:
                loadingLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;
            // 空
            case 1:
                loadingLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);

                break;

            // 出错
            case 8:
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);

                break;

            // 正常
            case 0:
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    public void applyTheme() {
        // Backgrounds and images are resolved through ThemeManager on each call, so calling this
        // again after a theme change re-applies them.
        loadingView.setBackgroundResource(themeHelper.getNightResourceId(context, R.color.pull_to_refresh_bg_color));
        loadingLayout.setBackgroundResource(themeHelper.getNightResourceId(context, R.color.loading_bg_color));
        loadingImage.setImageDrawable(themeHelper.getDrawable(context, R.drawable.default_big_logo));
        emptyImage.setImageDrawable(themeHelper.getDrawable(context, R.drawable.car_face_cry));
    }
}
