/*
 * Runs two passes over a caller's texture inside a viewport rectangle. The first renders it
 * through a 3x3 kernel into an intermediate texture, and the second renders that result back into
 * the caller's texture. One framebuffer is reused by switching its owned texture between the two,
 * so after process the output id is normally the input id.
 */
package bighead.gl;

import android.graphics.Rect;
import android.opengl.GLES20;

import mediaplayer.gl.GlUtils;
import app.effect.pipeline.TextureFramebuffer;

public class GaussianBlurFilter
{
    /**
     * First-pass target; 0 until the first process call creates it.
     */
    public int intermediateTexture;
    public final float[] weights;
    public ConvolutionFilter horizontalBlur;
    public BlurPassFilter verticalBlur;
    public TextureFramebuffer framebuffer;

    public GaussianBlurFilter() {
        this.intermediateTexture = 0;
        // Near-uniform 3x3 weights that sum to 1.0000 (four corners 0.1106, four edges 0.1113,
        // centre 0.1121), so overall brightness is kept.
        this.weights = new float[] {
                0.110632844f, 0.11134947f, 0.110632844f,
                0.11134947f, 0.11207074f, 0.11134947f,
                0.110632844f, 0.11134947f, 0.110632844f };
        this.horizontalBlur = new ConvolutionFilter();
        this.horizontalBlur.setStep(3.0f, 2.0f);
        this.framebuffer = new TextureFramebuffer(false, 0, 0);
        this.verticalBlur = new BlurPassFilter();
        this.verticalBlur.setStep(1.0f, 1.0f);
    }

    /**
     * n is both the input and the final target texture, n2 by n3 its size, array the texture
     * matrix for both passes and rect the viewport for both.
     */
    public void process(final int n, final int n2, final int n3, final float[] array, final Rect rect) {
        this.ensureSize(n2, n3);
        this.framebuffer.attach();
        GLES20.glClear(16384);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
        this.horizontalBlur.setKernel(n2, n3, this.weights);
        this.horizontalBlur.render(n, array, null);
        this.framebuffer.unbind();
        // Retargets the framebuffer to the input texture so that the second pass writes over it.
        this.framebuffer.setOwnedTextureId(n);
        this.framebuffer.attach();
        GLES20.glClear(16384);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
        this.verticalBlur.setSize(n2, n3);
        // When the second program has no id, the pending GL error is cleared and the framebuffer
        // points back at the intermediate texture, so getOutputTextureId returns the first-pass
        // result.
        if (this.verticalBlur.getProgram() != 0) {
            this.verticalBlur.render(this.intermediateTexture, array, null);
        }
        else {
            GLES20.glGetError();
            this.framebuffer.setOwnedTextureId(this.intermediateTexture);
        }
        this.framebuffer.unbind();
    }

    public int getOutputTextureId() {
        return this.framebuffer.getTextureId();
    }

    /**
     * Points the framebuffer at the intermediate texture. It creates that texture at n by n2 on
     * the first call only and ignores later sizes.
     */
    private void ensureSize(final int n, final int n2) {
        this.framebuffer.setOwnedTextureId(this.intermediateTexture);
        if (this.framebuffer.getTextureId() == 0) {
            this.intermediateTexture = GlUtils.createTexture(n, n2, false);
            this.framebuffer.setOwnedTextureId(this.intermediateTexture);
            this.framebuffer.setSize(n, n2);
        }
    }

    /**
     * Deletes the intermediate texture; the caller's input texture is left alone.
     */
    public void release() {
        this.horizontalBlur.release();
        this.verticalBlur.release();
        this.framebuffer.setOwnedTextureId(this.intermediateTexture);
        this.framebuffer.release();
        BigHeadFilter.safeDelete(this.framebuffer);
    }
}
