/*
 * Draws the external OES input into a framebuffer through an OESTextureEffectFilter flipped on y.
 * It always needs rendering and ignores configure and data updates. getTextureMatrix exposes the
 * filter's live array, so a caller can write the input's transform there before rendering.
 * createFilter returns an inner Filter that initializes, renders with and releases the node's
 * single renderer.
 */
package com.tencent.tavcam.base.render.node;

import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.render.chain.LightFilterConfigure;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.filter.OESTextureEffectFilter;
import com.tencent.tavcam.base.render.model.IData;
import com.tencent.tavcam.base.render.protocol.INodeInteract;

import androidx.annotation.NonNull;

public class PreEffectNode extends LightBaseEffectNode{
    public static final String TAG = "PreEffectNode";
    public final OESTextureEffectFilter mPreEffectRender;

    public PreEffectNode() {
        mPreEffectRender = new OESTextureEffectFilter();
        mPreEffectRender.setDrawToFrameBuffer(true);
        // Sets the MVP matrix to scale (1, -1, 1), so y is mirrored compared with the identity
        // mapping.
        mPreEffectRender.setFlip(false, true);
    }

    /**
     * Same array the filter uploads on every draw; writing to it changes the next frame.
     */
    public float[] getTextureMatrix() {
        return mPreEffectRender.getTextureMatrix();
    }

    @Override
    public String getReportKey() {
        return "PreEffectNode";
    }

    @Override
    public boolean needRender() {
        // Unconditional, so this node's filter applies on every frame even with no configure set.
        return true;
    }

    @Override
    public INodeInteract getInteract() {
        return this;
    }

    /**
     * Ignored; this node's rendering doesn't depend on configure.
     */
    @Override
    public void setConfigure(LightFilterConfigure configure) {
    }

    @Override
    public boolean updateData(IData data) {
        return false;
    }

    @Override
    public Filter createFilter() {
        return new PreEffectFilter();
    }
    /**
     * Inner class sharing mPreEffectRender; its constructor runs initShader right away.
     */
    public class PreEffectFilter implements Filter {

        public PreEffectFilter() {
            mPreEffectRender.initShader();
        }

        @Override
        public void apply(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
            mPreEffectRender.render(params, renderInfo);
        }

        @Override
        public boolean isNeedApply(RenderInfo info) {
            return needRender();
        }

        @Override
        public void release() {
            mPreEffectRender.release();
        }
    }
}
