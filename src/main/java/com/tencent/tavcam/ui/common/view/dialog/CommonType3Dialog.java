/*
 * A two-button dialog variant with its own layout, an extra close icon, and setters that restyle
 * the buttons, title and background. onCreateView supplies the layout, and onViewCreated lets the
 * parent bind its views before it finds the close icon. initListener adds the close icon's click
 * handler on top of the inherited listeners. Every setter does nothing when its target view is
 * still null, so styling only takes effect once the views have been found.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.tencent.light.ui.R;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class CommonType3Dialog extends TwoBtnTypeDialog {

    /**
     * Stays null until onViewCreated finds R.id.close_btn_x in the inflated content.
     */
    public ImageView mCloseBtn;

    public CommonType3Dialog(Context context) {
        super(context);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The close icon is wired only if onViewCreated has already found it; calling this before
        // the view exists leaves the icon without a handler.
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog first and then reports the click to the event collector,
                    // the same way the button clicks are reported.
                    dismiss();
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // A null inflater yields no view at all rather than an exception.
        if (inflater != null) {
            return inflater.inflate(R.layout.tavcam_dialog_common_type3, null);
        }
        return null;
    }

    @Override
    public void onViewCreated(View contentView) {
        // The parent binds its own views first, so the title and action fields are ready before
        // the close icon is looked up.
        super.onViewCreated(contentView);
        if (contentView != null) {
            mCloseBtn = (ImageView) contentView.findViewById(R.id.close_btn_x);
        }
    }

    /**
     * 设置按钮1背景资源
     */
    public void setAction1Background(int colorId) {
        if (mActionBtn1 != null) {
            mActionBtn1.setBackgroundResource(colorId);
        }
    }

    /**
     * 设置按钮1文字样式
     */
    public void setAction1TextAppearance(int action1TextAppearance) {
        if (mActionBtn1 != null) {
            // TextViewCompat applies the style resource in a way that works across API levels.
            TextViewCompat.setTextAppearance(mActionBtn1, action1TextAppearance);
        }
    }

    /**
     * 设置按钮1文字颜色
     */
    public void setAction1TextColor(int colorId) {
        if (mActionBtn1 != null) {
            // The argument is a color resource id, which is resolved through the context's
            // resources into an actual color value.
            mActionBtn1.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * 设置按钮2背景资源
     */
    public void setAction2Background(int colorId) {
        if (mActionBtn2 != null) {
            mActionBtn2.setBackgroundResource(colorId);
        }
    }

    /**
     * 设置按钮2文字样式
     */
    public void setAction2TextAppearance(int action2TextAppearance) {
        if (mActionBtn2 != null) {
            TextViewCompat.setTextAppearance(mActionBtn2, action2TextAppearance);
        }
    }

    /**
     * 设置按钮2文字颜色
     */
    public void setAction2TextColor(int colorId) {
        if (mActionBtn2 != null) {
            mActionBtn2.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * 设置弹窗背景色
     */
    public void setBackgroundColor(int colorId) {
        if (mContentView != null) {
            // Unlike the text-color setters, this passes the argument directly as a color value;
            // it is not resolved as a resource id.
            RelativeLayout lineView = (RelativeLayout) mContentView.findViewById(R.id.dialog_background);
            if (lineView != null) {
                lineView.setBackgroundColor(colorId);
            }
        }
    }

    /**
     * 设置弹窗背景资源
     */
    public void setBackgroundResource(int colorId) {
        if (mContentView != null) {
            RelativeLayout lineView = (RelativeLayout) mContentView.findViewById(R.id.dialog_background);
            if (lineView != null) {
                lineView.setBackgroundResource(colorId);
            }
        }
    }

    /**
     * 设置关闭按钮是否可见
     */
    public void setCloseButtonVisible(boolean bVisible) {
        if (null != mCloseBtn) {
            // GONE removes the icon from the layout, not just from view, so neighbouring views can
            // take its space.
            mCloseBtn.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题字样式
     */
    public void setTitleTextAppearance(int titleAppearance) {
        if (mTitleText != null) {
            TextViewCompat.setTextAppearance(mTitleText, titleAppearance);
        }
    }

    /**
     * 设置标题大小（像素）
     */
    public void setTitleTextSize(int px) {
        if (mTitleText != null) {
            // The size is applied in raw pixels, with no density or font scaling, so a value of 48
            // stays 48 px on every screen.
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
}
