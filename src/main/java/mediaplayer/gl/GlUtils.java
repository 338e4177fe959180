/*
 * Static OpenGL ES 2.0 helpers that compile shader sources, link them into a program, create an
 * external-OES texture, and turn GL error flags into log lines. compileShader is called once per
 * shader type, and its two handles then go to createProgram. Both methods throw RuntimeException
 * rather than return 0, so callers never have to test the handle. Every method except
 * eglErrorString issues GLES20 calls, so it must run on a thread that has a current GL context.
 * Failures are logged through Logger2 under logTag.
 */
package mediaplayer.gl;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Build;

import app.download.config.Logger2;

/**
 * description: OpenGl ES 使用工具类
 */

public class GlUtils {

    public final static String logTag = "MediaPlayerMgr[TVKGLUtil.java]";

    /**
     * The static block below fills this once, when the class loads, with a 4x4 identity; the array
     * is shared, so a write by one caller is seen by all.
     */
    public static final float identityMatrix[] = new float[16];

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * type is a GLES20 shader type such as GL_VERTEX_SHADER or GL_FRAGMENT_SHADER; the method
     * returns a nonzero compiled shader handle or throws.
     */
    public static int compileShader(final int type, final String shaderCode) {
        // 1 创建 Shader
        int shaderHandle = GLES20.glCreateShader(type);

        if (shaderHandle != 0) {
            // 2 为 shader 加载 着色器 源代码
            GLES20.glShaderSource(shaderHandle, shaderCode);
            // 3 编译 Shader
            GLES20.glCompileShader(shaderHandle);

            // 4 查询状态
            final int[] compileStatus = new int[1];
            // The status lands in compileStatus[0], where 0 (GL_FALSE) means the source failed to
            // compile.
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // 5 如果编译失败， 需要删除 Shader
            if (compileStatus[0] == 0) {
                Logger2.error(logTag, "compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
                // The shader object is deleted before the method throws below, so a failed compile
                // leaves no shader object behind.
                GLES20.glDeleteShader(shaderHandle);
                shaderHandle = 0;
            }
        }

        // This covers both failures: glCreateShader returning 0 and a compile that was rejected
        // and reset to 0 above.
        if(shaderHandle == 0)
        {
            throw new RuntimeException("creating shader error.");
        }

        return shaderHandle;
    }

    /**
     * Convenience method that checks for any GL error and logs it out.
     * @param operation
     */
    public static void checkGlError(String operation) {
        // GL can hold several error flags at once; each glGetError call returns and clears one, so
        // the loop logs every pending flag until GL_NO_ERROR comes back.
        int error;
        while (( error = GLES20.glGetError() ) != GLES20.GL_NO_ERROR) {
            // On API 14 and up the code is turned into a name by eglErrorString; on older versions
            // only the operation text is logged.
            Logger2.error(logTag, operation + ": glError " + ((android.os.Build.VERSION.SDK_INT >= 14)? GlUtils.eglErrorString(error) : "")  );
        }
    }


    /**
     * attributes[i] is bound to location i before linking, so {"aPosition", "aTexCoord"} gets
     * locations 0 and 1. With null attributes, GL picks the locations at link time. Returns a
     * nonzero linked program or throws.
     */
    public static int createProgram(final int vertexShaderHandle, final int fragmentShaderHandle,
                                     final String[] attributes)
    {
        // 1 创建 Shader Program
        int programHandle = GLES20.glCreateProgram();

        if (programHandle != 0)
        {
            // 2 绑定顶点着色器到程序
            GLES20.glAttachShader(programHandle, vertexShaderHandle);

            // 3 绑定片段着色器到程序
            GLES20.glAttachShader(programHandle, fragmentShaderHandle);

            // 4 绑定属性接口
            if (attributes != null)
            {
                final int size = attributes.length;
                for (int i = 0; i < size; i++)
                {
                    // Bindings only take effect when the program is linked, so they must come
                    // before glLinkProgram.
                    GLES20.glBindAttribLocation(programHandle, i, attributes[i]);
                }
            }

            // 5 链接 Shader Program
            GLES20.glLinkProgram(programHandle);

            // 6 查询状态
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // 7 如果链接失败， 需要删除 Shader Program
            if (linkStatus[0] == 0)
            {
                Logger2.error(logTag, "compiling program error " + GLES20.glGetProgramInfoLog(programHandle));
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }

        if (programHandle == 0)
        {
            Logger2.error(logTag, "creating program error.");
            throw new RuntimeException("creating program error!");
        }

        return programHandle;
    }


    /**
     * The new texture is left bound to unit 0 on the external OES target, with nearest filtering
     * for minification and linear filtering for magnification. The caller owns the returned
     * handle.
     */
    public static int createTexture(){

        int textureHandle[] = new int[1];

        // 创建纹理
        GLES20.glGenTextures(1, textureHandle , 0);
        // 激活纹理 0 ~ GL_TEXTURE31 32个纹理。
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
//        glBindTexture 以后加载图片纹理， 默认配置第0个纹理， 如果需要配置多个 则需要激活对应纹理编号 0 1 2 3。。。。
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureHandle[0]);

//        纹理过滤
//
//        纹理坐标不一定正好落在纹素上，所以会处于纹素之间。
//        1- 首先要介绍两个概念纹理放大和纹理缩小。
//        纹理放大是指：当有 物体更靠近观察者，这个时候一张纹理贴图绘制的图形比获取到的像素多， 这个时候就需要纹理放大了；
//        纹理缩小是指： 当物体远离观察者， 一张纹理贴图绘制的图形比获取到的像素少。这个时候就要进行纹理缩小了。
//        2- 纹理过滤的目的就是 解决纹理放大时在多个像素中插值或者缩小时再像素中取样问题。
//        3- 不论是纹理放大还是纹理缩小都有好几种纹理过滤方式， 如
//        GL_NEAREST： 点过滤
//        GL_LINEAR: 双线性过滤

        // 控制缩小过滤
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
//        控制放大过滤
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);

        return textureHandle[0];
    }


    /**
     * Returns the name that GLUtils gives the code on API 14 and up, or "err: " plus the raw
     * number below that.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static String eglErrorString(int error) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return GLUtils.getEGLErrorString(error);
        } else {
            return "err: " + error;
        }

    }


    /**
     * Reads only one error flag, so any others stay queued. For example, GL_INVALID_VALUE with tag
     * "draw" logs and returns "Render ERROR INVALID_VALUE in draw". A clear state still logs, at
     * info level.
     */
    public static String logRenderError(String tag) {
        int error;
        String msg;
        switch (error = GLES20.glGetError()) {
            case GLES20.GL_NO_ERROR:
                msg = "Render No ERROR in ";
                break;
            case GLES20.GL_INVALID_ENUM:
                msg = "Render ERROR INVALID_ENUM in ";
                break;
            case GLES20.GL_INVALID_VALUE:
                msg = "Render ERROR INVALID_VALUE in ";
                break;
            case GLES20.GL_INVALID_OPERATION:
                msg = "Render ERROR INVALID_OPERATION in ";
                break;
            case GLES20.GL_OUT_OF_MEMORY:
                msg = "Render ERROR OUT_OF_MEMORY in ";
                break;
            default:
                msg = "Unknown ERROR in ";
                break;
        }
        Logger2.info(logTag, msg + tag);
        return msg+tag;
    }
}
