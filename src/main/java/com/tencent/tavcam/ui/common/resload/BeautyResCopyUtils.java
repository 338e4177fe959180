/*
 * Copies the beauty asset folder out of the APK onto external storage once, on an IO thread, and
 * marks completion with a flag file. copyBeautyFile checks the flag, clears any leftover beauty
 * folder, copies recursively through copyAssetsDir2Phone and then writes the flag. The notify
 * methods post the matching Callback method to the main looper. The flag is written only after a
 * full copy, and the folder is removed on any failure, so a partial copy is never taken as done on
 * the next run.
 */
package com.tencent.tavcam.ui.common.resload;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.utils.FileUtils;
import com.tencent.tavcam.business.common.thread.ThreadManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拷贝美颜资源工具类，用于拷贝到外卡
 */
public class BeautyResCopyUtils {

    public static final String TAG = "BeautyResCopyUtils";
    public static final String BEAUTY_RES_NAME = "beauty";
    /**
     * The copied tree lands at ROOT_DIR plus beauty, and FLAG_PATH sits inside that folder, so
     * deleting the folder also removes the flag.
     */
    public static final String ROOT_DIR = "/sdcard/" + TAVCamConfig.ROOT_DIR + File.separator;
    public static final String BEAUTY_DES_PATH = ROOT_DIR;
    public static final String FLAG_PATH = BEAUTY_DES_PATH + BEAUTY_RES_NAME + File.separator + "flag.txt";


    /**
     * 拷贝文件回调接口
     */
    public interface Callback {

        void onCopySuccess();

        void onCopyFailed();

        void onCopyStart();

    }

    /**
     * 检测是否需要拷贝
     *
     * @return true拷贝过不用拷贝，false未拷贝过需要拷贝
     */
    public static boolean isFlagExit() {
        // Only the flag file's existence decides the result; the copied files themselves are not
        // inspected.
        return new File(FLAG_PATH).exists();
    }


    /**
     * 开始到外卡中拷贝文件
     */
    public static void copyBeautyFile(@NonNull Callback callback) {
        // When the flag exists, onCopySuccess runs at once on the caller's thread and onCopyStart
        // is never called; every other outcome is posted to the main looper.
        if (isFlagExit()) {
            callback.onCopySuccess();
            return;
        }

        ThreadManager.execIo(() -> {
            //通知已经开始拷贝
            notifyCopyStart(callback);

            //删除无效的目录文件
            FileUtils.delete(BEAUTY_DES_PATH + BEAUTY_RES_NAME);
            // BEAUTY_DES_PATH equals ROOT_DIR. The delete above clears only its beauty folder,
            // and the root directory is created if it is missing.
            FileUtils.mkdir(BEAUTY_DES_PATH);

            //拷贝美颜资源文件
            boolean copyResult = copyAssetsDir2Phone(App.getContext(), BEAUTY_RES_NAME, BEAUTY_DES_PATH);
            if (!copyResult) {
                FileUtils.delete(BEAUTY_DES_PATH + BEAUTY_RES_NAME);
                notifyCopyFailed(callback);
                return;
            }

            //标记拷贝完成
            boolean createFlagResult = FileUtils.createFile(FLAG_PATH) != null;
            if (!createFlagResult) {
                FileUtils.delete(BEAUTY_DES_PATH + BEAUTY_RES_NAME);
                notifyCopyFailed(callback);
                return;
            }

            //通知拷贝成功
            notifyCopySuccess(callback);
        });
    }

    /**
     * 通知拷贝开始
     *
     * @param callback 拷贝回调接口
     */
    public static void notifyCopyStart(@NonNull Callback callback) {
        // Each notify builds a Handler on the main looper, so callbacks run on the UI thread while
        // the copy continues on the IO thread. Posts from one thread keep their order, so
        // onCopyStart arrives before success or failure.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(callback::onCopyStart);
    }

    /**
     * 通知拷贝成功
     *
     * @param callback 拷贝回调接口
     */
    public static void notifyCopySuccess(@NonNull Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(callback::onCopySuccess);
    }

    /**
     * 通知拷贝失败
     *
     * @param callback 拷贝回调接口
     */
    public static void notifyCopyFailed(@NonNull Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(callback::onCopyFailed);
    }

    /**
     * 把APK中assets资产目录下的文件拷贝到SDCard的目标目录下
     *
     * @param fileName 原文件
     * @param desPath  目标目录
     */
    public static boolean copyAssetsDir2Phone(Context context, String fileName, String desPath) {
        // Recursion is keyed by the relative asset path. For fileName beauty with children a and
        // b, it creates desPath/beauty and then calls itself with beauty/a and beauty/b. desPath
        // stays the same throughout, so each level appends the full relative path to one root.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            String[] list = assetManager.list(fileName);
            // A name with no listed children is treated as a file; if opening it fails, the
            // IOException makes this call return false.
            if (list != null && list.length > 0) {// 如果是目录
                File file = new File(desPath + File.separator + fileName);
                file.mkdirs();// 如果文件夹不存在，则递归
                String tmp = fileName;
                for (String str : list) {
                    String filePath = tmp + File.separator + str;
                    boolean result = copyAssetsDir2Phone(context, filePath, desPath);
                    // The first failing child stops the loop and fails every caller up the
                    // recursion.
                    if (!result) {
                        Logger.w(TAG, "copy filed, filePath = " + filePath + " desPath = " + desPath);
                        return false;
                    }
                    // Cutting the last segment off filePath puts tmp back to fileName, so every
                    // child is joined to the same parent.
                    tmp = filePath.substring(0, filePath.lastIndexOf(File.separator));
                }
            } else {// 如果是文件
                inputStream = assetManager.open(fileName);
                int byteCount;
                byte[] buffer = new byte[1024];
                File file = new File(desPath + File.separator + fileName);

                Logger.i(TAG, "file:" + file);
                // An existing file at the destination is replaced by a new empty one before the
                // asset is streamed in 1024-byte chunks.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                while ((byteCount = inputStream.read(buffer)) != -1) {// 循环从输入流读取
                    fileOutputStream.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fileOutputStream.flush();// 刷新缓冲区
                inputStream.close();// 关闭输入流
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases both streams on success and after an IOException; close
            // errors are only printed and do not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();// 关闭输出流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
