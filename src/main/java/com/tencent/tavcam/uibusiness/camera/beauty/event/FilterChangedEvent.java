/*
 * Carries a filter change: a beauty model and filter data, either of which may be null, plus the
 * flags isNeedScroll and isNeedSetLutPre. The fields are public final, so reading a field directly
 * and calling its getter give the same value.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.event;

import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyModel;
import com.tencent.tavcam.uibusiness.camera.beauty.data.FilterData;

import androidx.annotation.Nullable;

public class FilterChangedEvent {
    public final BeautyModel beautyModel;
    public final FilterData  filterDescBean;
    public final boolean                     isNeedScroll;

    

    public final boolean isNeedSetLutPre;

    /**
     * Stores the arguments as given with no null checks, so receivers must handle a null model or
     * null filter data.
     */
    public FilterChangedEvent(@Nullable BeautyModel beautyModel,
                              @Nullable FilterData filterDescBean,
                              boolean isNeedScroll,
                              boolean isNeedSetLutPre) {
        this.beautyModel = beautyModel;
        this.filterDescBean = filterDescBean;
        this.isNeedScroll = isNeedScroll;
        this.isNeedSetLutPre = isNeedSetLutPre;
    }

    public final BeautyModel getBeautyModel() {
        return this.beautyModel;
    }

    public final FilterData getFilterDescBean() {
        return this.filterDescBean;
    }

    public final boolean isNeedScroll() {
        return this.isNeedScroll;
    }


    public boolean isNeedSetLutPre() {
        return isNeedSetLutPre;
    }
}
