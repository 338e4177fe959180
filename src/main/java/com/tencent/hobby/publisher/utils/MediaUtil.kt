/*
 * Copies a finished photo or video into the device camera folder, then asks the media scanner to
 * index the copy so galleries can show it. saveMediaToAlbumAsync queues the work on AsyncTask's
 * serial executor, so saves run one at a time off the calling thread. saveMediaToAlbumSync picks
 * the folder, builds a timestamped name and copies the file. Only after a successful copy does it
 * start a SingleMediaFileScanner, which connects, scans that one path, then disconnects. The
 * top-level application must be set before any save.
 */
package com.tencent.hobby.publisher.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.text.TextUtils
import com.tencent.ttpic.baseutils.device.DeviceInstance
import com.tencent.ttpic.baseutils.io.FileUtils
import com.tencent.ttpic.baseutils.log.LogUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

object MediaUtil {
    const val TAG = "MediaUtil"

    private fun getPictureNameForSave(): String {
        // Names look like hobby_<yyyyMMddHHmmss>_<n>.jpg; picture and video names share one
        // counter, so two saves in the same second still differ, e.g. ..._3.jpg then ..._4.mp4.
        return String.format("hobby_%s_" + saveIndex.incrementAndGet() + ".jpg", SimpleDateFormat("yyyyMMddHHmmss").format(Date()))
    }

    private val saveIndex = AtomicInteger(0)

    private fun getVideoNameForSave(): String {
        return String.format("hobby_%s_" + saveIndex.incrementAndGet() + ".mp4", SimpleDateFormat("yyyyMMddHHmmss").format(Date()))
    }

    private fun getVideoSaveDirectory(): String {
        val defaultSystemDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        var file = File(
            defaultSystemDirectory,
            "Camera"
        )
        // The device name is lowercased; vivo maps to a "相机" folder beside DCIM, meizu to DCIM
        // itself, and every other device to DCIM/Camera.
        val deviceTag = DeviceInstance.getInstance().deviceName.lowercase(java.util.Locale.getDefault())
        if (deviceTag.contains("vivo")) {
            val dcimF = defaultSystemDirectory.parentFile
            file = File(
                dcimF,
                "相机"
            )
        } else if (deviceTag.contains("meizu")) {
            file = File(defaultSystemDirectory, "")
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath
    }

    @JvmStatic
    fun saveMediaToAlbumAsync(mediaPath: String) {
        AsyncTask.SERIAL_EXECUTOR.execute { saveMediaToAlbumSync(mediaPath) }
    }

    @JvmStatic
    fun saveMediaToAlbumSync(mediaPath: String) {
        val videoDir = File(getVideoSaveDirectory())
        if (!videoDir.exists()) {
            videoDir.mkdirs()
        }
        var targetFilePath: String? = null
        // An empty path skips the copy, so targetFilePath stays null and no scan is started.
        if (!TextUtils.isEmpty(mediaPath)) {
            val finalPath = videoDir.absolutePath +
                    File.separator + (if (mediaPath.endsWith("mp4")) {
                getVideoNameForSave()
            } else {
                getPictureNameForSave()
            })
            LogUtils.d(TAG, "save video, temp path: $mediaPath, final Path: $finalPath")
            val ret = FileUtils.copyFile(mediaPath, finalPath)
            if (!ret) {
                LogUtils.d(TAG, "save video, copy file fail")
            } else {
                targetFilePath = finalPath
            }
        }
        if (targetFilePath != null) {
            scanNewFile(application, targetFilePath)
        }
    }

    /**
     * 更新相册
     */
    private fun scanNewFile(context: Context, resultUrl: String) {
        SingleMediaFileScanner(
            context.applicationContext,
            File(resultUrl)).start()
    }

    /**
     * 检测扫描结果
     */
    class SingleMediaFileScanner internal constructor(
        context: Context?,
        file: File?) : MediaScannerConnection.MediaScannerConnectionClient {
        private var mFile: File? = null
        private var msConn: MediaScannerConnection? = null
        fun start() {
            // A connection exists only when init got a non-null file; the scan itself begins
            // later, in onMediaScannerConnected.
            if (msConn != null && !msConn!!.isConnected) {
                msConn!!.connect()
            }
        }

        override fun onMediaScannerConnected() {
            if (msConn != null) {
                msConn!!.scanFile(mFile?.absolutePath, null)
            }
        }

        /**
         * Once the scan reports back, the connection is closed and dropped, so each scanner
         * handles one file.
         */
        override fun onScanCompleted(path: String, uri: Uri) {
            if (msConn != null && msConn!!.isConnected) {
                msConn!!.disconnect()
            }
            msConn = null
        }

        init {
            if (file != null) {
                mFile = file
                msConn = MediaScannerConnection(context, this)
            }
        }
    }
}
