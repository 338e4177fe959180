/*
 * A circular progress ring whose child views come from an inflated layout: a ring-shaped
 * ProgressBar and a number plus percent sign inside a container. Each constructor runs initView,
 * which finds the children and styles them for the current type. setProgressType switches between
 * the default look and three task looks, which hide the number and sign. It then resets the
 * maximum and restyles the view. setPercent clamps a value into the range 0 to max, then moves the
 * bar and writes the number. The remaining setters adjust the centre text or the bar size
 * directly.
 */
package com.tencent.news.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

import shared.resource.drawable.DrawableHelper;

/**
 * 圆环进度栏
 */
public class CircleProgressView extends RelativeLayout {
    /**
     * Type codes read by setProgressType and applyProgressStyle. Any other value gets the default
     * styling and shows the number.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_GOLD_TASK = 1;
    public static final int TYPE_VIDEO_COMPLETE = 2;
    public static final int TYPE_NEWS_PUBLISH = 3;

    public Context context;
    public ProgressBar progressBar;
    public TextView percentageText;
    public TextView percentSign;
    public LinearLayout percentageContainer;
    public ThemeManager themeHelper;
    /**
     * Starts at TYPE_DEFAULT, so the first applyProgressStyle call uses the default colours and
     * drawable.
     */
    public int type = 0;
    /**
     * Upper bound that setPercent clamps to, kept in step with the bar by setMax.
     */
    public int max = 100;

    public CircleProgressView(Context context) {
        super(context);
        initView(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its parent, so the lookups below find children of
     * this view. The theme manager must be assigned before applyProgressStyle, which does nothing
     * while it is null.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_progress_bar, this);
        percentageContainer = (LinearLayout) findViewById(R.id.percentage_container);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        percentageText = (TextView) findViewById(R.id.percentage);
        percentSign = (TextView) findViewById(R.id.percent_sign);
        themeHelper = ThemeManager.getInstance();
        applyProgressStyle();
    }

    /**
     * 重置进度类型
     *
     * @param type
     * @param max
     */
    public void setProgressType(int type, int max) {
        // Passing the current type again returns early, so max is not updated in that case; call
        // setMax separately.
        if (this.type != type) {
            this.type = type;
            // The three task types hide the number and sign entirely, using GONE so they take no
            // layout space. The default type and unknown codes show them.
            if (this.type == TYPE_GOLD_TASK || this.type == TYPE_VIDEO_COMPLETE || this.type == TYPE_NEWS_PUBLISH) {
                percentageContainer.setVisibility(GONE);
                percentageText.setVisibility(GONE);
                percentSign.setVisibility(GONE);
            } else {
                percentageContainer.setVisibility(VISIBLE);
                percentageText.setVisibility(VISIBLE);
                percentSign.setVisibility(VISIBLE);
            }
            setMax(max);
            applyProgressStyle();
        }
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    /**
     * 设置进度的百分比
     *
     * @param percent 进度百分比
     */
    public void setPercent(int percent) {
        // Clamps into the range 0 to max. With max 100, an input of 150 becomes 100 and -5 becomes
        // 0. The text shows the clamped raw value, not a value scaled to max: with max 50, an
        // input of 25 shows "25".
        percent = percent > max ? max : percent;
        percent = percent < 0 ? 0 : percent;
        progressBar.setProgress(percent);
        percentageText.setText(String.valueOf(percent));
    }

    /**
     * 重新设置ProgressBar布局参数
     *
     * @param width
     * @param height
     */
    public void setProgressBarLayoutParams(int width, int height) {
        // Guards calls made before initView has assigned the bar. getLayoutParams is expected to
        // be non-null because the bar comes from the inflated layout.
        if (progressBar == null) {
            return;
        }
        ViewGroup.LayoutParams progressBarParams = progressBar.getLayoutParams();
        progressBarParams.height = height;
        progressBarParams.width = width;
        progressBar.setLayoutParams(progressBarParams);
    }

    /**
     * 重置进度样式
     */
    public void applyProgressStyle() {
        // Sets the text colour and ring drawable together, one pair per type, through the theme
        // manager. Unknown type codes fall through to the default pair.
        if (themeHelper != null) {
            if (type == TYPE_GOLD_TASK) {
                themeHelper.setTextColor(getContext(), percentageText, R.color.circular_gold_task_progress_end);
                themeHelper.setTextColor(getContext(), percentSign, R.color.circular_gold_task_progress_end);
                progressBar.setProgressDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.circular_progress_gold_task));
            } else if (type == TYPE_VIDEO_COMPLETE) {
                themeHelper.setTextColor(getContext(), percentageText, R.color.color_de1c31);
                themeHelper.setTextColor(getContext(), percentSign, R.color.color_de1c31);
                progressBar.setProgressDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.circular_progress_video_complete));
            } else if (type == TYPE_NEWS_PUBLISH) {
                themeHelper.setTextColor(getContext(), percentageText, R.color.color_de1c31);
                themeHelper.setTextColor(getContext(), percentSign, R.color.color_de1c31);
                progressBar.setProgressDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.circular_progress_news_publish));
            } else {
                themeHelper.setTextColor(getContext(), percentageText, R.color.download_progress);
                themeHelper.setTextColor(getContext(), percentSign, R.color.download_progress);
                progressBar.setProgressDrawable(DrawableHelper.getDrawable(getContext(), R.drawable.circular_progress));
            }
        }
    }

    /**
     * 设置中心进度文字大小
     *
     * @param textSize
     */
    public void setProgressTextSize(int textSize) {
        // The size is read as raw pixels, not scaled units, so callers must convert dp or sp
        // themselves.
        percentageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置中心进度文字
     *
     * @param text
     */
    public void setProgressText(String text) {
        // Replaces the number shown; the next setPercent call writes the number back.
        percentageText.setText(text);
    }

    /**
     * 设置中心进度文字颜色
     *
     * @param textColorId
     */
    public void setProgressTextColor(int textColorId) {
        // Resolves the colour straight from resources, not through the theme manager. A later
        // applyProgressStyle call, made by setProgressType, overwrites it.
        percentageText.setTextColor(context.getResources().getColor(textColorId));
    }

    /**
     * 设置中心进度文字百分号是否显示
     *
     * @param isShow
     */
    public void setProgressSignVisibility(boolean isShow) {
        percentSign.setVisibility(isShow ? VISIBLE : GONE);
    }

}
