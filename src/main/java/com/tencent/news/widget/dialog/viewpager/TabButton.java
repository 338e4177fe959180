/*
 * A tab header view that inflates view_dialog_tab into itself and keeps references to a name
 * label, a number label and a bottom divider. setStyleFocus and setStyleUnFocus switch the text
 * colors and show or hide the divider, while setTabName and setTabNum fill the labels. Each method
 * skips any of these views that the layout did not provide.
 */
package com.tencent.news.widget.dialog.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.netutil.StringUtils;

public class TabButton extends RelativeLayout {

    public TextView tabNameView;
    public TextView tabNumberView;
    public View dividerView;

    public String label;

    public TabButton(Context context) {
        super(context);
        initView(context);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this RelativeLayout, so the
        // findViewById calls below find them among its children.
        RelativeLayout.inflate(context, R.layout.view_dialog_tab, this);
        tabNameView = (TextView) findViewById(R.id.tv_tab_name);
        tabNumberView = (TextView) findViewById(R.id.tv_tab_number);
        dividerView = (View) findViewById(R.id.view_tab_btm_divider);
    }

    public void setStyleFocus() {
        if (tabNameView != null) {
            tabNameView.setTextColor(getResources().getColor(R.color.text_color_222222));
        }
        if (tabNumberView != null) {
            tabNumberView.setTextColor(getResources().getColor(R.color.text_color_222222));
        }
        if (dividerView != null) {
            dividerView.setVisibility(VISIBLE);
        }
    }

    public void setStyleUnFocus() {
        if (tabNameView != null) {
            tabNameView.setTextColor(getResources().getColor(R.color.color_b6bac3));
        }
        if (tabNumberView != null) {
            tabNumberView.setTextColor(getResources().getColor(R.color.color_909090));
        }
        if (dividerView != null) {
            // INVISIBLE rather than GONE keeps the divider's space in the layout, so switching
            // focus does not shift the other views.
            dividerView.setVisibility(INVISIBLE);
        }
    }

    public void setTabName(String str) {
        // An empty name is ignored and the previous text stays in place.
        if (tabNameView == null || StringUtils.isEmpty(str)) {
            return;
        }
        tabNameView.setText(str);
    }

    public void setTabNum(String num) {
        if (tabNumberView == null) {
            return;
        }
        // Empty and "0" both clear the label, so a tab with no entries shows only its name, and
        // getTabNum then returns "" rather than "0".
        if (StringUtils.isEmpty(num) || "0".equals(num)) {
            tabNumberView.setText("");
        } else {
            tabNumberView.setText(num);
        }
    }

    public String getLabel() {
        return label;
    }

    public String getTabNum() {
        if (tabNumberView != null && tabNumberView.getText() != null) {
            return tabNumberView.getText().toString();
        } else {
            return "";
        }
    }


}
