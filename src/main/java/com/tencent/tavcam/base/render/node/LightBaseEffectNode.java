/*
 * Base for effect nodes that always report themselves available and ignore camera handlers.
 * Subclasses supply rendering, data handling and configuration.
 */
package com.tencent.tavcam.base.render.node;

import com.tencent.tavcam.base.render.protocol.ICameraHandler;
import com.tencent.tavcam.base.render.protocol.INode;

public abstract class LightBaseEffectNode extends BaseEffectNode implements INode {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        return true;
    }

    /**
     * Left empty so nodes that need no camera access don't have to override it.
     */
    @Override
    public void setCameraHandler(ICameraHandler cameraHandler) {

    }
}
