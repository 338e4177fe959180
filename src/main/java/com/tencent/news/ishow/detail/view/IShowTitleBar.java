/*
 * Title bar for the show detail screen, built on the dark-mode title bar; it overrides the back
 * icon and gets its focus button from the base class's titleBarHelper.
 */
package com.tencent.news.ishow.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;

public class IShowTitleBar extends KkDarkModeTitleBar {

    public IShowTitleBar(final Context context) {
        super(context);
    }

    public IShowTitleBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IShowTitleBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyStyle() {
        // The base style runs first, so the back icon set after it is the one that stays.
        super.applyStyle();
        ImageButton backButton = this.backButton;
        if(backButton!= null){
            backButton.setImageResource(R.drawable.title_back_btn);
        }
    }

    @Override
    public void initFocusButton(){
        focusButton = titleBarHelper.createFocusButton();
    }

}
