/*
 * Builds the ordered list of face beauty items and gives a default strength per beauty type.
 * getData adds items in a fixed order and adds some only when
 * DeviceUtils.hasDeviceLow(App.getContext()) is true. That check is made separately before each of
 * the three gated groups. getDefaultValue is a separate lookup keyed by TAVBeautyRealConfig.TYPE
 * that does not read the list, so changing one does not change the other.
 */
package com.tencent.tavcam.ui.camera.config;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.utils.DeviceUtils;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.TAVBeautyRealConfig;
import com.tencent.tavcam.uibusiness.camera.beauty.factory.IBeautyDataFactory;

import java.util.ArrayList;
import java.util.List;

public final class BeautyDataFactory implements IBeautyDataFactory {

  @Override
  public final List<BeautyData> getData() {
    // A fresh list is built on every call, so callers each get their own list.
    List<BeautyData> data = new ArrayList<>();
    // 排在第一个的为特殊的无美颜贴纸
    data.add(new BeautyData("RealTimeFaceOrigin", R.string.tavcam_camera_cosmetics_none,
        R.drawable.tavcam_ic_beauty_forbid, TAVBeautyRealConfig.TYPE.ORIGIN, 0, 0));
    // The second entry is the reset item, of type NONE, placed right after the ORIGIN entry
    // described above.
    data.add(new BeautyData("RealTimeFaceNone", R.string.tavcam_camera_beauty_reset,
        R.drawable.tavcam_ic_camera_beauty_reset_square, TAVBeautyRealConfig.TYPE.NONE, 0, 0));

    // The smooth item of type BEAUTY is added only when this check is true; when it is, the item
    // sits between the reset item and BASIC3.
    if (DeviceUtils.hasDeviceLow(App.getContext())) {
      data.add(new BeautyData("RealTimeFaceSmooth", R.string.tavcam_camera_cosmetics_smooth,
          R.drawable.tavcam_ic_camera_beauty_smooth_square, TAVBeautyRealConfig.TYPE.BEAUTY, 50, 50));
    }

    // BASIC3 passes 65 for both trailing numbers while getDefaultValue gives BASIC3 30; the list
    // and the lookup hold their values apart.
    data.add(new BeautyData("RealTimeFaceBasic3", R.string.tavcam_camera_cosmetics_basic3,
        R.drawable.tavcam_ic_camera_beauty_nature_square, TAVBeautyRealConfig.TYPE.BASIC3, 65, 65));
    data.add(new BeautyData("RealTimeSkinColor", R.string.tavcam_camera_cosmetics_color_tone,
        R.drawable.tavcam_ic_camera_beauty_skin_tone_square, TAVBeautyRealConfig.TYPE.COLOR_TONE, 0, 0));
    data.add(new BeautyData("RealTimeContrastRatio", R.string.tavcam_camera_cosmetics_contrast_ratio,
        R.drawable.tavcam_ic_camera_beauty_contrast_square, TAVBeautyRealConfig.TYPE.CONTRAST_RATIO, 0, 0));
    // Second gated group: the three wrinkle and pouch items are added together or not at all,
    // between the contrast item and the V-face item.
    if (DeviceUtils.hasDeviceLow(App.getContext())) {
      data.add(
          new BeautyData("RealTimeRemoveWrinkle", R.string.tavcam_camera_cosmetics_removewrinkle,
              R.drawable.tavcam_ic_camera_beauty_remove_wrinkle_square, TAVBeautyRealConfig.TYPE.REMOVE_WRINKLES,
              0, 0));
      data.add(
          new BeautyData("RealTimeRemovePounch", R.string.tavcam_camera_cosmetics_removepounch,
              R.drawable.tavcam_ic_camera_beauty_remove_pounch_square, TAVBeautyRealConfig.TYPE.REMOVE_POUNCH, 0,
              0));
      data.add(
          new BeautyData("RealTimeRemoveWrinkle2", R.string.tavcam_camera_cosmetics_removewrinkle2,
              R.drawable.tavcam_ic_camera_beauty_remove_wrinkle2_square, TAVBeautyRealConfig.TYPE.REMOVE_WRINKLES2,
              0, 0));
    }
    // Face shape items follow here in the order V-face, thin face, forehead, chin.
    data.add(new BeautyData("RealTimeFaceVFace", R.string.tavcam_camera_cosmetics_slimface1,
        R.drawable.tavcam_ic_camera_beauty_slim_face_v_square, TAVBeautyRealConfig.TYPE.FACE_V, 0, 0));
    data.add(new BeautyData("RealTimeFaceThin", R.string.tavcam_camera_cosmetics_slimface2,
        R.drawable.tavcam_ic_camera_beauty_face_zhai_square, TAVBeautyRealConfig.TYPE.FACE_THIN, 0, 0));
    data.add(new BeautyData("RealTimeForeHead", R.string.tavcam_camera_cosmetics_forehead,
        R.drawable.tavcam_ic_camera_beauty_forhead_square, TAVBeautyRealConfig.TYPE.FOREHEAD, 0, 0));
    data.add(new BeautyData("RealTimeFaceChin", R.string.tavcam_camera_cosmetics_slimface3,
        R.drawable.tavcam_ic_camera_beauty_xiaba_square, TAVBeautyRealConfig.TYPE.CHIN, 0, 0));

    data.add(new BeautyData("RealTimeFaceEyeExpand", R.string.tavcam_camera_cosmetics_eyeenlarger,
        R.drawable.tavcam_ic_camera_beauty_eye_enlarger_square, TAVBeautyRealConfig.TYPE.EYE, 0, 0));
    // Third gated group: eye lighten goes right after eye expand, so eye items stay next to each
    // other whether or not it is present.
    if (DeviceUtils.hasDeviceLow(App.getContext())) {
      data.add(new BeautyData("RealTimeEyeLighten", R.string.tavcam_camera_cosmetics_eyelighten,
          R.drawable.tavcam_ic_camera_beauty_eye_lighten_square, TAVBeautyRealConfig.TYPE.EYE_LIGHTEN, 0, 0));
    }
    data.add(new BeautyData("RealTimeEyeDistance", R.string.tavcam_camera_cosmetics_eye_distance,
        R.drawable.tavcam_ic_camera_beauty_eye_distance_square, TAVBeautyRealConfig.TYPE.EYE_DISTANCE, 0, 0));
    data.add(new BeautyData("RealTimeEyeAngle", R.string.tavcam_camera_cosmetics_canthus, R.drawable.tavcam_ic_camera_beauty_eye_angle_square,
        TAVBeautyRealConfig.TYPE.EYE_ANGLE, 0, 0));
    data.add(new BeautyData("RealTimeFaceThinNose", R.string.tavcam_camera_cosmetics_slimnose,
        R.drawable.tavcam_ic_camera_beauty_slim_nose_square, TAVBeautyRealConfig.TYPE.NOSE, 0, 0));
    data.add(new BeautyData("RealTimeFaceNoseWing", R.string.tavcam_camera_cosmetics_nose_wing,
        R.drawable.tavcam_ic_camera_beauty_nose_wing_square, TAVBeautyRealConfig.TYPE.NOSE_WING, 0, 0));
    data.add(new BeautyData("RealTimeFaceNosePosition", R.string.tavcam_camera_cosmetics_nose_position,
        R.drawable.tavcam_ic_camera_beauty_nose_position_square, TAVBeautyRealConfig.TYPE.NOSE_POSITION, 0, 0));
    data.add(new BeautyData("RealTimeMouthShape", R.string.tavcam_camera_cosmetics_mouth_shape,
        R.drawable.tavcam_ic_camera_beauty_mouth_shape_square, TAVBeautyRealConfig.TYPE.MOUTH_SHAPE, 0, 0));
    data.add(new BeautyData("RealTimeMouthThickness", R.string.tavcam_camera_cosmetics_mouth_thickness,
        R.drawable.tavcam_ic_camera_beauty_lips_thickness_square, TAVBeautyRealConfig.TYPE.LIPS_THICKNESS, 0, 0));
    data.add(new BeautyData("RealTimeToothWhiten", R.string.tavcam_camera_cosmetics_toothwhiten,
        R.drawable.tavcam_ic_camera_beauty_tooth_whiten_square, TAVBeautyRealConfig.TYPE.TOOTH_WHITEN, 0, 0));
    // The curve-adjust smoothing item is added last, after tooth whiten, whatever the device
    // checks return.
    data.add(new BeautyData("CurveAdjustAlphaSmooth", R.string.tavcam_camera_auto_brightness_smooth,
        R.drawable.tavcam_ic_camera_beauty_smooth_square, TAVBeautyRealConfig.TYPE.CURVE_ADJUST_ALPHA, 0, 0));
    // With all three checks true the list has 24 items, and with all false it has 19: 19 are added
    // unconditionally, plus 1, 3 and 1 from the gated groups.
    return data;
  }

  @Override
  public final float getDefaultValue(TAVBeautyRealConfig.TYPE pTypeName) {
    // A switch on an enum reads its ordinal, so a null pTypeName throws NullPointerException here
    // instead of reaching the default.
    switch (pTypeName) {
      // BASIC3 falls through to NOSE's return, so both give 30; the int literals widen to float,
      // e.g. 30 becomes 30.0f.
      case BASIC3:
      case NOSE:
        return 30;
      // FACE_THIN and EYE_LIGHTEN share 40 the same way.
      case FACE_THIN:
      case EYE_LIGHTEN:
        return 40;
      case FACE_V:
        return 60;
      case BEAUTY:
        return 70;
      // FACE_SHORTEN has a default of 16 even though getData adds no item of that type.
      case FACE_SHORTEN:
        return 16;
      // Any type without a case, e.g. TOOTH_WHITEN or COLOR_TONE, breaks out of the switch and
      // gets 0 from the return below.
      default:
    }
    return 0;
  }
}
