/*
 * Shows a tip made of an optional text and an optional icon, driven by a TipsViewModel. After
 * bindViewModel, each TipsData posted to the view model's LiveData goes to handleTips. handleTips
 * dispatches on the operate code to showTips, hideTips or a failure toast. The child views are
 * inflated and looked up in init, which every constructor calls, so the fields are set before any
 * data arrives.
 */
package com.tencent.tavcam.ui.camera.view.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.light.ui.R;
import com.tencent.tavcam.ui.common.utils.ToastUtils;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.vm.TipsViewModel;

import com.bumptech.glide.Glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class TipsView extends ConstraintLayout {

    public ImageView mIvIcon;
    public TextView mTvText;
    public TipsViewModel mTipsViewModel;

    public TipsView(@NonNull Context context) {
        super(context);
        init();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绑定ViewModel，注册Observer
     */
    public void bindViewModel(@NonNull ILifecycleFactory f, LifecycleOwner lifecycleOwner) {
        mTipsViewModel = f.getViewModel(TipsViewModel.class);
        // LiveData calls onChanged only while lifecycleOwner is at least started, and drops the
        // observer when the owner is destroyed. Calling this method again adds a second observer,
        // so each update would then be handled twice.
        mTipsViewModel.getTipsLiveData().observe(lifecycleOwner, new Observer<TipsViewModel.TipsData>() {
            @Override
            public void onChanged(@Nullable TipsViewModel.TipsData tipsData) {
                handleTips(tipsData);
            }
        });
    }

    /**
     * 处理具体逻辑：0显示，1隐藏，2错误提示
     */
    public void handleTips(@Nullable TipsViewModel.TipsData tipsData) {
        // Null updates are ignored. Operate values other than 0, 1 and 2 fall to the default
        // branch and change nothing.
        if (tipsData == null) {
            return;
        }
        switch (tipsData.getOperate()) {
            case 0:
                showTips(tipsData);
                break;
            case 1:
                hideTips(tipsData);
                break;
            case 2:
                showErrCodeToast(tipsData.getErrCode());
                break;
            default:
                break;
        }
    }

    /**
     * 初始化View
     */
    public void init() {
        inflate(getContext(), R.layout.tavcam_tips_layout, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_tips_icon);
        mTvText = (TextView) findViewById(R.id.tv_tips_text);
    }

    /**
     * 提示应用失败，错误码不展示
     */
    public void showErrCodeToast(int errCode) {
        ToastUtils.show(getContext(), getContext().getString(R.string.tavcam_template_apply_failed));
    }

    /**
     * 提示tips，Icon和文案
     */
    public void showTips(TipsViewModel.TipsData tipsData) {
        // Text and icon are handled separately: a null or empty string hides that child with GONE,
        // so a tip can be text only, icon only, or neither.
        if (!TextUtils.isEmpty(tipsData.getTips())) {
            mTvText.setText(tipsData.getTips());
            mTvText.setVisibility(View.VISIBLE);
        } else {
            mTvText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tipsData.getTipsIcon())) {
            Glide.with(this).load(tipsData.getTipsIcon()).into(mIvIcon);
            mIvIcon.setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable keeps an icon loaded for an earlier tip from reappearing when
            // the view is later made visible again.
            mIvIcon.setImageDrawable(null);
            mIvIcon.setVisibility(View.GONE);
        }
    }

    private void hideTips(TipsViewModel.TipsData tipsData) {
        if (mTvText != null) {
            mTvText.setVisibility(View.GONE);
        }
        if (mIvIcon != null) {
            mIvIcon.setVisibility(View.GONE);
        }
    }
}
