package com.tencent.tavcam.ui.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.light.ui.R;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;
import com.tencent.tavcam.uibusiness.camera.vm.DeleteSegmentViewModel;

import report.api.click.ClickReporter;

/**
 * The "delete last segment" button beside the record button: shown while DeleteSegmentViewModel's visible
 * data is true; a tap posts true to its delete data (PreviewViewModel then deletes the last segment).
 */
public class CameraDeleteView extends AppCompatTextView {
    private DeleteSegmentViewModel mViewModel;

    public CameraDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public CameraDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setText(R.string.tavcam_delete_segment);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel != null) {
                    mViewModel.getDeleteData().setValue(true);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public void bindViewModel(@NonNull ILifecycleFactory factory, @NonNull LifecycleOwner owner) {
        mViewModel = factory.getViewModel(DeleteSegmentViewModel.class);
        if (mViewModel == null) {
            return;
        }
        mViewModel.getVisibleData().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
