/*
 * Builds GL program objects from shader source strings on a thread with a current GL context.
 * createProgram compiles a vertex and a fragment shader through compileShader, attaches both,
 * links, and returns the program id. compileComputeShader compiles one shader and links it into a
 * program of its own. Each failure path deletes the objects made so far and returns 0, so 0 always
 * means no program.
 */
package app.monet.egl;

import android.opengl.GLES20;
import android.opengl.GLES31;
import android.text.TextUtils;

import app.download.config.Logger2;

public class GlShaderUtils {
    public static String TAG = "[Monet]TPMonetGLShaderUtils";
    public static int createProgram(String vertexStr, String fragmentExt) {
        // Null or empty source for either shader returns 0 before any GL object is created.
        if (TextUtils.isEmpty(vertexStr) || TextUtils.isEmpty(fragmentExt)) {
            return 0;
        }
        // 创建Program 返回Program id
        int programId = 0;
        programId = GLES20.glCreateProgram();
        // GL object ids are positive, so 0 signals a failed create.
        if (programId <= 0) {
            Logger2.logError(TAG, "Shader Create Program!");
            return 0;
        }

        // 编译顶点Shader
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexStr);
        // compileShader has already deleted a shader that failed, so only the program is left to
        // delete.
        if (vertexShader <= 0) {
            GLES20.glDeleteProgram(programId);
            Logger2.logError(TAG, "Shader Create Vertex Shader Failed!");
            return 0;
        }

        // 编译片元Shader
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentExt);
        if (fragmentShader <= 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteProgram(programId);
            Logger2.logError(TAG, "Shader Create fragment Shader Failed!");
            return 0;
        }

        // 将顶点着色器、片元着色器加入到程序中
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);

        // 链接着色器
        GLES20.glLinkProgram(programId);

        // 获取program的链接情况，如果链接失败则报错并删除程序
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        Logger2.logInfo(TAG,"linkStatus:" + linkStatus[0]);
        // On link failure, logs the program info log, then deletes both shaders and the program.
        if (linkStatus[0] == 0) {
            Logger2.logError(TAG, "Compile Program err:" + GLES20.glGetProgramInfoLog(programId));
            // 链接失败，删除着色器和Program
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteProgram(programId);
            return 0;
        }

        // Attached shaders are only flagged by delete. They stay with the program and are freed
        // when the program is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        Logger2.logInfo(TAG, "Create Program Sucess! id = " + programId);
        return programId;
    }

    /**
     * 编译Shader、生成Shader Id
     * @param type GLES20.GL_VERTEX_SHADER / GLES20.GL_FRAGMENT_SHADER
     * @param shaderCode
     * @return
     */
    public static int compileShader(int type, String shaderCode) {
        //创建一个新Shader
        int shader = GLES20.glCreateShader(type);
        // 0 from glCreateShader means no shader was made, so there is nothing to clean up.
        if (shader <= 0) {
            Logger2.logError(TAG, "Shader Create failed. Shader Type:" + type);
            return 0;
        }
        //将源码添加到Shader并编译
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        // 获得Shader的编译情况
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // The info log is written after every compile, whether it succeeded or not.
        Logger2.logInfo(TAG, "shader compile info:" + GLES20.glGetShaderInfoLog(shader));
        // On compile failure, deletes the shader and logs the full source.
        if (status[0] == 0) {
            // 编译失败，删除此Shader
            GLES20.glDeleteShader(shader);
            Logger2.logError(TAG, "Shader Compile Failed! Shader:" + shaderCode);
            return 0;
        }
        return shader;
    }

    /**
     * Passes type straight to glCreateShader and returns a linked program id, not a shader id.
     */
    public static  int compileComputeShader(int type, String shaderCode) {
        int shader = GLES31.glCreateShader(type);
        if (shader <= 0) {
            Logger2.logError(TAG, "Shader Create failed. Shader Type:" + type);
            return 0;
        }
        GLES31.glShaderSource(shader, shaderCode);
        GLES31.glCompileShader(shader);

        int[] status = new int[1];
        GLES31.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        Logger2.logInfo(TAG, "shader compile info:" + GLES20.glGetShaderInfoLog(shader));
        if (status[0] == 0) {
            // 编译失败，删除此Shader
            GLES31.glDeleteShader(shader);
            Logger2.logError(TAG, "Shader Compile Failed! Shader:" + shaderCode);
            return 0;
        }

        int programID = GLES31.glCreateProgram();
        if (programID <= 0) {
            GLES31.glDeleteShader(shader);
            Logger2.logError(TAG, "Shader Compile Failed! Shader:" + shaderCode);
            return 0;
        }

        GLES31.glAttachShader(programID, shader);
        // Deleting the shader right after attach only flags it. It stays alive while attached, so
        // the link still sees it and needs no separate shader cleanup.
        GLES31.glDeleteShader(shader);
        GLES31.glLinkProgram(programID);
        int[] linkStatus = new int[1];
        GLES31.glGetProgramiv(programID, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // Deleting the program on link failure also frees the flagged shader.
        if (linkStatus[0] == 0) {
            Logger2.logError(TAG, "Compile Program err:" + GLES31.glGetProgramInfoLog(programID));
            GLES31.glDeleteProgram(programID);
            return 0;
        }
        Logger2.logError(TAG, "Compute Shader Create Sucess! Program: " + programID);
        return programID;
    }

}
