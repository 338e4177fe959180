/*
 * Specializes a clickable tips toast to show a message line plus a right arrow that is visible
 * only when a click listener is supplied. initViews inflates the layout and binds contentView, the
 * arrow and the message view, all of which setContent relies on.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

public class FollowTipsToastClickableView extends TipsToastClickableView {


    public View rightArrow;
    public TextView tipsMsg;


    public FollowTipsToastClickableView(Context context) {
        super(context);
    }

    public FollowTipsToastClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTipsToastClickableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tips_toast_clickable_layout, this, true);
        contentView = findViewById(R.id.content_click);
        rightArrow = findViewById(R.id.right_arrow);
        tipsMsg = (TextView) findViewById(R.id.tips_msg);

    }

    /**
     * The listener only decides whether the arrow is shown; this method does not attach it to any
     * view. A null listener hides the arrow but still sets the text. tipsMsg must already be bound
     * by initViews, or setText throws.
     */
    @Override
    public void setContent(CharSequence content, OnClickListener listener) {
        tipsMsg.setText(content);
        if (listener == null) {
            rightArrow.setVisibility(GONE);
        } else {
            rightArrow.setVisibility(VISIBLE);
        }
    }
}
