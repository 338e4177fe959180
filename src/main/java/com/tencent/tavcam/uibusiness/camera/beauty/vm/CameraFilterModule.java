/*
 * Connects the filter view models to the render component. initViewModel must run before the
 * change handlers, because it fetches both view models, subscribes to the filter-change,
 * adjust-value and dark-corner LiveData, and then starts the list load. A filter change cancels
 * any pending hide callback and may show a title/subtitle banner through FilterDescViewModel,
 * which a main-thread Handler hides after FILTER_HIDE_DURATION. It then pushes a LightData LUT to
 * the render component. Dark-corner values become DarkCornerData pushed the same way, and
 * updateSelectedParams re-pushes both current settings.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.render.model.DarkCorner;
import com.tencent.tavcam.base.render.model.DarkCornerData;
import com.tencent.tavcam.light.model.LightData;
import com.tencent.tavcam.light.utils.LightConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.event.FilterChangedEvent;
import com.tencent.tavcam.uibusiness.camera.interfaces.ILifecycleFactory;

public class CameraFilterModule {

    /**
     * 滤镜组合描述的消失时间
     */
    public static final int FILTER_HIDE_DURATION = 2000;

    @NonNull
    public final IRenderComponent mRenderComponent;
    /**
     * Bound to the main looper, so the delayed hide runs on the main thread. Only that runnable is
     * posted here, so removeCallbacksAndMessages(null) cancels just a pending hide.
     */
    public final Handler mHandler;

    public FilterDescViewModel mDescriptionViewModel;
    public CameraFilterViewModel mFilterViewModel;

    /**
     * Both view models stay null until initViewModel. onAdjustFilter, onChangeFilter and
     * showFilterDes dereference them without a check, so they need that call first.
     */
    public CameraFilterModule(@NonNull IRenderComponent renderComponent) {
        mRenderComponent = renderComponent;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void initViewModel(@NonNull ILifecycleFactory factory) {
        mFilterViewModel = factory.getViewModel(CameraFilterViewModel.class);
        mDescriptionViewModel = factory.getViewModel(FilterDescViewModel.class);
        mFilterViewModel.observeOnChangeFilter(factory.getOwner(), new Observer<FilterChangedEvent>() {
            @Override
            public void onChanged(@Nullable FilterChangedEvent event) {
                onObserveFilterChange(event);
            }
        });
        // Null values are ignored. The value itself is not used: onAdjustFilter reads adjustValue
        // from the selected bean, which adjustFilterStrength has already updated.
        mFilterViewModel.getSelectedFilterAdjust().observe(factory.getOwner(), new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float adjustValue) {
                if (adjustValue == null) {
                    return;
                }
                onAdjustFilter();
            }
        });
        mFilterViewModel.getDarkCorner().observe(factory.getOwner(), new Observer<DarkCorner>() {
            @Override
            public void onChanged(@Nullable DarkCorner darkCorner) {
                onChangeDarkCorner(darkCorner);
            }
        });
        // Runs after the observers are registered, so the posted selection event and adjust value
        // reach them.
        mFilterViewModel.loadFilterListData();
    }

    public void onAdjustFilter() {
        FilterData filterData = mFilterViewModel.getSelectedFilterDescBean();
        if (filterData != null) {
            updateLightLut(filterData);
        }
    }

    public void onChangeDarkCorner(@Nullable DarkCorner darkCorner) {
        if (darkCorner == null) {
            // A null or cleared value is treated as off, rather than leaving the previous effect
            // in place.
            darkCorner = DarkCorner.DARK_CORNER_OFF;
        }
        updateDarkCorner(darkCorner);
    }

    public void onChangeFilter(@NonNull FilterData event, boolean fromSwipe) {
        // Cancelling the earlier hide timer means a quick second swipe keeps the new banner
        // visible for the full duration.
        mHandler.removeCallbacksAndMessages(null);
        // The view model sets this flag only when swiping, and showFilterDes clears it again, so
        // the banner appears once per swipe and never for restores or list loads.
        if (mFilterViewModel.isCanShowFilter()) {
            showFilterDes(event);
        }
        updateLut(event, fromSwipe);
    }

    public void onObserveFilterChange(@Nullable FilterChangedEvent event) {
        if (event == null) {
            return;
        }
        FilterData filterData = event.getFilterDescBean();
        if (filterData == null) {
            return;
        }
        // The event's isNeedSetLutPre value is passed as fromSwipe, which onChangeFilter hands on
        // to updateLut as needSetLutPre.
        onChangeFilter(filterData, event.isNeedSetLutPre());
    }

    /**
     * Does nothing before initViewModel, or when the id is not in the currently set filter list.
     */
    public void restoreFilter(String filterId) {
        if (mFilterViewModel == null) {
            return;
        }
        FilterData gifter = mFilterViewModel.getFilterData(filterId);
        if (gifter != null) {
            // The bean came from the same list, so indexOf finds it and the swipe index stays in
            // step with the restored filter.
            int position = mFilterViewModel.getFilterPosition(gifter);
            mFilterViewModel.setSelectedPosition(position);
            // No swipe and no LUT preference. changeFilter posts an event only when this filter
            // differs from the one in the beauty model.
            mFilterViewModel.changeFilter(gifter, false, false);
        }
    }

    public void swipeToNextFilter() {
        if (mFilterViewModel != null) {
            mFilterViewModel.swipeToNextFilter();
        }
    }

    public void swipeToPreviousFilter() {
        if (mFilterViewModel != null) {
            mFilterViewModel.swipeToPreviousFilter();
        }
    }

    private void showFilterDes(@NonNull FilterData filterDescBean) {
        mFilterViewModel.setCanShowFilter(false);
        // postValue delivers on the main thread, so this works whichever thread raised the change.
        mDescriptionViewModel.getTitleData().postValue(filterDescBean.name);
        mDescriptionViewModel.getSubTitleData().postValue(filterDescBean.des);
        mDescriptionViewModel.getVisible().postValue(View.VISIBLE);
        // Clears the texts as well as hiding the view, so a later banner never briefly shows stale
        // text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDescriptionViewModel.getTitleData().postValue("");
                mDescriptionViewModel.getSubTitleData().postValue("");
                mDescriptionViewModel.getVisible().postValue(View.GONE);
            }
        }, FILTER_HIDE_DURATION);
    }

    public void updateDarkCorner(@NonNull DarkCorner darkCorner) {
        DarkCornerData data = new DarkCornerData();
        data.setDarkCorner(darkCorner);
        // Intensity is always full; only the corner mode varies.
        data.setIntensity(1.0f);
        mRenderComponent.updateData(data);
    }

    public void updateLightLut(@NonNull FilterData filterDescBean) {
        LightData data = new LightData();
        // adjustValue is the 0..1 fraction clamped by adjustFilterStrength, paired with the
        // filter's LUT path.
        data.setLut(filterDescBean.lutPath, filterDescBean.adjustValue);
        mRenderComponent.updateData(data);
    }

    public void updateLut(FilterData event, boolean needSetLutPre) {
        if (event == null) {
            return;
        }
        if (needSetLutPre) {
            // Set only when the event flag is true, which the view model uses for swipe-driven
            // changes.
            LightConfig.setLUTPrefer(1);
        }
        updateLightLut(event);
    }

    /**
     * Re-pushes the current LUT and dark corner to the render component, skipping whichever is
     * unset.
     */
    public void updateSelectedParams() {
        if (mFilterViewModel == null) {
            return;
        }
        FilterData filterData = mFilterViewModel.getSelectedFilterDescBean();
        if (filterData != null) {
            updateLightLut(filterData);
        }
        DarkCorner darkCorner = mFilterViewModel.getDarkCorner().getValue();
        if (darkCorner != null) {
            updateDarkCorner(darkCorner);
        }
    }
}
