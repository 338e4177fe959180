/*
 * A rich text view that collapses to a set number of lines and ends with an ellipsis string made
 * of "... " followed by an expand label. It can also expand to unlimited lines. Each constructor
 * pushes the default label into the superclass through updateEllipsisStr. setCustomMaxLine sets
 * the collapsed line count. expand and collapse switch the superclass max line between
 * Integer.MAX_VALUE and that count.
 */
package com.tencent.news.ui.topic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.hobby.view.RichTextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CustomEllipsizeTextView extends RichTextView {
    public Context context;
    public int defaultMaxLine = 2;
    public int maxLine = defaultMaxLine; // 最大行数
    //省略号显示内容，默认显示 '展开'
    public String expandLabel = "展开";
    public String ellipsisText = "";
    public boolean ellipsisDisabled; // 是否禁用智能省略号，超过行数是否显示省略号
    public boolean ellipsized;

    public CustomEllipsizeTextView(Context context) {
        super(context);
        this.context = context;
        updateEllipsisStr();
    }

    public CustomEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateEllipsisStr();
    }

    public CustomEllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        updateEllipsisStr();
    }

    private void updateEllipsisStr() {
        setEllipsisStr("... " + expandLabel);
    }

    public void setCustomEllipsize(String expandLabel) {
        this.expandLabel = expandLabel;
        // The label is stored before the string is built, so with "more" the ellipsis becomes "...
        // more".
        setEllipsisStr("... " + expandLabel);
    }

    public void setCustomMaxLine(int maxLines) {
        this.defaultMaxLine = maxLines;
        // Only the fields change here and setMaxLine is not called, so the new count takes effect
        // at the next collapse.
        maxLine = defaultMaxLine;
    }

    public void expand() {
        if (isEllipsisDisabled()) {
            ellipsized = true;
        }
        maxLine = Integer.MAX_VALUE;
        setMaxLine(maxLine);
    }

    public void collapse() {
        maxLine = defaultMaxLine;
        ellipsized = false;
        setMaxLine(maxLine);
    }

    public boolean isEllipsisDisabled() {
        return ellipsisDisabled;
    }

    public boolean isEllipsized() {
        // When ellipsis is disabled this always reports false, whatever expand has set.
        if (ellipsisDisabled) {
            return false;
        }
        return ellipsized;
    }

    public void setText() {}

}
