/*
 * Wraps a vignette filter as an effect node. It passes DarkCornerData on to the filter and counts
 * as enabled only when its configure object enables this class and the filter agrees. createFilter
 * returns an inner Filter that shares the node's single effectRender, so every filter created this
 * way draws with, reinitializes and releases that same object.
 */
package com.tencent.tavcam.base.render.node;

import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.filter.DarkCornerEffectFilter;
import com.tencent.tavcam.base.render.model.DarkCornerData;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.protocol.INodeInteract;

import androidx.annotation.NonNull;

public class DarkCornerEffectNode extends LightBaseEffectNode {
    public static final String TAG = "DarkCornerEffectNode";
    public DarkCornerEffectFilter effectRender;
    public LightFilterConfigure configure;
    public String reportKey = "DarkCornerEffectNode";

    public DarkCornerEffectNode() {
        effectRender = new DarkCornerEffectFilter();
        effectRender.setDrawToFrameBuffer(true);
    }

    @Override
    public INodeInteract getInteract() {
        return this;
    }

    @Override
    public boolean needRender() {
        // False until setConfigure supplies a non-null configure, so a new node renders nothing.
        boolean enable = configure != null && configure.isEnable(DarkCornerEffectNode.class);
        enable = enable && effectRender != null && effectRender.enableRender();
        return enable;
    }

    @Override
    public String getReportKey() {
        return reportKey;
    }

    @Override
    public Filter createFilter() {
        return new DarkCornerFilter();
    }

    @Override
    public boolean updateData(IData data) {
        // Compares the exact class the payload names, so only payloads aimed at this node are
        // cast. Any other payload returns false, and the dispatcher moves on to the next node.
        if (data.getNodeType() == DarkCornerEffectNode.class) {
            DarkCornerData darkCornerData = (DarkCornerData) data;
            effectRender.updateData(darkCornerData);
            return true;
        }
        return false;
    }

    @Override
    public void setConfigure(LightFilterConfigure configure) {
        this.configure = configure;
    }

    /**
     * Inner class, so it uses the outer node's effectRender; creating one runs initShader right
     * away.
     */
    public class DarkCornerFilter implements Filter {

        public DarkCornerFilter() {
            effectRender.initShader();
        }

        @Override
        public void apply(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
            effectRender.render(params, renderInfo);
        }

        @Override
        public boolean isNeedApply(RenderInfo info) {
            // Checked on every frame, so configure changes take effect without rebuilding the
            // filter.
            return needRender();
        }

        @Override
        public void release() {
            // Releases the shared effectRender, which the node keeps; a later createFilter runs
            // initShader on it again.
            effectRender.release();
        }
    }
}
