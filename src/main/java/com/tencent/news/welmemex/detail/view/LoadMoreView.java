/*
 * Footer row that inflates the special_time_line_bottom layout into itself and replaces the
 * label's text. All three constructors store the context and then call initView, so loadingText is
 * ready once construction finishes.
 */
package com.tencent.news.welmemex.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.Nullable;

public class LoadMoreView extends LinearLayout {

    public Context context;
    public TextView loadingText;

    public LoadMoreView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing true attaches the inflated children to this LinearLayout; the findViewById call
        // below depends on that.
        LayoutInflater.from(context).inflate(R.layout.special_time_line_bottom,this,true);
        loadingText = findViewById(R.id.loading_textview);
        // A hard-coded label overrides whatever text the layout gives this view.
        loadingText.setText("展开更多");
    }
}
