/*
 * Static helpers for the publish flow. `openPublisher` forwards to `GallaTorLauncher.publish`,
 * which in turn calls `hasCamera` and `showNoCameraTip` here. Two status checks compare
 * `Item.weiboStatus` against `WeiBoStatus` values. The file helpers write a list file naming input
 * paths and later delete that list together with the inputs.
 */
package app.gallator;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.VideoWeibo;

import app.core.lib.util.DeviceConfig;
import weibo.settings.WeiboSettings;
import tips.toast.TipsToast2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class GallaTorUtil {

    public static void openPublisher(Context context, VideoWeibo videoWeibo, String itemId, boolean isMine) {
        GallaTorLauncher.publish(context, videoWeibo, itemId, isMine);
    }

    public static void showNoCameraTip(Context context) {
        TipsToast2.getInstance().showLegacyTipsAlt(context.getResources().getString(R.string.weibo_has_no_camera));
    }

    public static void logDebugMessage(String message) {
        // The debug toast appears only when debug mode and the test flag are both on.
        if ((DeviceConfig.isDebugMode() && WeiboSettings.isTestFlag())) {
            TipsToast2.getInstance().showTips("(debug)" + message);
        }
    }


    public static boolean hasCamera(Context context) {
        // A null context yields false instead of throwing.
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    /**
     * 判断当前微博是否不处于未审核的发送状态，处于以下状态或item为空则返回false：
     * WeiBoStatus.NOT_AUDITED_SENDING 、 WeiBoStatus.NOT_AUDITED_SEND_FAIL 、
     * WeiBoStatus.NOT_AUDITED_SEND_SUCCESS
     */
    public static final boolean isNotUnderAudit(Item item) {
        if (item == null) {
            return false;
        }
        return item.weiboStatus != WeiBoStatus.NOT_AUDITED_SENDING.getValue()
                && item.weiboStatus != WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()
                && item.weiboStatus != WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue();
    }

    /**
     * 判断当前微博是否不处于未审核的发送中或发送失败状态，item为空则返回false
     */
    public static boolean isSendable(Item item) {
        if (item == null) {
            return false;
        }
        // Unlike `isNotUnderAudit`, this check treats `NOT_AUDITED_SEND_SUCCESS` as sendable; only
        // the sending and send-fail states block it.
        return item.weiboStatus != WeiBoStatus.NOT_AUDITED_SENDING.getValue()
                && item.weiboStatus != WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue();
    }

    /**
     * The result reflects only whether an exception was thrown; the boolean returns of `delete`
     * and `createNewFile` are not consulted.
     */
    public static boolean recreateFile(String path) {
        File file = new File(path);
        boolean ret = true;
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (Exception ex) {
                ret = false;
            }
        } else {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Maps a page name to a source label, so "focus_page" becomes "hot". Unknown values, including
     * null, are returned unchanged.
     */
    public static String mapPageToSource(String source) {
        if ("focus_page".equals(source)) {
            return "hot";
        } else if ("topic_page".equals(source)) {
            return "topic";
        } else if ("mine_publish_short_video".equals(source)) {
            return "my_video";
        }
        return source;
    }

    public static void writeConcatFile(String out, List<String> inputList){
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            String filePath = out;
            // The true flag opens the file in append mode, so calling twice with the same output
            // file adds the lines a second time.
            fw = new FileWriter(filePath, true);
            bw = new BufferedWriter(fw);
            for (String path : inputList) {
                // Each input becomes a line of the form `file '<path>'`; a path is written as it
                // stands, with no escaping.
                bw.write("file '"+path+"'");
                bw.newLine();
            }
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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

    /**
     * Deletes the list file first and then each input that exists; any failed deletion is silently
     * ignored.
     */
    public static void deleteFiles(List<String> inputList, String concat){
        File concatFile =  new File(concat);
        if (concatFile.exists()){
            concatFile.delete();
        }
        for (String path : inputList) {
            File input =  new File(path);
            if (input.exists()){
                input.delete();
            }
        }
    }
}
