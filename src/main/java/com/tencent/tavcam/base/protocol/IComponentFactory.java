package com.tencent.tavcam.base.protocol;

import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

import java.util.List;

/**
 * Makes the components of a camera engine for its render thread.
 */
public interface IComponentFactory {

    List<IComponent> createComponents(IRenderThread renderThread);
}
