/*
 * Extends a corner label with a second texture, a mask, that is sampled with its own coordinates.
 * updateTexCoords appends, after the label's own coordinates, the part of the screen the draw
 * rectangle covers, as fractions of the screen size. applyUniforms points the a_texCoordMask
 * attribute at those coordinates and binds the mask texture to texture unit 1, so the mask is
 * looked up by screen position.
 */
package app.recognize.region;

import android.graphics.RectF;
import android.opengl.GLES20;

public class MaskLayer extends CornerLabel {
    public CommentVoteGuard maskTexture = new CommentVoteGuard();
    public RectF region = new RectF();
    public String maskName = "";

    public MaskLayer(AutoPlayBase autoPlay, String name) {
        super(autoPlay, name);
        setStride(4);
    }

    public void setMaskName(String maskName) {
        if (!this.maskName.equals(maskName)) {
            this.maskTexture.setName(maskName);
            this.maskName = maskName;
        }
    }

    @Override
    public void reset() {
        super.reset();
        maskTexture.reset();
        maskName = "";
    }

    @Override
    public void updateTexCoords() {
        super.updateTexCoords();
        RectF textureRegion = getDrawRect();
        //获取交集
        RectF screenRegion = new RectF(autoPlay.getScreenRect());
        region.setIntersect(textureRegion, screenRegion);
        // These are the insets of the visible part from each screen edge, as fractions of the
        // screen size. A 1000-wide screen and a region from 200 to 700 give l = 0.2 and r = 0.3,
        // so the u values below run from 0.2 to 0.7.
        float l = (region.left - screenRegion.left) / screenRegion.width();
        float r = (screenRegion.right - region.right) / screenRegion.width();
        float t = (region.top - screenRegion.top) / screenRegion.height();
        float b = (screenRegion.bottom - region.bottom) / screenRegion.height();
        texCoordBuffer.put(l);
        texCoordBuffer.put(t);
        texCoordBuffer.put(l);
        texCoordBuffer.put(1 - b);
        texCoordBuffer.put(1 - r);
        texCoordBuffer.put(1 - b);
        texCoordBuffer.put(1 - r);
        texCoordBuffer.put(t);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        final int index = shader.attributes.get("a_texCoordMask");
        //偏移 单位字节（offset * 4）
        int offset = shader.getOffset() * stride * 4;
        GLES20.glVertexAttribPointer(index, 2, GLES20.GL_FLOAT, false, 0, offset);
        GLES20.glEnableVertexAttribArray(index);

        final int location = shader.uniforms.get("u_texture_mask");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture.getTextureId());
        GLES20.glUniform1i(location, 1);
    }
}
