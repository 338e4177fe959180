/*
 * Draws a texture as a full-viewport quad into a framebuffer, using a GLES 2.0 program whose
 * fragment shader is generated for either a 2D or an OES external sampler. Each public draw call
 * first rebuilds the program through createProgram when none is ready or the texture type has
 * changed. It then passes the quad and coordinate buffers to drawTexture. Program id, locations
 * and buffers are shared state, so all calls belong on the thread that owns the GL context.
 */
package app.monet.egl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.download.config.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureRenderer {
    public static final String TAG = "[Monet]TPMonetTextureRenderer";
    public int programId = -1;
    public int textureLocation;
    public int texCoordLocation;
    public int positionLocation;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * Set false by construction, by release and by a failed build; while it is false, every draw
     * call tries to build the program again.
     */
    public boolean programReady = false;
    /**
     * Matches neither texture type; the first draw still builds a program because programReady
     * starts false.
     */
    public int lastTextureType = 10000;

    public Context context;

    /**
     * Paired one to one with the vertices, so corner (-1,-1) samples texel (0,0) and corner (1,1)
     * samples texel (1,1).
     */
    public float[] texCoords = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };
    /**
     * Ordered bottom-left, top-left, bottom-right, top-right, which GL_TRIANGLE_STRIP draws as two
     * triangles covering the viewport.
     */
    public float[] vertices = {
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f
    };
    /* FragmentShader模板代码 */
    public String fragmentShader = "%s\n" +
            "precision mediump float;\n" +

            "%s\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "    vec4 color = texture2D(vTexture, v_TexCoordinate);\n" +
            "    gl_FragColor = color;\n" +
            "}";

    public String vertexShader = "attribute vec4 vPosition;\n" +
            "attribute vec4 vTexCoordinate;\n" +
            "varying vec2 v_TexCoordinate;\n" +
            "void main () {\n" +
            "    v_TexCoordinate = vTexCoordinate.xy;\n" +
            "    gl_Position = vPosition;\n" +
            "}";


    public TextureRenderer(Context context) {
        this.context = context;
        programReady = false;
    }

    /**
     * Builds and activates a program for the texture type, caches the sampler and attribute
     * locations and refills the default buffers; unknown types get the 2D shader. When the new id
     * is non-positive it returns false and leaves that id in programId.
     */
    private boolean createProgram(int textureType) {
        String fshader = null;
        // 10001: 2D纹理, 10002: OES外部纹理
        if (textureType == 10001) {
            fshader = String.format(fragmentShader, "", "uniform sampler2D vTexture;");
        } else if (textureType == 10002) {
            // The extension directive goes into the first placeholder because GLSL requires
            // #extension to come before the precision statement and other code.
            fshader = String.format(fragmentShader, "#extension GL_OES_EGL_image_external : require", "uniform samplerExternalOES vTexture;");
        } else {
            fshader = String.format(fragmentShader, "", "uniform sampler2D vTexture;");
        }

        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = GlShaderUtils.createProgram(vertexShader, fshader);
        if (programId <= 0) {
            Logger2.error(TAG, "Program create error! program = " + programId);
            return false;
        }
        GLES20.glUseProgram(programId);

        textureLocation = GLES20.glGetUniformLocation(programId, "vTexture");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "vTexCoordinate");
        positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");

        // glVertexAttribPointer reads client memory from direct, native-order buffers; rewinding
        // after put makes GL start at the first float.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // 每个float占有4byte,故乘以4
        vbb.order(ByteOrder.nativeOrder());
        vertexBuffer = vbb.asFloatBuffer();
        // 将坐标数据转换为FloatBuffer，用以传入给OpenGL ES程序
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4); // 每个float占有4byte,故乘以4
        tbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = tbb.asFloatBuffer();
        // 将坐标数据转换为FloatBuffer，用以传入给OpenGL ES程序
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
        Logger2.info(TAG, "Program create, program = " + programId);
        return true;
    }

    /**
     * Clears fbo (0 is the default framebuffer) to transparent black and sets a width-by-height
     * viewport. It feeds two floats per vertex from each buffer, samples the texture on unit 0 and
     * draws four strip vertices, so each buffer needs eight floats from its position. The
     * framebuffer binding is reset to 0 afterwards.
     */
    private void drawTexture(int textureId, int textureType, int width, int height, int fbo, FloatBuffer vbuffer, FloatBuffer tbuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, width, height);

        GLES20.glUseProgram(programId);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vbuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // 绑定外部纹理到用户纹理id
        if (textureType == 10001) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        } else if (textureType == 10002) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }

        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, tbuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void draw(int textureId, int textureType, int width, int height) {
        drawToFramebuffer(textureId, textureType, width, height, 0);
    }

    public void drawToFramebuffer(int textureId, int textureType, int width, int height, int fbo) {
        if (!programReady || textureType != lastTextureType) {
            if (createProgram(textureType)) {
                programReady = true;
            } else {
                programReady = false;
            }
            lastTextureType = textureType;
        }

        // After a failed build programId is non-positive, so the draw is skipped and only an error
        // is logged.
        if (programId > 0) {
            drawTexture(textureId, textureType, width, height, fbo, vertexBuffer, texCoordBuffer);
        } else {
            Logger2.error(TAG, "Program  error! no draw!");
        }
    }

    /**
     * A null buffer argument falls back to the built-in one, so a caller can replace just the
     * texture coordinates.
     */
    public void drawWithBuffers(int textureId, int textureType, int width, int height, int fbo, FloatBuffer vBuffer, FloatBuffer texcoord) {
        if (!programReady || textureType != lastTextureType) {
            if (createProgram(textureType)) {
                programReady = true;
            } else {
                programReady = false;
            }
            lastTextureType = textureType;
        }

        if (programId > 0) {
            drawTexture(textureId, textureType, width, height, fbo, vBuffer == null ? vertexBuffer : vBuffer,
                    texcoord == null ? texCoordBuffer : texcoord);
        } else {
            Logger2.error(TAG, "Program  error! no draw!");
        }
    }

    /**
     * The next draw rebuilds the program because programReady is false; the buffers are kept.
     */
    public void release() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
        }
        programId = -1;
        programReady = false;
    }
}
