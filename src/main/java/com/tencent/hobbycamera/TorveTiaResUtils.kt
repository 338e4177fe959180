/*
 * Copies the app's bundled assets to external storage and to app-private storage on a background
 * thread, and keeps an in-memory map from model keys to paths under the external assets folder.
 * updateLightAIModelPath fills the map and getResPath reads it. copyPresetAsset2SDCard starts
 * AssetCopyTask, which sends each top-level asset name to one of four destinations and hands the
 * work to copyAssets, which walks folders recursively, or to copyFfmpeg, which copies a single
 * file. The map has no locking, and nothing ties filling it to the copy finishing.
 */
package com.tencent.hobbycamera

import android.content.Context
import android.os.Environment
import android.util.Log
import com.tencent.tavcam.base.common.TAVCamConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * @brief LightSDK相关资源文件拷贝
 */
object TorveTiaResUtils {
    private const val TAG = "TorveTiaResUtils"
    /**
     * Read once, when the object is first used; every external path below is built from it.
     */
    private val EXT_STORAGE_PATH: String = Environment.getExternalStorageDirectory().absolutePath
    private val lightMaterialPath = "$EXT_STORAGE_PATH/light_material"
    /**
     * The trailing slash means the copy task can append a name directly, as in lightAssetsPath +
     * fileName.
     */
    private val lightAssetsPath = "$EXT_STORAGE_PATH/tavlight_assets/"
    private val ffmpegPath = "${TAVCamConfig.ROOT_DIR}/ffmpeg"
    private const val DIR_MATERIAL = "material"
    private val pathMap = HashMap<String, String>()

    /**
     * Only writes map entries; it checks neither that the files exist nor that the copy thread is
     * done. Each call re-puts the same keys, so repeat calls leave the same map.
     */
    fun updateLightAIModelPath() {
        fun setModelPath(key: String, path: String) {
            pathMap[key] = path
        }

        setModelPath("DYNAMIC_LIGHT_BASE", "$lightAssetsPath")
        setModelPath("DYNAMIC_LIGHT_AGE", "$lightAssetsPath/models/LightAgeModel.bundle")
        setModelPath("DYNAMIC_LIGHT_FACE_CLASSIFY", "$lightAssetsPath/models/LightFaceClassify.bundle")
        setModelPath("ai.face", "$lightAssetsPath/models/LightFaceModel.bundle")
        setModelPath("DYNAMIC_LIGHT_FULL_BODY", "$lightAssetsPath/models/LightSegmentBody.bundle")
        setModelPath("DYNAMIC_LIGHT_MOTION_SDK", "$lightAssetsPath/models/motion_sdk")
        setModelPath("DYNAMIC_LIGHT_3DMM", "$lightAssetsPath/models/AEKit3DMM.bundle")
        setModelPath("DYNAMIC_LIGHT_ACE3D", "$lightAssetsPath/ace3d")

        setModelPath("DYNAMIC_LIGHT_CAT", "$lightAssetsPath/models/LightCatModel.bundle")
        setModelPath("DYNAMIC_LIGHT_DEPTH", "$lightAssetsPath/models/LightDepthModel.bundle");
        // This key was already set above, and HashMap keeps the last put, so the LightBodyModel
        // path replaces the LightSegmentBody one.
        setModelPath("DYNAMIC_LIGHT_FULL_BODY", "$lightAssetsPath/models/LightBodyModel.bundle");
        setModelPath("DYNAMIC_LIGHT_GENDER", "$lightAssetsPath/models/LightGenderModel.bundle");
        setModelPath("DYNAMIC_LIGHT_HAND", "$lightAssetsPath/models/LightHandModel.bundle");
        setModelPath("DYNAMIC_LIGHT_SEGMENT_HAIR", "$lightAssetsPath/models/LightSegmentHair.bundle");
        setModelPath("DYNAMIC_LIGHT_SEGMENT_SKY", "$lightAssetsPath/models/LightSegmentSky.bundle");
        setModelPath("DYNAMIC_LIGHT_SEGMENT_HEAD", "$lightAssetsPath/models/LightSegmentHead.bundle");
    }

    /**
     * Any unknown key, or any lookup before updateLightAIModelPath has run, gives an empty string
     * rather than null.
     */
    fun getResPath(key: String): String {
        return pathMap[key] ?: ""
    }

    /**
     * Returns at once; the thread is never joined, so the caller cannot tell when the files are in
     * place.
     */
    fun copyPresetAsset2SDCard(context: Context) {
        // copy LightKit's assets for app
        val assetCopyTask = AssetCopyTask(context)
        val thread = Thread(assetCopyTask)
        thread.start()
    }

    private class AssetCopyTask(private val context: Context) : Runnable {
        override fun run() {
            Log.i(TAG, "[copyPresetAsset2SDCard] do CopyAssets in background Thread")
            try {
                // list("") gives the top-level entries of the asset root; a null result counts as
                // no entries.
                val fileNames: Array<String> = context.assets.list("") ?: arrayOf()
                if (fileNames.isNotEmpty()) {
                    for (fileName in fileNames) {
                        // For example, "material" goes to light_material, "x.bundle" goes to
                        // tavlight_assets/models/x.bundle, "ffmpeg" goes through copyFfmpeg, and
                        // any other name goes straight under tavlight_assets.
                        val flag = if (fileName == DIR_MATERIAL) {
                            copyAssets(context, fileName, lightMaterialPath)
                        } else if (fileName == "gan" || fileName.endsWith(".bundle")) {
                            copyAssets(context, fileName, "${lightAssetsPath}models/$fileName")
                        } else if (fileName == "ffmpeg") {
                            val targetPath = context.filesDir.absolutePath + File.separator + ffmpegPath
                            Log.i("FfmpegCopy", "copying ffmpeg to $targetPath")
                            copyFfmpeg(context, fileName, "$targetPath/$fileName")
                        } else {
                            copyAssets(context, fileName, lightAssetsPath + fileName)
                        }
                        // copyAssets always returns true, so this log never shows a failed asset
                        // copy; errors only appear as stack traces.
                        Log.d(TAG, "[copyPresetAsset2SDCard] copy result = $flag, fileName = $fileName")
                    }
                }
            } catch (e: IOException) {
                // Only the root listing can throw to here, because both copy methods catch their
                // own exceptions.
                e.printStackTrace()
            }
            // Logged even after an exception, because the catch block does not return.
            Log.i(TAG, "[copyPresetAsset2SDCard] do CopyAssets in background Thread OVER.")
        }
    }

    /**
     * Copies one file and reports any failure by returning false, which the copy task logs.
     */
    fun copyFfmpeg(context: Context, oldPath: String, newPath: String): Boolean {
        try {
            // The folder is created first because FileOutputStream cannot create missing parent
            // folders.
            val dir = File(context.filesDir.absolutePath + File.separator + ffmpegPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // use closes both streams even when a read or write throws.
            context.assets.open(oldPath).use { fis ->
                FileOutputStream(File(newPath)).use { fos ->
                    val buffer = ByteArray(1024)
                    var byteCount = 0
                    // read returns -1 at the end of the stream; otherwise byteCount is the number
                    // of bytes filled, so a short last read writes only those bytes.
                    while (fis.read(buffer).also { byteCount = it } != -1) {
                        fos.write(buffer, 0, byteCount)
                    }
                    fos.flush() // 刷新缓冲区
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * list on a folder returns its children, so an empty result is taken to mean a file. An empty
     * asset folder therefore takes the file branch, where open throws and the catch prints the
     * error.
     */
    fun copyAssets(context: Context, oldPath: String, newPath: String): Boolean {
        try {
            val fileNames: Array<String> = context.assets.list(oldPath) ?: arrayOf()
            if (fileNames.isEmpty()) { // It's a file.
                context.assets.open(oldPath).use { fis ->
                    FileOutputStream(File(newPath)).use { fos ->
                        val buffer = ByteArray(1024)
                        var byteCount = 0
                        while (fis.read(buffer).also { byteCount = it } != -1) {
                            fos.write(buffer, 0, byteCount)
                        }
                        fos.flush() // 刷新缓冲区
                    }
                }
            } else { // It's a folder.
                // Creates the whole parent chain so the children's FileOutputStreams have a folder
                // to write into.
                File(newPath).mkdirs()  // 如果文件夹不存在，则递归
                for (fileName in fileNames) {
                    // For example, folder "gan" with child "a.bin" becomes "gan/a.bin", copied to
                    // tavlight_assets/models/gan/a.bin.
                    copyAssets(context, "$oldPath/$fileName", "$newPath/$fileName")
                }
            }
        } catch (e: Exception) {
            // A failure ends only this level of the walk; files already copied stay, and the
            // parent's loop goes on to the next entry.
            e.printStackTrace()
        }
        return true
    }
}
