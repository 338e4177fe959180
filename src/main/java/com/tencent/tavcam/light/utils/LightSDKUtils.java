package com.tencent.tavcam.light.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.light.model.SoAndModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Setup of the beauty engine: where its assets are (the downloaded base resources, else the app's
 * own folder), the empty template every session starts from (copied from the app's assets), the
 * native libraries and models, and the licence.
 */
public class LightSDKUtils {

    public static final String TAG = "LightSDKUtils";
    public static final String BASE_RES_KEY = "DYNAMIC_LIGHT_BASE";
    public static final String ASSETS_DIR_NAME = "light_assets";
    public static final String EMPTY_TEMPLATE_DIR = "empty_template";
    public static final String TEMPLATE_NAME = "template.json";
    /** Folder of the empty template inside the APK assets. */
    public static final String APK_EMPTY_TEMPLATE = "light/empty_template";

    public static Context sContext;
    public static SoAndModel sSoAndModel;
    public static String sLicence;
    public static volatile Map<String, String> sAIModelPaths;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext != null ? sContext : App.getContext();
    }

    /**
     * Records the licence for the engine. The engine's licence check is not part of this build, so
     * the licence is never accepted (-1).
     */
    public static int initAuth(String licence, int flags) {
        sLicence = licence;
        return -1;
    }

    public static String getAssetsDir() {
        if (ResManager.getResLoader().isResDownloaded(BASE_RES_KEY)) {
            String path = ResManager.getResLoader().getResPath(BASE_RES_KEY);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        Context context = getContext();
        if (context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), ASSETS_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getEmptyTemplatePath() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        return new File(new File(context.getFilesDir(), ASSETS_DIR_NAME), EMPTY_TEMPLATE_DIR).getAbsolutePath();
    }

    public static boolean emptyTemplateExist() {
        String path = getEmptyTemplatePath();
        return !TextUtils.isEmpty(path) && new File(path, TEMPLATE_NAME).exists();
    }

    /**
     * Copies the empty template from the app's assets to its folder.
     */
    public static void copyEmptyTemplate() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            copyAssetDir(context.getAssets(), APK_EMPTY_TEMPLATE, new File(getEmptyTemplatePath()));
        } catch (IOException e) {
            Logger.e(TAG, "copyEmptyTemplate failed: " + e);
        }
    }

    public static void copyAssetDir(AssetManager assets, String assetPath, File target) throws IOException {
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            return;
        }
        target.mkdirs();
        for (String child : children) {
            copyAssetDir(assets, assetPath + "/" + child, new File(target, child));
        }
    }

    /**
     * Whether the engine syncs detection and drawing with GL fences (on all current devices).
     */
    public static boolean isLightGLFenceEnable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void setSoAndModel(SoAndModel soAndModel) {
        sSoAndModel = soAndModel;
    }

    /**
     * Reads again which AI models are downloaded.
     */
    public static void updateLightAIModelPath() {
        sAIModelPaths = AIModelConfig.getAIModelPathMap();
    }
}
