/*
 * Renders a texture in two passes: a passthrough shader copies it into intermediateFrame, then
 * effectFilter draws that copy into outputFrame using the screen size. render calls init lazily on
 * first use, and release clears both filters' shaders and frames.
 */
package app.face.detect;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;

import app.effect.pipeline.PositionOffsetFilter;

public class RenderPipeline {
    public boolean initialized = false;

    /**
     * Passthrough fragment shader that outputs the input texture's colour unchanged at each
     * coordinate.
     */
    public BaseFilter copyFilter = new BaseFilter(
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main() \n" +
                    "{\n" +
                    "gl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n" +
                    "}\n");
    public PositionOffsetFilter effectFilter = new PositionOffsetFilter();
    public Frame intermediateFrame = new Frame();
    public Frame outputFrame = new Frame();

    public void init() {
        copyFilter.apply();
        effectFilter.apply();
        this.initialized = true;
    }

    public void render(int texture, int width, int height, int screenWidth, int screenHeight) {
        if (!this.initialized) {
            this.init();
        }
        // copy the input into an intermediate frame, then run the effect on that copy
        copyFilter.setRotationAndFlip(0, 0, 1);
        // The aspect argument is width over height, e.g. 1280x720 gives about 1.78.
        copyFilter.RenderProcess(texture, width, height, -1, ((float) width) / ((float) height), intermediateFrame);
        copyFilter.setRotationAndFlip(0, 0, 0);
        // Reads the texture held by intermediateFrame, so it must run after the copy pass.
        effectFilter.RenderProcess(intermediateFrame.ˈ(), width, height, screenWidth, screenHeight, 0, 0.0, outputFrame);
    }

    public void release() {
        // Resetting the flag makes a later render call init again, re-applying both filters.
        this.initialized = false;
        this.copyFilter.ClearGLSL();
        this.effectFilter.ClearGLSL();
        intermediateFrame.ˊ();
        intermediateFrame.ʻ();
        outputFrame.ˊ();
        outputFrame.ʻ();
    }

}
