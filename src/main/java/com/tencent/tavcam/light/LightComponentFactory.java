/*
 * Variant of the default factory whose render component carries a LightEffectNode. The parent's
 * createComponents picks up this override, so the camera component and the wiring stay the same.
 */
package com.tencent.tavcam.light;

import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.protocol.component.RenderComponent;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.light.node.LightEffectNode;

public class LightComponentFactory extends DefaultComponentFactory {

    @Override
    public IRenderComponent createRenderComponent() {
        RenderComponent renderComponent = new RenderComponent();
        LightFilterConfigure configure = new LightFilterConfigure();
        configure.addNode(LightEffectNode.class, 1);
        renderComponent.setFilterConfigure(configure);
        return renderComponent;
    }
}
