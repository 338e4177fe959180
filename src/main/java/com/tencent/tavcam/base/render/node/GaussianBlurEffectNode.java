/*
 * Wraps a Gaussian blur filter as an effect node that renders only when its configure object
 * enables this class and the filter agrees. It accepts no data updates. createFilter returns an
 * inner Filter that shares the node's single effectRender: the filter's constructor runs
 * initShader, apply renders, and release frees that same renderer. The report key can be replaced
 * after construction.
 */
package com.tencent.tavcam.base.render.node;

import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.filter.GaussianBlurEffectFilter;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.protocol.INodeInteract;

import androidx.annotation.NonNull;

/**
 *  高斯模糊
 */
public class GaussianBlurEffectNode extends LightBaseEffectNode {
    public static final String TAG = "GaussianBlurEffectNode";
    public GaussianBlurEffectFilter effectRender;
    public LightFilterConfigure configure;
    public String reportKey = "GaussianBlurEffectNode";

    public GaussianBlurEffectNode() {
        effectRender = new GaussianBlurEffectFilter();
        effectRender.setDrawToFrameBuffer(true);
    }

    @Override
    public INodeInteract getInteract() {
        return this;
    }

    @Override
    public boolean needRender() {
        // False until setConfigure supplies a non-null configure, so a new node renders nothing.
        boolean enable = configure != null && configure.isEnable(GaussianBlurEffectNode.class);
        enable = enable && effectRender != null && effectRender.enableRender();
        return enable;
    }

    @Override
    public boolean updateData(IData data) {
        // Declines every payload, so the dispatcher always passes this node by.
        return false;
    }

    @Override
    public String getReportKey() {
        return reportKey;
    }

    /**
     * Replaces the value getReportKey returns; the default is the class's own name.
     */
    public void setReportKey(@NonNull String reportKey) {
        this.reportKey = reportKey;
    }

    @Override
    public Filter createFilter() {
        return new GaussianBlurFilter();
    }

    @Override
    public void setConfigure(LightFilterConfigure configure) {
        this.configure = configure;
    }

    /**
     * Inner class, so it uses the outer node's effectRender; creating one runs initShader right
     * away.
     */
    public class GaussianBlurFilter implements Filter {

        public GaussianBlurFilter() {
            effectRender.initShader();
        }

        @Override
        public void apply(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
            effectRender.render(params, renderInfo);
        }

        @Override
        public boolean isNeedApply(RenderInfo info) {
            // Checked on every frame, so configure changes apply without rebuilding the filter.
            return needRender();
        }

        @Override
        public void release() {
            // Frees the shared renderer that the node still holds; a new filter reinitializes it.
            effectRender.release();
        }
    }
}
