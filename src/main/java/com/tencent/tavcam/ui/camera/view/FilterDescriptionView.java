package com.tencent.tavcam.ui.camera.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.event.FilterChangedEvent;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterViewModel;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;

/**
 * Shows the name (and sub-name) of the filter just switched to by swiping over the preview, for
 * SHOW_DURATION ms. Only changes the view model allows (isCanShowFilter) are shown, once each.
 */
public class FilterDescriptionView extends LinearLayout {
    public static final long SHOW_DURATION = 1500;
    private final TextView mNameView;
    private final TextView mSubNameView;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            }).start();
        }
    };
    private CameraFilterViewModel mViewModel;

    public FilterDescriptionView(@NonNull Context context) {
        this(context, null);
    }

    public FilterDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mNameView = new TextView(context);
        mNameView.setTextColor(0xffffffff);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mNameView.setShadowLayer(4f, 0f, 1f, 0x66000000);
        addView(mNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSubNameView = new TextView(context);
        mSubNameView.setTextColor(0xccffffff);
        mSubNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubNameView.setShadowLayer(4f, 0f, 1f, 0x66000000);
        addView(mSubNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    public void bindViewModel(@NonNull ILifecycleFactory factory, @NonNull LifecycleOwner owner) {
        mViewModel = factory.getViewModel(CameraFilterViewModel.class);
        if (mViewModel == null) {
            return;
        }
        mViewModel.observeOnChangeFilter(owner, new Observer<FilterChangedEvent>() {
            @Override
            public void onChanged(@Nullable FilterChangedEvent event) {
                if (event == null || event.getFilterDescBean() == null || !mViewModel.isCanShowFilter()) {
                    return;
                }
                mViewModel.setCanShowFilter(false);
                show(event.getFilterDescBean());
            }
        });
    }

    public void show(@NonNull FilterData data) {
        mNameView.setText(data.name);
        mSubNameView.setText(TextUtils.isEmpty(data.subName) ? data.des : data.subName);
        mSubNameView.setVisibility(TextUtils.isEmpty(mSubNameView.getText()) ? View.GONE : View.VISIBLE);
        removeCallbacks(mHideRunnable);
        animate().cancel();
        setAlpha(1f);
        setVisibility(View.VISIBLE);
        postDelayed(mHideRunnable, SHOW_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mHideRunnable);
    }
}
