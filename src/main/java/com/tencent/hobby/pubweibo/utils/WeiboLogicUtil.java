/*
 * File and UI helpers for publishing: creating an empty temp file, appending a list of paths to it
 * one per line, deleting that file and the listed files afterwards, gating debug toasts, and
 * opening the photo camera screen only when the device has a camera. writeListToFile appends, so
 * running createTmpFile on the same path first is what makes the list start empty.
 */
package com.tencent.hobby.pubweibo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.CameraTakePhotoActivity;
import com.tencent.hobby.pubweibo.pojo.TextPicWeibo;
import com.tencent.hobby.pubweibo.pojo.VideoWeibo;
import com.tencent.hobby.pubweibo.sp.SpWeibo;
import com.tencent.hobby.alvelia.util.tip.TipsToast;

import app.core.lib.util.DeviceConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * @desc 逻辑工具类
 */
public class WeiboLogicUtil {

    public static int showedHintAnimationCount = 0;

    /**
     * 创建临时文件，已存在则先删除再创建
     */
    public static boolean createTmpFile(String filePath) {

        // Returns true unless an exception is thrown; the boolean results of delete() and
        // createNewFile() are ignored.
        File outputfile = new File(filePath);
        if (outputfile.exists()) {
            try {
                outputfile.delete();
                outputfile.createNewFile();

            } catch (Exception e) {
                return false;
            }

        } else {
            try {
                outputfile.createNewFile();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除临时文件及图片
     *
     */
    public static void delTmpFiles(List<String> tmpFiles, String tmpFilePath) {
        // The list file is deleted first, then each listed path; missing files are skipped, and a
        // null tmpFiles throws NullPointerException.
        File temp = new File(tmpFilePath);
        if (temp != null && temp.exists()) {
            temp.delete();

        }
        for (String file : tmpFiles
                ) {
            File f = new File(file);
            if (f != null && f.exists()) {
                f.delete();
            }

        }
    }

    /**
     * 写入临时文档
     */
    public static void writeListToFile(String fileName, List<String> saveFiles) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // Opened in append mode, so each call adds lines of the form file '<path>' after any
            // existing content.
            fw = new FileWriter(fileName, true);
            bw = new BufferedWriter(fw);
            for (String s : saveFiles
                    ) {
                bw.write("file '" + s + "'");
                bw.newLine();
            }
            bw.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter also closes fw, so the second close has no further
            // effect.
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 弹窗提示提示仅在开进模式和测试模式显示
    public static void showTipsInDebugMode(String tips) {

        // Requires both DeviceConfig.isDebugMode() and SpWeibo.isTesting(); the text shown gets a
        // "(debug)" prefix.
        if (DeviceConfig.isDebugMode() && SpWeibo.isTesting()) {
            TipsToast.getInstance().showTipsIgnoreRunning("(debug)" + tips);
        }
    }


    /**
     * A null context yields false instead of throwing.
     */
    public static boolean haveCarema(Context context) {
        if (context != null) {
            return context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA);
        }
        return false;
    }

    /**
     * 打开相机拍照页面
     */
    public static void openTakePhotoActivity(Context context) {
        if (null == context) {
            return;
        }
        // Without the camera feature, a warning toast is shown instead of starting the screen.
        if (haveCarema(context)) {
            Intent intent = new Intent();
            intent.setClass(context, CameraTakePhotoActivity.class);
            context.startActivity(intent);

        } else {
            tipsNoCamera(context);
        }
    }

    public static void tipsNoCamera(Context context){
        TipsToast.getInstance().showTipsWarning(
                context.getResources().getString(R.string.weibo_has_no_camera));
    }

    public static TextPicWeibo gLastPubCommentAsWeibo = null;


    public static void openCameraRecordActivity(Context context, VideoWeibo weiboData) {
    }

}
