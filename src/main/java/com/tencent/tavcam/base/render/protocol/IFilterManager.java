package com.tencent.tavcam.base.render.protocol;

import android.graphics.SurfaceTexture;

import com.tencent.tavcam.base.protocol.listener.RenderListener;
import com.tencent.tavcam.base.protocol.listener.SnapshotListener;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.node.LightBaseEffectNode;

import java.util.Map;

/**
 * The render chain on the GL thread: the camera input texture, the nodes that process each
 * frame, and drawing the result to the preview.
 */
public interface IFilterManager {

    void attach(IRenderThread renderThread);

    void onCreate(LightFilterConfigure config);

    void onDrawFrame();

    void onPreviewSizeChanged(int width, int height);

    void setCameraSize(int width, int height);

    void clear();

    SurfaceTexture getInputSurfaceTexture();

    /**
     * Reads the camera frame's transform into the chain (after the input texture updated).
     */
    void updateMatrix();

    void enableNode(Class<? extends LightBaseEffectNode> clazz, boolean enable);

    <T extends INodeInteract> T getInteract(Class<? extends T> clazz);

    Map<String, Float> getPerformanceData();

    void getPreviewBitmap(SnapshotListener snapshotListener, int scale);

    void setCameraHandler(ICameraHandler cameraHandler);

    void setRenderDataListener(RenderDataListener listener);

    void setRenderListener(RenderListener renderListener);

    void updateData(IData data);
}
