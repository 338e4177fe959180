/*
 * Draws its input unchanged through a pass-through shader onto a centred square quad whose
 * half-size shrinks as offset grows.
 */
package app.effect.pipeline;

import com.tencent.filter.BaseFilter;

public class PositionOffsetFilter extends BaseFilter {
    public float offset = 0.0f;

    public PositionOffsetFilter() {
        super("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    }

    public void setOffset(float offset) {
        if (Float.compare(this.offset, offset) == 0) {
            return;
        }
        this.offset = offset;
        // An offset of 0.25 gives v 0.75, so the corners run from -0.75 to 0.75; an unchanged
        // offset returns early and keeps the current positions.
        float v = 1.0f - this.offset;
        setPositions(new float[] {-v, -v, -v, v, v, v, v, -v});
    }
}
