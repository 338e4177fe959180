package com.tencent.tavcam.ui.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.vm.FocusViewModel;

/**
 * Draws the focus ring at the point posted to FocusViewModel (view coordinates): it shrinks into place and
 * stays until the focus result posts null, or at most HIDE_DELAY ms.
 */
public class FocusView extends View {
    public static final long HIDE_DELAY = 1500;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private PointF mPoint;
    private float mScale = 1f;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFocus();
        }
    };

    public FocusView(@NonNull Context context) {
        this(context, null);
    }

    public FocusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 36 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f * density);
        mPaint.setColor(0xffffffff);
    }

    public void bindViewModel(@NonNull ILifecycleFactory factory, @NonNull LifecycleOwner owner) {
        FocusViewModel viewModel = factory.getViewModel(FocusViewModel.class);
        if (viewModel == null) {
            return;
        }
        viewModel.getFocusData().observe(owner, new Observer<PointF>() {
            @Override
            public void onChanged(@Nullable PointF point) {
                if (point == null) {
                    removeCallbacks(mHideRunnable);
                    postDelayed(mHideRunnable, 300);
                } else {
                    showFocus(point.x, point.y);
                }
            }
        });
    }

    public void showFocus(float x, float y) {
        mPoint = new PointF(x, y);
        removeCallbacks(mHideRunnable);
        final long start = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (System.currentTimeMillis() - start) / 200f);
                mScale = 1.5f - 0.5f * t;
                invalidate();
                if (t < 1f && mPoint != null) {
                    postOnAnimation(this);
                }
            }
        });
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void hideFocus() {
        mPoint = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoint != null) {
            canvas.drawCircle(mPoint.x, mPoint.y, mRadius * mScale, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mHideRunnable);
    }
}
