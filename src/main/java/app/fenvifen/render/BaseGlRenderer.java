/*
 * Composites three layers into an offscreen RGBA texture: a 2D camera texture, an external OES
 * texture and a 2D UI texture, whose ids the subclasses supply. init looks up the shader
 * locations, has the subclass prepare its layer renderer and, in state 2, calls setSize. Each draw
 * runs the subclass's update. Then, unless state is 1, it runs bindTextures, drawQuad and
 * unbindTextures in that order, and the last of these restores the viewport the first saved. The
 * result is read through getOffscreenTextureId.
 */
package app.fenvifen.render;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;

import filter.BaseFilter2;
import gpu.decoder.gl.GlBufferUtils;

import java.nio.FloatBuffer;

public abstract class BaseGlRenderer extends BaseFilter2 {
    public static final int COORDS_PER_VERTEX = 2;
    public static final int VIEWPORT_LENGTH = 4;
    public static final int STAGE_OFFSCREEN = 2;

    // Composites the camera image, the filament (OES) layer and the UI layer.
    public static final String FRAGMENT_SHADER = " #extension GL_OES_EGL_image_external : require\nprecision highp float;\nvarying vec2 vTextureCoord;\nuniform sampler2D inputImageTexture;\nuniform samplerExternalOES filamentTexture;\nuniform sampler2D uiTexture;\nvoid main (void) {\n  mediump vec4 cameraResult = texture2D(inputImageTexture, vTextureCoord);\n  mediump vec4 filamentResult = texture2D(filamentTexture, vTextureCoord);\n  mediump vec4 uiResult = texture2D(uiTexture, vTextureCoord);\n  mediump vec3 colorTemp = mix(cameraResult.rgb, filamentResult.rgb, filamentResult.a);\n  gl_FragColor = vec4(mix(colorTemp, uiResult.rgb, uiResult.a), 1.0);\n}\n";
    /**
     * Passes positions through as clip coordinates with z 0 and w 1, so layoutCoords must already
     * span -1 to 1.
     */
    public static String vertexShaderCode = "attribute vec2 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 0, 1);\n  vTextureCoord = aTextureCoord;\n}\n";
    /**
     * Pairs with layoutCoords vertex by vertex: bottom-left (-1,-1) samples (0,1) and top-right
     * (1,1) samples (1,0), so every layer is flipped vertically on its way into the offscreen
     * texture.
     */
    public final float[] textureCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f};
    public int cameraTextureId = 0;
    public int filamentTextureLoc;

    /**
     * Offscreen framebuffer name; 0 means it is not created yet, which setupFramebuffer tests and
     * destroy restores.
     */
    public int[] fb = new int[1];
    public FloatBuffer fragCoords;
    /**
     * setWidth and setHeight must run before init, because init passes these values to setSize and
     * the first setupFramebuffer allocates the texture at this size.
     */
    public int height = 0;
    public int inputTextureLoc;
    public final float[] layoutCoords = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f};
    public int positionLoc;
    public String resourcePath = null;
    public int texCoordLoc;
    public int[] textureIds = new int[1];
    public int uiTextureLoc;
    public int[] viewport = new int[4];
    public FloatBuffer vtxCoords;
    public int width = 0;

    public abstract int getInputTextureId();

    public abstract int getUiTextureId();

    public abstract void pause();

    public abstract void prepareRenderer();

    public abstract void resume();

    public abstract void update();

    /**
     * Both buffers are rewound to position 0, where glVertexAttribPointer starts reading. The
     * object starts in state 2, the value of STAGE_OFFSCREEN, so init will size it.
     */
    public BaseGlRenderer() {
        this.vtxCoords = GlBufferUtils.Companion.create(this.layoutCoords);
        this.vtxCoords.position(0);
        this.fragCoords = GlBufferUtils.Companion.create(this.textureCoords);
        this.fragCoords.position(0);
        this.vertexShaderSource = vertexShaderCode;
        this.fragmentShaderSource = FRAGMENT_SHADER;
        this.state = 2;
    }

    // Creates the offscreen texture and framebuffer on first use, then binds it.
    private void setupFramebuffer() {
        // The caller's viewport is saved on every call, before the viewport is switched to width
        // by height.
        GLES20.glGetIntegerv(2978, this.viewport, 0);
        int[] iArr = this.fb;
        // First call only: makes an empty RGBA byte texture of width by height on unit 0, linearly
        // filtered and clamped at the edges, and attaches it as the colour buffer of a new
        // framebuffer. The texture is never reallocated, so it keeps the size in effect at this
        // first call.
        if (iArr[0] == 0) {
            GLES20.glGenTextures(1, this.textureIds, 0);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, this.textureIds[0]);
            GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameteri(3553, 10242, 33071);
            GLES20.glTexParameteri(3553, 10243, 33071);
            GLES20.glBindTexture(3553, 0);
            GLES20.glGenFramebuffers(1, this.fb, 0);
            GLES20.glBindFramebuffer(36160, this.fb[0]);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureIds[0], 0);
            GLES20.glClear(16384);
            GLES20.glViewport(0, 0, this.width, this.height);
        } else {
            GLES20.glBindFramebuffer(36160, iArr[0]);
            GLES20.glClear(16384);
            GLES20.glViewport(0, 0, this.width, this.height);
        }
    }

    public void setResourcePath(String path) {
        this.resourcePath = path;
    }

    public void setCameraTextureId(int i) {
        this.cameraTextureId = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    @Override
    public void destroy() {
        // Each id is deleted only if non-zero and then zeroed, so a second destroy skips it and a
        // later setupFramebuffer builds a new one; the program and shaders are released
        // regardless.
        if (this.textureIds[0] != 0) {
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds[0] = 0;
        }
        if (this.fb[0] != 0) {
            GLES20.glDeleteFramebuffers(1, this.fb, 0);
            this.fb[0] = 0;
        }
        GLES20.glDetachShader(this.program, this.vertexShader);
        GLES20.glDetachShader(this.program, this.fragmentShader);
        GLES20.glDeleteShader(this.vertexShader);
        GLES20.glDeleteShader(this.fragmentShader);
        GLES20.glDeleteProgram(this.program);
    }

    public void bindTextures() {
        // Blending uses source alpha over one minus source alpha. useProgram comes before the
        // glUniform1i calls below so that they set this program's samplers.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        useProgram();
        // Binding the framebuffer first makes the following clear of colour and depth hit the
        // offscreen texture, not the caller's target.
        setupFramebuffer();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        // Units 1, 2 and 3 hold the camera, external OES and UI textures, and each sampler uniform
        // is set to its unit number; unit 0 is left to the offscreen texture setup. An id of 0
        // from a subclass leaves that unit empty.
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.cameraTextureId);
        GLES20.glUniform1i(this.inputTextureLoc, 1);
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(36197, getInputTextureId());
        GLES20.glUniform1i(this.filamentTextureLoc, 2);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, getUiTextureId());
        GLES20.glUniform1i(this.uiTextureLoc, 3);
    }

    public void unbindTextures() {
        GLES20.glDisable(3042);
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, 0);
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(36197, 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, 0);
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        // Relies on the viewport saved by setupFramebuffer, so it belongs after bindTextures in
        // the same draw.
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glViewport(this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3]);
    }

    public int getOffscreenTextureId() {
        return this.textureIds[0];
    }

    public void drawQuad() {
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 8, this.vtxCoords);
        checkEglError("glVertexAttribPointer aPosition");
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, 5126, false, 8, this.fragCoords);
        checkEglError("glVertexAttribPointer aTextureCoord");
        // The stride of 8 above is two 4-byte floats; 8 / 2 = 4 vertices drawn as a triangle fan
        // form the quad.
        GLES20.glDrawArrays(6, 0, this.layoutCoords.length / 2);
    }

    @Override
    public void init() {
        this.program = getOrCreateProgram();
        this.positionLoc = GLES20.glGetAttribLocation(this.program, "aPosition");
        checkEglError("glGetAttribLocation aPosition");
        this.texCoordLoc = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
        checkEglError("glGetAttribLocation aTextureCoord");
        this.inputTextureLoc = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        checkEglError("glGetUniformLocation inputImageTexture");
        this.filamentTextureLoc = GLES20.glGetUniformLocation(this.program, "filamentTexture");
        checkEglError("glGetUniformLocation filamentTexture");
        this.uiTextureLoc = GLES20.glGetUniformLocation(this.program, "uiTexture");
        checkEglError("glGetUniformLocation uiTexture");
        // Runs before setSize, because the subclasses' setSize uses the renderer this creates.
        prepareRenderer();
        if (2 == this.state) {
            setSize(this.width, this.height);
        }
    }

    @Override
    public void draw() {
        // update comes first so the layer textures hold this frame before they are sampled; in
        // state 1 only update runs and nothing is composited.
        update();
        if (1 != this.state) {
            bindTextures();
            drawQuad();
            unbindTextures();
        }
    }

    /**
     * Drains every pending GL error, logging each one and printing a stack trace. It never
     * throws.
     */
    public static void checkEglError(String op) throws RuntimeException {
        String errorLog = "";
        int i = 0;
        while (true) {
            int eglGetError = GLES20.glGetError();
            if (eglGetError == GLES20.GL_NO_ERROR) {
                break;
            }
            Log.e(TAG, op + ": GL error: 0x" + Integer.toHexString(eglGetError));
            errorLog = errorLog + op + ": GL error: 0x" + Integer.toHexString(eglGetError);
            i = 1;
        }
        if (i != 0) {
            new RuntimeException("GL error encountered (see log): " + errorLog).printStackTrace();
        }
    }
}
