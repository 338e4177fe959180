/*
 * Shows text cut to a line limit with a tappable expand label, and can show it in full with an
 * optional collapse label. setCloseText measures the text with StaticLayout at the width set by
 * setLayoutWidth, cuts it to the limit and appends the expand span. A tap on the expand span calls
 * setExpandClick, which lifts the limit and calls setExpandText. A tap on the collapse span calls
 * setCloseClick, which restores the limit from maxLines and cuts the text again. originalText
 * holds the full text between these steps, and the listener hears of each change.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import app.ishow.span.BoldLinkSpan;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.textsize.CustomTextView;

public class ExpandTextView extends CustomTextView {
    /**
     * Width used for every measurement; buildLayout subtracts the horizontal padding from it, so
     * it must be set before setCloseText or setExpandText.
     */
    public int layoutWidth = 0;

    /**
     * Kept apart from the TextView limit because setExpandClick sets that limit to
     * Integer.MAX_VALUE, and setCloseClick restores it from here.
     */
    public int maxLines = 2;

    public OnExpandListener onExpandListener;

    // 展开文案
    public SpannableString expandSpan = null;

    // 收起文案
    public SpannableString closeSpan = null;

    // 展开按钮文案
    public String expandLabel = "  展开";

    // 收起按钮文案
    public String closeLabel = "  收起";

    // 需要收起按钮
    public boolean needClose = true;

    // 是否展开
    public boolean expanded = false;

    // 原始文本
    public String originalText;

    //是否已经被截断了
    public boolean truncated = false;

    //是否来源于话题
    public boolean fromTopic = false;

    //收起/展开按钮文字颜色
    public int linkColor = R.color.black;

    public interface OnExpandListener {
        void onExpand();
        void onClose();
    }

    public ExpandTextView(Context context) {
        super(context);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initExpandSpan();
    }

    /**
     * Stores the limit before passing it on, so a later collapse can restore it.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * The span captures expandLabel and linkColor as they are now, so changing either needs a
     * rebuild, as setFromTopic does.
     */
    private void initExpandSpan() {
        expandSpan = new SpannableString(expandLabel);
        expandSpan.setSpan(new BoldLinkSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Expands first, then reports the click for the tapped widget.
                setExpandClick();
                ClickReporter.getInstance().reportClick(widget);
            }
        }, linkColor), 0, expandLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setNeedClose(boolean closeBtn) {
        this.needClose = closeBtn;
    }

    /**
     * Built lazily by setExpandText, using the label and color current at that moment.
     */
    private void initCloseSpan() {
        closeSpan = new SpannableString(closeLabel);
        closeSpan.setSpan(new BoldLinkSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCloseClick();
                ClickReporter.getInstance().reportClick(v);
            }
        }, linkColor), 0, closeLabel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCloseClick() {
        // The limit must be back before setCloseText, which reads it through getMaxLines on newer
        // APIs.
        super.setMaxLines(maxLines);
        setCloseText(originalText);

        if (onExpandListener != null) {
            onExpandListener.onClose();
        }
    }

    public void setCloseText(CharSequence text) {
        if (expandSpan == null) {
            initExpandSpan();
        }

        originalText = text.toString();
        truncated = false;

        // On API 16 and up the view's own limit is read; older APIs fall back to the maxLines
        // field.
        int lines;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lines = getMaxLines();
        } else {
            lines = maxLines;
        }

        StringBuilder sb = new StringBuilder(originalText);

        // When lines is -1 no cut is made and the full text is shown.
        if (lines != -1) {

            Layout layout = buildLayout(sb.toString());
            if (layout.getLineCount() > lines) {

                // Takes the text up to the end of the last allowed line, with surrounding spaces
                // trimmed.
                String lineEndText = originalText.substring(0, layout.getLineEnd(lines - 1)).trim();
                String delText = "";
                //根据需要展示的行截断并去空格
                String clipStr = lineEndText;
                delText = delText + clipStr + "...";

                Layout newLayout = buildLayout(delText + expandSpan);
                // Drops one trailing character at a time until the cut text plus "..." plus the
                // label fits in the limit, or the cut text is empty. For example, with a limit of
                // 2, "abcdef" might still wrap to three lines, while "abcd" plus the suffix fits
                // in two.
                while(newLayout.getLineCount() > lines){
                    int delLen = clipStr.length() - 1;
                    if(delLen == -1){
                        break;
                    }
                    clipStr = clipStr.substring(0, delLen);
                    delText = clipStr + "...";
                    newLayout = buildLayout(delText + expandSpan);
                }

                // Drops one more character as a margin, so in the example above the shown text
                // becomes "abc..." followed by the expand span.
                int clipLen = clipStr.length() - 1;
                delText = clipLen != -1 ? clipStr.substring(0, clipLen) : clipStr;

                clipStr = delText + "...";
                truncated = true;
                sb = new StringBuilder(clipStr);
            }
        }
        // Plain text is set first and the span is appended after it, so the ellipsis sits just
        // before the label.
        setText(sb.toString());
        setClickable(true);
        setFocusable(true);
        setLongClickable(true);
        if (truncated) {
            expanded = false;
            append(expandSpan);
            // LinkMovementMethod is what lets taps reach the clickable span.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setExpandClick() {
        // For topic text the expand tap does not expand, but it still notifies the listener.
        if(!fromTopic) {
            super.setMaxLines(Integer.MAX_VALUE);
            setExpandText(originalText);
            expanded = true;
        }

        if (onExpandListener != null) {
            onExpandListener.onExpand();
        }
    }

    public void setExpandText(String text) {
        if (closeSpan == null) {
            initCloseSpan();
        }

        // Measures the passed text with and without the collapse label; if the label would add a
        // line, a newline is shown after originalText so the label starts on its own line.
        Layout layout = buildLayout(text);
        Layout newLayout = buildLayout(text + closeLabel);

        if(newLayout.getLineCount() > layout.getLineCount()){
            //展开后行尾加空行
            setText(originalText + "\n");
        }else {
            //展开后行尾不加空行
            setText(originalText);
        }
        // When needClose is false, the expanded text has no collapse label.
        if (needClose) {
            append(closeSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Whatever the flag's value, this switches the label and color to the topic style and rebuilds
     * the expand span.
     */
    public void setFromTopic(boolean fromTopic) {
        expandLabel = "  查看品牌故事";
        linkColor = R.color.color_b6bac3;
        this.fromTopic = fromTopic;
        initExpandSpan();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    public void setLayoutWidth(int width) {
        layoutWidth = width;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Layouts use no extra font padding. On API 16 and up they use the view's line spacing; older
     * APIs use a multiplier of 1.0 and no extra spacing.
     */
    private Layout buildLayout(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new StaticLayout(text,
                    getPaint(),
                    layoutWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(),
                    getLineSpacingExtra(),
                    false);
        } else {
            return new StaticLayout(text,
                    getPaint(),
                    layoutWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false);
        }
    }

}
