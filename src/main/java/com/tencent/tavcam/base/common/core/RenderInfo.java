package com.tencent.tavcam.base.common.core;

/**
 * What a frame is rendered with: its time, the render size and the drawing context.
 */
public class RenderInfo {

    public final CMTime mTime;
    public final CGSize mRenderSize;
    public final CIContext mCiContext;

    public RenderInfo(CMTime time, CGSize renderSize, CIContext ciContext) {
        mTime = time;
        mRenderSize = renderSize;
        mCiContext = ciContext;
    }

    public CMTime getTime() {
        return mTime;
    }

    public CIContext getCiContext() {
        return mCiContext;
    }
}
