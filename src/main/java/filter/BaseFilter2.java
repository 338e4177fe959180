/*
 * Base for GL ES 2.0 filters: a subclass fills vertexShaderSource and fragmentShaderSource, and
 * the first getOrCreateProgram call compiles both, links them into one program and caches the
 * handle in program. Subclasses implement init, setSize, draw and destroy; state lets draw return
 * early with STATE_DISABLED. Every GL call here acts on the context current on the calling thread.
 */
package filter;

import android.opengl.GLES20;

import log.Logger2;

public abstract class BaseFilter2 {

    /**
     * Static, so a subclass that reassigns it changes the tag for every filter's log lines.
     */
    public static String TAG = "GameFilter";

    /**
     * 启用状态.
     */
    public static final int STATE_ENABLED = 1;

    /**
     * 禁用状态.
     */
    public static final int STATE_DISABLED = 2;

    public int state = STATE_ENABLED;

    /**
     * -1 means not built yet; getOrCreateProgram builds only while this is below zero.
     */
    public int program = -1;

    public int vertexShader = 0;
    public int fragmentShader = 0;

    //顶点着色器
    public String vertexShaderSource = "";
    //片元着色器
    public String fragmentShaderSource = "";

    // 宽高.
    public int width = 0;
    public int height = 0;

    /**
     * 是否启用
     */
    public void setState(int state) {
        this.state = state;
    }

    public int createFragmentShader() {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
    }

    public int getOrCreateProgram() {
        if (program < 0) {
            vertexShader = createVertexShader();
            fragmentShader = createFragmentShader();

            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            GLES20.glUseProgram(program);
        }

        return program;
    }

    public int createVertexShader() {
        return compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
    }

    public void useProgram() {
        int program = getOrCreateProgram();
        // Only a positive handle is bound, since glCreateProgram returns 0 on failure.
        if (program > 0) GLES20.glUseProgram(program);
    }

    /**
     * 编译生成shader
     */
    public int compileShader(int type, String shaderCode) {
        final int shader = GLES20.glCreateShader(type);

        // 将源码附加到shader
        GLES20.glShaderSource(shader, shaderCode);
        // 编译
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // 如果编译失败删除shader并返回0
        if (compileStatus[0] == 0) {
            // These lines print only in debug mode, so callers otherwise learn of the failure from
            // the 0 alone.
            Logger2.error(TAG, "Could not compile shader " + type + ":");
            Logger2.error(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }

        return shader;
    }

    /**
     * 初始化
     */
    public abstract void init();

    /**
     * 设置宽高.
     */
    public abstract void setSize(int width, int height);

    /**
     * 绘制
     */
    public abstract void draw();

    /**
     * 销毁.
     */
    public abstract void destroy();

}
