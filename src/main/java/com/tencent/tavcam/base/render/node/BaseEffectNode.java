package com.tencent.tavcam.base.render.node;

import androidx.annotation.NonNull;

import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.protocol.INodeInteract;

/**
 * An effect of the render chain. On the GL thread it makes the Filter that draws it into each
 * frame; from outside, data for it arrives through updateData and it is driven through its
 * handle (getInteract).
 */
public abstract class BaseEffectNode implements INodeInteract {

    /**
     * Draws a node's effect into a frame, on the GL thread.
     */
    public interface Filter {

        /**
         * Whether the effect applies to this frame.
         */
        boolean isNeedApply(RenderInfo renderInfo);

        void apply(@NonNull ImageParams params, @NonNull RenderInfo renderInfo);

        void release();
    }

    public abstract Filter createFilter();

    /**
     * Whether the node draws at all now.
     */
    public abstract boolean needRender();

    /**
     * Takes the data when it is meant for this node (true), else leaves it to the next node.
     */
    public abstract boolean updateData(IData data);

    /**
     * Name of the node in performance reports.
     */
    public abstract String getReportKey();

    public abstract void setConfigure(LightFilterConfigure configure);

    /**
     * Frees what the node holds outside its filters.
     */
    public void release() {
    }
}
