/*
 * Supplies the body beauty items; unlike the other factories, it needs a Context.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.factory;

import android.content.Context;

import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;

import androidx.annotation.NonNull;

import java.util.List;

public interface IBeautyBodyDataFactory {
    List<BeautyBodyData> getData(@NonNull Context context);
}
