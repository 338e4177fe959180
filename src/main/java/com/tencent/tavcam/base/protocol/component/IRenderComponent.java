package com.tencent.tavcam.base.protocol.component;

import com.tencent.tavcam.base.render.protocol.IRenderDataProvider;
import com.tencent.tavcam.base.render.protocol.IRenderInteract;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

/**
 * 渲染组件接口，整合了以下能力：
 * 1. 渲染生命周期管理
 * 2. 渲染数据提供
 * 3. 渲染交互
 * 4. 渲染线程调度
 */
public interface IRenderComponent extends IComponent, IRenderLifeCircle, IRenderDataProvider,
        IRenderInteract, IRenderThread {

}
