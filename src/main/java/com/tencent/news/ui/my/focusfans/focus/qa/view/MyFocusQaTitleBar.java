/*
 * Title bar for the followed Q&A page. The constructors chain into initView. initView fixes the
 * bar's size, inflates the layout into the bar and looks up the back button, icon and title views.
 * It then adds immersive padding and applies theme colors. applyTheme stays public so it can be
 * run again later, and each themed view is null-checked first.
 */
package com.tencent.news.ui.my.focusfans.focus.qa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;

public class MyFocusQaTitleBar extends RelativeLayout {
    public Context context;
    public View contentView;
    public View backButton;
    public ImageView icon;
    public TextView titleText;

    public MyFocusQaTitleBar(Context context) {
        this(context, null);
    }

    public MyFocusQaTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFocusQaTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void applyTitleStyle() {
        ImmersiveHelper.addImmersivePadding(contentView, context, 3);
    }

    private void initView() {
        // Full width, with a fixed height taken from the D45 dimension. These params are set on
        // the bar itself before any child is inflated.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.D45));
        this.setLayoutParams(layoutParams);

        // With attachToRoot true, inflate returns the root passed in. So contentView is this bar,
        // and later padding and background calls act on the whole bar.
        contentView = LayoutInflater.from(context).inflate(R.layout.my_focus_qa_title_bar, this, true);

        backButton = contentView.findViewById(R.id.title_bar_btn_back);
        icon = (ImageView) contentView.findViewById(R.id.icon);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        // Styling runs last, because it needs contentView and the child views already looked up.
        applyTitleStyle();
        applyTheme();
    }

    public void setBackClickListener(View.OnClickListener onClickListener) {
        // If the layout has no back button id, findViewById leaves this null and the listener is
        // silently dropped.
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }

    public void applyTheme() {
        if (contentView != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, contentView, R.color.cp_main_bg);
        }

        if (backButton != null) {
            ThemeManager.getInstance().setViewBackgroundResource(context, backButton, R.drawable.title_back_btn);
        }

        if (titleText != null) {
            ThemeManager.getInstance().setTextColor(context, titleText, R.color.text_color_282828);
        }
    }
}
