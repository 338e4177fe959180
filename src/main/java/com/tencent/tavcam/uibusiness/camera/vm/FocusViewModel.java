package com.tencent.tavcam.uibusiness.camera.vm;

import android.graphics.PointF;

import e.t.b0;
import e.t.r_2;

/**
 * Holds the latest focus point for observers to read.
 */
public class FocusViewModel extends b0 {

    public final r_2<PointF> mFocusData = new r_2<>();

    public r_2<PointF> getFocusData() {
        return mFocusData;
    }

}
