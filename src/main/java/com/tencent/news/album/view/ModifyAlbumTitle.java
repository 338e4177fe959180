/*
 * A title bar that turns the bar helper's back-text view into a confirm button on its right side.
 * initImmersiveHelper must run before onViewReady: it assigns confirmView and makes it visible,
 * and onViewReady then moves that view from leftContent into rightContent. applyStyle recolours
 * the title and the confirm text after the base styling has run.
 */
package com.tencent.news.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import app.util.ThemeManager;

public class ModifyAlbumTitle extends TitleBarType1 {

    /**
     * Null until initImmersiveHelper assigns it. Until then the two setters below do nothing, so
     * any text or listener passed to them earlier is lost.
     */
    public TextView confirmView;

    public ModifyAlbumTitle(Context context) {
        super(context);
    }

    public ModifyAlbumTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifyAlbumTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCofirmClickListener(OnClickListener listener) {
        if (confirmView != null) {
            confirmView.setOnClickListener(listener);
        }
    }

    public void setCofirmText(String text) {
        if (confirmView != null) {
            confirmView.setText(text);
        }
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        ThemeManager.getInstance().setTextColor(context, titleView, R.color.text_color_222222);
        ThemeManager.getInstance().setTextColor(context, confirmView, R.color.common_green);
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        confirmView = titleBarHelper.getBackTextView();
        confirmView.setVisibility(VISIBLE);
    }

    @Override
    public void onViewReady() {
        // The helper puts the back text beside the back button; 确定 stands at the bar's right,
        // where the bar's text buttons go.
        leftContent.removeView(confirmView);
        // Sets the left, top and bottom padding to zero and leaves a D15 gap on the right only.
        confirmView.setPadding(0, 0, getResources().getDimensionPixelSize(com.tencent.R.dimen.D15), 0);
        rightContent.addView(confirmView);
    }
}
