/*
 * Base title bar variant that, once the helper is set up, keeps the helper's title view and bottom
 * divider in titleView and bottomDivider for its subclasses' title and divider methods.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.view.titlebar.abs.BaseTitleBar;

public class TitleBarType1 extends BaseTitleBar
{
    public TitleBarType1(Context context)
    {
        super(context);
    }

    public TitleBarType1(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TitleBarType1(Context context, AttributeSet attrs, int defStyle)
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
        // Read after super.initImmersiveHelper(), in the same order the subclasses use.
        titleView = titleBarHelper.getTitleView();
        bottomDivider = titleBarHelper.getBottomDivider();
    }

    /**
     * Gives the title and the icons the current theme's colours (resetTitleColors).
     */
    public void applyTitleTheme()
    {
        resetTitleColors();
    }
}
