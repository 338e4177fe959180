/*
 * Serializable holder for one beauty option: id, name and image resource ids, its
 * TAVBeautyRealConfig.TYPE, and the default and user-adjusted strengths.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import java.io.Serializable;

public class BeautyData implements Serializable {
    public String id;
    public int nameRes;
    public int imageRes;
    public TAVBeautyRealConfig.TYPE type;
    public float defaultValue; /*美颜滤镜默认值*/
    public float adjustValue;  /*用户滑动美颜滤镜调节完成后的强度*/

    /**
     * The arguments take adjustValue before defaultValue, the reverse of the field order.
     */
    public BeautyData(String id, int nameRes, int imageRes, TAVBeautyRealConfig.TYPE type, float adjustValue, float defaultValue) {
        this.id = id;
        this.nameRes = nameRes;
        this.imageRes = imageRes;
        this.type = type;
        this.adjustValue = adjustValue;
        this.defaultValue = defaultValue;
    }
}
