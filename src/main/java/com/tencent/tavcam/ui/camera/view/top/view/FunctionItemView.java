/*
 * Draws one top bar button as an icon and a name, both inflated from a layout into this view. It
 * stores the button's function type as a plain int set by the caller. Every constructor ends in
 * the three-argument one, which inflates the children before returning.
 */
package com.tencent.tavcam.ui.camera.view.top.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.light.ui.R;

/**
 * TopBar上每个Item的View
 */
public class FunctionItemView extends ConstraintLayout {

    public ImageView mIvIcon;
    public TextView mTvName;
    public int mFunctionType;
    public static final float ALPHA_ENABLE = 1f;
    public static final float ALPHA_DISABLE = 0.3f;

    public FunctionItemView(Context context) {
        this(context, null, 0);
    }

    public FunctionItemView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public FunctionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.tavcam_top_function_view, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    public int getFunctionType() {
        return mFunctionType;
    }

    public void setFunctionType(int mFunctionType) {
        this.mFunctionType = mFunctionType;
    }

    /**
     * 设置功能按钮的图片
     */
    public final void setFunctionIcon(int iconRes) {
        // The null checks cover a layout without the expected child ids, where findViewById
        // returns null.
        if (mIvIcon != null) {
            mIvIcon.setImageResource(iconRes);
        }
    }

    /**
     * 设置功能名字
     */
    public final void setFunctionName(String name) {
        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    /**
     * 获取图标View
     *
     * @return 图标View
     */
    public final ImageView getIconView() {
        return mIvIcon;
    }


    /**
     * 获取名称展示View
     *
     * @return 名称展示View
     */
    public final TextView getNameView() {
        return mTvName;
    }

    /**
     * 设置单个按钮是否可用
     */
    public final void setEnable(boolean isEnable) {
        // Disabled buttons stop taking clicks and are drawn at 30 percent opacity; enabling
        // restores full opacity.
        setEnabled(isEnable);
        setAlpha(isEnable ? ALPHA_ENABLE : ALPHA_DISABLE);
    }
    /**
     * Selection is passed only to the icon. super.setSelected is not called, so this view's own
     * isSelected() and the name TextView stay unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if (mIvIcon != null) {
            mIvIcon.setSelected(selected);
        }
    }

}
