/*
 * Builds the capture pipeline's three components in a fixed order, camera then render then record,
 * and wires each one to the one before it. The render component uses the camera component as its
 * camera handler, and the record component uses the render component as its data provider. Both
 * later components attach to the same render thread that is passed in. Each result is kept in a
 * public field, and the list is returned in that same order.
 */
package com.tencent.hobbycamera;

import com.tencent.cameracomponent.CameraComponent;
import com.tencent.tavcam.base.protocol.IComponentFactory;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.protocol.component.RenderComponent;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.protocol.IRenderThread;
import com.tencent.tavcam.light.node.LightEffectNode;
import com.tencent.tavcam.record.protocol.IRecordComponent;
import com.tencent.tavcam.record.protocol.RecordComponent;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraComponentFactory implements IComponentFactory {
    public IRenderComponent renderComponent;
    public IRecordComponent recordComponent;
    public ICameraComponent cameraComponent;

    /**
     * Checked exception raised when a component is built before the component it depends on.
     */
    public final class NotInitializedError extends Exception {
    }

    @NotNull
    @Override
    public List<IComponent> createComponents(@Nullable IRenderThread renderThread) {
        // Order matters here: createRenderComponent reads cameraComponent and
        // createRecordComponent reads renderComponent, and each throws NotInitializedError if that
        // field is still null.
        cameraComponent = createCameraComponent();
        renderComponent = createRenderComponent(renderThread);
        recordComponent = createRecordComponent(renderThread);
        return CollectionsKt.listOf(cameraComponent, renderComponent, recordComponent);
    }

    private ICameraComponent createCameraComponent() {
        return new CameraComponent();
    }

    private IRenderComponent createRenderComponent(IRenderThread renderThread) {
        if (cameraComponent == null) {
            // rethrow lets the checked NotInitializedError escape without a throws clause, and the
            // leading throw tells the compiler that this path ends.
            throw rethrow(new NotInitializedError());
        }
        RenderComponent component = new RenderComponent();
        LightFilterConfigure configure = new LightFilterConfigure();
        configure.addNode(LightEffectNode.class, 1);
        component.setFilterConfigure(configure);
        component.attachRenderThread(renderThread);
        component.setCameraHandler(cameraComponent);
        return component;
    }

    private IRecordComponent createRecordComponent(IRenderThread renderThread) {
        if (renderComponent == null) {
            throw rethrow(new NotInitializedError());
        }
        RecordComponent component = new RecordComponent();
        component.attachRenderThread(renderThread);
        component.setRenderDataProvider(renderComponent);
        return component;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original exception propagates
        // unchanged and the method never returns normally.
        throw (T) thrown;
    }
}
