/*
 * Renders a full-screen quad that samples an external OES texture, fed by frames written into
 * surface, and a plain 2D texture through the paper_man_filter shader pair from assets. The
 * constructor builds the vertex buffers and loads the sources; init must then run on the GL thread
 * to build the program, textures, SurfaceTexture and Surface before setSize and draw. draw never
 * clears, so it alpha-blends over whatever the target holds, and it returns with GL_BLEND still
 * enabled.
 */
package filter;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import gpu.decoder.DecoderFacade;
import gpu.decoder.gl.GlBufferUtils;
import gpu.decoder.gl.GlTextures;
import gpu.decoder.gl.ShaderLoader;

import java.io.IOException;
import java.nio.FloatBuffer;

public class PaperManFilter extends BaseFilter2 {

    public static final int COORDS_PER_VERTEX = 3;

    public static final int CHANNELS_RGBA = 4;

    public static final int COORDS_PER_TEXCOORD = 2;

    /**
     * Both texture ids stay -1 until init creates them.
     */
    public int texture2dId = -1;

    public int oesTextureId = -1;

    public SurfaceTexture surfaceTexture = null;

    public Surface surface = null;

    // 顶点坐标
    public final float vertexCoords[] = {
            -1f, 1f, 0,
            1f, 1f, 0,
            1f, -1f, 0,
            -1f, -1f, 0
    };

    /**
     * Paired vertex by vertex with vertexCoords: top-left maps to (0,0), bottom-right to (1,1).
     */
    public final float texCoords[] = {
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f
    };

    /**
     * Rewound to position 0 in the constructor because glVertexAttribPointer reads from the
     * buffer's current position.
     */
    public FloatBuffer vertexBuffer = null;

    public FloatBuffer texCoordBuffer = null;

    public PaperManFilter() {
        // TAG is static in BaseFilter2, so this renames the log tag for every filter instance, not
        // only this one.
        BaseFilter2.TAG = PaperManFilter.class.getSimpleName();

        vertexBuffer = GlBufferUtils.instance.createFloatBuffer(vertexCoords);
        vertexBuffer.position(0);
        texCoordBuffer = GlBufferUtils.instance.createFloatBuffer(texCoords);
        texCoordBuffer.position(0);

        // 加载顶点着色器与片元着色器代码
        loadShaders();

    }

    private void loadShaders() {
        try {
            // Below API level 19, or when the read throws, the source stays an empty string.
            if (Build.VERSION.SDK_INT >= 19) {
                vertexShaderSource = ShaderLoader.loadFromAssets(DecoderFacade.getContext(), "shaders/paper_man_filter.vert");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= 19) {
                fragmentShaderSource = ShaderLoader.loadFromAssets(DecoderFacade.getContext(), "shaders/paper_man_filter.frag");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        program = getOrCreateProgram();
        texture2dId = GlTextures.instance.createTexture(GLES20.GL_TEXTURE_2D);
        oesTextureId = GlTextures.instance.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(oesTextureId);
        surface = new Surface(surfaceTexture);
    }

    @Override
    public void draw() {

        // Called before the state check so queued frames are consumed even while disabled.
        if (this.surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }

        if (STATE_DISABLED == state) {
            return;
        }

        // 开启混合特效
        GLES20.glEnable(GLES20.GL_BLEND);

        //支持颜色和alpha值
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);//指定alpha融合系数

        // No clear follows, so the quad is blended over the existing contents of the target.
        useProgram();

        // 获取位置和纹理
        int position = GLES20.glGetAttribLocation(program, "a_Position");

        // 使用顶点坐标
        GLES20.glEnableVertexAttribArray(position);

        // Stride is 3 floats of 4 bytes, 12 bytes per vertex.
        GLES20.glVertexAttribPointer(position, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, COORDS_PER_VERTEX * 4, vertexBuffer);

        // 纹理坐标
        int texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, COORDS_PER_TEXCOORD, GLES20.GL_FLOAT, false, COORDS_PER_TEXCOORD * 4, texCoordBuffer);

        // bind to the texture in OpenGL

        // 绑定OES纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        int textureUniformLocation = GLES20.glGetUniformLocation(program, "u_TextureUnitOES");
        // Sampler uniforms take unit indices: OES on unit 0 here, the 2D texture on unit 1 below.
        GLES20.glUniform1i(textureUniformLocation, 0);

        // 绑定2d纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2dId);
        textureUniformLocation = GLES20.glGetUniformLocation(program, "u_TextureUnitUi");
        GLES20.glUniform1i(textureUniformLocation, 1);

        //绘制.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, vertexCoords.length / 3);

        // 卸载纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        // 禁用顶点属性
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    @Override
    public void destroy() {
        // The Surface is released before the SurfaceTexture it wraps.
        if (surface != null) {
            surface.release();
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        // Detaching first lets the shaders be freed at once; an attached shader is only flagged
        // for deletion.
        GLES20.glDetachShader(program, vertexShader);
        GLES20.glDetachShader(program, fragmentShader);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteProgram(program);

        // 删除纹理
        GlTextures.instance.deleteTexture(texture2dId);
        GlTextures.instance.deleteTexture(oesTextureId);
    }

    public int getOesTextureId() {
        return oesTextureId;
    }


    public int getTexture2dId() {
        return this.texture2dId;
    }

    public Surface getSurface() {
        return this.surface;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // Before init there is no SurfaceTexture and init never applies width and height, so only
        // a call after init sizes the buffers.
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }

    }

}
