/*
 * Builds the list of body-shaping choices shown for the camera, one BeautyBodyData per option,
 * each made from an id, a label string and a thumbnail drawable. The list is rebuilt on every
 * getData call, and the labels are read from the passed context's resources at that moment, so
 * they follow that context's current configuration.
 */
package com.tencent.tavcam.ui.camera.config;

import android.content.Context;

import com.tencent.light.ui.R;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyBodyData;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyBodyDataFactory;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BeautyBodyDataFactory implements IBeautyBodyDataFactory {

  /**
   * The reset entry at index 0 carries this id, and it is the only id here exposed as a constant.
   */
  public static final String ID_ORIGIN = "origin";

  @Override
  public List<BeautyBodyData> getData(@NonNull Context context) {
    List<BeautyBodyData> data = new ArrayList<>();
    // The reset entry is added first, so it is at index 0, ahead of the four body options in the
    // order added.
    data.add(new BeautyBodyData(ID_ORIGIN, context.getResources()
        .getString(R.string.tavcam_camera_beauty_reset), R.drawable.tavcam_ic_beauty_reset_gray));
    data.add(new BeautyBodyData("body_long_leg",
        context.getResources().getString(R.string.tavcam_module_camera_camera_video_tab_longleg),
        R.drawable.tavcam_body_beauty_long_leg_thumb));
    data.add(new BeautyBodyData("body_slim_waist",
        context.getResources().getString(R.string.tavcam_video_slim_waist),
        R.drawable.tavcam_body_beauty_slim_waist_thumb));
    data.add(new BeautyBodyData("body_thin_body",
        context.getResources().getString(R.string.tavcam_video_thin_body),
        R.drawable.tavcam_body_beauty_slim_body_thumb));
    data.add(new BeautyBodyData("body_thin_shoulder",
        context.getResources().getString(R.string.tavcam_video_thin_shoulder),
        R.drawable.tavcam_body_beauty_thin_shoulder_thumb));
    return data;
  }
}
