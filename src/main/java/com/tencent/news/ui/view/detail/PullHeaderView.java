/*
 * Shows the header that grows as the user pulls between an article and its comments. Its measured
 * height is headerHeight, which setHeaderHeight updates and then follows with requestLayout. The
 * single child is laid out at full size and pinned to the bottom when headPull is set, or to the
 * top otherwise. The text switches between pullHint and releaseHint when the height crosses
 * releaseThreshold, and thresholdReached records which side it is on. setHints only changes the
 * stored strings, so the shown text updates on the next show call.
 */
package com.tencent.news.ui.view.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class PullHeaderView extends LinearLayout {


    public Context viewContext;

    public ThemeManager themeHelper;

    //下拉刷新文字
    public TextView pullText;

    /**
     * 根view
     */
    public View rootView = null;
    public View headSpaceView = null;
    public View footSpaceView = null;
    public boolean headPull = false;
    public int releaseThreshold = DeviceConfig.dpToPx(60); //释放的阈值
    public int headerHeight;       //header当前高度
    public boolean thresholdReached;//拉倒阈值

    public String pullHint; //下拉提示文字
    public String releaseHint; //释放提示文字

    /**
     * Because this is static, every instance shares the same cap, and it is computed once when the
     * class loads.
     */
    public static int maxHeaderHeight = DeviceConfig.dpToPx(200); //header允许的最大高度, 单位px

    /**
     * Layout and measure act on the child only when exactly one child exists, such as the single
     * root of the inflated layout; with zero or several children this returns null and they skip
     * it.
     */
    private View getOnlyChild() {
        if (getChildCount() != 1) {
            return null;
        }

        return getChildAt(0);
    }

    public static int getMaxHeaderHeight() {
        return maxHeaderHeight;
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the parent, so rootView is this view itself.
        rootView = LayoutInflater.from(this.viewContext).inflate(R.layout.detail_pull_head_view_layout, this, true);
        setOrientation(VERTICAL);

        pullText = (TextView) findViewById(R.id.tv_pull_to_refresh_text);
        headSpaceView = this.findViewById(R.id.head_space_view);
        footSpaceView = this.findViewById(R.id.foot_space_view);

        if (headPull) {
            headSpaceView.setVisibility(VISIBLE);
            footSpaceView.setVisibility(GONE);
        } else {
            headSpaceView.setVisibility(GONE);
            footSpaceView.setVisibility(VISIBLE);
        }

        showPullHint();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getOnlyChild();
        if (child == null) {
            return;
        }

        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        int contentHeight = getMeasuredHeight();

        // Example: with headerHeight 120 and a child 300 tall, head pulling places the child from
        // -180 to 120, so its bottom 120 px line up with this view. Otherwise the child spans 0 to
        // 300 from the top.
        child.layout(0, headPull ? (contentHeight - height) : 0, width, headPull ? contentHeight : height);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children as a LinearLayout; the size set below then replaces this
        // view's own result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (headerHeight < 0) {
            headerHeight = 0;
        }

        //设置自己的高度, 其余交由子类自己处理
        setMeasuredDimension(width, headerHeight);

        View child = getOnlyChild();
        if (child != null) {
            // The child gets the parent's specs rather than headerHeight, so it keeps its full
            // size however short the header is.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public PullHeaderView(Context context) {
        super(context);
        init(context);
    }

    public PullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.viewContext = context;
        themeHelper = ThemeManager.getInstance();

        //默认是上拉进入评论的
        setHints(true);
        // Order matters here. setHints fills pullHint before initViews shows it, and initViews
        // sets rootView before applyTheme reads it.
        initViews();
        applyTheme();
    }

    /**
     * 设置当前是上拉还是下拉
     * @param headPull
     */
    public void setHeadPull(boolean headPull) {
        this.headPull = headPull;
        if (headPull) {
            headSpaceView.setVisibility(VISIBLE);
            footSpaceView.setVisibility(GONE);
        } else {
            headSpaceView.setVisibility(GONE);
            footSpaceView.setVisibility(VISIBLE);
        }
    }

    //重置高度
    public void setHeaderHeight(int height) {
        //没有变化的话, 不处理
        if (headerHeight == height) {
            return;
        }
        //到了最大高度, 也不允许再变化
        if (height > maxHeaderHeight) {
            return;
        }

        // Heights above the cap return early instead of being clamped, so headerHeight keeps its
        // last accepted value. Negative heights are stored, and onMeasure resets them to 0.
        this.headerHeight = height;
        //高度小于阈值, 且之前是到了阈值的, 那么需要重置提示文字
        if (height < releaseThreshold && thresholdReached) {
            showPullHint();
            thresholdReached = false;
            //高度大于阈值, 且之前没有到阈值, 需要提示释放
        } else if (height >= releaseThreshold && !thresholdReached) {
            // Example: if releaseThreshold is 60, moving from 50 to 70 reaches this branch once. A
            // later 80 changes no text, because thresholdReached is already true.
            showReleaseHint();
            thresholdReached = true;
        }

        requestLayout();

        //高度归0, 重置所有状态值
        if (height == 0) {
            thresholdReached = false;
            resetPullHint();
        }
    }

    public boolean isThresholdReached() {
        return thresholdReached;
    }

    public void resetPullHint() {
        pullText.setText(pullHint);
    }

    public void showPullHint() {
        pullText.setText(pullHint);
    }

    public void showReleaseHint() {
        pullText.setText(releaseHint);
    }


    /**
     * 顶部下拉刷新的内容
     * @param upPull 上拉还是下拉
     */
    public void setHints(boolean upPull) {
        if (upPull) {
            pullHint = "上拉进入评论";
            releaseHint = "释放进入评论";
        } else {
            pullHint = "下拉进入正文";
            releaseHint = "释放进入正文";
        }
    }

    /**
     * 应用主题
     */
    public void applyTheme() {
        // Either theme mode paints the root, which is this view, with
        // comment_list_background_color.
        if (themeHelper.usesAlternateTheme()) {
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
            }

        } else {
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.comment_list_background_color));
            }

        }
    }
}
