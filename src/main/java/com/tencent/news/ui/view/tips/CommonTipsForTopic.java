/*
 * A floating text tip with a small arrow, placed below an anchor view and aligned to the anchor's
 * right edge. initView takes the text view from the layout and adds the arrow as an ImageView
 * child created in code. onShown then uses the anchor's screen coordinates to set the tip's
 * margins and to put the arrow under the anchor's centre. Clicking the content closes the tip, and
 * it does not register for dislike events.
 */
package com.tencent.news.ui.view.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;

import androidx.annotation.NonNull;

/**
 * 带小箭头的文字提示浮层
 */
public class CommonTipsForTopic extends BaseCommonTipsView {

    public TextView tipsText; // 文字描述
    public ImageView arrowView; // 小箭头
    public int arrowSize = DeviceConfig.dpToPx(25); //箭头大小
    public int arrowOffset = DeviceConfig.dpToPx(3); //箭头与视图的距离
    public int arrowMargin = 0; //箭头与视图边界的距离

    public CommonTipsForTopic(Context context) {
        super(context);
    }

    public CommonTipsForTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTipsForTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_tips;
    }

    /**
     * Does nothing before initView has created the arrow; margins are written only when the
     * arrow's params are FrameLayout params, and other param types are left alone.
     */
    public void setArrowLocation(int leftMargin, int topMargin) {
        if (arrowView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = arrowView.getLayoutParams();

        if (layoutParams == null) {
            // An arrow with no params yet gets wrap-content FrameLayout params so its margins can
            // be set.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).leftMargin = leftMargin;
            ((FrameLayout.LayoutParams) layoutParams).topMargin = topMargin;
            arrowView.setLayoutParams(layoutParams);
        }
    }

    public void setText(String text) {
        // Requires initView to have run, because tipsText is null until then.
        tipsText.setText(text);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        // The arrow is built in code and given an id rather than inflated from the layout.
        arrowView = new ImageView(context);
        arrowView.setImageResource( R.drawable.tips_arrow);
        arrowView.setId(R.id.tips_iv_arrow);
        addView(arrowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void subscribeDislikeEvents() {
        // Unsubscribes in place of subscribing, so this tip does not listen for dislike events.
        unsubscribeDislikeEvents();
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        setOnLabelClickedListener(new LabelClickListener() {
            @Override
            public void onLabelClicked(View labelView) {
                // Any click on the content closes the tip.
                hideAndUnsubscribe();
            }
        });
    }

    @Override
    public void onShown(@NonNull View anchor) {
        int tipsWidth = contentView.getWidth();
        // Right-aligns the tip with the anchor: anchor left 600, anchor width 80, tip width 300
        // gives 600 - 300 + 80 = 380, so the tip's right edge sits at 680 like the anchor's.
        int tipsLeft = getLeftOnScreen(anchor) - tipsWidth + anchor.getWidth();
        int tipsTop = getBottomOnScreen(anchor) + arrowOffset; //+ arrowOffset为了给箭头留出显示的高度
        int tipsBottom = tipsTop + arrowView.getHeight();
        applyMargins(tipsLeft, tipsBottom, true);
        int centerX = getCenterXOnScreen(anchor);
        // Centres the arrow under the anchor: centre 640 and arrow width 40 give left 620.
        int arrowLeft = centerX - arrowView.getWidth() / 2;
        setArrowLocation(arrowLeft, tipsTop);
    }
}
