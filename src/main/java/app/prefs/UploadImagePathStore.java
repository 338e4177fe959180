/*
 * Maps a first image path to a stored string in "sp_upload_image_path", and each write goes
 * through AppPreferences.applyEditor. getUploadPicUrl parses that string as a Gson JSON array of
 * UploadPicUrl and returns only its first element. Entries can be removed one key at a time or
 * cleared all at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.CollectionUtils2;
import com.google.gson.Gson;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.system.Application;

/**
 * [SharedPreferences] 上传图片路径
 */
public class UploadImagePathStore {

    public static void saveUploadImagePath(String firstImgPath, String picListPath) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The first image path itself is the key, so saving again for the same path replaces the
        // earlier string.
        editor.putString(firstImgPath, picListPath);
        AppPreferences.applyEditor(editor);
    }

    public static String getUploadImagePath(String firstImgPath) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", Context.MODE_PRIVATE);
        return sp.getString(firstImgPath, "");
    }

    /**
     * Returns null when CollectionUtils2.isEmpty reports the parsed array as empty. Malformed JSON
     * is not caught here, so a Gson parse exception reaches the caller.
     */
    public static UploadPicUrl getUploadPicUrl(String firstImgPath) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", Context.MODE_PRIVATE);
        String json = sp.getString(firstImgPath, "");
        UploadPicUrl[] datas = new Gson().fromJson(json, UploadPicUrl[].class);
        if (CollectionUtils2.isEmpty(datas)) return null;
        return datas[0];

    }

    /**
     * Deletes only the entry for this first image path; the other entries stay.
     */
    public static void removeUploadImagePath(String firstImgPath) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(firstImgPath);
        AppPreferences.applyEditor(editor);
    }

    public static void clearUploadImagePaths() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_upload_image_path", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        AppPreferences.applyEditor(editor);
    }
}
