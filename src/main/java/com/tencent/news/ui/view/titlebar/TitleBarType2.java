/*
 * Adds the helper's share button to the TitleBarType1 views so subclasses can theme and fade
 * shareBtn.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

public class TitleBarType2 extends TitleBarType1
{
    public TitleBarType2(Context context)
    {
        super(context);
    }

    public TitleBarType2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TitleBarType2(Context context, AttributeSet attrs, int defStyle)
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
        // The share button is kept here; NewsDetailTitleBar changes its drawable and alpha.
        shareBtn = titleBarHelper.getShareBtn();
    }
}
