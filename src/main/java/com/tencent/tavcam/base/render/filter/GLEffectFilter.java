/*
 * Draws a texture through a GL program onto a full-screen quad, either into whatever target is
 * currently bound or into a filter-owned FrameBuffer whose texture becomes the output. initShader
 * must run on a GL thread before rendering; until it yields a program handle above zero, every
 * render call returns early. render(params) takes the first video channel's texture and passes it
 * to render(texId, width, height), which binds the optional FBO, calls useProgram and drawFrame,
 * and returns the texture the next filter should read. drawTexture sets the attributes and texture
 * unit 0, then calls the onDrawBegin, onDrawFrame and onDrawAfter hooks that subclasses override
 * to set uniforms or change the draw.
 */
package com.tencent.tavcam.base.render.filter;

import android.opengl.GLES20;

import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.RenderInfo;
import com.tencent.tavcam.base.common.core.TextureInfo;
import com.tencent.tavcam.base.render.context.ImageParams;
import com.tencent.tavcam.base.render.utils.CoordinateUtils;
import com.tencent.tavcam.base.render.utils.FrameBuffer;
import com.tencent.tavcam.base.render.utils.GlUtil;

import androidx.annotation.NonNull;

import java.nio.FloatBuffer;

/**
 * 所有滤镜的基类，所有滤镜渲染最基本的方法在这里实现；
 **/
public class GLEffectFilter {

    /**
     * Highest texture unit count that bindTexture accepts; an index of 32 or more is ignored
     * without binding anything.
     */
    public static final int MAX_TEXTURE_INDEX = 32;

    public static final String KEY_POSITION = "position";
    public static final String KEY_COORDINATE = "inputTextureCoordinate";
    public static final String KEY_IMAGE_TEXTURE = "inputImageTexture";

    /**
     * Passes positions through unchanged and hands the texture coordinate to the fragment stage;
     * paired with FRAGMENT_SHADER it copies the input texture unchanged.
     */
    public static final String VERTEX_SHADER = "" +
            "precision highp float;\n" +
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main(void) {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    // N 个浮点值组成一个可以输入进着色器的顶点，也就是坐标数量 。（默认为2）；
    public int mCoordinatePerVertex = 2;//每次读取的数量
    public int mVertexCount = 4;//读取纹理整图的个数

    /**
     * -1 marks that there is no program; programAvailable treats any value of zero or below as
     * unusable.
     */
    public int mProgramHandle = -1;

    public final String vertexShader;
    public final String fragmentShader;

    public FrameBuffer mFrameBuffer;//中间FrameBuffer
    public TextureInfo mOutputTexture; //输出纹理
    public CIImage mOutputImage;//输出图像

    public boolean drawToFbo = false;

    public FloatBuffer mVertexBuffer;
    public FloatBuffer mTextureBuffer;

    public int mPositionHandle;
    public int mTextureCoordinateHandle;
    public int mImageTextureHandle;

    // 是否渲染，每个子类可以根据自己的渲染情况实现（默认为true）；
    public boolean enableRender() {
        return true;
    }

    public void render(@NonNull ImageParams params, @NonNull RenderInfo renderInfo) {
        if (!programAvailable()) {
            return;
        }

        // Only channel 0 is read and, on success, replaced; an empty list or a missing image or
        // texture leaves params untouched.
        if (params.videoChannelImages.isEmpty()) {
            return;
        }
        CIImage image = params.videoChannelImages.get(0).getImage();
        if (image == null) {return;}

        TextureInfo textureInfo = image.getDrawTextureInfo();
        if (textureInfo == null) {return;}

        render(textureInfo.textureID, textureInfo.width, textureInfo.height);

        // mOutputImage is only created by bindFrameBuffer, so without drawToFbo it stays null and
        // the channel keeps its input image while the draw lands in the currently bound target.
        if (mOutputImage != null) {
            params.videoChannelImages.get(0).setImage(mOutputImage);
        }

    }

    /**
     * 返回值的可以继续传递给下一个Filter渲染；
     */
    public int render(int texId, int width, int height) {
        if (!programAvailable()) {
            return texId;
        }

        // The FBO is sized to the given width and height and is reallocated when they change; see
        // bindFrameBuffer.
        if (drawToFbo) {
            bindFrameBuffer(width, height);
        }

        //glUseProgram 指定该shader作为当前渲染状态的一部分执行
        useProgram();

        //渲染帧
        drawFrame(texId);

        if (drawToFbo) {
            unbindFrameBuffer();
        }

        // With an FBO the result is the FBO's texture, so chained filters pass this value on;
        // otherwise the input id comes back unchanged.
        return drawToFbo ? mFrameBuffer.getTextureId() : texId;
    }

    public void setDrawToFrameBuffer(boolean enable) {
        drawToFbo = enable;
    }

    public void initShader() {
        // A program is only built when none exists, so repeated calls reuse it, while the
        // attribute and uniform locations are looked up again on each call.
        if (mProgramHandle <= 0) {
            mProgramHandle = GlUtil.createProgram(vertexShader, fragmentShader);
        }
        // Locations are only fetched from a usable program; GL returns -1 for a name the shaders
        // do not use.
        if (programAvailable()) {
            mPositionHandle = getAttributeLocation(KEY_POSITION);
            mTextureCoordinateHandle = getAttributeLocation(KEY_COORDINATE);
            mImageTextureHandle = getUniformLocation(KEY_IMAGE_TEXTURE);
        }
    }

    public boolean programAvailable() {
        return mProgramHandle > 0;
    }

    // 绑定单个纹理
    public static void bindTexture(int textureHandle, int textureId, int index, int textureType) {
        if (index >= MAX_TEXTURE_INDEX) {
            return;
        }
        // Selects unit GL_TEXTURE0 + index, binds the texture there and points the sampler uniform
        // at the same unit number, so the sampler reads that texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(textureType, textureId);
        GLES20.glUniform1i(textureHandle, index);
    }

    // 绑定单个纹理
    public static void bindTexture(int textureHandle, int textureId, int index) {
        bindTexture(textureHandle, textureId, index, GLES20.GL_TEXTURE_2D);
    }

    // 绑定浮点数参数
    public static void bindValue(int valueHandle, float value) {
        GLES20.glUniform1f(valueHandle, value);
    }

    public int getAttributeLocation(@NonNull String key) {
        return GLES20.glGetAttribLocation(mProgramHandle, key);
    }

    public int getUniformLocation(@NonNull String key) {
        return GLES20.glGetUniformLocation(mProgramHandle, key);
    }

    public void useProgram() {
        GLES20.glUseProgram(mProgramHandle);
    }

    public void onDrawAfter() {}

    public void onDrawBegin() {}

    /**
     * Four vertices drawn as a triangle strip form the two triangles of the quad held in the
     * vertex and texture buffers.
     */
    public void onDrawFrame(){
        // GL_TRIANGLE_STRIP 按指定的顶点数绘制三角形带
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);
    }

    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }


    public GLEffectFilter() {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GLEffectFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        // Each instance owns its own quad and texture-coordinate buffers, built from the shared
        // default arrays; release drops them.
        mVertexBuffer = GlUtil.createFloatBuffer(CoordinateUtils.DEFAULT_VERTICES);
        mTextureBuffer = GlUtil.createFloatBuffer(CoordinateUtils.TEXTURE_VERTICES);
    }

    public void drawTexture(int texId, @NonNull FloatBuffer vertexBuffer, @NonNull FloatBuffer textureBuffer) {
        // Both attributes read mCoordinatePerVertex floats per vertex with stride 0, so each
        // buffer must hold tightly packed pairs, four vertices by default.
        GLES20.glVertexAttribPointer(mPositionHandle, mCoordinatePerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, mCoordinatePerVertex, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

        // The input always goes on unit 0, so subclasses that bind more textures should use other
        // units.
        bindTexture(mImageTextureHandle, texId, 0, getTextureType());

        // The hooks run after useProgram and the texture bind, so uniforms set in onDrawBegin
        // apply to this draw.
        onDrawBegin();
        onDrawFrame();
        onDrawAfter();

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
    }

    public void drawFrame(int texId) {
        drawTexture(texId, mVertexBuffer, mTextureBuffer);
    }

    public void release() {
        // Deletes the program and marks it unusable so render returns early; the buffers below are
        // dropped as well.
        if (programAvailable()) {
            GLES20.glDeleteProgram(mProgramHandle);
        }
        mProgramHandle = -1;
        if (mFrameBuffer != null) {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }


    public void bindFrameBuffer(int targetWidth, int targetHeight) {

        // A size change frees the old FBO and drops the output wrappers, so they are rebuilt
        // around the new texture id below.
        if (mFrameBuffer != null && (mFrameBuffer.getWidth() != targetWidth || mFrameBuffer.getHeight() != targetHeight)) {
            mFrameBuffer.release();
            mFrameBuffer = null;
            mOutputTexture = null;
            mOutputImage = null;
        }

        if (mFrameBuffer == null) {
            mFrameBuffer = new FrameBuffer(targetWidth, targetHeight);
            mFrameBuffer.init();
        }

        if (mFrameBuffer != null) {
            mFrameBuffer.bindFrameBuffer();
        }

        // The output wrappers are created once per FBO, so every frame returns the same CIImage
        // pointing at the same texture.
        if (mOutputImage == null && mFrameBuffer != null) {
            mOutputTexture = new TextureInfo(mFrameBuffer.getTextureId(), GLES20.GL_TEXTURE_2D, targetWidth, targetHeight, 0);
            mOutputImage = new CIImage(mOutputTexture);
        }
    }

    public void unbindFrameBuffer() {
        if (mFrameBuffer != null) {
            mFrameBuffer.unbindFrameBuffer();
        }
    }

}
