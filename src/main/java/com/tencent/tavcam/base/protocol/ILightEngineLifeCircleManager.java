package com.tencent.tavcam.base.protocol;

import com.tencent.tavcam.base.render.protocol.IRenderThread;

/**
 * The GL view that drives an engine: it is the engine's render thread and tells the engine its
 * life through attach.
 */
public interface ILightEngineLifeCircleManager extends IRenderThread {

    void attach(ILightEngineLifeCircle lifeCircle);

    void onResume();

    void onPause();
}
