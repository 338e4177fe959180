/*
 * Tip toast view whose initViews inflates the mob_tag_click_tips layout into itself and keeps its
 * tv_content view as the base class's contentView. setContent renders the given text as HTML and
 * does not use the click listener it is passed.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

public class MobTagTipsToastClickableView extends TipsToastClickableView {

    public MobTagTipsToastClickableView(Context context) {
        super(context);
    }

    public MobTagTipsToastClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobTagTipsToastClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mob_tag_click_tips, this, true);

        contentView = findViewById(R.id.tv_content);
    }

    /**
     * content must be non-null, because toString() is called on it before the HTML is parsed.
     */
    @Override
    public void setContent(CharSequence content, View.OnClickListener listener) {
        ((TextView) contentView).setText(Html.fromHtml(content.toString()));
    }
}
