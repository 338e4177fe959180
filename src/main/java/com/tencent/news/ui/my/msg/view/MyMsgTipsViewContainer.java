/*
 * Vertical white column that holds four message entry rows in a fixed order: thumb-up, reply, fans
 * and notify. Each row is full width with the same left margin. The divider line of the last row
 * is hidden, and then the theme is applied to every row again.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;

public class MyMsgTipsViewContainer extends LinearLayout {

    public static final int MAX_TIPS_COUNT = 15;

    public Context context;

    public MyMsgUpTipsView upTipsView;
    public MyMsgFansTipsView fansTipsView;
    public MyMsgNotifyTipsView notifyTipsView;
    public MyMsgReplyTipsView replyTipsView;

    public MyMsgTipsViewContainer(Context context) {
        this(context, null);
    }

    public MyMsgTipsViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMsgTipsViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        initTipsViews();
        // Each entry already applies its theme in its own constructor, so this call styles every
        // row a second time.
        applyThemeToAll();
    }

    /**
     * 依次初始化
     */
    public void initTipsViews() {
        // Each row gets a new LayoutParams object. If one instance were shared, changing one
        // child's params would change them for all the rows.
        LayoutParams clickLazyLoadParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickLazyLoadParam.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.D16);
        // The addView order sets the top-to-bottom order on screen. The notify row must stay last
        // for the divider hiding below to target the bottom row.
        upTipsView = new MyMsgUpTipsView(context);
        addView(upTipsView, clickLazyLoadParam);

        clickLazyLoadParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickLazyLoadParam.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.D16);
        replyTipsView = new MyMsgReplyTipsView(context);
        addView(replyTipsView, clickLazyLoadParam);

        clickLazyLoadParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickLazyLoadParam.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.D16);
        fansTipsView = new MyMsgFansTipsView(context);
        addView(fansTipsView, clickLazyLoadParam);

        clickLazyLoadParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clickLazyLoadParam.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.D16);
        notifyTipsView = new MyMsgNotifyTipsView(context);
        addView(notifyTipsView, clickLazyLoadParam);
        // findViewById on the notify row searches only that row's subtree, so only the bottom
        // divider is hidden and the other rows keep theirs.
        notifyTipsView.findViewById(R.id.line).setVisibility(View.GONE);
    }

    /**
     * The order matches the order in which the rows were added. Each row's applyTheme also
     * re-skins its red dot.
     */
    public void applyThemeToAll(){
        upTipsView.applyTheme();
        replyTipsView.applyTheme();
        fansTipsView.applyTheme();
        notifyTipsView.applyTheme();
    }
}
