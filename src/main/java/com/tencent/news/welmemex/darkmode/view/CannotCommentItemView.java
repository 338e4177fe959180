/*
 * A row with no data or listeners that only inflates layout_cannot_comment_item into itself, so
 * all of its content comes from that layout.
 */
package com.tencent.news.welmemex.darkmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.news.R;

import androidx.annotation.Nullable;

public class CannotCommentItemView extends LinearLayout {
    public Context context;

    public CannotCommentItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CannotCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CannotCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Passing attachToRoot as true adds the inflated children straight to this LinearLayout. Each
     * constructor calls this once.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_cannot_comment_item, this, true);
    }
}
