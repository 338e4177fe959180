/*
 * Carries a vignette level and an intensity as plain mutable fields, and names
 * DarkCornerEffectNode as its handler. A dispatcher routes it to that node, whose updateData
 * checks this class. Until set, the level is null and the intensity is 0.
 */
package com.tencent.tavcam.base.render.model;

import com.tencent.tavcam.base.render.node.DarkCornerEffectNode;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;

/**
 *  暗角数据
 */
public class DarkCornerData implements IData {
    public DarkCorner darkCorner;
    public float intensity;

    /**
     * 获取当前暗角档位
     */
    public DarkCorner getDarkCorner() {
        return darkCorner;
    }

    /**
     * 设置当前暗角档位
     * @param darkCorner 需要设置的暗角档位
     */
    public void setDarkCorner(DarkCorner darkCorner) {
        this.darkCorner = darkCorner;
    }

    /**
     * 设置当前暗角的强度
     * @param intensity 被设置的强度值
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * 获取当前暗角的强度值
     */
    public float getIntensity() {
        return intensity;
    }

    @Override
    public Class<? extends LightBaseEffectNode> getNodeType() {
        return DarkCornerEffectNode.class;
    }

    /**
     * Always 0; this payload carries no option.
     */
    @Override
    public int getOption() {
        return 0;
    }
}
