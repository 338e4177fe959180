/*
 * Holds the camera filter list, the current selection, its strength and the dark-corner mode, all
 * exposed as LiveData. loadFilterListData reads the list from BeautyDataManager, posts it and
 * restores the saved selection by id. Swipes step a wrapping index. changeFilter updates
 * BeautyModel, persists the id and posts a FilterChangedEvent. updateAndsSaveFilterAdjust posts
 * the strength and saves it. Ids and strengths go to a preferences file named after the package
 * name plus BeautyConstants.PREFERENCE_PREFIX.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.render.model.DarkCorner;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyModel;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;
import com.tencent.tavcam.uibusiness.camera.beauty.event.FilterChangedEvent;
import com.tencent.tavcam.uibusiness.camera.beauty.manager.BeautyDataManager;
import com.tencent.tavcam.uibusiness.common.log.TAVPublisherKeyLogger;
import com.tencent.tavcam.uibusiness.common.utils.SharedPreferencesUtils;

import java.util.List;

public class CameraFilterViewModel extends ViewModel {
    public static final String KEY_CAMERA_FILTER_ADJUST_VALUE = "KEY_CAMERA_FILTER_ADJUST_VALUE";
    public static final String FILTER_ID_KEY = "filter_id_key";
    @Nullable
    public final BeautyModel mBeautyModel;
    /**
     * Carries FilterChangedEvent objects to observers registered through observeOnChangeFilter.
     */
    public final MutableLiveData<FilterChangedEvent> selectFilterLiveData;
    public final MutableLiveData<Float> selectedFilterAdjust;
    public final MutableLiveData<List<FilterData>> filterList;
    public final MutableLiveData<DarkCorner> darkCorner;
    /**
     * Current selection; becomes null after changeFilter(null).
     */
    public FilterData selectedFilterDescBean;
    /**
     * Index into filterList used by the swipe methods; setSelectedPosition stores it without a
     * bounds check.
     */
    public int selectedPosition;
    /**
     * Set true only by the swipe methods and cleared by the module once the banner is shown.
     */
    public boolean canShowFilter;

    /**
     * mBeautyModel is final and always constructed here, so its null checks in this class never
     * take the null branch.
     */
    public CameraFilterViewModel() {
        mBeautyModel = new BeautyModel();
        selectFilterLiveData = new MutableLiveData<>();
        selectedFilterAdjust = new MutableLiveData<>();
        filterList = new MutableLiveData<>();
        darkCorner = new MutableLiveData<>();
    }

    /**
     * Restores the persisted choice. It is a no-op when no id was saved (the default is null) or
     * the list is null, and the first entry whose id matches wins.
     */
    private void applySelectedFilter(@Nullable List<FilterData> filterDescBeanList) {
        String filterId = getSelectedFilterId(null);
        if (filterId == null || filterDescBeanList == null) {
            return;
        }
        int size = filterDescBeanList.size();
        for (int index = 0; index < size; index++) {
            FilterData filter = filterDescBeanList.get(index);
            if (TextUtils.equals(filter.id, filterId)) {
                setSelectedPosition(index);
                changeFilter(filter, false, false);
                return;
            }
        }
    }

    /**
     * 获取滤镜选择记录
     *
     * @param defaultId 默认id
     * @return 滤镜id
     */
    private String getSelectedFilterId(String defaultId) {
        // The same preference file name is built in three places, so the id and the strength share
        // one file.
        String spName = App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX;
        return SharedPreferencesUtils.getString(spName, FILTER_ID_KEY, defaultId);
    }

    /**
     * True when nothing is selected yet, or when the beauty model holds a different filter id.
     * Choosing the applied filter again gives false, so changeFilter neither persists nor posts.
     */
    private boolean isNotSelectFilter(@NonNull FilterData filterDescBean) {
        if (selectedFilterDescBean == null) {
            return true;
        }
        return mBeautyModel != null && !TextUtils.equals(mBeautyModel.getFilterId(), filterDescBean.id);
    }

    private void saveSelectedFilterId(String id) {
        String spName = App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX;
        SharedPreferencesUtils.setString(spName, FILTER_ID_KEY, id);
    }

    /**
     * Takes a percentage and clamps it to 0..1. For example 75 becomes 0.75, 150 becomes 1 and -5
     * becomes 0. The result goes to both the model and the bean before being posted and saved.
     */
    public void adjustFilterStrength(double value) {
        float percent = ((float) value) / 100;
        if (percent > 1f) {
            percent = 1f;
        }
        if (percent < 0f) {
            percent = 0f;
        }
        if (mBeautyModel != null) {
            mBeautyModel.setFilterValue(percent);
        }
        if (selectedFilterDescBean != null) {
            selectedFilterDescBean.setAdjustValue(percent);
        }
        updateAndsSaveFilterAdjust();
    }

    public void changeFilter(@Nullable FilterData selectedFilterDescBean, boolean fromSwipe, boolean needSetLutPre) {
        TAVPublisherKeyLogger.Camera.i("选择滤镜", selectedFilterDescBean == null ? "" : (selectedFilterDescBean.name + "-" + selectedFilterDescBean.adjustValue));
        // Built before any state changes, from the bean passed in.
        FilterChangedEvent event = new FilterChangedEvent(mBeautyModel, selectedFilterDescBean, fromSwipe, needSetLutPre);
        // A null bean clears the model's filter but still posts the event.
        if (selectedFilterDescBean == null) {
            if (mBeautyModel != null) {
                mBeautyModel.clearFilter();
            }
            selectFilterLiveData.postValue(event);
        } else {
            // Reselecting the applied filter skips persisting and posting, but the field is still
            // reassigned and the strength re-posted below.
            if (isNotSelectFilter(selectedFilterDescBean)) {
                saveSelectedFilterId(selectedFilterDescBean.id);
                if (mBeautyModel != null) {
                    mBeautyModel.setFilter(selectedFilterDescBean.id);
                    mBeautyModel.setFilterValue(selectedFilterDescBean.adjustValue);
                    mBeautyModel.setDefaultAdjustValue(selectedFilterDescBean.defaultValue);
                    selectFilterLiveData.postValue(event);
                }
            }
        }
        // Assigned only after isNotSelectFilter, which relies on the old value being null for the
        // first selection.
        this.selectedFilterDescBean = selectedFilterDescBean;
        // Returns early when the selection was set to null.
        updateAndsSaveFilterAdjust();
    }

    public final MutableLiveData<DarkCorner> getDarkCorner() {
        return darkCorner;
    }

    /**
     * Linear search by id. Returns null when the list has not been set or nothing matches.
     */
    public FilterData getFilterData(String id) {
        List<FilterData> value = filterList.getValue();
        if (value == null) {
            return null;
        }
        for (FilterData filterData : value) {
            if (TextUtils.equals(filterData.id, id)) {
                return filterData;
            }
        }
        return null;
    }

    public final MutableLiveData<List<FilterData>> getFilterList() {
        return filterList;
    }

    /**
     * -1 when no list is set; otherwise the indexOf result, which is -1 for a bean not in the
     * list.
     */
    public int getFilterPosition(@NonNull FilterData filterDescBean) {
        List<FilterData> list = filterList.getValue();
        if (list == null) {
            return -1;
        }
        return list.indexOf(filterDescBean);
    }

    public final MutableLiveData<Float> getSelectedFilterAdjust() {
        return selectedFilterAdjust;
    }

    public final FilterData getSelectedFilterDescBean() {
        return selectedFilterDescBean;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isCanShowFilter() {
        return canShowFilter;
    }

    public final void loadFilterListData() {
        List<FilterData> filterDataList = BeautyDataManager.getFilterDataFactory().getData();
        // postValue applies the list later on the main thread, so filterList.getValue() may not
        // hold it yet; the list is therefore handed to applySelectedFilter directly.
        filterList.postValue(filterDataList);
        applySelectedFilter(filterDataList);
    }

    /**
     * Advances to whatever DarkCorner.valueOf returns for the current code plus one, starting from
     * the off code when unset. setValue must be called on the main thread.
     */
    public void nextDarkCorner() {
        int index = DarkCorner.DARK_CORNER_OFF.getValue();
        DarkCorner value = this.darkCorner.getValue();
        if (value != null) {
            index = value.getValue();
        }
        this.darkCorner.setValue(DarkCorner.valueOf(++index));
    }

    public void observeOnChangeFilter(@NonNull LifecycleOwner owner, @NonNull Observer<FilterChangedEvent> observer) {
        this.selectFilterLiveData.observe(owner, observer);
    }

    public void setCanShowFilter(boolean canShowFilter) {
        this.canShowFilter = canShowFilter;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Wraps around: with 3 filters at position 2 the index becomes 3, then 0. Sets canShowFilter
     * so the banner shows, and marks the change as a swipe needing the LUT preference.
     */
    public void swipeToNextFilter() {
        List<FilterData> filterDescBeanList = filterList.getValue();
        if (filterDescBeanList == null || filterDescBeanList.size() == 0) {
            return;
        }
        selectedPosition++;
        if (filterDescBeanList.size() <= selectedPosition) {
            selectedPosition = 0;
        }
        canShowFilter = true;
        changeFilter(filterDescBeanList.get(selectedPosition), true, true);
    }

    /**
     * Wraps backward: position 0 becomes -1, then size-1.
     */
    public void swipeToPreviousFilter() {
        List<FilterData> filterDescBeanList = filterList.getValue();
        if (filterDescBeanList == null || filterDescBeanList.size() == 0) {
            return;
        }
        selectedPosition--;
        if (selectedPosition < 0) {
            selectedPosition = (filterDescBeanList.size() - 1);
        }
        canShowFilter = true;
        changeFilter(filterDescBeanList.get(selectedPosition), true, true);
    }

    /**
     * Re-posts the current selection without changing it, flagged as a swipe with no LUT
     * preference, then re-posts the strength.
     */
    public void triggerLocate() {
        if (selectedFilterDescBean != null) {
            selectFilterLiveData.postValue(new FilterChangedEvent(mBeautyModel, selectedFilterDescBean, true, false));
        }
        updateAndsSaveFilterAdjust();
    }

    /**
     * The posted value reaches the module's adjust observer, which rebuilds the LUT. The same
     * float is saved under KEY_CAMERA_FILTER_ADJUST_VALUE.
     */
    public void updateAndsSaveFilterAdjust() {
        if (selectedFilterDescBean == null) {
            return;
        }
        selectedFilterAdjust.postValue(selectedFilterDescBean.adjustValue);
        String spName = App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX;
        SharedPreferencesUtils.setFloat(spName, KEY_CAMERA_FILTER_ADJUST_VALUE, selectedFilterDescBean.adjustValue);
    }
}
