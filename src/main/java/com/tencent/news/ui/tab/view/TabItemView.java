/*
 * Builds one tab button from an inflated layout holding a background icon image, a title, a label,
 * a red dot and a Lottie animation, and exposes setters that the tab code calls to update them.
 * Each setter does nothing when its view is missing from the layout. Most visibility setters touch
 * their view only when the requested state differs from the current one. Showing or hiding the
 * title also resizes the icon and rescales the animation, and the two play methods flip the sign
 * of the animation speed to run it forwards or backwards.
 */
package com.tencent.news.ui.tab.view;

import com.tencent.news.ui.view.LottieFileHelper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.tab.item.TabItemViewHolder;
import app.util.ThemeManager;

/**
 * Tab按钮
 */
public class TabItemView extends FrameLayout {

    public Context context;
    public RelativeLayout animRoot;
    /**
     * Shared theme singleton, used here only to give the red dot its drawable.
     */
    public ThemeManager skinManager;
    public LottieAnimationView lottieView;
    public TextView titleView;
    public AsyncImageView bgImage;
    public TextView labelView;
    public ImageView redDot;

    public TabItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置背景图URL
     */
    public void setIconUrl(String url, ImageType type, int defaultId) {
        // Here defaultId is a drawable resource id; the overload below takes a Drawable and passes
        // it through a different setUrl signature, with null in the third slot.
        if (bgImage != null) {
            bgImage.setUrl(url, type, defaultId);
        }
    }

    public void setIconUrl(String url, ImageType type, Drawable defaultId) {
        if (bgImage != null) {
            bgImage.setUrl(url, type, null, defaultId);
        }
    }

    /**
     * 设置Tab背景图
     */
    public void setTabBackGround(Drawable backGround) {
        if (bgImage != null) {
            bgImage.setImageDrawable(backGround);
        }
    }

    /**
     * 更新底部文案
     */
    public void setTabLabel(String label) {
        // An empty label is ignored, so the old text stays, and a label equal to the current text
        // is not set again.
        if (labelView != null && !TextUtils.isEmpty(label) && !label.equals(labelView.getText())) {
            labelView.setText(label);
        }
    }

    /**
     * 设置label微件的显示与隐藏
     * 
     * @param vib true显示，false隐藏
     */
    public void setTabLabelTvVisibility(boolean vib) {
        if (labelView == null) {
            return;
        }
        // Only VISIBLE and GONE switch: a label that is INVISIBLE stays INVISIBLE when vib is
        // true, unlike the title and background setters, which test != VISIBLE.
        if ((labelView.getVisibility() == View.VISIBLE && !vib)
                || (labelView.getVisibility() == View.GONE && vib)) {
            labelView.setVisibility(vib ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题文本
     */
    public void setTabTitle(String title) {
        // An empty title is ignored, so the previous text remains.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置标题文本颜色
     * 
     * @param selected 标题文本的颜色列表
     */
    public void setTabTitleColor(ColorStateList selected) {
        if (titleView != null && selected != null) {
            titleView.setTextColor(selected);
        }
    }

    /**
     * 设置标题文本字形
     */
    public void setTabTitleBold(boolean bold) {
        if (titleView != null) {
            if (titleView.getPaint() != null) {
                // Fake bold draws heavier strokes through the paint instead of switching to a bold
                // typeface.
                titleView.getPaint().setFakeBoldText(bold);
            }
        }
    }

    /**
     * 设置title微件的显示与隐藏
     * 
     * @param vib true显示，false隐藏
     */
    public void setTabTitleIvVisibility(boolean vib) {
        if (titleView != null) {
            if ((titleView.getVisibility() == View.VISIBLE && !vib)
                    || (titleView.getVisibility() != View.VISIBLE && vib)) {
                titleView.setVisibility(vib ? View.VISIBLE : View.GONE);
            }
        }
        // These run even when titleView is null. With a title, the icon is a square of
        // tab_bar_item_icon_width and the animation scale is 0.5; without one, the icon grows to
        // navigation_bar_height and the scale is 0.85.
        updateIconSize(vib);
        updateLottieScale(vib);
    }

    /**
     * 设置背景图visible
     */
    public void setTabBgIvVisibility(boolean vib) {
        if (bgImage == null) {
            return;
        }
        if ((bgImage.getVisibility() == View.VISIBLE && !vib)
                || (bgImage.getVisibility() != View.VISIBLE && vib)) {
            bgImage.setVisibility(vib ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 图标是否红点
     */
    public void setTabRedDotVisibility(boolean vib) {
        if (redDot == null) {
            return;
        }
        // Same rule as the label: a dot that is INVISIBLE is left as it is when vib is true.
        if ((redDot.getVisibility() == View.VISIBLE && !vib)
                || redDot.getVisibility() == View.GONE && vib) {
            redDot.setVisibility(vib ? View.VISIBLE : View.GONE);
        }
    }

    public void setTabAnimVisibility(boolean visibility) {
        // Needs both views, but only the title's visibility changes, and it is set every time
        // without comparing against the current state.
        if (animRoot == null || titleView == null) {
            return;
        }
        titleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setTabLottieViewVisibility(boolean vib) {
        if (lottieView == null) {
            return;
        }

        if ((lottieView.getVisibility() == View.VISIBLE && !vib)
                || lottieView.getVisibility() != View.VISIBLE && vib) {
            lottieView.setVisibility(vib ? View.VISIBLE : View.GONE);
        }
    }

    public void setLottieJson(String json) {
        if (lottieView != null && !TextUtils.isEmpty(json)) {
            // Lottie treats this string as the name of an asset to load.
            lottieView.setAnimation(json);
        }
    }

    public void setSkinLottieJson(String skinLottie){
        if(context == null || lottieView == null || TextUtils.isEmpty(skinLottie)){
            return;
        }
        // Loads the animation from a file path through LottieFileHelper instead of from assets.
        LottieFileHelper.setFromFilePath(lottieView, context,skinLottie);
    }

    public void setProgress(float progress){
        if(lottieView!=null) {
            lottieView.setProgress(progress);
        }
    }

    public void playLottieAnimation(boolean isChecked){
        if(lottieView == null){
            return;
        }
        // A running animation is cancelled first so that this call alone decides the final state.
        if(lottieView.isAnimating()){
            lottieView.cancelAnimation();
        }
        if(isChecked) {
            // A reverse play before leaves the speed negative; forward needs it positive.
            if (lottieView.getSpeed() < 0) {
                lottieView.reverseAnimationSpeed();
            }
            lottieView.playAnimation();
        }else{
            // Unchecked jumps straight to the last frame without playing.
            lottieView.setProgress(1.0f);
        }
    }

    public void reverseLottieAnimation(boolean isChecked){
        if(lottieView == null){
            return;
        }
        if(lottieView.isAnimating()){
            lottieView.cancelAnimation();
        }
        if(isChecked) {
            // Mirror of playLottieAnimation: a positive speed is flipped, for example 1 becomes
            // -1, so playAnimation runs from the end back to the start.
            if (lottieView.getSpeed() > 0) {
                lottieView.reverseAnimationSpeed();
            }
            lottieView.playAnimation();
        }else{
            // Unchecked jumps to the first frame, the counterpart of the 1.0 set by
            // playLottieAnimation.
            lottieView.setProgress(0.0f);
        }
    }

    private void init(Context context) {
        this.context = context;
        skinManager = ThemeManager.getInstance();
        // With attachToRoot true, inflate returns this view itself, so the width below applies to
        // the whole tab button.
        View root = LayoutInflater.from(this.context).inflate(R.layout.view_tab_item, this, true);
        // Every item takes the same width, read from TabItemViewHolder.maxItemWidth at
        // construction time.
        setViewWidth(root, TabItemViewHolder.maxItemWidth);
        animRoot = (RelativeLayout) findViewById(R.id.tab_item_anim_rlt);
        bgImage = (AsyncImageView) findViewById(R.id.tab_item_bg_iv);
        titleView = (TextView) findViewById(R.id.tab_item_title_tv);
        lottieView = (LottieAnimationView) findViewById(R.id.tab_item_anim);
        labelView = (TextView) findViewById(R.id.tab_item_label_tv);
        redDot = (ImageView) findViewById(R.id.tab_item_red_dot_iv);
        // Runs after the lookups because it needs redDot to be bound.
        updateRedDot();
    }

    private void setViewWidth(View v, int width) {
        if (v != null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.width = width;
            } else {
                // When there are no params yet, for example before the view has been added to a
                // parent, new ones are made with full parent height.
                lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            v.setLayoutParams(lp);
        }
    }

    private void updateRedDot() {
        if (redDot != null && skinManager != null) {
            // The same drawable is passed for both modes, so the dot looks the same in every
            // theme.
            skinManager.setViewBackgroundForMode(redDot,
                    R.drawable.ic_8dp_red_dot,
                    R.drawable.ic_8dp_red_dot);
        }
    }

    private void updateIconSize(boolean hasTitle) {
        if (bgImage != null) {
            // Assumes inflation gave the icon layout params. Width and height get the same
            // dimension, so the icon stays square.
            ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
            Resources res = context.getResources();
            lp.width = hasTitle ? res.getDimensionPixelSize(R.dimen.tab_bar_item_icon_width)
                    : res.getDimensionPixelSize(R.dimen.navigation_bar_height);
            lp.height = hasTitle ? context.getResources().getDimensionPixelSize(R.dimen.tab_bar_item_icon_width)
                    : context.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
            bgImage.setLayoutParams(lp);
        }
    }

    private void updateLottieScale(boolean hasTitle){
        if(lottieView != null){
            ViewGroup.LayoutParams lp = lottieView.getLayoutParams();
            // Wrap content lets the view's size follow the scaled composition instead of a fixed
            // box.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(hasTitle){
                lottieView.setScale(0.5f);
            }else{
                lottieView.setScale(0.85f);
            }
            lottieView.setLayoutParams(lp);
        }
    }
}
