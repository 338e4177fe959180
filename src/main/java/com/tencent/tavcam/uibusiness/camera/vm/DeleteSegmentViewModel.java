package com.tencent.tavcam.uibusiness.camera.vm;

import e.t.b0;
import e.t.r_2;

/**
 * Holds observable visibility and delete flags for the segment delete control.
 */
public class DeleteSegmentViewModel extends b0 {

    public final r_2<Boolean> mVisibleData = new r_2<>();

    public final r_2<Boolean> mDeleteData = new r_2<>();

    public r_2<Boolean> getVisibleData() {
        return mVisibleData;
    }

    public r_2<Boolean> getDeleteData() {
        return mDeleteData;
    }


}
