/*
 * A vertical container for the reply rows under a comment in the comment list. Each constructor
 * runs init. init reads sizes, picks a width mode from the text-mode setting and a reply colour
 * from the theme, then adds three ReplyCommentItemView rows, all hidden. onMeasure records the
 * measured width minus 2dp into static fields that every instance shares. In the second mode it
 * also writes that width to CommentPagePrefs whenever it differs from the last saved value.
 * Several static fields are loaded from the Application resources when the class is initialised.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.system.Application;

import app.prefs.CommentPagePrefs;
import app.setting.cache.SettingManager;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;

/**
 * 评论列表页里回复列表
 */
public class CommentReplyListView extends LinearLayout {

    /**
     * init adds exactly this many rows, each hidden until shown.
     */
    public static final int REPLY_VIEW_COUNT = 3;// 回复数量
    public static final float REPLY_LINE_SPACING_SCALE = 1.2f;// 回复行间距参数

    /**
     * Read when the class is initialised, so Application.getInstance() must already return a
     * usable instance by then.
     */
    public static final int replyLineSpacingExtra = Application.getInstance().getResources()// 回复行间距
            .getDimensionPixelSize(R.dimen.news_list_item_title_linespace_extra);

    public ThemeManager themeHelper = null; // 用于设置皮肤
    public Context context; // 上下文

    /**
     * 0 in text mode and 1 otherwise; onMeasure uses it to decide which width to record.
     */
    public int widthMode; // 使用那种模式
    /**
     * Static, so every instance writes to the same field and the most recent measure wins.
     */
    public static int firstModeWidth = 0; // 第一种mode下宽度
    public static int secondModeWidth = 0; // 第二种mode下宽度
    /**
     * Caches the width last saved to prefs. 0 means it has not been read yet, so the first
     * second-mode measure loads it from CommentPagePrefs.
     */
    public static int savedWidth = 0; // 记录上次的宽度

    public int nameTextSize; // 名字textsize
    /**
     * Static, but each instance overwrites it in initResources with the same dimension read
     * through its own context.
     */
    public static int replyTextSize = Application.getInstance().getResources()// 回复textsize
            .getDimensionPixelSize(R.dimen.comment_list_item_content_reply_text_size);
    public int replyPaddingVertical; // 垂直方向padding
    public int replyTextColor; // 回复内容颜色
    public boolean nightMode;

    // 夜间模式下相关参数
    public static int replyColorNightMode = Application.getInstance()// 夜间模式下回复内容颜色
            .getResources().getColor(R.color.comment_reply_content);

    // 日间模式下
    public static int replyColorDayMode = Application.getInstance()// 日间模式下回复内容颜色
            .getResources().getColor(R.color.comment_reply_content);;

    public CommentReplyListView(Context context) {
        super(context);
        init(context);
    }

    public CommentReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentReplyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must run before any addReplyItem call, because each row copies replyTextSize,
     * replyTextColor, themeHelper and replyPaddingVertical when it is created.
     */
    private void initResources() {
        nameTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.comment_list_item_content_reply_name_text_size);
        replyTextSize = getContext().getResources().getDimensionPixelSize(
                R.dimen.comment_list_item_content_reply_text_size);
        replyPaddingVertical = getContext().getResources().getDimensionPixelSize(
                R.dimen.comment_list_item_content_reply_padding_top_bottom);
        themeHelper = ThemeManager.getInstance();

        SettingInfo info = SettingManager.getInstance().getModel();
        // A missing settings model counts as non-text mode.
        if (info != null && info.isIfTextMode()) {
            widthMode = 0; // 文字模式用第一种模式
        } else {
            widthMode = 1; // 其余情况用第二种模式
        }

        // Depends on themeHelper, which is assigned a few lines above.
        applyTheme();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so getMeasuredWidth holds the result of this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int reduceWidth = getMeasuredWidth();
        // A zero or negative width records nothing.
        if (reduceWidth > 0) {
            if (widthMode == 0) { // 第一种模式
                // For example, if dpToPx(2) returns 6, a measured width of 1080 stores 1074.
                firstModeWidth = reduceWidth - DeviceConfig.dpToPx(2);
            } else if (widthMode == 1) { // 第二种模式
                secondModeWidth = reduceWidth - DeviceConfig.dpToPx(2);

                if (savedWidth == 0) {
                    savedWidth = CommentPagePrefs.getListReplyWidth();
                }

                // Writing only on change means repeated measure passes at the same width do not
                // rewrite prefs.
                if (savedWidth != secondModeWidth) { // 宽度改变时保存
                    savedWidth = secondModeWidth;
                    CommentPagePrefs.setListReplyWidth(savedWidth);
                }
            }

        }
    }

    /**
     * 设置主题属性
     */
    public void setThemeSettingsHelper(ThemeManager mThemeSettingsHelper) {
        // Null is ignored, and the current helper is kept.
        if (mThemeSettingsHelper != null) {
            this.themeHelper = mThemeSettingsHelper;
            // Only recomputes replyTextColor; rows already created keep the colour and helper they
            // were given.
            applyTheme();
        }
    }

    public void init(Context context) {
        this.context = context;

        initResources();

        // The rows are created hidden, so an empty list takes no space.
        for (int i = 0; i < REPLY_VIEW_COUNT; i++) {
            addReplyItem(true);
        }
    }

    /**
     * 设置不同皮肤下的主题
     */
    private void applyTheme() {
        // Caches the theme flag in nightMode alongside the chosen colour.
        nightMode = themeHelper.isNightMode();

        if (themeHelper.isNightMode()) { // 夜间模式
            replyTextColor = replyColorNightMode;
        } else {
            replyTextColor = replyColorDayMode;
        }
    }

    /**
     * 设置回复textview color
     */
    private void styleReplyItem(ReplyCommentItemView replyItem) {
        if (replyItem != null) {
            replyItem.setReplyTextColor(replyTextColor);
            replyItem.setThemeSettingsHelper(themeHelper);
        }
    }

    private ReplyCommentItemView addReplyItem(boolean hide) {
        ReplyCommentItemView replyItem = new ReplyCommentItemView(getContext(), true);
        replyItem.setReplyTextSize(replyTextSize);
        styleReplyItem(replyItem);
        replyItem.setReplyLineSpacing(replyLineSpacingExtra, REPLY_LINE_SPACING_SCALE);

        // Keeps left and right padding, clears the top, and sets the bottom to
        // replyPaddingVertical.
        replyItem.setPadding(replyItem.getPaddingLeft(), 0, replyItem.getPaddingRight(),
                replyPaddingVertical);
        addView(replyItem);
        if (hide) {
            // GONE rows take no layout space until they are made visible.
            replyItem.setVisibility(GONE);
        }
        return replyItem;
    }

    /**
     * The line spacing of the reply rows under a comment.
     */
    public static final int REPLY_LINE_SPACING_EXTRA = replyLineSpacingExtra;
}
