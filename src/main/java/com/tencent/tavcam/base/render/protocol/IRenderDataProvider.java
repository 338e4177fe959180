package com.tencent.tavcam.base.render.protocol;

import com.tencent.tavcam.base.render.listener.RenderDataListener;

/**
 * Gives each rendered frame to a listener (e.g. the recorder).
 */
public interface IRenderDataProvider {

    void setRenderDataListener(RenderDataListener renderDataListener);
}
