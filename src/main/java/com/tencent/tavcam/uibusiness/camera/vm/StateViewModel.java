package com.tencent.tavcam.uibusiness.camera.vm;

import e.t.b0;
import e.t.r_2;

public class StateViewModel extends b0 {

    public final r_2<Boolean> mIsFrontCamera = new r_2<>();

    public r_2<Boolean> getIsFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * Returns false until a value is set, so callers need no null check.
     */
    public boolean isFrontCamera() {
        Boolean value = mIsFrontCamera.getValue();
        return value == null ? false : value;
    }
}
