/*
 * Keeps an ordered set of effect nodes and the filters built from them. It routes each data update
 * to the first node that accepts it. For each frame it runs the filters in order and then hands
 * the first video image to a listener. Nodes can be added at any time, but render uses only the
 * filter list, which initRender releases and rebuilds in full. Nodes added after the last
 * initRender therefore don't render until it runs again.
 */
package com.tencent.tavcam.base.render.node;

import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.protocol.ICameraHandler;
import com.tencent.tavcam.base.render.protocol.INodeInteract;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本类管理节点的具体实现
 * 该类的作用在于：
 * 1.管理节点及其Filter
 * 2.处理具体数据
 */
public class RenderEffectDispatcher {
    public static final String TAG = "RenderEffectDispatcher";

    /**
     * Copy-on-write, so loops in updateData, getInteract and setCameraHandler run over a snapshot
     * and are not disturbed by addNode.
     */
    @VisibleForTesting
    public CopyOnWriteArrayList<LightBaseEffectNode> mEffectNodes = new CopyOnWriteArrayList<>();

    public RenderDataListener mRenderDataListener;

    /**
     * Built by initRender in node order, one filter per node.
     */
    public List<BaseEffectNode.Filter> mFilters = new ArrayList<>();

    public RenderEffectDispatcher() {

    }

    public void setRenderDataListener(RenderDataListener listener) {
        mRenderDataListener = listener;
    }

    public void addNode(LightBaseEffectNode node) {
        // Nodes equal to one already present are skipped, so each node appears once and gets one
        // filter.
        if (!mEffectNodes.contains(node)) {
            mEffectNodes.add(node);
        }
    }

    public INodeInteract getInteract(Class<? extends INodeInteract> clazz) {
        // Returns the first node, in insertion order, whose interact object is of the requested
        // type or a subtype; null if none matches.
        for (INodeInteract node : mEffectNodes) {
            if (clazz.isAssignableFrom(node.getInteract().getClass())) {
                return node.getInteract();
            }
        }
        return null;
    }

    /**
     * 初始化Filters等
     */
    public void initRender() {
        // Copies the nodes first so the rebuild works from a fixed list.
        List<BaseEffectNode> tempNodeList = new ArrayList<>(mEffectNodes);
        // Old filters are released before new ones are made; for the nodes shown, a filter shares
        // its node's renderer, and making a new one runs initShader on it again.
        for (BaseEffectNode.Filter filter : mFilters) {
            filter.release();
        }
        mFilters.clear();
        // With no nodes, the filter list stays empty and render only notifies the listener.
        if (tempNodeList.isEmpty()) {
            return;
        }
        for (BaseEffectNode node : tempNodeList) {
            mFilters.add(node.createFilter());
        }
    }

    /**
     * 为所有节点设置相机处理器
     */
    public void setCameraHandler(ICameraHandler cameraHandler) {
        for (LightBaseEffectNode node : mEffectNodes) {
            node.setCameraHandler(cameraHandler);
        }
    }

    /**
     * Stops at the first node that returns true, so each payload reaches at most one node; the
     * rest are tried in insertion order.
     */
    public void updateData(IData data) {
        Iterator<LightBaseEffectNode> iterator = mEffectNodes.iterator();
        while (iterator.hasNext()) {
            LightBaseEffectNode node = iterator.next();
            boolean hit = node.updateData(data);
            if (hit) {
                break;
            }
        }
    }

    /**
     * 处理GPU渲染任务
     */
    public void render(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
        // Filters run in node order; each asks its node on every frame whether to apply.
        for (BaseEffectNode.Filter filter : mFilters) {
            if (filter.isNeedApply(renderInfo)) {
                filter.apply(params, renderInfo);
            }
        }
        // Runs even when no filter applied, so the listener hears about every frame.
        notifyFrameAvailable(params, renderInfo);
    }

    /**
     * Nodes stay registered after release and only the filter list is cleared, so initRender can
     * build filters again.
     */
    public void release() {
        for (LightBaseEffectNode node : mEffectNodes) {
            node.release();
        }
        for (BaseEffectNode.Filter node : mFilters) {
            node.release();
        }
        mFilters.clear();
    }

    private void notifyFrameAvailable(@NonNull ImageParams params, @NonNull RenderInfo info) {
        // An empty image list sends a null image to the listener.
        CIImage ciImage = params.videoChannelImages.size() > 0 ? params.videoChannelImages.get(0).getImage() : null;

        // Multiplies by 1000; for example, 33,333 from getTimeUs becomes 33,333,000.
        long pts = info.getTime().getTimeUs() * 1000L;
        // Read once into a local so a listener replaced or cleared in the meantime can't change
        // between the null check and the call.
        RenderDataListener listener = mRenderDataListener;
        if (listener != null) {
            listener.onFrameAvailable(ciImage, pts);
        }
    }
}
