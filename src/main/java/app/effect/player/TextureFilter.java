/*
 * Renders the content found at path into an OpenGL texture that the filter creates, then hands
 * that texture id to the pipeline. prepare generates the id and builds a TextureRenderer,
 * rendering a first frame at time 0. drawOverlay then advances the renderer to each frame's
 * timestamp and renders again, timing the update with BenchUtil. initialize releases the renderer
 * and deletes the generated texture.
 */
package app.effect.player;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.fps.BenchUtil;

import app.effect.pipeline.TextureRenderer;

import java.util.List;

public class TextureFilter extends FilterRenderer {
    public static final int TYPE_ID = 83;
    public static String TAG = "u0";
    public int[] mTextureId = new int[1];
    public String path;
    public TextureRenderer texture;

    public TextureFilter(String path, BaseFilter baseFilter) {
        super(baseFilter);
        this.path = path;
    }

    @Override
    public void drawOverlay(Frame frame, long timestamp, List<List<PointF>> facePoints, List<float[]> faceAngles, int frameId) {
        BenchUtil.benchStart(TAG + "[update]");

        // The base overlay is drawn before the texture is refreshed for this timestamp.
        super.drawOverlay(frame, timestamp, facePoints, faceAngles, frameId);

        if (texture != null) {
            texture.updateTime(timestamp);
            texture.render();
        }

        BenchUtil.benchEnd(TAG + "[update]");
    }

    @Override
    public void prepare() {
        // This needs a current GL context, so prepare must run on the rendering thread before any
        // draw.
        GLES20.glGenTextures(mTextureId.length, mTextureId, 0);
        texture = new TextureRenderer(path, mTextureId[0]);
        texture.updateTime(0L);
        texture.render();
    }

    @Override
    public void destroy() {
        if (texture != null) {
            texture.release();
        }
    }

    @Override
    public int mapIndex(int index) {
        return texture == null ? 0 : texture.getWidth() / 2;
    }

    @Override
    public int computeTexture(DrawInfo drawInfo, long timestamp) {
        // Returns the id generated in prepare, not the renderer's own texture id that mapTexture
        // reports.
        return mTextureId[0];
    }

    @Override
    public void initialize() {
        if (this.texture != null) {
            this.texture.destroy();
            this.texture = null;
        }
        GLES20.glDeleteTextures(mTextureId.length, mTextureId, 0);
    }

    @Override
    public int mapTexture(int index) {
        return texture == null ? 0 : texture.getTextureId();
    }
}
