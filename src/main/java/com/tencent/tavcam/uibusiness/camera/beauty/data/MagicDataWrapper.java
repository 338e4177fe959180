/*
 * Pairs a MagicData with a flag telling whether to apply the default filter strength; both are
 * final and fixed at construction.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

/**
 * 封装了一层魔法数据
 */
public class MagicDataWrapper {
    public final MagicData mMagicData;
    public final boolean mIsNeedSetLutPre;

    /**
     * @param magicData      MagicData
     * @param isNeedSetLutPre 是否需要默认滤镜强度
     */
    public MagicDataWrapper(MagicData magicData, boolean isNeedSetLutPre) {
        // magicData is stored as given, with no null check.
        mMagicData = magicData;
        mIsNeedSetLutPre = isNeedSetLutPre;
    }

    public MagicData getMagicData() {
        return mMagicData;
    }

    public boolean isNeedSetLutPre() {
        return mIsNeedSetLutPre;
    }
}
