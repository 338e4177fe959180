package com.tencent.tavcam.base.render.protocol;

import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.base.protocol.listener.SnapshotListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;

import java.util.Map;

/**
 * What callers outside the GL thread do with the render chain: reach a node's handle, send data
 * to the nodes, switch nodes, take a snapshot of the preview, and listen to the rendering.
 */
public interface IRenderInteract {

    <T extends INodeInteract> T getInteract(Class<? extends T> interactClass);

    void getPreviewBitmap(SnapshotListener listener, int sample);

    void updateData(IData data);

    Map<String, Float> getPerformanceData();

    void enableNode(Class<? extends LightBaseEffectNode> nodeClass, boolean enable);

    void setCameraHandler(ICameraHandler cameraHandler);

    void setRenderListener(RenderListener renderListener);
}
