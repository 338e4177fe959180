/*
 * Title bar with a close button in place of back: initImmersiveHelper creates closeBtn,
 * onViewReady hides back and shows close, and applyStyle gives close its themed drawable.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;

public class TitleBarType5 extends TitleBarType1
{
    public ImageView closeBtn;

    public TitleBarType5(Context context)
    {
        super(context);
    }

    public TitleBarType5(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TitleBarType5(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout()
    {
        super.inflateLayout();
    }

    @Override
    public void initImmersiveHelper()
    {
        super.initImmersiveHelper();
        closeBtn = titleBarHelper.createCloseBtn();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Expects initImmersiveHelper to have run, since both buttons are dereferenced without
        // null checks.
        backButton.setVisibility(GONE);
        closeBtn.setVisibility(VISIBLE);
    }

    /**
     * closeBtn exists only after initImmersiveHelper.
     */
    public void setCloseBtnClickListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        themeManager.setViewBackgroundResource(context, closeBtn,
                R.drawable.title_right_btn_close);
    }
}
