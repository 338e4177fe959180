/*
 * Builds the components a camera session needs: a camera component and a render component whose
 * filter configure is a fresh LightFilterConfigure. createComponents gets both through the two
 * creation methods, so a subclass that overrides either one changes what it returns. It also links
 * the render component to the given render thread and to the camera component.
 */
package com.tencent.tavcam.light;

import com.tencent.cameracomponent.CameraComponent;
import com.tencent.tavcam.base.protocol.IComponentFactory;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.protocol.component.RenderComponent;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.protocol.IRenderThread;

import java.util.ArrayList;
import java.util.List;

public class DefaultComponentFactory implements IComponentFactory {

    public ICameraComponent createCameraComponent() {
        return new CameraComponent();
    }

    public IRenderComponent createRenderComponent() {
        RenderComponent renderComponent = new RenderComponent();
        LightFilterConfigure configure = new LightFilterConfigure();
        renderComponent.setFilterConfigure(configure);
        return renderComponent;
    }

    /**
     * The camera goes first in the list and the render component second. The render component is
     * attached to the thread and given the camera as its camera handler before it is added.
     */
    @Override
    public List<IComponent> createComponents(IRenderThread renderThread) {
        List<IComponent> components = new ArrayList<>();
        ICameraComponent cameraComponent = createCameraComponent();
        components.add(cameraComponent);
        IRenderComponent renderComponent = createRenderComponent();
        renderComponent.attachRenderThread(renderThread);
        renderComponent.setCameraHandler(cameraComponent);
        components.add(renderComponent);
        return components;
    }
}
